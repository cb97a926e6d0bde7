/*
 * Checks UsersContactDao's handling of friends for the logged-in user. Saving one friend or a list
 * posts one event per call. Rows are found by uid, counted, and searched by a nickname substring.
 * setAllContactsDeleted hides rows while a later save with the same server ids restores them. The
 * second test shows that the same friend uid saved under two logins gives separate rows.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.eventbus.ContactsUpdateEvent;
import com.belvinex.shejiao.model.FriendModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersContactDaoTest {

    /**
     * id and uid are given different values so an assertion can tell which one a lookup used;
     * getContact looks up by uid and returns the row carrying id.
     */
    private static FriendModel friend(long id, int uid, String nickname) {
        FriendModel model = new FriendModel();
        model.id = id;
        model.uid = uid;
        model.nickname = nickname;
        return model;
    }

    @Test
    public void friendsAreSavedSearchedAndSoftDeleted() throws Exception {
        TestStore.openAs(10001);
        TestStore.Events events = new TestStore.Events();
        List<FriendModel> friends = Arrays.asList(friend(501, 21, "alina"), friend(502, 22, "Bob"));
        UsersContactDao.saveFriend(friend(500, 20, "Alice"));
        UsersContactDao.saveFriends(friends);

        // One event comes from saveFriend and one from saveFriends, so a list save posts a single
        // ContactsUpdateEvent rather than one per friend.
        assertEquals(2, events.posted.size());
        assertTrue(events.posted.get(1) instanceof ContactsUpdateEvent);
        assertEquals(3, UsersContactDao.countContacts());
        assertEquals(500, UsersContactDao.getContact(20).id);
        // "Ali" matches only Alice, while "li" matches Alice and alina, so the search is a
        // substring match that is case-sensitive for these letters.
        assertEquals(1, UsersContactDao.searchContactsByNickname("Ali").size());
        assertEquals(2, UsersContactDao.searchContactsByNickname("li").size());

        // Once all rows are marked deleted, counting, lookup by uid and search all skip them.
        UsersContactDao.setAllContactsDeleted(true);
        assertEquals(0, UsersContactDao.countContacts());
        assertNull(UsersContactDao.getContact(20));
        assertTrue(UsersContactDao.searchContactsByNickname("li").isEmpty());

        // A resync brings the same server ids back: rows are restored, not doubled.
        UsersContactDao.saveFriends(friends);
        // Only the two resent friends come back. Alice stays deleted because she was not in the
        // resync list.
        assertEquals(2, UsersContactDao.countContacts());
        assertEquals(501, UsersContactDao.getContact(21).id);
    }

    @Test
    public void friendsBelongToTheLoggedInUser() throws Exception {
        TestStore.openAs(10001);
        UsersContactDao.saveFriend(friend(500, 20, "Alice"));
        TestStore.login(10002, "s-10002");
        UsersContactDao.saveFriend(friend(600, 20, "Alice"));

        // 10002 sees only its own row for uid 20, with id 600, even though 10001 saved the same
        // uid.
        assertEquals(1, UsersContactDao.countContacts());
        assertEquals(600, UsersContactDao.getContact(20).id);
    }
}
