/*
 * Checks NoticeMessageDao against a freshly opened store. Each test logs a user in through
 * TestStore, saves notices built by notice(), and then reads back pages, the latest notice, unread
 * counts and the read flag. Notices addressed to another uid are saved alongside, to show that
 * every query here is limited to the logged-in user. The second test switches the login afterwards
 * to prove that marking notices read did not touch the other user's rows.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.db.table.NoticeMessageTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeMessageDaoTest {

    /**
     * Builds an unsaved notice with only the fields the queries filter or sort on; saving it is
     * left to the DAO.
     */
    private static NoticeMessageTable notice(String msgId, int toUid, long createTime, boolean isRead) {
        NoticeMessageTable notice = new NoticeMessageTable();
        notice.msgId = msgId;
        notice.toUid = toUid;
        notice.createTime = createTime;
        notice.isRead = isRead;
        return notice;
    }

    /**
     * Reduces a page to its createTime values so the order can be compared as a plain list.
     */
    private static List<Long> createTimes(List<NoticeMessageTable> notices) {
        List<Long> times = new ArrayList<>();
        for (NoticeMessageTable notice : notices) {
            times.add(notice.createTime);
        }
        return times;
    }

    @Test
    public void noticesArePagedNewestFirstForTheLoggedInUser() throws Exception {
        TestStore.openAs(10001);
        for (long t = 1; t <= 5; t++) {
            NoticeMessageDao.saveMessage(notice("n" + t, 10001, t, false));
        }
        NoticeMessageDao.saveMessage(notice("other", 10002, 9, false));

        // The five own notices have times 1 to 5, newest first in pages of 2: 5,4 | 3,2 | 1. The
        // first argument is a page index, since page 2 holds only time 1. The other user's notice
        // with time 9 never appears.
        assertEquals(List.of(5L, 4L), createTimes(NoticeMessageDao.getMessagePage(0, 2)));
        assertEquals(List.of(1L), createTimes(NoticeMessageDao.getMessagePage(2, 2)));
        assertEquals("n5", NoticeMessageDao.getLatestMessage().msgId);
    }

    @Test
    public void unreadNoticesAreCountedAndMarkedReadForTheLoggedInUserOnly() throws Exception {
        TestStore.openAs(10001);
        NoticeMessageDao.saveMessages(Arrays.asList(notice("n1", 10001, 1, false),
                notice("n2", 10001, 2, true), notice("n3", 10001, 3, false), notice("n4", 10002, 4, false)));

        assertTrue(NoticeMessageDao.hasMessage("n2"));
        assertFalse(NoticeMessageDao.hasMessage("n9"));
        // For 10001, n1 and n3 are unread, n2 is already read, and n4 belongs to 10002, so the
        // count is 2.
        assertEquals(2, NoticeMessageDao.countUnreadMessages());
        NoticeMessageDao.markAllMessagesRead();
        assertEquals(0, NoticeMessageDao.countUnreadMessages());

        // After the login switch, 10002's n4 is still unread, so markAllMessagesRead changed only
        // 10001's rows.
        TestStore.login(10002, "s-10002");
        assertEquals(1, NoticeMessageDao.countUnreadMessages());
    }
}
