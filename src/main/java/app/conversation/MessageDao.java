/*
 * Stores and queries chat messages (IMessageTable rows) in the ObjectBox store. It supports lookup
 * by id, msgId, packetId or OSS path, paging by sendTime within a conversation, counts, text
 * search, read marking and status updates. These queries do not check for a logged-in user; the
 * user is read only for the charge in updateStatusByPacketId. Failures are printed and turned into
 * null, 0, false or an empty result, depending on the method. Two separate read flags exist:
 * isRead drives countUnread and markConversationAsRead, while markRead sets msgIsRead for one
 * direction of messages.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.db.table.IMessageTable_;
import com.belvinex.shejiao.eventbus.MessageStatusEvent;
import com.belvinex.shejiao.manager.AppConfigManager;
import com.belvinex.shejiao.manager.ChatQuotaManager;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.manager.VipManager;
import com.belvinex.shejiao.model.FullSearchIMessageModel;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

public class MessageDao {

    /* 根据OSS路径获取消息 */
    public static IMessageTable getByOssPath(String ossPath) {
        // Exact, case-sensitive match on ossPath. If two messages share a path, findUnique throws,
        // and that case returns null like a missing one.
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            return queryBuilder.equal(IMessageTable_.ossPath, ossPath, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 根据id删除消息 */
    public static void deleteById(long id) {
        try {
            DatabaseManager.getBoxStore().boxFor(IMessageTable.class).remove(id);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /* 批量删除消息 */
    public static void deleteByConversation(long conversationId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Removes every message of the conversation through the query, without loading the
            // rows first.
            queryBuilder.equal(IMessageTable_.conversationId, conversationId).build().remove();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /* 消息表-获取会话下所有消息 */
    public static List<IMessageTable> getByConversation(long conversationId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // No sort is requested here, unlike getByConversationAndType, so callers should not
            // rely on sendTime order.
            return queryBuilder.equal(IMessageTable_.conversationId, conversationId).build().find();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定时间之前的消息
     */
    public static List<IMessageTable> getMessagesBefore(long conversationId, int limit, long beforeTime) {
        try {
            // Sorting newest first lets find(0, limit) keep the limit messages closest to
            // beforeTime. The strict less excludes a message sent exactly at beforeTime.
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query().equal(IMessageTable_.conversationId, conversationId).less(IMessageTable_.sendTime, beforeTime).orderDesc(IMessageTable_.sendTime);
            // Example: send times 1 to 10, beforeTime 8, limit 3. The query yields 7, 6, 5, and
            // after the reverse the result is 5, 6, 7, oldest first.
            List<IMessageTable> messages = queryBuilder.build().find(0, limit);
            Collections.reverse(messages); // 因为查询时是DESC，需要反转回来
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 根据会话ID与消息类型查询 */
    public static List<IMessageTable> getByConversationAndType(long conversationId, int type) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Sorted ascending by sendTime in the query itself, so no reverse is needed.
            return queryBuilder.equal(IMessageTable_.conversationId, conversationId).equal(IMessageTable_.msgType, type).order(IMessageTable_.sendTime).build().find();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定时间之后的消息
     */
    public static List<IMessageTable> getMessagesAfter(long conversationId, long afterTime) {
        try {
            // No limit applies, so every message strictly newer than afterTime is returned.
            // Sorting descending and then reversing leaves the list ascending, the same order
            // getMessagesBefore returns.
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query().equal(IMessageTable_.conversationId, conversationId).greater(IMessageTable_.sendTime, afterTime).orderDesc(IMessageTable_.sendTime);
            List<IMessageTable> messages = queryBuilder.build().find();
            Collections.reverse(messages); // 因为查询时是DESC，需要反转回来
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 根据id查消息 */
    public static IMessageTable getById(long id) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Queries the id property. findUnique gives null when no row has that id.
            return queryBuilder.equal(IMessageTable_.id, id).build().findUnique();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 根据msgId查询 */
    public static IMessageTable getByMsgId(String msgId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Case-sensitive exact match on msgId. Duplicate msgIds make findUnique throw, which
            // is caught and reported as null.
            return queryBuilder.equal(IMessageTable_.msgId, msgId, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 统计会话下的消息数 */
    public static long countByConversation(long conversationId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Gives 0 both for an empty conversation and on a query error.
            return queryBuilder.equal(IMessageTable_.conversationId, conversationId).build().count();
        } catch(Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /* 会话最后一条消息 */
    public static IMessageTable getLatestByConversation(long conversationId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Descending sendTime with findFirst yields the newest message, or null when the
            // conversation has none.
            return queryBuilder.equal(IMessageTable_.conversationId, conversationId).orderDesc(IMessageTable_.sendTime).build().findFirst();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 统计会话未读消息数 */
    public static long countUnread(long conversationId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Counts rows with isRead false. markConversationAsRead clears this flag; markRead
            // does not.
            return queryBuilder.equal(IMessageTable_.conversationId, conversationId).equal(IMessageTable_.isRead, false).build().count();
        } catch(Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /* 消息聚合 - 搜索所有会话 */
    public static List<FullSearchIMessageModel> searchAllConversations(String search) {
        // Created before the try, so an exception returns the matches collected so far rather than
        // null.
        List<FullSearchIMessageModel> modelList = new ArrayList<>();
        try {
            // Runs one query per conversation from ConversationUtil.getConversations, so cost
            // grows with the number of conversations.
            List<ConversationTable> conversations = ConversationUtil.getConversations();
            for (ConversationTable conversation : conversations) {
                QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
                List<IMessageTable> messages = queryBuilder.contains(IMessageTable_.content, search, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .equal(IMessageTable_.conversationId, conversation.id)
                        .build()
                        .find();
                // Conversations without a match are left out, so each model holds at least one
                // message.
                if (messages.size() > 0) {
                    FullSearchIMessageModel model = new FullSearchIMessageModel();
                    model.conversation = conversation;
                    model.iMessages = messages;
                    modelList.add(model);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

    /* 根据会话ID查询消息 - 搜索会话中消息 */
    public static List<IMessageTable> searchInConversation(long conversationId, String search) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Same case-sensitive content match as searchAllConversations, limited to one
            // conversation. Returns null on error instead of an empty list.
            return queryBuilder.contains(IMessageTable_.content, search, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .equal(IMessageTable_.conversationId, conversationId)
                    .build()
                    .find();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean existsMsgId(String msgId) {
        try {
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query();
            // Uses count rather than findUnique, so duplicate msgIds still answer true instead of
            // failing.
            return queryBuilder.equal(IMessageTable_.msgId, msgId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().count() > 0;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* 保存消息(已存在则更新) */
    public static void saveMessage(IMessageTable iMessage) {
        try {
            // put updates the stored row when the message's id is set and inserts a new row when
            // the id is 0.
            DatabaseManager.getBoxStore().boxFor(IMessageTable.class).put(iMessage);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /* 将会话中指定isSend的消息标记为msgIsRead */
    public static void markRead(long conversationId, boolean isSend) {
        try{
            // Loads only messages in the given isSend direction whose msgIsRead is false, so
            // already-read messages are not rewritten.
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query()
                    .equal(IMessageTable_.conversationId, conversationId)
                    .equal(IMessageTable_.msgIsRead, false)
                    .equal(IMessageTable_.isSend, isSend);
            List<IMessageTable> list = queryBuilder.build().find();
            for (int i = 0; i < list.size(); i++) {
                IMessageTable iMessageTable = list.get(i);
                iMessageTable.msgIsRead = true;
            }
            // The flags change only in memory until this batch put; an empty list writes nothing.
            MessageDao.saveMessages(list);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /* 消息表-保存 */
    public static void saveMessages(List<IMessageTable> iMessageTables) {
        try {
            DatabaseManager.getBoxStore().boxFor(IMessageTable.class).put(iMessageTables);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /* 更新消息状态；status为0时按付费模式扣除金币或聊天次数 */
    public static void updateStatusByPacketId(String packetId, int status) {
        try{
            // If no message has this packetId, everything below is skipped. Duplicate packetIds
            // make findUnique throw, which is caught, so no status changes.
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query().equal(IMessageTable_.packetId, packetId, QueryBuilder.StringOrder.CASE_SENSITIVE);
            IMessageTable iMessageTable = queryBuilder.build().findUnique();
            if(iMessageTable != null) {
                iMessageTable.status = status;
                // The status is saved and the MessageStatusEvent posted before any charge, so
                // listeners see the new status whatever the user's balance.
                MessageDao.saveMessage(iMessageTable);

                EventBus.getDefault().post(new MessageStatusEvent(iMessageTable));

                // Charging happens only when status is 0, a user is logged in, and msgType is 0 to
                // 4. Any other case changes only the stored status.
                if (status == 0 && UserManager.getInstance().getUser() != null) {
                    if (iMessageTable.msgType == 0 || iMessageTable.msgType == 1 || iMessageTable.msgType == 2 || iMessageTable.msgType == 3 || iMessageTable.msgType == 4) {
                        // Under chatPayModel 0, the configured coin price is deducted from the
                        // in-memory wallet when the balance covers it and the user is not VIP. For
                        // example, coinNum 10 with price 3 becomes 7, while coinNum 2 stays 2.
                        if (UserManager.getInstance().getUser().chatPayModel == 0 && UserManager.getInstance().getUser().wallet.coinNum >= AppConfigManager.getInstance().getConfig().getMsgCoinPrice() && !VipManager.getInstance().isVip()) {
                            UserManager.getInstance().getUser().wallet.coinNum -= AppConfigManager.getInstance().getConfig().getMsgCoinPrice();
                        } else if (UserManager.getInstance().getUser().chatPayModel == 1 && !UserManager.getInstance().getUser().isMember && ChatQuotaManager.getInstance().getRemaining()>0) {
                            // Under chatPayModel 1, non-members lose one from the ChatQuotaManager
                            // count, but only while it is above 0, so it never goes negative here.
                            ChatQuotaManager.getInstance().setRemaining(ChatQuotaManager.getInstance().getRemaining()-1);
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void markConversationAsRead(long conversationId) {
        try {
            // Selects the conversation's messages with isRead false in both directions. markRead
            // differs: it filters by isSend and sets msgIsRead.
            QueryBuilder<IMessageTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(IMessageTable.class).query()
                    .equal(IMessageTable_.conversationId, conversationId)
                    .equal(IMessageTable_.isRead, false);
            List<IMessageTable> list = queryBuilder.build().find();
            for (int i = 0; i < list.size(); i++) {
                IMessageTable iMessageTable = list.get(i);
                iMessageTable.isRead = true;
            }
            // Writes the list back in one batch through saveMessages, which swallows its own
            // errors.
            MessageDao.saveMessages(list);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
