package app.conversation;

import com.belvinex.shejiao.db.table.IMConversationLineTable;
import com.belvinex.shejiao.db.table.IMConversationLineTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

/**
 * Conversation line rows are keyed by sender uid and receiver uid. Lookups are always made from
 * the current user's side.
 */
public class ConversationLineDao {
    /**
     * Returns null when no user is logged in, when uid is 0, on no match, or on error.
     */
    public static IMConversationLineTable getConversationLine(int ruid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<IMConversationLineTable> queryBuilder;
                queryBuilder = DatabaseManager.getBoxStore().OooO(IMConversationLineTable.class).Oooo0o0();
                IMConversationLineTable table;
                table = queryBuilder
                        .OooOoO0(IMConversationLineTable_.sendUid, UserManager.getInstance().getUser().uid)
                        .OooOoO0(IMConversationLineTable_.receiveUid, ruid)
                        .OooOO0O()
                        .Oooo0O0();
                return table;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveConversationLine(IMConversationLineTable table) {
        try {
            DatabaseManager.getBoxStore().OooO(IMConversationLineTable.class).Oooo00O(table);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveConversationLines(List<IMConversationLineTable> updates) {
        try {
            DatabaseManager.getBoxStore().OooO(IMConversationLineTable.class).Oooo00o(updates);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
