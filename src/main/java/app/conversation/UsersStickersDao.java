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

/**
 * Links the current user to sticker packs through UsersStickersTable rows keyed by usersId and
 * stickerPacksId.
 */
public class UsersStickersDao {

    /**
     * Deletes at most one link; if several links exist the unique lookup throws and nothing is
     * removed.
     */
    public static void removeStickerPack(long stickerPacksId) {
        try {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().uid != 0) {
                UsersStickersTable usersStickersTable = DatabaseManager.getBoxStore()
                        .OooO(UsersStickersTable.class)
                        .Oooo0o0()
                        .OooOoO0(UsersStickersTable_.usersId, UserManager.getInstance().getCurrentUser().uid)
                        .OooOoO0(UsersStickersTable_.stickerPacksId, stickerPacksId)
                        .OooOO0O()
                        .Oooo0O0();

                if (usersStickersTable != null) {
                    DatabaseManager.getBoxStore()
                            .OooO(UsersStickersTable.class)
                            .OoooOO0(usersStickersTable);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by mtime, newest first; if a link has no target pack, null is added to the list.
     */
    public static List<StickerPacksTable> getUserStickerPacks() {
        List<StickerPacksTable> result = new ArrayList<>();
        try {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().uid != 0) {
                List<UsersStickersTable> data = DatabaseManager.getBoxStore()
                        .OooO(UsersStickersTable.class)
                        .Oooo0o0()
                        .OooOoO0(UsersStickersTable_.usersId, UserManager.getInstance().getCurrentUser().uid)
                        .o00000o0(UsersStickersTable_.mtime)
                        .OooOO0O()
                        .OooOoO0();

                for (UsersStickersTable tmp : data) {
                    result.add(tmp.stickerPacks.OooO0o());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same order as getUserStickerPacks, except default packs are moved ahead of others. A missing
     * target pack throws here, and the catch returns the packs built so far.
     */
    public static List<StickerPacksModel> getUserStickerPackModels() {
        List<StickerPacksModel> result = new ArrayList<>();
        try {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().uid != 0) {
                List<UsersStickersTable> data = DatabaseManager.getBoxStore()
                        .OooO(UsersStickersTable.class)
                        .Oooo0o0()
                        .OooOoO0(UsersStickersTable_.usersId, UserManager.getInstance().getCurrentUser().uid)
                        .o00000o0(UsersStickersTable_.mtime)
                        .OooOO0O()
                        .OooOoO0();

                for (UsersStickersTable tmp : data) {
                    StickerPacksTable value = tmp.stickerPacks.OooO0o();
                    StickerPacksModel stickerPacksModel = new StickerPacksModel();
                    stickerPacksModel.id = value.id;
                    stickerPacksModel.iconUrl = value.iconUrl;
                    List<StickersModel> stickerModel = new ArrayList<>();
                    ToMany<StickersTable> sticker = value.sticker;
                    if (sticker != null) {
                        for (StickersTable tmpsi : sticker) {
                            StickersModel tmpModel = new StickersModel();
                            tmpModel.id = tmpsi.id;
                            tmpModel.uri = tmpsi.uri;
                            tmpModel.animatedUri = tmpsi.animatedUri;
                            tmpModel.title = tmpsi.title;
                            stickerModel.add(tmpModel);
                        }

                    }
                    stickerPacksModel.stickers = stickerModel;

                    // default packs are moved to the front of the list
                    if (value.isDefault) {
                        // Inserting at index 0 reverses the order among default packs: defaults A
                        // then B, newest first, end up as B, A.
                        result.add(0, stickerPacksModel);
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

    public static long countUserStickerPacks() {
        try {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .OooO(UsersStickersTable.class)
                        .Oooo0o0()
                        .OooOoO0(UsersStickersTable_.usersId, UserManager.getInstance().getCurrentUser().uid)
                        .OooOO0O()
                        .OooOOO();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Not scoped to the current user; the caller must set usersId.
     */
    public static void saveUserSticker(UsersStickersTable data) {
        try {
            DatabaseManager.getBoxStore()
                    .OooO(UsersStickersTable.class)
                    .Oooo00O(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on error and when no user is logged in, the same as "not added".
     */
    public static boolean hasStickerPack(long stickerPacksId) {
        try {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .OooO(UsersStickersTable.class)
                        .Oooo0o0()
                        .OooOoO0(UsersStickersTable_.usersId, UserManager.getInstance().getCurrentUser().uid)
                        .OooOoO0(UsersStickersTable_.stickerPacksId, stickerPacksId)
                        .OooOO0O()
                        .OooOOO() > 0;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
