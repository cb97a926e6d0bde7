/*
 * Gives the DAO tests one way to reach a ready store. openAs sets up the app through TestBackend,
 * initialises DatabaseManager on it and logs a user in; login can be called again later to switch
 * the current user without reopening the store. The conversation and message helpers save rows
 * through ConversationUtil and MessageDao, and a message is linked by the conversation's id, so
 * its conversation must be saved first. Events collects whatever is posted on the default
 * EventBus.
 */
package app.conversation;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.UsersModel;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The store opened as the app opens it, and a logged-in user whose rows the DAOs read and write.
 */
public final class TestStore {
    private TestStore() {
    }

    /** A fresh app with its store open and the user uid logged in. */
    public static UsersModel openAs(int uid) throws Exception {
        // Order matters here: the store is initialised on the app that freshApp has just set up,
        // and only then is a user logged in.
        TestBackend.freshApp();
        DatabaseManager.init(TestBackend.app());
        // The session id is derived from the uid, for example s-10001, matching what the tests
        // pass when they call login directly.
        return login(uid, "s-" + uid);
    }

    public static UsersModel login(int uid, String session) {
        UsersLoginModel login = new UsersLoginModel();
        login.sessionId = session;
        login.users = new UsersModel();
        login.users.uid = uid;
        // The tests show that DAO reads and writes after this call are scoped to this uid.
        UserManager.getInstance().saveLogin(login);
        return login.users;
    }

    public static ConversationTable conversation(int userId, int toAccount, long sendTime, boolean sticky) {
        ConversationTable conversation = new ConversationTable();
        conversation.user_id = userId;
        conversation.to_account = toAccount;
        // For example, userId 10001 and toAccount 20 give session_id 10001-20.
        conversation.session_id = userId + "-" + toAccount;
        conversation.send_time = sendTime;
        conversation.is_sticky = sticky;
        ConversationUtil.saveConversation(conversation);
        return conversation;
    }

    public static IMessageTable message(ConversationTable conversation, String msgId, long sendTime, String content) {
        IMessageTable message = new IMessageTable();
        message.msgId = msgId;
        message.sendTime = sendTime;
        message.content = content;
        // The link uses conversation.id, so pass a conversation already saved, such as one
        // returned by conversation().
        message.conversation.setTargetId(conversation.id);
        MessageDao.saveMessage(message);
        return message;
    }

    /** Every event posted on the app's EventBus while registered. */
    public static class Events {
        public final List<Object> posted = new ArrayList<>();

        public Events() {
            // Registering in the constructor means only events posted after creation are recorded.
            EventBus.getDefault().register(this);
        }

        /**
         * Subscribing to Object makes EventBus deliver every event type here, in the order posted.
         */
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }
    }
}
