/*
 * Exercises ConversationUtil's local conversation store together with MessageDao and
 * ContactDbHelper. It covers syncing a preview and counts from messages, deleting with messages,
 * trimming old rows, listing with names, and lookups by id or session key. Two tests start a
 * TestBackend server so that conversations with unknown accounts trigger profile fetches, and
 * waitFor polls until those land in the contact table. Several tests mix in rows owned by 10002,
 * which results must leave out.
 */
package app.conversation;

import static app.conversation.TestStore.conversation;
import static app.conversation.TestStore.message;
import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.manager.ContactManager;

import database.DatabaseManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationUtilTest {

    @Test
    public void syncTakesThePreviewFromTheNewestMessage() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        // m2 and m3 are changed after the helper creates them and then saved again. Those saves
        // must update their rows, as the msg_count of 3 confirms.
        message(c, "m1", 200, "hi");
        IMessageTable older = message(c, "m2", 100, "older");
        older.msgType = 1;
        MessageDao.saveMessage(older);
        IMessageTable newest = message(c, "m3", 300, "bye");
        newest.msgType = 2;
        newest.isRecall = true;
        MessageDao.saveMessage(newest);

        // The newest message by send time is m3 at 300, not the last one inserted, so its content,
        // type and recall flag become the preview.
        ConversationUtil.syncConversation(c.id);
        ConversationTable synced = ConversationUtil.findConversation(c.id);
        assertEquals("bye", synced.content);
        assertEquals(2, synced.msg_type);
        assertEquals(3, synced.msg_count);
        assertTrue(synced.isRecall);

        // With no message left the preview and the counts are cleared.
        synced.unread_count = 3;
        // Setting unread_count to 3 first shows that sync overwrites the stored count instead of
        // keeping it.
        ConversationUtil.saveConversation(synced);
        MessageDao.deleteByConversation(c.id);
        ConversationUtil.syncConversation(c.id);
        synced = ConversationUtil.findConversation(c.id);
        assertNull(synced.content);
        assertEquals(0, synced.msg_count);
        assertEquals(0, synced.unread_count);
    }

    @Test
    public void deletingAConversationDeletesItsMessagesOnly() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c1 = conversation(10001, 20, 0, false);
        ConversationTable c2 = conversation(10001, 21, 0, false);
        message(c1, "m1", 100, "a");
        message(c1, "m2", 200, "b");
        message(c2, "m3", 300, "c");

        // Only c1 is removed; c2 and its one message must survive.
        ConversationUtil.deleteConversation(c1.id);

        assertNull(ConversationUtil.findConversation(c1.id));
        assertEquals(0, MessageDao.countByConversation(c1.id));
        assertNotNull(ConversationUtil.findConversation(c2.id));
        assertEquals(1, MessageDao.countByConversation(c2.id));
    }

    @Test
    public void trimKeepsTheNewestNonStickyRowsStickyRowsAndTheServiceAccount() throws Exception {
        TestStore.openAs(10001);
        // The third argument is the conversation's time: 300, 200 and 100 for the three ordinary
        // rows. With a limit of 2, old is the one past the limit.
        ConversationTable newest = conversation(10001, 20, 300, false);
        ConversationTable second = conversation(10001, 21, 200, false);
        ConversationTable old = conversation(10001, 22, 100, false);
        message(old, "m1", 100, "a");
        // service, to account 10000 at time 50, is older than old yet kept, so that account is
        // exempt from trimming. sticky at 10 is also exempt, and others belongs to 10002, outside
        // the count.
        ConversationTable service = conversation(10001, 10000, 50, false);
        ConversationTable sticky = conversation(10001, 23, 10, true);
        ConversationTable others = conversation(10002, 24, 1, false);

        ConversationUtil.trimConversations(2);

        assertNull(ConversationUtil.findConversation(old.id));
        // Trimming also deletes the removed conversation's message.
        assertEquals(0, MessageDao.countByConversation(old.id));
        for (ConversationTable kept : Arrays.asList(newest, second, service, sticky, others)) {
            assertNotNull(ConversationUtil.findConversation(kept.id));
        }
    }

    @Test
    public void listShowsStickyFirstWithNamesAndFetchesUnknownAccounts() throws Exception {
        // Registers me and bob on the backend and logs in with a session it opens.
        BackendServer server = TestBackend.start();
        DatabaseManager.init(app());
        BackendServer.Account me = server.addAccount("13800000001", null);
        BackendServer.Account bob = server.addAccount("13800000002", null);
        bob.nickname = "Bob";
        bob.sex = 1;
        bob.isMember = true;
        TestStore.login(me.uid, server.openSession(me));
        ContactDbHelper.saveContact(ContactDbHelperTest.contact(30, "Carol"));
        conversation(me.uid, bob.uid, 100, false);
        // 30 is sticky and already has a local profile named Carol. 31 has no profile and is
        // unknown to the server, and bob's profile exists only on the server.
        conversation(me.uid, 30, 50, true);
        conversation(me.uid, 31, 200, false);
        conversation(10002, 32, 300, false);

        List<ConversationTable> list = ConversationUtil.getConversations();
        // Three rows, because the 10002 row is excluded. Sticky 30 comes first, then the rest
        // newest first: 31 at 200 before bob at 100.
        assertEquals(3, list.size());
        assertEquals(30, list.get(0).to_account);
        assertEquals("Carol", list.get(0).nickname);
        assertEquals(31, list.get(1).to_account);
        assertEquals(bob.uid, list.get(2).to_account);
        // Bob's name is null on this read; his profile arrives only through the fetch awaited
        // below.
        assertNull(list.get(2).nickname);

        // Polls until the fetch stores bob's profile with the server's sex and member flag.
        waitFor(() -> ContactDbHelper.hasContact(bob.uid));
        IMContactTable profile = ContactDbHelper.findContact(bob.uid);
        assertEquals(1, profile.sex);
        assertTrue(profile.isMember);
        // The server does not know 31.
        assertFalse(ContactDbHelper.hasContact(31));
        // A fresh list picks up the stored name.
        assertEquals("Bob", ConversationUtil.getConversations().get(2).nickname);
    }

    @Test
    public void aProfileFetchedAgainUpdatesItsRow() throws Exception {
        BackendServer server = TestBackend.start();
        DatabaseManager.init(app());
        BackendServer.Account me = server.addAccount("13800000001", null);
        BackendServer.Account bob = server.addAccount("13800000002", null);
        TestStore.login(me.uid, server.openSession(me));

        // requestContacts completes asynchronously, so each call is followed by waitFor.
        ContactManager.getInstance().requestContacts(Collections.singletonList(bob.uid));
        waitFor(() -> ContactDbHelper.hasContact(bob.uid));
        bob.nickname = "Bobby";
        ContactManager.getInstance().requestContacts(Collections.singletonList(bob.uid));
        waitFor(() -> {
            IMContactTable contact = ContactDbHelper.findContact(bob.uid);
            return contact != null && "Bobby".equals(contact.nickname);
        });
        // The second fetch overwrites bob's row instead of adding another.
        assertEquals(1, ContactDbHelper.getAllContacts().size());
    }

    @Test
    public void conversationsAreFoundByIdOrSessionAndTheirUnreadCountsSummed() throws Exception {
        TestStore.openAs(10001);
        ConversationTable c = conversation(10001, 20, 0, false);
        c.unread_count = 2;
        ConversationUtil.saveConversation(c);
        ConversationTable c2 = conversation(10001, 21, 0, false);
        c2.unread_count = 3;
        ConversationUtil.saveConversation(c2);
        ConversationTable others = conversation(10002, 20, 0, false);
        others.unread_count = 5;
        ConversationUtil.saveConversation(others);

        assertEquals(20, ConversationUtil.findConversation(c.id).to_account);
        // Session keys take the form owner-uid, so 10001-20 names c; 10001-22 was never created.
        assertTrue(ConversationUtil.hasConversation("10001-20"));
        assertFalse(ConversationUtil.hasConversation("10001-22"));
        assertEquals(c2.id, ConversationUtil.findConversationBySession("10001-21").id);
        // 2 plus 3 from the logged-in user's rows; the 5 on 10002's row is not added.
        assertEquals(5, ConversationUtil.getUnreadCount());
    }
}
