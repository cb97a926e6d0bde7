/*
 * Writes IMessageTable rows for ObjectBox, including each message's link to its ConversationTable.
 * put first stores a linked conversation that has not been saved yet. It then streams each column
 * through a chain of collect calls that open, extend and finally complete one record. Last, it
 * writes the returned id onto the message and attaches the store so the relation can load later.
 * The Factory is how the store creates this cursor inside a transaction.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "IMessageTable".
 */
public final class IMessageTableCursor extends Cursor<IMessageTable> {
    private static final IMessageTable_.IMessageTableIdGetter ID_GETTER = IMessageTable_.__ID_GETTER;

    private final static int __ID_msgId = IMessageTable_.msgId.id;
    private final static int __ID_msgType = IMessageTable_.msgType.id;
    private final static int __ID_createTime = IMessageTable_.createTime.id;
    private final static int __ID_sendTime = IMessageTable_.sendTime.id;
    private final static int __ID_content = IMessageTable_.content.id;
    private final static int __ID_fileUrl = IMessageTable_.fileUrl.id;
    private final static int __ID_localPath = IMessageTable_.localPath.id;
    private final static int __ID_ossPath = IMessageTable_.ossPath.id;
    private final static int __ID_imgW = IMessageTable_.imgW.id;
    private final static int __ID_imgH = IMessageTable_.imgH.id;
    private final static int __ID_isGif = IMessageTable_.isGif.id;
    private final static int __ID_sender_uid = IMessageTable_.sender_uid.id;
    private final static int __ID_stickerId = IMessageTable_.stickerId.id;
    private final static int __ID_stickerUri = IMessageTable_.stickerUri.id;
    private final static int __ID_stickerAnimatedUri = IMessageTable_.stickerAnimatedUri.id;
    private final static int __ID_latitude = IMessageTable_.latitude.id;
    private final static int __ID_longitude = IMessageTable_.longitude.id;
    private final static int __ID_address = IMessageTable_.address.id;
    private final static int __ID_addressTitle = IMessageTable_.addressTitle.id;
    private final static int __ID_duration = IMessageTable_.duration.id;
    private final static int __ID_fileSize = IMessageTable_.fileSize.id;
    private final static int __ID_voiceIsRead = IMessageTable_.voiceIsRead.id;
    private final static int __ID_isRead = IMessageTable_.isRead.id;
    private final static int __ID_isSend = IMessageTable_.isSend.id;
    private final static int __ID_status = IMessageTable_.status.id;
    private final static int __ID_packetId = IMessageTable_.packetId.id;
    private final static int __ID_msgIsRead = IMessageTable_.msgIsRead.id;
    private final static int __ID_isRecall = IMessageTable_.isRecall.id;
    private final static int __ID_giftId = IMessageTable_.giftId.id;
    private final static int __ID_giftTitle = IMessageTable_.giftTitle.id;
    private final static int __ID_giftUrl = IMessageTable_.giftUrl.id;
    private final static int __ID_giftPrice = IMessageTable_.giftPrice.id;
    private final static int __ID_realToAccount = IMessageTable_.realToAccount.id;
    /**
     * conversationId has no field on IMessageTable. It is the column behind the conversation ToOne
     * and is filled from that relation's target id.
     */
    private final static int __ID_conversationId = IMessageTable_.conversationId.id;

    public IMessageTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMessageTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<IMessageTable> {
        @Override
        public Cursor<IMessageTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IMessageTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(IMessageTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(IMessageTable entity) {
        // Store a pending relation target first so its ID is known
        ToOne<ConversationTable> relConversation = entity.conversation;
        // A target object set on the relation but not yet stored has no id. Putting it first,
        // through a ConversationTable cursor, gives it one, so the message can record that id
        // further down.
        if (relConversation != null && relConversation.internalRequiresPutTarget()) {
            Cursor<ConversationTable> relConversationTargetCursor = getRelationTargetCursor(ConversationTable.class);
            try {
                relConversation.internalPutTarget(relConversationTargetCursor);
            } finally {
                // The relation cursor is closed in finally, so it is released even if storing the
                // target throws.
                relConversationTargetCursor.close();
            }
        }

        String msgId = entity.msgId;
        // For every string here, a null value is sent under property id 0 and skipped, so that
        // column stays absent.
        int __id1 = msgId != null ? __ID_msgId : 0;
        String content = entity.content;
        int __id5 = content != null ? __ID_content : 0;
        String fileUrl = entity.fileUrl;
        int __id6 = fileUrl != null ? __ID_fileUrl : 0;
        String localPath = entity.localPath;
        int __id7 = localPath != null ? __ID_localPath : 0;
        String ossPath = entity.ossPath;
        int __id8 = ossPath != null ? __ID_ossPath : 0;
        String stickerUri = entity.stickerUri;
        int __id14 = stickerUri != null ? __ID_stickerUri : 0;
        String stickerAnimatedUri = entity.stickerAnimatedUri;
        int __id15 = stickerAnimatedUri != null ? __ID_stickerAnimatedUri : 0;
        String address = entity.address;
        int __id18 = address != null ? __ID_address : 0;
        String addressTitle = entity.addressTitle;
        int __id19 = addressTitle != null ? __ID_addressTitle : 0;
        String packetId = entity.packetId;
        int __id26 = packetId != null ? __ID_packetId : 0;
        String giftTitle = entity.giftTitle;
        int __id30 = giftTitle != null ? __ID_giftTitle : 0;
        String giftUrl = entity.giftUrl;
        int __id31 = giftUrl != null ? __ID_giftUrl : 0;

        // Flag 1 opens the record with no key. The middle calls pass flag 0 and key 0 to add
        // values, and only the last call, with flag 2, carries entity.id and completes the record.
        // Each collect400000 holds four strings, so the twelve strings take three calls.
        collect400000(cursor, 0, 1,
                __id1, msgId, __id5, content, __id6, fileUrl, __id7, localPath);
        collect400000(cursor, 0, 0,
                __id8, ossPath, __id14, stickerUri, __id15, stickerAnimatedUri, __id18, address);
        collect400000(cursor, 0, 0,
                __id19, addressTitle, __id26, packetId, __id30, giftTitle, __id31, giftUrl);
        // The string slots are all empty in this call. It carries the three longs, the three ints
        // and latitude, with the float slot unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_createTime, entity.createTime,
                __ID_sendTime, entity.sendTime,
                __ID_fileSize, entity.fileSize,
                __ID_msgType, entity.msgType,
                __ID_imgW, entity.imgW,
                __ID_imgH, entity.imgH,
                0, 0f,
                __ID_latitude, entity.latitude);
        // Stores the conversation relation as its target id, alongside five ints and longitude.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_conversationId, entity.conversation.getTargetId(),
                __ID_status, entity.status,
                __ID_giftId, entity.giftId,
                __ID_sender_uid, entity.sender_uid,
                __ID_stickerId, entity.stickerId,
                __ID_duration, entity.duration,
                0, 0f,
                __ID_longitude, entity.longitude);
        // Booleans are stored as 1 or 0 in the long slots of collect004000.
        collect004000(cursor, 0, 0,
                __ID_giftPrice, entity.giftPrice,
                __ID_realToAccount, entity.realToAccount,
                __ID_isGif, entity.isGif ? 1 : 0,
                __ID_voiceIsRead, entity.voiceIsRead ? 1 : 0);
        // This is the final call: flag 2 completes the record under entity.id. The id returned is
        // the one the store assigned when entity.id was 0.
        long id = collect004000(cursor, entity.id, 2,
                __ID_isRead, entity.isRead ? 1 : 0,
                __ID_isSend, entity.isSend ? 1 : 0,
                __ID_msgIsRead, entity.msgIsRead ? 1 : 0,
                __ID_isRecall, entity.isRecall ? 1 : 0);
        entity.id = id;
        // The store is attached only after the record is complete, so an object whose put throws
        // is never bound to the store.
        attachEntity(entity);
        return id;
    }

    /**
     * boxStoreForEntities comes from the base Cursor. The message needs it for its ToOne to
     * resolve the conversation after put.
     */
    private void attachEntity(IMessageTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
