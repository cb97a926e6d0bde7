/*
 * Describes the stored IMessageTable entity to ObjectBox. It holds the table name, entity id 12,
 * one Property object per persisted field, the id property, the cursor factory and id getter used
 * to read and write rows, and a to-one relation to ConversationTable kept through the
 * conversationId property. All members are static and built once, in declaration order, when the
 * class initializes. The singleton __INSTANCE is passed to every Property and to the relation. The
 * overridden EntityInfo methods hand back those static objects or matching literals, and queries
 * use the public Property fields to name columns.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "IMessageTable".
 */
public final class IMessageTable_ implements EntityInfo<IMessageTable> {

    public static final String __DB_NAME = "IMessageTable";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "IMessageTable";

    public static final Class<IMessageTable> __ENTITY_CLASS = IMessageTable.class;

    /**
     * getCursorFactory returns this factory, and the store uses it to create the cursor that turns
     * IMessageTable objects into rows and back.
     */
    public static final CursorFactory<IMessageTable> __CURSOR_FACTORY = new IMessageTableCursor.Factory();

    @Internal
    static final IMessageTableIdGetter __ID_GETTER = new IMessageTableIdGetter();

    /**
     * Must be created before the Property fields below. Static initializers run top to bottom, so
     * moving it lower would hand null to each Property constructor.
     */
    public final static IMessageTable_ __INSTANCE = new IMessageTable_();

    /**
     * The arguments are the ordinal (position in __ALL_PROPERTIES), the property id in the stored
     * model, the Java type, the field name, the id flag and the database name. This is the only
     * property flagged as the id.
     */
    public static final Property<IMessageTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<IMessageTable> msgId = new Property<>(__INSTANCE, 1, 2, String.class, "msgId");

    public static final Property<IMessageTable> msgType = new Property<>(__INSTANCE, 2, 3, int.class, "msgType");

    public static final Property<IMessageTable> createTime = new Property<>(__INSTANCE, 3, 4, long.class, "createTime");

    public static final Property<IMessageTable> sendTime = new Property<>(__INSTANCE, 4, 5, long.class, "sendTime");

    public static final Property<IMessageTable> content = new Property<>(__INSTANCE, 5, 6, String.class, "content");

    public static final Property<IMessageTable> fileUrl = new Property<>(__INSTANCE, 6, 7, String.class, "fileUrl");

    public static final Property<IMessageTable> localPath = new Property<>(__INSTANCE, 7, 8, String.class, "localPath");

    public static final Property<IMessageTable> ossPath = new Property<>(__INSTANCE, 8, 9, String.class, "ossPath");

    public static final Property<IMessageTable> imgW = new Property<>(__INSTANCE, 9, 10, int.class, "imgW");

    public static final Property<IMessageTable> imgH = new Property<>(__INSTANCE, 10, 11, int.class, "imgH");

    public static final Property<IMessageTable> isGif = new Property<>(__INSTANCE, 11, 12, boolean.class, "isGif");

    public static final Property<IMessageTable> sender_uid = new Property<>(__INSTANCE, 12, 13, int.class, "sender_uid");

    public static final Property<IMessageTable> stickerId = new Property<>(__INSTANCE, 13, 14, int.class, "stickerId");

    public static final Property<IMessageTable> stickerUri = new Property<>(__INSTANCE, 14, 15, String.class, "stickerUri");

    public static final Property<IMessageTable> stickerAnimatedUri = new Property<>(__INSTANCE, 15, 16, String.class, "stickerAnimatedUri");

    public static final Property<IMessageTable> latitude = new Property<>(__INSTANCE, 16, 17, double.class, "latitude");

    public static final Property<IMessageTable> longitude = new Property<>(__INSTANCE, 17, 18, double.class, "longitude");

    public static final Property<IMessageTable> address = new Property<>(__INSTANCE, 18, 19, String.class, "address");

    public static final Property<IMessageTable> addressTitle = new Property<>(__INSTANCE, 19, 20, String.class, "addressTitle");

    public static final Property<IMessageTable> duration = new Property<>(__INSTANCE, 20, 21, int.class, "duration");

    public static final Property<IMessageTable> fileSize = new Property<>(__INSTANCE, 21, 22, long.class, "fileSize");

    public static final Property<IMessageTable> voiceIsRead = new Property<>(__INSTANCE, 22, 23, boolean.class, "voiceIsRead");

    public static final Property<IMessageTable> isRead = new Property<>(__INSTANCE, 23, 24, boolean.class, "isRead");

    public static final Property<IMessageTable> isSend = new Property<>(__INSTANCE, 24, 25, boolean.class, "isSend");

    public static final Property<IMessageTable> status = new Property<>(__INSTANCE, 25, 26, int.class, "status");

    public static final Property<IMessageTable> packetId = new Property<>(__INSTANCE, 26, 27, String.class, "packetId");

    public static final Property<IMessageTable> msgIsRead = new Property<>(__INSTANCE, 27, 28, boolean.class, "msgIsRead");

    public static final Property<IMessageTable> isRecall = new Property<>(__INSTANCE, 28, 29, boolean.class, "isRecall");

    public static final Property<IMessageTable> giftId = new Property<>(__INSTANCE, 29, 30, int.class, "giftId");

    public static final Property<IMessageTable> giftTitle = new Property<>(__INSTANCE, 30, 31, String.class, "giftTitle");

    public static final Property<IMessageTable> giftUrl = new Property<>(__INSTANCE, 31, 32, String.class, "giftUrl");

    public static final Property<IMessageTable> giftPrice = new Property<>(__INSTANCE, 32, 33, int.class, "giftPrice");

    /**
     * Ordinal and model id need not match. realToAccount sits at position 33 but has id 35, while
     * conversationId at position 34 has id 34, so code that looks up properties must pick the
     * right one of the two numbers.
     */
    public static final Property<IMessageTable> realToAccount = new Property<>(__INSTANCE, 33, 35, int.class, "realToAccount");

    /**
     * Holds the target id of the conversation relation declared below. In this six-argument form
     * the trailing true marks the property as virtual, not as the id.
     */
    public static final Property<IMessageTable> conversationId = new Property<>(__INSTANCE, 34, 34, long.class, "conversationId", true);

    @SuppressWarnings("unchecked")
    public static final Property<IMessageTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            msgId,
            msgType,
            createTime,
            sendTime,
            content,
            fileUrl,
            localPath,
            ossPath,
            imgW,
            imgH,
            isGif,
            sender_uid,
            stickerId,
            stickerUri,
            stickerAnimatedUri,
            latitude,
            longitude,
            address,
            addressTitle,
            duration,
            fileSize,
            voiceIsRead,
            isRead,
            isSend,
            status,
            packetId,
            msgIsRead,
            isRecall,
            giftId,
            giftTitle,
            giftUrl,
            giftPrice,
            realToAccount,
            conversationId
    };

    public static final Property<IMessageTable> __ID_PROPERTY = id;

    @Override
    public Property<IMessageTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMessageTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<IMessageTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<IMessageTable> getIdGetter() {
        return __ID_GETTER;
    }

    /** To-one relation "conversation" to target entity "ConversationTable". */
    public static final RelationInfo<IMessageTable, ConversationTable> conversation =
    new RelationInfo<>(__INSTANCE, ConversationTable_.__INSTANCE,
    conversationId, new ToOneGetter<IMessageTable>() {
      @Override
      public ToOne<ConversationTable> getToOne(IMessageTable entity) {
        // Gives the relation access to the entity's own ToOne field. The relation pairs that field
        // with the conversationId property passed above, which stores the target's id.
        return entity.conversation;
      }
    });

    @Override
    public Class<IMessageTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Returns the same literal as __DB_NAME, so changing one without the other would make them
        // disagree.
        return "IMessageTable";
    }

    @Override
    public String getEntityName() {
        return "IMessageTable";
    }

    @Override
    public int getEntityId() {
        // Matches __ENTITY_ID, so the two must change together.
        return 12;
    }

    @Internal
    static final class IMessageTableIdGetter implements IdGetter<IMessageTable> {
        @Override
        public long getId(IMessageTable object) {
            // Reads the field with no null check, so a null object throws NullPointerException.
            return object.id;
        }
    }


}
