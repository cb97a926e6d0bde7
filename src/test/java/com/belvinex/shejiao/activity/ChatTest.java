/*
 * Tests chat and search as account a, with b as the peer, against a per-test backend server and a
 * main activity opened already logged in. The search test writes follows, conversations and
 * messages straight into local storage through FollowDao and TestStore. It then follows the clicks
 * from full search to a user's home page, to a chat scrolled to one message and to a
 * per-conversation search. The other tests send text and media through ChatActivity and check both
 * the chat's adapter and server.messages. They also drive the permission-refusal dialogs and watch
 * the messages tab title while the server stops and a new one takes over its port.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static com.belvinex.shejiao.TestBackend.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.fragment.MainNavFragment_03;
import com.belvinex.shejiao.model.FollowModel;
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
import java.util.Collections;
import java.util.List;

import app.conversation.ConversationUtil;
import app.conversation.FollowDao;
import app.conversation.MessageDao;
import app.conversation.TestStore;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private BackendServer server;
    private BackendServer.Account a;
    private BackendServer.Account b;
    /**
     * The logged-in main activity, kept so a test can read its messages tab and toolbar.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        a = server.addAccount("13800000071", null);
        b = server.addAccount("13800000072", null);
        b.nickname = "小蓝";
        main = TestBackend.startLoggedIn(server, a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and fully sets up a chat screen from any intent, including intents started by the
     * search screens.
     */
    private ChatActivity chat(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private ChatActivity chatWithB() {
        // The chat's peer is chosen by the to_account extra, which holds b's uid.
        return chat(new Intent(app(), ChatActivity.class).putExtra("to_account", b.uid));
    }

    /**
     * Reads the locally stored messages of the chat's conversation, found through the same
     * to_account extra; an intent without it falls back to uid 0.
     */
    private static List<IMessageTable> stored(ChatActivity chat) {
        return MessageDao.getByConversation(ConversationUtil.openConversation(chat.getIntent().getIntExtra("to_account", 0)).id);
    }

    @Test
    public void fullSearchFindsContactsAndMessages() {
        FollowModel follow = new FollowModel();
        follow.id = 1;
        follow.uid = b.uid;
        follow.isFollow = true;
        follow.nickname = "小蓝";
        FollowDao.saveFollows(Collections.singletonList(follow));
        // The conversation with b gets one message containing the keyword, and the one with uid
        // 10003 gets two, so the hits are split one and two.
        ConversationTable withB = TestStore.conversation(a.uid, b.uid, 100, false);
        IMessageTable hit = TestStore.message(withB, "m1", 10, "小蓝你好");
        ConversationTable withC = TestStore.conversation(a.uid, 10003, 200, false);
        TestStore.message(withC, "m2", 20, "小蓝在吗");
        TestStore.message(withC, "m3", 30, "小蓝呢");

        FullSearchActivity search = Robolectric.buildActivity(FullSearchActivity.class).setup().get();
        search.binding.searchView.setQuery("小蓝", false);
        // One contact matches (the follow of b), and the three message hits appear as two rows,
        // one per conversation.
        assertEquals(1, search.followAdapter.getItemCount());
        assertEquals(2, search.messageAdapter.getItemCount());
        search.binding.searchView.setQuery("", false);
        // An empty query must hide the whole result layout.
        assertEquals(View.GONE, search.binding.resultLayout.getVisibility());

        search.binding.searchView.setQuery("小蓝", false);
        RecyclerView contacts = search.binding.contactRecyclerView;
        // A measure and layout pass makes the RecyclerView create a view holder for position 0 so
        // it can be clicked.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(UsersHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(b.uid, home.getIntExtra("uid", 0));

        // The test does not rely on result order: it picks the row whose conversation is withB,
        // and 1 - one is the other row.
        int one = search.messageAdapter.getItem(0).conversation.id == withB.id ? 0 : 1;
        search.messageAdapter.getOnItemClickListener().onItemClick(search.messageAdapter, null, one);
        Intent atMessage = shadowOf(search).getNextStartedActivity();
        assertEquals(hit.id, atMessage.getLongExtra("to_top_imessage_id", 0));
        // A conversation with a single hit opens the chat directly at that message, passed as
        // to_top_imessage_id, and that chat lists exactly one message.
        assertEquals(1, chat(atMessage).binding.recyclerView.getAdapter().getItemCount());

        // The conversation with two hits opens a per-conversation search instead, carrying the
        // keyword in the keywords extra.
        search.messageAdapter.getOnItemClickListener().onItemClick(search.messageAdapter, null, 1 - one);
        Intent inConversation = shadowOf(search).getNextStartedActivity();
        assertEquals("小蓝", inConversation.getStringExtra("keywords"));
        FullChatIMessageSearchActivity found = Robolectric.buildActivity(FullChatIMessageSearchActivity.class, inConversation).setup().get();
        RecyclerView list = found.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Row 1 must open the chat with uid 10003, with exactly the new-task and clear-top flags,
        // scrolled to the last seeded message.
        rows.getOnItemClickListener().onItemClick(rows, null, 1);
        Intent there = shadowOf(found).getNextStartedActivity();
        assertEquals(10003, there.getIntExtra("to_account", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, there.getFlags());
        assertEquals("小蓝呢", MessageDao.getById(there.getLongExtra("to_top_imessage_id", 0)).content);
        TestBackend.assertTitleAndBack(found, found.getTitle());
    }

    @Test
    public void textMessagesGoThroughTheImServer() throws Exception {
        ChatActivity chat = chatWithB();
        // Whitespace-only input must add no row to the chat.
        chat.binding.textInput.setText("  ");
        chat.binding.sendButton.performClick();
        assertEquals(0, chat.binding.recyclerView.getAdapter().getItemCount());
        chat.binding.textInput.setText("你好");
        chat.binding.sendButton.performClick();
        chat.binding.textInput.setText("在吗");
        chat.binding.sendButton.performClick();
        assertEquals(2, chat.binding.recyclerView.getAdapter().getItemCount());
        // Every locally stored message must reach STATUS_SENT before the server's list is checked.
        waitFor(() -> stored(chat).stream().allMatch(m -> m.status == IMessageTable.STATUS_SENT));
        // B's inbox on the IM server holds them.
        assertEquals(2, server.messages.stream().filter(m -> m.realToAccount == b.uid).count());
        // Index 1 holding the second text shows the server list is expected in send order.
        assertEquals("在吗", server.messages.get(1).content);

        // B answers; A's connection stores it and the open chat shows it.
        TestBackend.postAs(server, b, "/im/send", "to=" + a.uid + "&msgType=0&content=hi");
        // Two sent messages plus b's reply make three rows in the open chat.
        waitFor(() -> chat.binding.recyclerView.getAdapter().getItemCount() == 3);
        MainNavFragment_03 tab = (MainNavFragment_03) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(2, tab.getView().<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals("hi", ConversationUtil.openConversation(b.uid).content);
        // The reply becomes the conversation's latest content, and its unread count must stay 0
        // while the chat with b is open.
        assertEquals(0, ConversationUtil.openConversation(b.uid).unread_count);
    }

    @Test
    public void mediaActionsSendTheirMessages() throws Exception {
        // Every permission the picture, camera, voice and location actions use is granted up
        // front, so no request dialog interrupts the sends.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ChatActivity chat = chatWithB();
        // A three-byte temporary file is the selected picture for both picker results.
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = LocalMedia.generateLocalMedia(app(), picture.getPath());
        media.setRealPath(picture.getPath());
        for (View button : new View[]{chat.binding.pictureButton, chat.binding.cameraButton}) {
            // pictureselector takes taps less than 600 ms apart for one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            button.performClick();
            // Each tap starts a picker activity, which the test answers with RESULT_OK and a
            // one-item selection built by PictureSelector.
            Intent picker = waitForStarted(chat);
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        }
        // Two taps on the voice button lead to one voice message, which the server list later
        // shows at index 2.
        chat.binding.voiceButton.performClick();
        chat.binding.voiceButton.performClick();
        chat.binding.locationButton.performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The simulated network fix answers the location action and yields the fourth message,
        // with longitude 121.5.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Four sends arrive in this order: gallery picture (with a fileUrl), camera picture,
        // voice, location.
        waitFor(() -> server.messages.size() == 4);
        assertEquals(4, chat.binding.recyclerView.getAdapter().getItemCount());
        assertNotNull(server.messages.get(0).fileUrl);
        assertEquals(IMessageTable.TYPE_PICTURE, server.messages.get(1).msgType);
        assertEquals(IMessageTable.TYPE_VOICE, server.messages.get(2).msgType);
        assertEquals(121.5, server.messages.get(3).longitude, 1e-9);
        // The first stored message keeps the picked file's path as its localPath.
        assertEquals(picture.getPath(), stored(chat).get(0).localPath);
    }

    @Test
    public void refusedPermissionsTakeTheirPaths() {
        ChatActivity chat = chatWithB();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        PackageManager pm = app().getPackageManager();
        // With rationale enabled for RECORD_AUDIO, the voice tap first shows an explaining dialog
        // whose positive button leads to the system permission request.
        shadowOf(pm).setShouldShowRequestPermissionRationale(audio[0], true);
        chat.binding.voiceButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, waitForStarted(chat).getAction());
        // A denial for request code 1 while rationale is still enabled must bring only the denial
        // toast.
        chat.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> app().getString(R.string.audio_permission_denied).equals(latestToast()));
        shadowOf(pm).setShouldShowRequestPermissionRationale(audio[0], false);
        // With rationale now off, the same denial must bring a dialog whose positive button opens
        // the app's details page in system settings.
        chat.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, waitForStarted(chat).getAction());
    }

    @Test
    public void messagesTitleFollowsTheConnection() throws Exception {
        // The messages tab's toolbar title reflects the connection; every text it takes is
        // recorded in shown.
        TextView title = main.findViewById(R.id.fragment_actionbar_03).findViewById(R.id.toolbar_title);
        List<String> shown = new ArrayList<>();
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // The port is the text after the URL's last colon, so a URL ending in :8080 gives 8080 for
        // the new server to listen on.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        waitFor(() -> shown.contains(app().getString(R.string.connecting)));
        // The first title after the stop must be not_connected, and connecting must appear at some
        // point later.
        assertEquals(app().getString(R.string.not_connected), shown.get(0));
        // The stand-in is back with the same account: online again.
        BackendServer restarted = new BackendServer().start(port);
        // Copying accounts and sessions lets the new server accept the app's existing session.
        restarted.accounts.putAll(server.accounts);
        restarted.sessions.putAll(server.sessions);
        server = restarted;
        // Once connected again, the title returns to the tab's normal text.
        waitFor(() -> app().getString(R.string.bottom_navigation_title_03).equals(title.getText().toString()));
    }
}
