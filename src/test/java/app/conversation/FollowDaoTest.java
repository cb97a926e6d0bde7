/*
 * Tests FollowDao with FollowModel input: bulk and single saves, counts of followed users, name
 * search and per-uid checks, all scoped to the logged-in user. TestStore.Events records posted
 * events so the tests can see that saves announce a ContactsChangedEvent.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.db.table.FollowTable;
import com.belvinex.shejiao.eventbus.ContactsChangedEvent;
import com.belvinex.shejiao.model.FollowModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowDaoTest {

    /**
     * id is the server id that a later save matches on, and isFollow marks whether the uid is
     * followed.
     */
    private static FollowModel follow(long id, int uid, String nickname, boolean isFollow) {
        FollowModel model = new FollowModel();
        model.id = id;
        model.uid = uid;
        model.nickname = nickname;
        model.isFollow = isFollow;
        return model;
    }

    @Test
    public void followsAreSavedCountedSearchedAndChecked() throws Exception {
        TestStore.openAs(10001);
        TestStore.Events events = new TestStore.Events();
        FollowDao.saveFollows(Arrays.asList(follow(500, 20, "Alice", true),
                follow(501, 21, "Alina", false), follow(502, 22, "alice", true)));

        // The bulk save's first posted event is a ContactsChangedEvent.
        assertTrue(events.posted.get(0) instanceof ContactsChangedEvent);
        // Only 500 and 502 have isFollow set.
        assertEquals(2, FollowDao.countFollowing());
        // Alina is not followed and "alice" differs in case, so only 500 is found. The search is
        // case-sensitive and limited to followed rows.
        List<FollowTable> found = FollowDao.searchFollows("Ali");
        assertEquals(1, found.size());
        assertEquals(500, found.get(0).id);
        assertTrue(FollowDao.isFollowing(20));
        assertFalse(FollowDao.isFollowing(21));
        // A uid that was never saved gives false, not an error.
        assertFalse(FollowDao.isFollowing(23));
    }

    @Test
    public void aFollowIsUpdatedByItsServerIdForTheLoggedInUserOnly() throws Exception {
        TestStore.openAs(10001);
        FollowDao.saveFollows(Arrays.asList(follow(500, 20, "Alice", true), follow(501, 21, "Alina", false)));
        // Recording starts after the bulk save, so only events from saveFollow are counted.
        TestStore.Events events = new TestStore.Events();

        // The same server id 501, now with isFollow true, updates that row; the save posts exactly
        // one event.
        FollowDao.saveFollow(follow(501, 21, "Alina", true));

        assertEquals(1, events.posted.size());
        assertTrue(FollowDao.isFollowing(21));
        // 500 and 501 are the two followed rows now.
        assertEquals(2, FollowDao.countFollowing());
        // Under another login none of 10001's follows are visible.
        TestStore.login(10002, "s-10002");
        assertEquals(0, FollowDao.countFollowing());
        assertFalse(FollowDao.isFollowing(20));
    }
}
