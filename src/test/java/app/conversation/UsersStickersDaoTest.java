/*
 * Checks the per-user list of sticker packs. addPacks saves four packs through StickerPacksDao and
 * links them to users with UsersStickersTable rows that carry an mtime. The tests then read the
 * list back in two orders, count it and remove one pack. The login switch at the end shows that
 * links are kept per user id.
 */
package app.conversation;

import static app.conversation.StickerPacksDaoTest.pack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinex.library.chattoolbar.model.StickerPacksModel;
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.db.table.UsersStickersTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersStickersDaoTest {

    /**
     * The link refers to the pack by id only, so the pack rows must be saved first, as addPacks
     * does.
     */
    private static void add(int usersId, long packId, long mtime) {
        UsersStickersTable link = new UsersStickersTable();
        link.usersId = usersId;
        link.stickerPacks.setTargetId(packId);
        link.mtime = mtime;
        UsersStickersDao.saveUserSticker(link);
    }

    /** Packs 1 and 3 are default ones; the user added 1 to 4 in that order, another user 2. */
    private static void addPacks() {
        StickerPacksDao.saveStickerPacks(Arrays.asList(pack(1, true, 1), pack(2, false, 0), pack(3, true, 0), pack(4, false, 0)));
        for (int id = 1; id <= 4; id++) {
            // mtime is id*10, so pack 1 gets 10 and pack 4 gets 40, making pack 4 the newest.
            add(10001, id, id * 10);
        }
        // Another user's link to pack 2 has the highest mtime, 50; it must not affect the
        // logged-in user's order or count.
        add(10002, 2, 50);
    }

    @Test
    public void theUsersPacksComeNewestFirstWithDefaultPacksAhead() throws Exception {
        TestStore.openAs(10001);
        addPacks();

        List<Long> ids = new ArrayList<>();
        for (StickerPacksTable pack : UsersStickersDao.getUserStickerPacks()) {
            ids.add(pack.id);
        }
        // The table list is ordered by mtime, newest first: 40, 30, 20, 10, giving packs 4, 3, 2,
        // 1.
        assertEquals(List.of(4L, 3L, 2L, 1L), ids);
        ids.clear();
        for (StickerPacksModel pack : UsersStickersDao.getUserStickerPackModels()) {
            ids.add(pack.id);
        }
        // The model list puts default packs 3 and 1 first, each group still newest first, followed
        // by 4 and 2.
        assertEquals(List.of(3L, 1L, 4L, 2L), ids);
        // Position 1 is pack 1, the only pack built with a sticker.
        assertEquals(1, UsersStickersDao.getUserStickerPackModels().get(1).stickers.size());
        assertEquals(4, UsersStickersDao.countUserStickerPacks());
    }

    @Test
    public void aRemovedPackIsGoneForTheLoggedInUserOnly() throws Exception {
        TestStore.openAs(10001);
        addPacks();

        assertTrue(UsersStickersDao.hasStickerPack(2));
        // Removal affects only 10001's link; 10002's link to pack 2 remains, as the check after
        // the login switch shows.
        UsersStickersDao.removeStickerPack(2);
        assertFalse(UsersStickersDao.hasStickerPack(2));
        assertEquals(3, UsersStickersDao.countUserStickerPacks());

        TestStore.login(10002, "s-10002");
        assertTrue(UsersStickersDao.hasStickerPack(2));
    }
}
