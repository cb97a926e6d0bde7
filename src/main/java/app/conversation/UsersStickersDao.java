/*
 * Manages which sticker packs the signed-in user has added, stored as UsersStickersTable rows that
 * pair usersId with stickerPacksId and hold a stickerPacks to-one relation and an mtime. Every
 * method except saveUserSticker needs a user with a nonzero uid and filters by usersId. Without
 * such a user, lists come back empty, counts are zero, checks are false and removal does nothing.
 * Listings order rows by mtime, newest first, and return either the related StickerPacksTable
 * entities or StickerPacksModel copies with their stickers. Exceptions are printed and swallowed.
 */
package app.conversation;

import com.belvinex.library.chattoolbar.model.StickerPacksModel;
import com.belvinex.library.chattoolbar.model.StickersModel;
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.db.table.StickersTable;
import com.belvinex.shejiao.db.table.UsersStickersTable;
import com.belvinex.shejiao.db.table.UsersStickersTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

public class UsersStickersDao {

    /**
     * Removes only the row linking the user to the pack, not the pack or its stickers. If no row
     * matches nothing happens, and if several match, findUnique throws and the catch leaves all of
     * them in place.
     */
    public static void removeStickerPack(long stickerPacksId) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                UsersStickersTable usersStickersTable = DatabaseManager.getBoxStore()
                        .boxFor(UsersStickersTable.class)
                        .query()
                        .equal(UsersStickersTable_.usersId, UserManager.getInstance().getUser().uid)
                        .equal(UsersStickersTable_.stickerPacksId, stickerPacksId)
                        .build()
                        .findUnique();

                if (usersStickersTable != null) {
                    DatabaseManager.getBoxStore()
                            .boxFor(UsersStickersTable.class)
                            .remove(usersStickersTable);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each row's stickerPacks relation with getTarget, so the packs come back in the
     * query's newest-mtime-first order.
     */
    public static List<StickerPacksTable> getUserStickerPacks() {
        List<StickerPacksTable> result = new ArrayList<>();
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                List<UsersStickersTable> data = DatabaseManager.getBoxStore()
                        .boxFor(UsersStickersTable.class)
                        .query()
                        .equal(UsersStickersTable_.usersId, UserManager.getInstance().getUser().uid)
                        .orderDesc(UsersStickersTable_.mtime)
                        .build()
                        .find();

                for (UsersStickersTable tmp : data) {
                    result.add(tmp.stickerPacks.getTarget());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does the same StickerPacksModel conversion as StickerPacksDao.getStickerPacks, but only for
     * the user's packs and with default packs placed first.
     */
    public static List<StickerPacksModel> getUserStickerPackModels() {
        List<StickerPacksModel> result = new ArrayList<>();
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                List<UsersStickersTable> data = DatabaseManager.getBoxStore()
                        .boxFor(UsersStickersTable.class)
                        .query()
                        .equal(UsersStickersTable_.usersId, UserManager.getInstance().getUser().uid)
                        .orderDesc(UsersStickersTable_.mtime)
                        .build()
                        .find();

                // defaultCount is the insert position for the next default pack, so default packs
                // keep their mtime order among themselves at the front. Example: rows A, B
                // (default), C, D (default) give [A], then [B, A], then [B, A, C], then [B, D, A,
                // C].
                int defaultCount = 0;
                for (UsersStickersTable tmp : data) {
                    StickerPacksTable value = tmp.stickerPacks.getTarget();
                    StickerPacksModel stickerPacksModel = new StickerPacksModel();
                    stickerPacksModel.id = value.id;
                    stickerPacksModel.iconUrl = value.iconUrl;
                    List<StickersModel> stickerModel = new ArrayList<>();
                    ToMany<StickersTable> sticker = value.sticker;
                    if (sticker != null) {
                        for (StickersTable stickersTable : sticker) {
                            StickersModel tmpModel = new StickersModel();
                            tmpModel.id = stickersTable.id;
                            tmpModel.uri = stickersTable.uri;
                            tmpModel.animatedUri = stickersTable.animatedUri;
                            tmpModel.title = stickersTable.title;
                            stickerModel.add(tmpModel);
                        }

                    }
                    stickerPacksModel.stickers = stickerModel;

                    // default packs are moved to the front of the list
                    if (value.isDefault) {
                        result.add(defaultCount++, stickerPacksModel);
                    } else {
                        result.add(stickerPacksModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same usersId filter as the listing methods, so it counts the same rows they load.
     */
    public static long countUserStickerPacks() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .boxFor(UsersStickersTable.class)
                        .query()
                        .equal(UsersStickersTable_.usersId, UserManager.getInstance().getUser().uid)
                        .build()
                        .count();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes the row as given, with no signed-in user check, so its usersId is whatever the caller
     * set. put inserts the row when its id is 0 and otherwise overwrites the stored row with that
     * id.
     */
    public static void saveUserSticker(UsersStickersTable data) {
        try {
            DatabaseManager.getBoxStore()
                    .boxFor(UsersStickersTable.class)
                    .put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one row links the current user to this pack. Unlike removeStickerPack,
     * duplicate rows still count here, so the pack reads as present.
     */
    public static boolean hasStickerPack(long stickerPacksId) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .boxFor(UsersStickersTable.class)
                        .query()
                        .equal(UsersStickersTable_.usersId, UserManager.getInstance().getUser().uid)
                        .equal(UsersStickersTable_.stickerPacksId, stickerPacksId)
                        .build()
                        .count() > 0;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
