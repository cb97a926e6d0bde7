/*
 * Robolectric tests of the messages tab of MainActivity, run against a local BackendServer started
 * in setUp and stopped in tearDown, with the signed-in account "me" added before each test. open()
 * starts MainActivity signed in and picks the tab fragment; conversations and notices are written
 * straight into the local store, and a posted ConversationChangeEvent makes the tab reload its
 * list. Row 0 of the tab's list is always the notices row, with the conversations below it.
 * Screens the rows and buttons open are read from Robolectric's record of started activities, and
 * long-press menus from ShadowDialog.
 */
package com.belvinex.shejiao.fragment;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.activity.ChatActivity;
import com.belvinex.shejiao.activity.ContactTabsActivity;
import com.belvinex.shejiao.activity.FullSearchActivity;
import com.belvinex.shejiao.activity.MainActivity;
import com.belvinex.shejiao.activity.NoticeMsgListActivity;
import com.belvinex.shejiao.adapter.FollowAdapter;
import com.belvinex.shejiao.adapter.FragmentListAdapter;
import com.belvinex.shejiao.adapter.FriendAdapter;
import com.belvinex.shejiao.adapter.NoticeMessageAdapter;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.NoticeMessageTable;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;
import com.belvinex.shejiao.push.oppo.OppoRegister;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.msp.push.HeytapPushManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.conversation.ContactDbHelper;
import app.conversation.ConversationUtil;
import app.conversation.FollowDao;
import app.conversation.NoticeMessageDao;
import app.conversation.TestStore;
import backend.BackendServer;
import backend.FollowsEndpoint;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    /**
     * New for each test; accounts added to it are the users the app fetches from it.
     */
    private BackendServer server;
    private BackendServer.Account me;
    private MainActivity main;
    private MainNavFragment_03 tab;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        me = server.addAccount("13800000091", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Must run after the accounts a test needs exist on the server and before rows are read, since
     * tab is null until then.
     */
    private void open() {
        main = TestBackend.startLoggedIn(server, me);
        tab = (MainNavFragment_03) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private RecyclerView list() {
        RecyclerView list = tab.binding.recyclerView;
        // Measures and lays the list out again on each read, so rows added by a reload have view
        // holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private TextView rowText(int position, int id) {
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Saves a conversation between me and other whose content is "你好" plus the other uid, so each
     * row's text names its user.
     */
    private ConversationTable chatWith(BackendServer.Account other, long sendTime, long unread) {
        ConversationTable conversation = TestStore.conversation(me.uid, other.uid, sendTime, false);
        conversation.content = "你好" + other.uid;
        conversation.unread_count = unread;
        ConversationUtil.saveConversation(conversation);
        return conversation;
    }

    @Test
    public void listShowsTheConversationsAndReloadsOnChange() {
        BackendServer.Account friend = server.addAccount("13800000092", null);
        friend.nickname = "小红";
        BackendServer.Account other = server.addAccount("13800000098", null);
        other.nickname = "小绿";
        open();
        // The friend's conversation is newer (1000 against 900), so it is expected at row 1 and
        // the other at row 2, after the notices row.
        chatWith(friend, 1000, 3);
        chatWith(other, 900, 0);
        EventBus.getDefault().post(new ConversationChangeEvent());
        // Three rows: the notices row and the two conversations.
        assertEquals(3, tab.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("你好" + friend.uid, rowText(1, R.id.content).getText().toString());
        assertEquals("3", rowText(1, R.id.unread_count).getText().toString());
        // The names are fetched from the server; the list reloads by itself to show them.
        waitFor(() -> "小红".equals(rowText(1, R.id.nickname).getText().toString())
                && "小绿".equals(rowText(2, R.id.nickname).getText().toString()));
        // Row 0 carries the notices title instead of a user's name.
        assertEquals(app().getString(R.string.notice_msg), rowText(0, R.id.nickname).getText().toString());
    }

    @Test
    public void rowsOpenTheNoticesAndTheChat() {
        BackendServer.Account friend = server.addAccount("13800000093", null);
        open();
        chatWith(friend, 1000, 0);
        EventBus.getDefault().post(new ConversationChangeEvent());
        // Row 0 opens the notice list; getNextStartedActivity takes the intents in order, so each
        // is read once.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(NoticeMsgListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.uid, chat.getIntExtra("to_account", 0));
        // The flags must be exactly these two, no more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, chat.getFlags());
    }

    /** Long-presses the row and picks the menu's option. */
    private void menu(int position, int option) {
        // The long press must open an AlertDialog with a list, or the cast or getListView fails.
        list().findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        // performItemClick needs a row view, so one is taken from the options' adapter for that
        // position.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    @Test
    public void longPressMenuMarksPinsAndDeletes() {
        BackendServer.Account a = server.addAccount("13800000094", null);
        BackendServer.Account b = server.addAccount("13800000095", null);
        open();
        // The conversation with b is newer (2000 against 1000), so a is at row 2 and b at row 1.
        ConversationTable older = chatWith(a, 1000, 2);
        chatWith(b, 2000, 0);
        EventBus.getDefault().post(new ConversationChangeEvent());
        assertEquals("你好" + b.uid, rowText(1, R.id.content).getText().toString());

        // Option 0 on a conversation with 2 unread marks it read, giving 0.
        menu(2, 0);
        assertEquals(0, ConversationUtil.findConversation(older.id).unread_count);
        // The same option on a read conversation marks it unread, and the count is 1, not the 2 it
        // had.
        menu(2, 0);
        assertEquals(1, ConversationUtil.findConversation(older.id).unread_count);

        // Option 1 pins a: it moves above the newer conversation with b, to row 1.
        menu(2, 1);
        assertTrue(ConversationUtil.findConversation(older.id).is_sticky);
        assertEquals("你好" + a.uid, rowText(1, R.id.content).getText().toString());
        // Option 1 on the pinned row unpins it, and ordering by time puts b back at row 1.
        menu(1, 1);
        assertEquals("你好" + b.uid, rowText(1, R.id.content).getText().toString());

        // Option 2 asks for confirmation in a second dialog; the delete only happens after its
        // positive button.
        menu(2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete and the reload that follows run on the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ConversationUtil.findConversation(older.id));
        // Two rows remain: the notices row and the conversation with b.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void theSystemAccountHasNoMenu() {
        open();
        // A conversation with account 10000 at row 1; its long press is expected to show no menu.
        TestStore.conversation(me.uid, 10000, 1000, false);
        EventBus.getDefault().post(new ConversationChangeEvent());
        // Kept to show that the long press adds no dialog: the latest one must stay the same
        // object.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        list().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushBannerFollowsTheNotificationSetting() {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off the tab shows the banner asking to turn them on.
        shadowOf(notifications).setNotificationsEnabled(false);
        // Registers the push service the banner's status checks go through.
        OppoRegister.register(app(), "key", "secret");
        open();
        assertEquals(View.VISIBLE, tab.binding.pushNoticeLayout.getVisibility());
        // The tab also reports the disabled state to the server's account.
        waitFor(() -> !me.notifEnabled);
        // Closed, it stays away for 6 hours.
        tab.binding.closePushNotice.performClick();
        // Calling onResume again imitates coming back to the tab; the banner must stay hidden
        // after closing.
        tab.onResume();
        assertEquals(View.GONE, tab.binding.pushNoticeLayout.getVisibility());
        // Moves the close time 7 hours back, past the 6-hour pause, so the next status answer may
        // show the banner.
        PreferenceUtils.putLong(app(), "close_conversation_push_notice_time", System.currentTimeMillis() - 7 * 3600 * 1000L);
        // The push service's answer refreshes it.
        HeytapPushManager.getNotificationStatus();
        // getNotificationStatus answers asynchronously, so the banner is waited for.
        waitFor(() -> tab.binding.pushNoticeLayout.getVisibility() == View.VISIBLE);
        shadowOf(notifications).setNotificationsEnabled(true);
        HeytapPushManager.getNotificationStatus();
        // Once enabled, the server is told and the banner goes away.
        waitFor(() -> me.notifEnabled);
        assertEquals(View.GONE, tab.binding.pushNoticeLayout.getVisibility());
    }

    @Test
    public void searchAndContactsOpenTheirScreens() {
        BackendServer.Account a = server.addAccount("13800000096", null);
        BackendServer.Account b = server.addAccount("13800000097", null);
        a.nickname = "关注的人";
        b.nickname = "好友";
        // Me follows a and b, and b follows back, so b is a friend and a is only followed.
        FollowsEndpoint.follow(server, me, a);
        FollowsEndpoint.follow(server, me, b);
        FollowsEndpoint.follow(server, b, me);
        open();
        tab.binding.searchBar.searchLayout.performClick();
        assertEquals(FullSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((Toolbar) main.findViewById(R.id.fragment_actionbar_03)).getMenu().performIdentifierAction(R.id.contacts, 0);
        // The contacts action opens ContactTabsActivity on tab 0.
        Intent contacts = shadowOf(main).getNextStartedActivity();
        assertEquals(0, contacts.getIntExtra("tab_position", -1));
        // Built from the started intent so it receives tab_position.
        ContactTabsActivity tabs = Robolectric.buildActivity(ContactTabsActivity.class, contacts).setup().get();
        FragmentListAdapter pages = (FragmentListAdapter) ((ViewPager) tabs.findViewById(R.id.view_pager)).getAdapter();
        RecyclerView follows = (RecyclerView) pages.getItem(0).getView();
        // The follow list loads from the server, so its two rows are waited for.
        waitFor(() -> follows.getAdapter().getItemCount() == 2);
        // The friend is expected first among the followed users.
        assertEquals("好友", ((FollowAdapter) follows.getAdapter()).getItem(0).nickname);
        // The loaded follows are also kept in the local store.
        assertEquals(2, FollowDao.countFollowing());
        tabs.findViewById(R.id.tab_friend).performClick();
        RecyclerView friends = (RecyclerView) pages.getItem(1).getView();
        // Only b follows back, so the friend list holds one row.
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        assertEquals(b.uid, ((FriendAdapter) friends.getAdapter()).getItem(0).uid);
    }

    @Test
    public void noticesShowNewestFirstInPagesAndAreRead() {
        open();
        IMContactTable sender = new IMContactTable();
        // A contact row for uid 7 gives a name to the one notice sent from that uid.
        sender.uid = 7;
        sender.nickname = "小张";
        ContactDbHelper.saveContact(sender);
        for (int i = 1; i <= 25; i++) {
            NoticeMessageTable notice = new NoticeMessageTable();
            // Only notice 25 comes from uid 7; the others come from uid 0, which has no contact
            // row.
            notice.fromUid = i == 25 ? 7 : 0;
            notice.toUid = me.uid;
            notice.createTime = i;
            notice.sendTime = i;
            notice.content = "通知" + i;
            NoticeMessageDao.saveMessage(notice);
        }
        EventBus.getDefault().post(new ConversationChangeEvent());
        // All 25 notices are unread, and the newest (sendTime 25) gives the row its content.
        assertEquals("25", rowText(0, R.id.unread_count).getText().toString());
        assertEquals("通知25", rowText(0, R.id.content).getText().toString());

        NoticeMsgListActivity notices = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        RecyclerView rows = notices.findViewById(R.id.recycler_view);
        NoticeMessageAdapter adapter = (NoticeMessageAdapter) rows.getAdapter();
        // The first page holds 20 notices, newest first.
        assertEquals(20, adapter.getItemCount());
        assertEquals("通知25", adapter.getItem(0).content);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        BaseViewHolder first = (BaseViewHolder) rows.findViewHolderForAdapterPosition(0);
        // The sender's name comes from the saved contact.
        assertEquals("小张", ((TextView) first.getView(R.id.nickname)).getText().toString());
        // a sender with no contact row does not keep the recycled row's name
        adapter.onBindViewHolder(first, 1);
        assertEquals("", ((TextView) first.getView(R.id.nickname)).getText().toString());
        ((SmartRefreshLayout) notices.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Loading more brings the last 5, for 25 in all.
        waitFor(() -> adapter.getItemCount() == 25);
        assertEquals("通知1", adapter.getItem(24).content);
        // By now every notice counts as read.
        assertEquals(0, NoticeMessageDao.countUnreadMessages());
        // The tab's row 0 hides the badge once nothing is unread.
        assertEquals(View.GONE, rowText(0, R.id.unread_count).getVisibility());
    }
}
