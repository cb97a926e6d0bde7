/*
 * Checks that BlacklistDao.isBlacklisted(uid) is true only for a stored entry whose ruid is the
 * logged-in user, whose suid is the uid asked about and whose isBlack flag is set. It also checks
 * that the result turns false once the login is cleared. Entries are written both singly and as a
 * list.
 */
package app.conversation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.db.table.BeBlacklistTable;
import com.belvinex.shejiao.manager.UserManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlacklistDaoTest {

    /**
     * In this test, ruid is compared with the logged-in user and suid with the uid passed to
     * isBlacklisted.
     */
    private static BeBlacklistTable entry(int ruid, int suid, boolean isBlack) {
        BeBlacklistTable entry = new BeBlacklistTable();
        entry.ruid = ruid;
        entry.suid = suid;
        entry.isBlack = isBlack;
        return entry;
    }

    @Test
    public void blacklistedOnlyByAnEntryOfThatUserAgainstMeThatIsSet() throws Exception {
        TestStore.openAs(10001);
        BlacklistDao.saveBlacklistEntry(entry(10001, 20, true));
        BlacklistDao.saveBlacklistEntries(Arrays.asList(entry(10001, 21, false), entry(10002, 22, true)));

        assertTrue(BlacklistDao.isBlacklisted(20));
        // 21 has an entry with ruid 10001, but isBlack is false.
        assertFalse(BlacklistDao.isBlacklisted(21));
        // 22 blacklisted another user, not me.
        assertFalse(BlacklistDao.isBlacklisted(22));

        // The row for 20 is still stored, so the false result below comes from having no logged-in
        // user.
        UserManager.getInstance().clearLogin();
        assertFalse(BlacklistDao.isBlacklisted(20));
    }
}
