/*
 * Exercises the user's own home, profile editing, feedback and the feedback chat against a test
 * backend, logged in as one account with a set nickname. Pictures come from pick, which plays the
 * gallery by returning temporary files of the given sizes to the started picker activity. Storage
 * permission is either granted up front or walked through its rationale, denial and settings
 * paths. After each screen acts, the test reads back the backend's account, feedback or message
 * state, and some tests reopen a screen to see the saved data load again.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.adapter.FeedbackMessageAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import backend.BackendServer;
import backend.ProfileEndpoint;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Both storage permissions are requested together for picking pictures.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private BackendServer server;
    private BackendServer.Account me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        me = server.addAccount("13800000051", null);
        me.nickname = "小王";
        TestBackend.startLoggedIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * ask opens the system gallery, which the test plays: it answers with pictures of the given
     * sizes. pictureselector takes calls less than 600 ms apart for one, so time passes first.
     */
    private static void pick(Activity activity, Runnable ask, int... sizes) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ask.run();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (int size : sizes) {
            // Each size becomes a temporary file of that many bytes, registered with its real path
            // as the chosen media.
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[size]);
            LocalMedia media = LocalMedia.generateLocalMedia(app(), picture.getPath());
            media.setRealPath(picture.getPath());
            chosen.add(media);
        }
        // A one-element array, so the polling lambda can keep the intent it matched.
        Intent[] picker = new Intent[1];
        // Polls started intents until one targets the app's own package, passing over intents
        // aimed elsewhere, such as the permission request.
        waitFor(() -> (picker[0] = shadowOf(activity).getNextStartedActivity()) != null && picker[0].getComponent() != null
                && picker[0].getComponent().getPackageName().equals(app().getPackageName()));
        // Delivers the chosen media as the picker's OK result, packed by
        // PictureSelector.putIntentResult.
        shadowOf(activity).receiveResult(picker[0], Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
    }

    @Test
    public void myHomeShowsTheProfileAndUploadsTheCover() throws Exception {
        me.loveBooks.add(Collections.singletonMap("books", Map.of("title", "三体", "image", "")));
        shadowOf((Application) app()).grantPermissions(STORAGE);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        waitFor(() -> "小王".equals(((TextView) home.findViewById(R.id.nickname)).getText().toString()));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.books_recycler_view)).getAdapter().getItemCount());
        // A five-byte picture picked through the cover view is uploaded, after which the backend
        // holds a cover URL.
        pick(home, () -> home.findViewById(R.id.cover).performClick(), 5);
        waitFor(() -> me.coverUrl != null);
        TestBackend.assertTitleAndBack(home, "小王");
    }

    @Test
    public void editingSavesNicknameBirthdayMoviesAndMusic() throws Exception {
        EditUsersInfoActivity edit = Robolectric.buildActivity(EditUsersInfoActivity.class).setup().get();
        EditText nickname = edit.findViewById(R.id.nickname_input);
        waitFor(() -> "小王".equals(nickname.getText().toString()));
        // A blank nickname of one space is refused with the input-nickname toast, and the screen
        // stays open.
        nickname.setText(" ");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> app().getString(R.string.input_nickname).equals(latestToast()));
        nickname.setText("大王");

        edit.findViewById(R.id.birthday_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.timepicker)).getChildAt(0)).setValue(1990);
        picker.findViewById(R.id.tv_finish).performClick();

        RecyclerView moviesList = edit.findViewById(R.id.movies_recycler_view);
        BaseQuickAdapter<?, ?> movies = (BaseQuickAdapter<?, ?>) moviesList.getAdapter();
        // Tapping the first movie tile opens movie search, with the edit screen waiting for its
        // result.
        movies.getOnItemClickListener().onItemClick(movies, null, 0);
        Intent searchIntent = shadowOf(edit).getNextStartedActivity();
        SearchMovieActivity search = Robolectric.buildActivity(SearchMovieActivity.class, searchIntent).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("大话", true);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The query finds two movies.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) found.getAdapter();
        for (int i = 0; i < 2; i++) {
            // Adds both results through the child-click listener, which marks each row as added.
            results.getOnItemChildClickListener().onItemChildClick(results, null, i);
        }
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.added).getVisibility());
        TestBackend.assertTitleAndBack(search, search.getTitle());
        // The search screen's result intent is handed back to the edit screen as the result of the
        // search intent.
        shadowOf(edit).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The adapter shows one row more than the saved list: three rows for the two saved movies,
        // and on reopening two rows for the one saved song.
        assertEquals(3, movies.getItemCount());

        BaseQuickAdapter<?, ?> music = (BaseQuickAdapter<?, ?>) ((RecyclerView) edit.findViewById(R.id.music_recycler_view)).getAdapter();
        music.getOnItemClickListener().onItemClick(music, null, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView songs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Chooses the second song in the song list dialog.
        songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);

        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("大王", me.nickname);
        assertEquals(2, me.loveMovies.size());
        assertEquals(1, me.loveMusic.size());
        // The saved birthday is epoch milliseconds; only its year is checked.
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(me.birthday);
        assertEquals(1990, birthday.get(Calendar.YEAR));

        EditUsersInfoActivity reopened = Robolectric.buildActivity(EditUsersInfoActivity.class).setup().get();
        waitFor(() -> "大王".equals(((EditText) reopened.findViewById(R.id.nickname_input)).getText().toString()));
        // Reopening loads the saved profile back, with the same row counts as before saving.
        assertEquals(3, ((RecyclerView) reopened.findViewById(R.id.movies_recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) reopened.findViewById(R.id.music_recycler_view)).getAdapter().getItemCount());
        TestBackend.assertTitleAndBack(reopened, reopened.getTitle());
    }

    @Test
    public void feedbackNeedsTextAndCarriesPictures() throws Exception {
        FeedbackActivity left = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Title and back are checked on a separate instance, because pressing back finishes it.
        TestBackend.assertTitleAndBack(left, left.getTitle());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no text only shows a toast, and nothing reaches the backend.
        feedback.findViewById(R.id.submit_button).performClick();
        waitFor(() -> app().getString(R.string.input_feedback).equals(latestToast()));
        assertTrue(server.feedbacks.isEmpty());

        // Storage: refused with a rationale, then for good, then granted.
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // With a rationale allowed, the add-picture tap shows the rationale, and its positive
        // button starts the system request.
        feedback.findViewById(R.id.add_picture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, waitForStarted(feedback).getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial while a rationale is still allowed only shows the storage-denied toast.
        feedback.onRequestPermissionsResult(5, STORAGE, denied);
        waitFor(() -> app().getString(R.string.storage_picture_denied).equals(latestToast()));
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // Once no rationale is allowed, the denial opens a dialog that offers the app's settings.
        feedback.onRequestPermissionsResult(5, STORAGE, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, waitForStarted(feedback).getAction());
        // Granting opens the picker, which returns two pictures of 3 and 4 bytes; both are sent
        // with the feedback.
        pick(feedback, () -> feedback.onRequestPermissionsResult(5, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}), 3, 4);

        ((EditText) feedback.findViewById(R.id.content_input)).setText("闪退了");
        feedback.findViewById(R.id.submit_button).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("闪退了", server.feedbacks.get(0).content);
        // Each picked picture becomes one stored URL on the feedback.
        assertEquals(2, server.feedbacks.get(0).pictureUrls.size());
    }

    @Test
    public void feedbackConversationShowsBothSides() throws Exception {
        shadowOf((Application) app()).grantPermissions(STORAGE);
        FeedbackMessageActivity chat = Robolectric.buildActivity(FeedbackMessageActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.text_input)).setText("会员怎么退款？");
        chat.findViewById(R.id.send_button).performClick();
        // Text is sent as one message, and a picked picture as a second message that carries a
        // file URL.
        waitFor(() -> server.feedbackMessages.size() == 1);
        pick(chat, () -> chat.findViewById(R.id.picture_button).performClick(), 6);
        waitFor(() -> server.feedbackMessages.size() == 2);
        assertNotNull(server.feedbackMessages.get(1).fileUrl);
        TestBackend.assertTitleAndBack(chat, chat.getTitle());

        // A reply from customer service is placed directly on the backend, so reopening the chat
        // loads three rows.
        ProfileEndpoint.FeedbackMessage reply = new ProfileEndpoint.FeedbackMessage();
        reply.ownerUid = me.uid;
        reply.usersId = ProfileEndpoint.CUSTOMER_SERVICE;
        reply.content = "请提供订单号";
        server.feedbackMessages.add(reply);
        FeedbackMessageActivity reopened = Robolectric.buildActivity(FeedbackMessageActivity.class).setup().get();
        FeedbackMessageAdapter rows = (FeedbackMessageAdapter) ((RecyclerView) reopened.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> rows.getItemCount() == 3);
        // Row types follow the stored order: my text, my picture, then the customer-service reply.
        assertEquals(1, rows.getItem(0).getItemType());
        assertEquals(3, rows.getItem(1).getItemType());
        assertEquals(0, rows.getItem(2).getItemType());
        // Mine stand on the right: the avatar after the text; customer service's before it.
        RecyclerView list = reopened.findViewById(R.id.recycler_view);
        // Laid out so that the view holders exist and their children have positions to compare.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View mine = list.findViewHolderForAdapterPosition(0).itemView, theirs = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(mine.findViewById(R.id.avatar).getLeft() > mine.findViewById(R.id.message_text).getLeft());
        assertTrue(theirs.findViewById(R.id.avatar).getLeft() < theirs.findViewById(R.id.message_text).getLeft());
    }
}
