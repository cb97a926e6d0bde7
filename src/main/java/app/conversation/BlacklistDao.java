/*
 * Reads and writes blacklist rows in the ObjectBox store from DatabaseManager. The lookup is
 * scoped to the logged-in user and answers false unless a user with a non-zero uid is present. The
 * save methods do no user check and write rows exactly as given, so callers must fill in ruid,
 * suid and isBlack themselves.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.BeBlacklistTable;
import com.belvinex.shejiao.db.table.BeBlacklistTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

public class BlacklistDao {
    /**
     * True only when a row links the current user (ruid) to tuid (suid) with isBlack set. A
     * matching row with isBlack false, no logged-in user, or any query error all give false.
     */
    public static boolean isBlacklisted(int tuid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<BeBlacklistTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(BeBlacklistTable.class).query();
                return queryBuilder
                        .equal(BeBlacklistTable_.ruid, UserManager.getInstance().getUser().uid)
                        .equal(BeBlacklistTable_.suid, tuid)
                        .equal(BeBlacklistTable_.isBlack, true)
                        .build()
                        .count() > 0;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveBlacklistEntry(BeBlacklistTable entry) {
        try {
            // put inserts the entry when its id is 0 and otherwise overwrites the stored row with
            // that id.
            DatabaseManager.getBoxStore().boxFor(BeBlacklistTable.class).put(entry);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBlacklistEntries(List<BeBlacklistTable> entries) {
        try {
            DatabaseManager.getBoxStore().boxFor(BeBlacklistTable.class).put(entries);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
