package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A chat message of a conversation (text, picture, sticker, location, voice or gift).
 */
@Entity
public class IMessageTable {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_LOCATION = 3;
    public static final int TYPE_VOICE = 4;
    /** Taken by the IM server. */
    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    @Id
    public long id;
    public String msgId;
    public int msgType;
    public long createTime;
    public long sendTime;
    public String content;
    public String fileUrl;
    public String localPath;
    public String ossPath;
    public int imgW;
    public int imgH;
    public boolean isGif;
    public int sender_uid;
    public int stickerId;
    public String stickerUri;
    public String stickerAnimatedUri;
    public double latitude;
    public double longitude;
    public String address;
    public String addressTitle;
    public int duration;
    public long fileSize;
    public boolean voiceIsRead;
    public boolean isRead;
    public boolean isSend;
    public int status;
    public String packetId;
    public boolean msgIsRead;
    public boolean isRecall;
    public int giftId;
    public String giftTitle;
    public String giftUrl;
    public int giftPrice;
    public int realToAccount;
    public ToOne<ConversationTable> conversation = new ToOne<>(this, IMessageTable_.conversation);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public IMessageTable() {
    }
}
