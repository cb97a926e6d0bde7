/*
 * Manages the current user's conversation rows in ObjectBox and keeps their summary fields in step
 * with the message store through MessageDao. Conversations are scoped by the user_id taken from
 * UserManager and split into sticky and non-sticky groups, each listed newest first by send_time.
 * Display names and avatars come from ContactDbHelper, and accounts with no stored contact are
 * requested through ContactManager. Most methods swallow exceptions and fall back to null, false,
 * zero or an empty list. Deleting a conversation removes its messages first.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.ConversationTable_;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.manager.ContactManager;
import com.belvinex.shejiao.manager.UserManager;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

public class ConversationUtil {

    /**
     * Refreshes the summary fields of one conversation from its newest message. An unknown id
     * changes nothing.
     */
    public static void syncConversation(long conversationId) {
        try {
            ConversationTable table = findConversation(conversationId);
            if (table != null) {
                IMessageTable msg = MessageDao.getLatestByConversation(conversationId);
                // When a message exists, unread_count is left as it was. Only when no messages
                // remain are both counters reset to zero and the preview content cleared.
                if (msg != null) {
                    table.content = msg.content;
                    table.msg_type = msg.msgType;
                    table.msg_count = MessageDao.countByConversation(conversationId);
                    table.isRecall = msg.isRecall;
                } else {
                    table.content = null;
                    table.msg_type = 0;
                    table.unread_count = 0L;
                    table.msg_count = 0L;
                }
                // Without this put, the changed fields would stay only on the in-memory object.
                saveConversation(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages are deleted before the row is removed. If the message deletion throws, the catch
     * skips the removal and the conversation stays.
     */
    public static void deleteConversation(long conversationId) {
        try {
            MessageDao.deleteByConversation(conversationId);
            DatabaseManager
                    .getBoxStore()
                    .boxFor(ConversationTable.class)
                    .remove(conversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the current user's non-sticky conversations at maxCount by deleting the older ones.
     * Sticky conversations are neither counted nor deleted here.
     */
    public static void trimConversations(int maxCount) {
        try {
            if (UserManager.getInstance().getUser() != null) {
                // Sorted newest send_time first, so the entries past index maxCount are the
                // oldest.
                List<ConversationTable> conversations = DatabaseManager
                        .getBoxStore()
                        .boxFor(ConversationTable.class)
                        .query()
                        .equal(ConversationTable_.user_id, UserManager.getInstance().getUser().uid)
                        .equal(ConversationTable_.is_sticky, false)
                        .orderDesc(ConversationTable_.send_time)
                        .build()
                        .find();
                if (conversations.size() > maxCount) {
                    // Example: with maxCount 50 and 53 non-sticky rows, indices 50, 51 and 52 (the
                    // three oldest) are deleted. A row for account 10000 among them is kept, so
                    // the total can stay above maxCount.
                    for (int i = maxCount; i < conversations.size(); i++) {
                        ConversationTable table = conversations.get(i);
                        if (table == null) continue;
                        if (table.to_account == 10000) {
                            // 账号 10000 的会话不删除
                            continue;
                        }
                        deleteConversation(conversations.get(i).id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list shown to the user: sticky conversations first, then the rest, each given
     * display fields from its stored contact.
     */
    public static List<ConversationTable> getConversations() {
        List<ConversationTable> conversations = new ArrayList<>();
        try {
            if (UserManager.getInstance().getUser() != null) {
                Box<ConversationTable> box = DatabaseManager
                        .getBoxStore()
                        .boxFor(ConversationTable.class);
                // Within the sticky group, send_time decides the order first and sticky_time only
                // breaks ties.
                conversations.addAll(box
                        .query()
                        .equal(ConversationTable_.user_id, UserManager.getInstance().getUser().uid)
                        .equal(ConversationTable_.is_sticky, true)
                        .orderDesc(ConversationTable_.send_time)
                        .orderDesc(ConversationTable_.sticky_time)
                        .build()
                        .find());
                conversations.addAll(box
                        .query()
                        .equal(ConversationTable_.user_id, UserManager.getInstance().getUser().uid)
                        .equal(ConversationTable_.is_sticky, false)
                        .orderDesc(ConversationTable_.send_time)
                        .build()
                        .find());
            }
            // Accounts with no stored contact are collected and requested in one batch. Until
            // then, those entries keep whatever nickname and avatar they already had.
            List<Integer> unknownAccounts = new ArrayList<>();
            for (int i = 0; i < conversations.size(); i++) {
                ConversationTable table = conversations.get(i);
                IMContactTable contact = ContactDbHelper.findContact(table.to_account);
                if (contact != null) {
                    // Copied onto the returned objects only; nothing is saved back to the database
                    // here.
                    table.nickname = contact.nickname;
                    table.avatarUrl = contact.avatarUrl;
                } else {
                    unknownAccounts.add(table.to_account);
                }
            }
            if (unknownAccounts.size() > 0) {
                ContactManager.getInstance().requestContacts(unknownAccounts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when no user is set. If an exception occurs partway, whatever was added before it
        // is still returned.
        return conversations;
    }

    /**
     * The current user's conversation with the account, stored first when there is none.
     */
    public static ConversationTable openConversation(int toAccount) {
        // Needs a current user. getUser() is dereferenced without a check, and this method has no
        // catch, so any exception reaches the caller.
        int uid = UserManager.getInstance().getUser().uid;
        // The session key joins both ids in a fixed order. For example, user 42 talking to account
        // 7 gives "42-7", so the key is specific to the viewing user.
        String sessionId = uid + "-" + toAccount;
        ConversationTable conversation = findConversationBySession(sessionId);
        if (conversation == null) {
            conversation = new ConversationTable();
            conversation.user_id = uid;
            conversation.to_account = toAccount;
            conversation.session_id = sessionId;
            // The put gives the new row its id on this same object, so the returned conversation
            // can be used with the id-based methods.
            saveConversation(conversation);
        }
        return conversation;
    }

    /**
     * Looks the row up by its id property through a query. Returns null both when the row is
     * absent and when the query fails.
     */
    public static ConversationTable findConversation(long id) {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(ConversationTable.class)
                    .query()
                    .equal(ConversationTable_.id, id)
                    .build()
                    .findUnique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the session key built as in openConversation. A failure reads
     * as false.
     */
    public static boolean hasConversation(String session_id) {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(ConversationTable.class)
                    .query()
                    .equal(ConversationTable_.session_id, session_id, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same exact match as hasConversation but returns the row itself. Returns null when
     * absent or on error.
     */
    public static ConversationTable findConversationBySession(String sessionId) {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(ConversationTable.class)
                    .query()
                    .equal(ConversationTable_.session_id, sessionId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findUnique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sums unread_count over all of the user's conversations, sticky or not. Returns 0 when no
     * user is set or the query fails.
     */
    public static long getUnreadCount() {
        long count = 0;
        try {
            if (UserManager.getInstance().getUser() != null) {
                count = DatabaseManager
                        .getBoxStore()
                        .boxFor(ConversationTable.class)
                        .query()
                        .equal(ConversationTable_.user_id, UserManager.getInstance().getUser().uid)
                        .build()
                        .property(ConversationTable_.unread_count)
                        .sum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * put inserts a row whose id is still unset, and otherwise overwrites the row with the same
     * id. Errors are only printed.
     */
    public static void saveConversation(ConversationTable conversationTable) {
        try {
            DatabaseManager
                    .getBoxStore()
                    .boxFor(ConversationTable.class)
                    .put(conversationTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
