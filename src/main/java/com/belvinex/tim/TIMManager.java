package com.belvinex.tim;

import android.os.Handler;
import android.os.Looper;

import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;
import com.belvinex.shejiao.eventbus.IMLoginStatusChangeEvent;
import com.belvinex.shejiao.net.IMPollRequest;
import com.belvinex.shejiao.net.IMSendRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.tim.model.enums.TIMConnectStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.conversation.ConversationUtil;
import app.conversation.MessageDao;
import okhttp3.Call;

/**
 * The IM connection of the logged-in user: it asks the IM server for new messages again and again
 * (long poll), stores what arrives, and hands the user's messages to the server. Its state goes out
 * as IMLoginStatusChangeEvent.
 */
public class TIMManager {
    /** How long a poll may wait for a message, seconds; under the HTTP client's read timeout. */
    private static final int POLL_SECONDS = 5;
    /** After a failed poll, the next try waits this long. */
    private static final long RETRY_MILLIS = 3000;

    private static TIMManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private Call poll;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /** Connects, unless already connected. */
    public void login() {
        if (!running) {
            running = true;
            connect();
        }
    }

    private void connect() {
        EventBus.getDefault().post(new IMLoginStatusChangeEvent(TIMConnectStatus.CONNECTING));
        poll(0);
    }

    public void logout() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (poll != null) {
            poll.cancel();
        }
        EventBus.getDefault().post(new IMLoginStatusChangeEvent(TIMConnectStatus.OFFLINE));
    }

    /** The first poll answers at once, which tells that the connection is up. */
    private void poll(int timeout) {
        poll = new IMPollRequest() {
            @Override
            public void onPostExecute(List<IMessageTable> messages) {
                EventBus.getDefault().post(new IMLoginStatusChangeEvent(TIMConnectStatus.ONLINE));
                receive(messages);
                if (running) {
                    poll(POLL_SECONDS);
                }
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                EventBus.getDefault().post(new IMLoginStatusChangeEvent(TIMConnectStatus.OFFLINE));
                if (running) {
                    handler.postDelayed(TIMManager.this::connect, RETRY_MILLIS);
                }
            }
        }.request(timeout);
    }

    /** Stores each new message in the conversation with its sender. */
    private void receive(List<IMessageTable> messages) {
        for (IMessageTable message : messages) {
            if (MessageDao.existsMsgId(message.msgId)) {
                continue;
            }
            ConversationTable conversation = ConversationUtil.openConversation(message.sender_uid);
            message.createTime = System.currentTimeMillis();
            message.status = IMessageTable.STATUS_SENT;
            message.conversation.setTargetId(conversation.id);
            MessageDao.saveMessage(message);
            conversation.send_time = message.sendTime;
            conversation.unread_count = MessageDao.countUnread(conversation.id);
            ConversationUtil.saveConversation(conversation);
            ConversationUtil.syncConversation(conversation.id);
        }
        if (!messages.isEmpty()) {
            EventBus.getDefault().post(new ConversationChangeEvent());
        }
    }

    /**
     * Hands a stored message to the IM server; its status becomes sent or failed with the answer.
     * file is the picture or voice file in Base64, or null.
     */
    public void send(IMessageTable message, String file) {
        new IMSendRequest() {
            @Override
            public void onPostExecute(IMessageTable answer) {
                message.msgId = answer.msgId;
                message.fileUrl = answer.fileUrl;
                MessageDao.saveMessage(message);
                MessageDao.updateStatusByPacketId(message.packetId, IMessageTable.STATUS_SENT);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                MessageDao.updateStatusByPacketId(message.packetId, IMessageTable.STATUS_FAILED);
            }
        }.request(message, file);
    }
}
