/*
 * Robolectric tests of the post-publishing screen and its picture viewer, each run against a local
 * test backend that setUp starts with a logged-in account and tearDown stops. The tests drive the
 * screens through their views and adapter click listeners. Robolectric shadows play the gallery,
 * the location service and the permission prompts. The tests then check what reached the backend's
 * post list or the viewer's result intent. Shared helpers build temporary picture files, feed them
 * in through the add slot and confirm deletions in the viewer.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static com.belvinex.shejiao.TestBackend.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.DynamicEndpoint;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainLocationTest.DeviceGeocoder.class)
public class PublishTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Each test starts logged in as one new account on a new server, so server.posts starts
        // empty and get(0) is the post that test made.
        TestBackend.startLoggedIn(server, server.addAccount("13800000031", null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds count pictures backed by real temporary .jpg files. The first byte of each file is
     * its index, so the contents differ: count 3 writes {0,1}, {1,1} and {2,1}. The real path is
     * set to the file path, which the viewer test compares later.
     */
    private static ArrayList<LocalMedia> pictures(int count) throws Exception {
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) i, 1});
            LocalMedia media = LocalMedia.generateLocalMedia(app(), picture.getPath());
            media.setRealPath(picture.getPath());
            chosen.add(media);
        }
        return chosen;
    }

    /** Taps the add slot; the system gallery, played by the test, answers with new pictures. */
    private static void addPictures(PublishDynamicActivity publish, int count) throws Exception {
        // Advances the main looper by one second first, so any delayed work the screen posted has
        // run before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BaseQuickAdapter<?, ?> adapter = adapter(publish);
        // The add slot is the adapter's last item: with no pictures the count is 1 and the tap
        // lands on position 0, and with one picture it lands on position 1.
        adapter.getOnItemClickListener().onItemClick(adapter, null, adapter.getItemCount() - 1);
        // The tap is expected to start an activity for a result, which is answered with RESULT_OK
        // and the pictures packed the way PictureSelector returns a selection.
        Intent picker = waitForStarted(publish);
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(count)));
    }

    private static BaseQuickAdapter<?, ?> adapter(PublishDynamicActivity publish) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) publish.findViewById(R.id.picture_recycler_view)).getAdapter();
    }

    private static EditText content(Activity publish) {
        return publish.findViewById(R.id.content_input);
    }

    @Test
    public void publishesTextPicturesMoodAndPlace() throws Exception {
        // Both groups are granted up front, so neither the picture tap nor the place tap stops at
        // a rationale or a system prompt.
        shadowOf((Application) app()).grantPermissions(STORAGE);
        shadowOf((Application) app()).grantPermissions(LOCATION);
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        publish.findViewById(R.id.publish_button).performClick();
        waitFor(() -> app().getString(R.string.input_dynamic_empty).equals(latestToast()));

        content(publish).setText("今天天气不错");
        addPictures(publish, 2);
        RecyclerView moods = publish.findViewById(R.id.mood_recycler_view);
        // The mood list's adapter may not be set right after setup, so the test polls for it
        // before clicking.
        waitFor(() -> moods.getAdapter() != null);
        BaseQuickAdapter<?, ?> moodAdapter = (BaseQuickAdapter<?, ?>) moods.getAdapter();
        // Tapping position 1 is expected to send mood id 2, as the assertion below checks.
        moodAdapter.getOnItemClickListener().onItemClick(moodAdapter, null, 1);
        publish.findViewById(R.id.location_text).performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The fix at 31.2, 121.5 is simulated after the place label is tapped, and the label is
        // expected to change to the looked-up address followed by the longitude.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> "上海市某路 121.5".equals(((TextView) publish.findViewById(R.id.location_text)).getText().toString()));

        publish.findViewById(R.id.publish_button).performClick();
        waitFor(publish::isFinishing);
        DynamicEndpoint.Post post = server.posts.get(0);
        assertEquals("今天天气不错", post.content);
        assertEquals(2, post.pictureUrls.size());
        assertEquals(2, post.moodId);
        assertEquals("上海市", post.city);
        assertEquals(31.2, post.latitude, 1e-9);
    }

    @Test
    public void unsentContentStaysAsTheDraftUntilPublished() throws Exception {
        shadowOf((Application) app()).grantPermissions(STORAGE);
        // Drives the first screen through its controller so it can be paused, stopped and
        // destroyed without publishing, which leaves the draft behind.
        ActivityController<PublishDynamicActivity> first = Robolectric.buildActivity(PublishDynamicActivity.class).setup();
        content(first.get()).setText("草稿");
        addPictures(first.get(), 1);
        first.pause().stop().destroy();

        PublishDynamicActivity again = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        assertEquals("草稿", content(again).getText().toString());
        // Count 2 is the one restored picture plus the add slot.
        assertEquals(2, adapter(again).getItemCount());
        again.findViewById(R.id.publish_button).performClick();
        waitFor(again::isFinishing);
        assertEquals("草稿", server.posts.get(0).content);

        PublishDynamicActivity fresh = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // Publishing clears the draft, so a new screen starts with empty text and only the add
        // slot.
        assertEquals("", content(fresh).getText().toString());
        assertEquals(1, adapter(fresh).getItemCount());
    }

    /** The viewer opened on the list at position, as the publish screen opens it. */
    private static PhotoViewPagerDeleteActivity viewer(List<LocalMedia> list, int position) {
        return Robolectric.buildActivity(PhotoViewPagerDeleteActivity.class, new Intent(app(), PhotoViewPagerDeleteActivity.class)
                .putParcelableArrayListExtra("picture_urls", new ArrayList<>(list)).putExtra("position", position)).setup().get();
    }

    private static void delete(PhotoViewPagerDeleteActivity viewer) {
        // Confirms through the positive button of the latest AlertDialog, then idles the main
        // looper so the work posted by the confirm has run before the caller checks the screen.
        shadowOf(viewer).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerDeletesAndReturnsWhatIsLeft() throws Exception {
        List<LocalMedia> three = pictures(3);
        PhotoViewPagerDeleteActivity viewer = viewer(three, 1);
        TextView title = viewer.findViewById(R.id.toolbar_title);
        // The title is the 1-based page over the count, so position 1 of three pictures reads 2/3.
        assertEquals("2/3", title.getText().toString());
        delete(viewer);
        // Once the middle picture is removed, the old third picture moves to position 1 and the
        // title reads 2/2.
        assertEquals("2/2", title.getText().toString());
        viewer.onBackPressed();
        // Back hands the remaining list back under the same picture_urls key, and its second entry
        // must be the old third picture.
        ArrayList<LocalMedia> left = shadowOf(viewer).getResultIntent().getParcelableArrayListExtra("picture_urls");
        assertEquals(2, left.size());
        assertEquals(three.get(2).getRealPath(), left.get(1).getRealPath());

        PhotoViewPagerDeleteActivity last = viewer(pictures(1), 0);
        delete(last);
        // Deleting the only picture closes the viewer by itself and returns an empty list.
        assertTrue(last.isFinishing());
        assertEquals(0, shadowOf(last).getResultIntent().getParcelableArrayListExtra("picture_urls").size());
    }

    @Test
    public void permissionRefusalsTakeTheirPaths() {
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        PackageManager pm = app().getPackageManager();
        // Each row holds the permission group, the request code the test hands back to
        // onRequestPermissionsResult, the action that makes the screen ask, and the toast expected
        // when the rationale is cancelled.
        Object[][] groups = {
                {STORAGE, 9, (Runnable) () -> {
                    BaseQuickAdapter<?, ?> adapter = adapter(publish);
                    // Position 0 is the add slot, since no picture has been added on this screen.
                    adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
                }, R.string.storage_picture_denied},
                {LOCATION, 10, (Runnable) () -> publish.findViewById(R.id.location_text).performClick(), R.string.location_permission_denied},
        };
        for (Object[] group : groups) {
            String[] permissions = (String[]) group[0];
            int code = (int) group[1];
            int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
            // The rationale: cancel asks nothing, proceed asks the system.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permissions[0], true);
            ((Runnable) group[2]).run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> app().getString((int) group[3]).equals(latestToast()));
            ((Runnable) group[2]).run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Proceeding from the rationale starts the system permission request, which
            // Robolectric records as a started activity with this action.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, waitForStarted(publish).getAction());
            // Refused for good: the app's settings.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permissions[0], false);
            // With the rationale flag now false, the refusal counts as permanent, and the screen
            // shows a dialog whose positive button starts an intent that carries data.
            publish.onRequestPermissionsResult(code, permissions, denied);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(waitForStarted(publish).getData());
        }
        TestBackend.assertTitleAndBack(publish, publish.getTitle());
    }
}
