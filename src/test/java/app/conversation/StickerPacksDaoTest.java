/*
 * Checks that sticker packs saved one at a time or as a list are read back by getStickerPacks as
 * StickerPacksModel objects carrying their stickers. The pack helper gives packs fixed ids and
 * derives the sticker ids from them, so every asserted value can be predicted.
 * UsersStickersDaoTest reuses the same helper.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinex.library.chattoolbar.model.StickerPacksModel;
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.db.table.StickersTable;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksDaoTest {

    /** A pack with the server's ids, and stickers id*10+1, id*10+2 ... */
    static StickerPacksTable pack(long id, boolean isDefault, int stickers) {
        StickerPacksTable pack = new StickerPacksTable();
        pack.iconUrl = "icon/" + id;
        pack.isDefault = isDefault;
        for (int i = 1; i <= stickers; i++) {
            StickersTable sticker = new StickersTable();
            // For pack 7 with two stickers this yields ids 71 and 72 with uris sticker/71 and
            // sticker/72; pack 9 with one sticker gives 91.
            sticker.id = id * 10 + i;
            sticker.uri = "sticker/" + sticker.id;
            pack.sticker.add(sticker);
        }
        // Set after the stickers: a pack with an id reads its stickers from the store first.
        pack.id = id;
        return pack;
    }

    @Test
    public void packsAreReadWithTheirStickers() throws Exception {
        TestStore.openAs(10001);
        StickerPacksDao.saveStickerPack(pack(7, false, 2));
        StickerPacksDao.saveStickerPacks(Arrays.asList(pack(8, false, 0), pack(9, true, 1)));

        // Positions 0, 1 and 2 are expected to hold packs 7, 8 and 9, the order in which they were
        // saved.
        List<StickerPacksModel> packs = StickerPacksDao.getStickerPacks();
        assertEquals(3, StickerPacksDao.countStickerPacks());
        assertEquals(7, packs.get(0).id);
        assertEquals("icon/7", packs.get(0).iconUrl);
        assertEquals(2, packs.get(0).stickers.size());
        assertEquals("sticker/72", packs.get(0).stickers.get(1).uri);
        // Pack 8 was built with no stickers, so its model holds an empty list rather than null.
        assertTrue(packs.get(1).stickers.isEmpty());
        assertEquals(91, packs.get(2).stickers.get(0).id);
    }
}
