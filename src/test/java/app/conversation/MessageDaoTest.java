/*
 * Covers MessageDao on a store opened as user 10001: lookups by row id, msgId, OSS path and
 * conversation, paging by send time, content search, deletes, read flags and status updates keyed
 * by packetId. The last two tests show that confirming a message with status 0 charges the
 * non-member sender. Pay model 0 charges coins and pay model 1 uses the free quota. Rows made by
 * TestStore.message may be changed and saved again over the same row.
 */
package app.conversation;

import static app.conversation.TestStore.conversation;
import static app.conversation.TestStore.message;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.eventbus.MessageStatusEvent;
import com.belvinex.shejiao.manager.AppConfigManager;
import com.belvinex.shejiao.manager.ChatQuotaManager;
import com.belvinex.shejiao.model.FullSearchIMessageModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.model.UsersWalletModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    /**
     * Reduces messages to their send times in order, so page order can be compared as one list.
     */
    private static List<Long> sendTimes(List<IMessageTable> messages) {
        List<Long> times = new ArrayList<>();
        for (IMessageTable message : messages) {
            times.add(message.sendTime);
        }
        return times;
    }

    /** A message of the given type waiting for the server to confirm packetId. */
    private static void sending(ConversationTable c, String packetId, int msgType) {
        // The packetId doubles as msgId, so tests can read the row back with getByMsgId.
        IMessageTable message = message(c, packetId, 1, "x");
        message.packetId = packetId;
        message.msgType = msgType;
        // Status 1 is the waiting state; updateStatusByPacketId later moves it to another status.
        message.status = 1;
        MessageDao.saveMessage(message);
    }

    @Test
    public void messagesAreReadByIdMsgIdOssPathAndConversation() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        IMessageTable picture = message(c, "m1", 300, "[图片]");
        picture.ossPath = "chat/1.jpg";
        MessageDao.saveMessage(picture);
        // Saved last but sent earlier: the latest is picked by send time.
        message(c, "m2", 100, "hi");
        // m3 at 500 is newer but in another conversation, so it must not count for c.
        message(conversation(10001, 21, 0, false), "m3", 500, "other");

        assertEquals("m1", MessageDao.getById(picture.id).msgId);
        assertEquals(picture.id, MessageDao.getByMsgId("m1").id);
        assertEquals("m1", MessageDao.getByOssPath("chat/1.jpg").msgId);
        assertTrue(MessageDao.existsMsgId("m2"));
        // msgId matching is case-sensitive.
        assertFalse(MessageDao.existsMsgId("M2"));
        assertEquals(2, MessageDao.getByConversation(c.id).size());
        assertEquals(2, MessageDao.countByConversation(c.id));
        // m1 at 300 wins over m2 at 100 although m2 was saved later.
        assertEquals("m1", MessageDao.getLatestByConversation(c.id).msgId);
    }

    @Test
    public void pagesComeOldestFirst() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        for (long t = 100; t <= 500; t += 100) {
            IMessageTable m = message(c, "m" + t, t, "text");
            // Types are 1 at 200 and 500, and 0 elsewhere.
            m.msgType = t == 200 || t == 500 ? 1 : 0;
            MessageDao.saveMessage(m);
        }
        // The other conversation's message at 350 falls inside the ranges below and must be
        // ignored.
        message(conversation(10001, 21, 0, false), "x", 350, "other");

        // "Before 400" excludes 400 itself. With a limit of 2, the two closest earlier messages,
        // 300 and 200, are taken and returned oldest first.
        assertEquals(List.of(200L, 300L), sendTimes(MessageDao.getMessagesBefore(c.id, 2, 400)));
        // "After 300" is strict as well and takes no limit, giving 400 and 500.
        assertEquals(List.of(400L, 500L), sendTimes(MessageDao.getMessagesAfter(c.id, 300)));
        assertEquals(List.of(200L, 500L), sendTimes(MessageDao.getByConversationAndType(c.id, 1)));
    }

    @Test
    public void searchMatchesContentCaseSensitivelyAcrossAndWithinConversations() throws Exception {
        TestStore.openAs(10001);
        ContactDbHelper.saveContact(ContactDbHelperTest.contact(20, "Ann"));
        ContactDbHelper.saveContact(ContactDbHelperTest.contact(21, "Ben"));
        ContactDbHelper.saveContact(ContactDbHelperTest.contact(22, "Cat"));
        // Conversation times of 300, 200 and 100 match the order in which the search groups are
        // expected below.
        ConversationTable c1 = conversation(10001, 20, 300, false);
        ConversationTable c2 = conversation(10001, 21, 200, false);
        ConversationTable c3 = conversation(10001, 22, 100, false);
        message(c1, "m1", 1, "hello world");
        message(c1, "m2", 2, "bye");
        message(c2, "m3", 3, "Hello there");
        message(c3, "m4", 4, "nothing");

        // "ello" hits m1 in c1 and m3 in c2, while c3 has no match. Two groups result, with c1
        // (Ann) first, and each group holds only its matching messages, so m2 is left out.
        List<FullSearchIMessageModel> found = MessageDao.searchAllConversations("ello");
        assertEquals(2, found.size());
        assertEquals("Ann", found.get(0).conversation.nickname);
        assertEquals("m1", found.get(0).iMessages.get(0).msgId);
        assertEquals(1, found.get(0).iMessages.size());
        assertEquals(c2.id, found.get(1).conversation.id);
        // "hello" misses "Hello there" because matching is case-sensitive, which leaves only c1.
        assertEquals(1, MessageDao.searchAllConversations("hello").size());
        assertEquals("m3", MessageDao.searchInConversation(c2.id, "ello").get(0).msgId);
        // A search within c2 does not see c1's "bye".
        assertTrue(MessageDao.searchInConversation(c2.id, "bye").isEmpty());
    }

    @Test
    public void messagesAreDeletedOneOrAConversationAtATime() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c1 = conversation(10001, 20, 0, false);
        ConversationTable c2 = conversation(10001, 21, 0, false);
        IMessageTable first = message(c1, "m1", 1, "a");
        message(c1, "m2", 2, "b");
        message(c2, "m3", 3, "c");

        // Deleting by row id removes one message; deleting by conversation then empties c1 and
        // leaves c2's message.
        MessageDao.deleteById(first.id);
        assertNull(MessageDao.getById(first.id));
        assertEquals(1, MessageDao.countByConversation(c1.id));
        MessageDao.deleteByConversation(c1.id);
        assertEquals(0, MessageDao.countByConversation(c1.id));
        assertEquals(1, MessageDao.countByConversation(c2.id));
    }

    @Test
    public void aStatusChangeIsSavedAndPostedByPacketId() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        sending(c, "p1", 0);
        // Recording starts after setup, so only events from the status updates are counted.
        TestStore.Events events = new TestStore.Events();

        // The known packet is saved and posted once. The unknown packet neither fails nor posts,
        // so exactly one event is seen.
        MessageDao.updateStatusByPacketId("p1", 2);
        MessageDao.updateStatusByPacketId("unknown", 2);

        assertEquals(2, MessageDao.getByMsgId("p1").status);
        assertEquals(1, events.posted.size());
        assertEquals("p1", ((MessageStatusEvent) events.posted.get(0)).iMessage.packetId);
    }

    @Test
    public void aRecalledMessageIsSavedOverItsRow() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        message(c, "m1", 1, "oops");

        // Reading the row back, flagging it and saving replaces the row rather than adding one.
        IMessageTable recalled = MessageDao.getByMsgId("m1");
        recalled.isRecall = true;
        MessageDao.saveMessage(recalled);

        assertEquals(1, MessageDao.countByConversation(c.id));
        assertTrue(MessageDao.getByMsgId("m1").isRecall);
    }

    @Test
    public void markReadFlagsOneSideAndMarkConversationReadClearsTheUnreadCount() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        ConversationTable other = conversation(10001, 21, 0, false);
        IMessageTable sent = message(c, "sent", 1, "a");
        sent.isSend = true;
        MessageDao.saveMessage(sent);
        message(c, "received", 2, "b");
        message(other, "elsewhere", 3, "c");

        // With false, only the received message is flagged read; the sent one (isSend true) keeps
        // msgIsRead false.
        MessageDao.markRead(c.id, false);
        assertTrue(MessageDao.getByMsgId("received").msgIsRead);
        assertFalse(MessageDao.getByMsgId("sent").msgIsRead);

        // countUnread still reports both of c's messages after markRead. markConversationAsRead
        // brings it to 0 for c alone, leaves other at 1, and does not set msgIsRead on the sent
        // message.
        assertEquals(2, MessageDao.countUnread(c.id));
        MessageDao.markConversationAsRead(c.id);
        assertEquals(0, MessageDao.countUnread(c.id));
        assertEquals(1, MessageDao.countUnread(other.id));
        assertFalse(MessageDao.getByMsgId("sent").msgIsRead);
    }

    @Test
    public void aConfirmedMessageCostsCoinsInPayModel0() throws Exception {
        TestBackend.start();
        UsersModel me = TestStore.openAs(10001);
        me.wallet = new UsersWalletModel();
        me.wallet.coinNum = 25;
        AppConfigManager.getInstance().init();
        // Waits until the config fetched from the backend sets the per-message price to 10 coins.
        waitFor(() -> AppConfigManager.getInstance().getConfig().getMsgCoinPrice() == 10);
        ConversationTable c = conversation(10001, 20, 0, false);
        sending(c, "p1", 0);
        // These rows differ from p1 by type (4, 5 and 1) and are confirmed or failed below.
        sending(c, "failed", 4);
        sending(c, "gift", 5);
        sending(c, "vip", 1);
        sending(c, "poor", 1);

        // Worked number: confirming p1 with status 0 takes 25 minus the price of 10, leaving 15.
        MessageDao.updateStatusByPacketId("p1", 0);
        assertEquals(15, me.wallet.coinNum);
        // A status-2 update, a type-5 message and a member's message all leave the balance at 15.
        MessageDao.updateStatusByPacketId("failed", 2);
        MessageDao.updateStatusByPacketId("gift", 0);
        me.isMember = true;
        MessageDao.updateStatusByPacketId("vip", 0);
        assertEquals(15, me.wallet.coinNum);
        me.isMember = false;
        me.wallet.coinNum = 5;
        // With 5 coins, below the price of 10, nothing is taken.
        MessageDao.updateStatusByPacketId("poor", 0);
        assertEquals(5, me.wallet.coinNum);
    }

    @Test
    public void aConfirmedMessageUsesTheFreeQuotaInPayModel1() throws Exception {
        UsersModel me = TestStore.openAs(10001);
        // Pay model 1 spends a message quota instead of coins, and one free message is left.
        me.chatPayModel = 1;
        ChatQuotaManager.getInstance().setRemaining(1);
        ConversationTable c = conversation(10001, 20, 0, false);
        sending(c, "p1", 0);
        sending(c, "p2", 0);
        sending(c, "member", 0);

        MessageDao.updateStatusByPacketId("p1", 0);
        assertEquals(0, ChatQuotaManager.getInstance().getRemaining());
        // With the quota at 0, a second confirmation keeps it at 0 and never goes negative.
        MessageDao.updateStatusByPacketId("p2", 0);
        assertEquals(0, ChatQuotaManager.getInstance().getRemaining());
        me.isMember = true;
        ChatQuotaManager.getInstance().setRemaining(3);
        MessageDao.updateStatusByPacketId("member", 0);
        // A member's confirmation does not use the quota, so it stays at 3.
        assertEquals(3, ChatQuotaManager.getInstance().getRemaining());
    }
}
