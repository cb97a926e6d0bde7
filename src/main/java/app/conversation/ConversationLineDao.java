/*
 * Looks up and stores conversation-line rows in the ObjectBox store. A lookup takes the logged-in
 * user as sender and a given uid as receiver. It returns null when there is no user with a
 * non-zero uid or when the query fails. The saves write whatever rows they receive.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.IMConversationLineTable;
import com.belvinex.shejiao.db.table.IMConversationLineTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

public class ConversationLineDao {
    /**
     * findUnique throws when more than one row matches the sender and receiver pair. That
     * exception is caught here, so duplicates come back as null, the same as a missing row.
     */
    public static IMConversationLineTable getConversationLine(int ruid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<IMConversationLineTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMConversationLineTable.class).query();
                return queryBuilder
                        .equal(IMConversationLineTable_.sendUid, UserManager.getInstance().getUser().uid)
                        .equal(IMConversationLineTable_.receiveUid, ruid)
                        .build()
                        .findUnique();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveConversationLine(IMConversationLineTable table) {
        try {
            // put inserts the row when its id is 0 and otherwise replaces the stored row with that
            // id.
            DatabaseManager.getBoxStore().boxFor(IMConversationLineTable.class).put(table);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveConversationLines(List<IMConversationLineTable> updates) {
        try {
            DatabaseManager.getBoxStore().boxFor(IMConversationLineTable.class).put(updates);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
