/*
 * Reads all sticker packs from ObjectBox and turns each one into a StickerPacksModel carrying its
 * id, icon URL and a StickersModel list copied from the pack's sticker relation. Pack queries here
 * have no user filter and no ordering. Saving and counting go straight to the box, and exceptions
 * are printed and swallowed.
 */
package app.conversation;

import com.belvinex.library.chattoolbar.model.StickerPacksModel;
import com.belvinex.library.chattoolbar.model.StickersModel;
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.db.table.StickersTable;

import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

public class StickerPacksDao {


    /**
     * The result list starts out empty, so callers never get null; if an exception hits midway,
     * the packs converted so far are still returned.
     */
    public static List<StickerPacksModel> getStickerPacks() {
        List<StickerPacksModel> result = new ArrayList<>();
        try {
            List<StickerPacksTable> data = DatabaseManager.getBoxStore()
                    .boxFor(StickerPacksTable.class)
                    .query()
                    .build()
                    .find();

            for (StickerPacksTable value : data) {
                StickerPacksModel stickerPacksModel = new StickerPacksModel();
                stickerPacksModel.id = value.id;
                stickerPacksModel.iconUrl = value.iconUrl;
                List<StickersModel> stickerModel = new ArrayList<>();
                // Iterating the ToMany relation loads the pack's stickers from the store. A null
                // relation gives the pack an empty stickers list rather than null.
                ToMany<StickersTable> sticker = value.sticker;
                if (sticker != null) {
                    for (StickersTable tmp : sticker) {
                        StickersModel tmpModel = new StickersModel();
                        tmpModel.id = tmp.id;
                        tmpModel.uri = tmp.uri;
                        tmpModel.animatedUri = tmp.animatedUri;
                        tmpModel.title = tmp.title;
                        stickerModel.add(tmpModel);
                    }

                }
                stickerPacksModel.stickers = stickerModel;

                result.add(stickerPacksModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long countStickerPacks() {
        try {
            return DatabaseManager.getBoxStore()
                    .boxFor(StickerPacksTable.class)
                    .query()
                    .build()
                    .count();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveStickerPack(StickerPacksTable data) {
        try {

            DatabaseManager.getBoxStore()
                    .boxFor(StickerPacksTable.class)
                    .put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the whole list in one call: each pack whose id is 0 is inserted, and every other pack
     * overwrites the stored row with that id.
     */
    public static void saveStickerPacks(List<StickerPacksTable> data) {
        try {

            DatabaseManager.getBoxStore()
                    .boxFor(StickerPacksTable.class)
                    .put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
