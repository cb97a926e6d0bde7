/*
 * Reads and updates notice messages stored in ObjectBox for the signed-in user. Every method
 * except hasMessage, saveMessages and saveMessage first checks that UserManager has a user with a
 * nonzero uid, and filters rows by toUid equal to that uid. Without such a user these methods
 * return null or zero, and markAllMessagesRead does nothing. Writes go through box put, which
 * markAllMessagesRead reuses via saveMessages after it flips the read flag. Any exception is
 * printed and swallowed, so callers get the same null, zero or false result as when no user is
 * signed in.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.NoticeMessageTable;
import com.belvinex.shejiao.db.table.NoticeMessageTable_;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

public class NoticeMessageDao {

    /**
     * Returns one page of the user's notices, with nowPage counted from zero: nowPage 2 and limit
     * 20 give offset 40, so rows 41 to 60 in newest-first order. Null means there is no signed-in
     * user or the query failed, while an empty list means the page lies past the end.
     */
    public static List<NoticeMessageTable> getMessagePage(int nowPage, int limit) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {

                // newest first, paged by offset and limit
                return DatabaseManager.getBoxStore()
                        .boxFor(NoticeMessageTable.class)
                        .query()
                        .equal(NoticeMessageTable_.toUid, UserManager.getInstance().getUser().uid)
                        .orderDesc(NoticeMessageTable_.createTime)
                        .build()
                        .find(nowPage * limit, limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same filter and order as getMessagePage, so findFirst yields the notice with the
     * largest createTime, or null when the user has none.
     */
    public static NoticeMessageTable getLatestMessage() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {

                return DatabaseManager.getBoxStore()
                        .boxFor(NoticeMessageTable.class)
                        .query()
                        .equal(NoticeMessageTable_.toUid, UserManager.getInstance().getUser().uid)
                        .orderDesc(NoticeMessageTable_.createTime)
                        .build()
                        .findFirst();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts only the current user's rows whose isRead is false, so 0 is returned both when
     * nothing is unread and when no user is signed in.
     */
    public static long countUnreadMessages() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {

                return DatabaseManager.getBoxStore()
                        .boxFor(NoticeMessageTable.class)
                        .query()
                        .equal(NoticeMessageTable_.toUid, UserManager.getInstance().getUser().uid)
                        .equal(NoticeMessageTable_.isRead, false)
                        .build()
                        .count();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Matches msgId exactly and case-sensitively across every stored notice, with no toUid filter,
     * and is true as soon as at least one row matches.
     */
    public static boolean hasMessage(String msgId) {
        try {
            long count = DatabaseManager.getBoxStore()
                    .boxFor(NoticeMessageTable.class)
                    .query()
                    .equal(NoticeMessageTable_.msgId, msgId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .count();
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * put inserts each entity whose id is 0 and overwrites the stored row for any other id, so
     * re-saving loaded notices updates them in place.
     */
    public static void saveMessages(List<NoticeMessageTable> data) {
        try {
            DatabaseManager.getBoxStore()
                    .boxFor(NoticeMessageTable.class)
                    .put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveMessage(NoticeMessageTable data) {
        try {
            DatabaseManager.getBoxStore()
                    .boxFor(NoticeMessageTable.class)
                    .put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markAllMessagesRead() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                // Loads every unread notice for the user and sets isRead in memory, then writes
                // the whole list back in one put; the flag change is not stored until saveMessages
                // runs.
                List<NoticeMessageTable> unreadMessages = DatabaseManager.getBoxStore()
                        .boxFor(NoticeMessageTable.class)
                        .query()
                        .equal(NoticeMessageTable_.toUid, UserManager.getInstance().getUser().uid)
                        .equal(NoticeMessageTable_.isRead, false)
                        .build()
                        .find();
                for (NoticeMessageTable data : unreadMessages) {
                    data.isRead = true;
                }
                saveMessages(unreadMessages);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
