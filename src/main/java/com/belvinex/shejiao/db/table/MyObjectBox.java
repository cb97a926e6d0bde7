// Registers the app's entities with the in-memory ObjectBox stand-in (stubs/java/io/objectbox); no model bytes.
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStoreBuilder;

/**
 * Starting point for working with ObjectBox: the builder knows all entities of the app.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(NoticeMessageTable_.__INSTANCE);
        builder.entity(ConversationTable_.__INSTANCE);
        builder.entity(IMContactTable_.__INSTANCE);
        builder.entity(FollowTable_.__INSTANCE);
        builder.entity(UsersContactTable_.__INSTANCE);
        builder.entity(BeBlacklistTable_.__INSTANCE);
        builder.entity(PublishDynamicPictureTable_.__INSTANCE);
        builder.entity(PublishDynamicTable_.__INSTANCE);
        builder.entity(IMConversationLineTable_.__INSTANCE);
        builder.entity(StickerPacksTable_.__INSTANCE);
        builder.entity(PublishDynamicTagTable_.__INSTANCE);
        builder.entity(IMessageTable_.__INSTANCE);
        builder.entity(StickersTable_.__INSTANCE);
        builder.entity(UsersStickersTable_.__INSTANCE);
        return builder;
    }
}
