/*
 * Verifies that getConversationLine(uid) returns the stored line whose sendUid is the logged-in
 * user and whose receiveUid is uid. It must ignore lines in the other direction and lines owned by
 * someone else, and return null once the login is cleared.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvinex.shejiao.db.table.IMConversationLineTable;
import com.belvinex.shejiao.manager.UserManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationLineDaoTest {

    private static IMConversationLineTable line(int sendUid, int receiveUid) {
        IMConversationLineTable line = new IMConversationLineTable();
        line.sendUid = sendUid;
        line.receiveUid = receiveUid;
        return line;
    }

    @Test
    public void aLineIsFoundFromTheLoggedInUsersSide() throws Exception {
        TestStore.openAs(10001);
        ConversationLineDao.saveConversationLine(line(10001, 20));
        // line(20, 10001) runs the opposite way for the same pair. The asserts on sendUid and
        // receiveUid below show that the lookup for 20 picks the 10001-to-20 row instead.
        ConversationLineDao.saveConversationLines(Arrays.asList(line(10001, 21), line(20, 10001), line(10002, 22)));

        IMConversationLineTable found = ConversationLineDao.getConversationLine(20);
        assertEquals(10001, found.sendUid);
        assertEquals(20, found.receiveUid);
        assertEquals(21, ConversationLineDao.getConversationLine(21).receiveUid);
        // Another user's line is not mine.
        assertNull(ConversationLineDao.getConversationLine(22));

        UserManager.getInstance().clearLogin();
        // The row still exists, but with no login the lookup gives null.
        assertNull(ConversationLineDao.getConversationLine(20));
    }
}
