package app.conversation;

import com.belvinex.shejiao.db.table.BeBlacklistTable;
import com.belvinex.shejiao.db.table.BeBlacklistTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

/**
 * Rows record who blacklisted whom: ruid is the current user and suid is the other party.
 */
public class BlacklistDao {
    /**
     * True only when tuid has an isBlack entry against the current user. No login, or an error,
     * reads as false.
     */
    public static boolean isBlacklisted(int tuid) {
        try {
            if (com.belvinex.shejiao.manager.UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<BeBlacklistTable> queryBuilder;
                queryBuilder = DatabaseManager.getBoxStore().OooO(BeBlacklistTable.class).Oooo0o0();
                return queryBuilder
                        .OooOoO0(BeBlacklistTable_.ruid, UserManager.getInstance().getUser().uid)
                        .OooOoO0(BeBlacklistTable_.suid, tuid)
                        .OooOoo(BeBlacklistTable_.isBlack, true)
                        .OooOO0O()
                        .OooOOO() > 0;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveBlacklistEntry(BeBlacklistTable entry) {
        try {
            DatabaseManager.getBoxStore().OooO(BeBlacklistTable.class).Oooo00O(entry);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBlacklistEntries(List<BeBlacklistTable> entries) {
        try {
            DatabaseManager.getBoxStore().OooO(BeBlacklistTable.class).Oooo00o(entries);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
