package com.belvinex.shejiao.db.table;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A notice from fromUid to the user toUid; msgType is also its list item type.
 */
@Entity
public class NoticeMessageTable implements MultiItemEntity {
    @Id
    public long id;
    public String msgId;
    public int fromUid;
    public int toUid;
    public int msgType;
    public long createTime;
    public long sendTime;
    public String content;
    public int dynamicId;
    public int dynamicCommentId;
    public String image;
    public boolean isRead;

    public NoticeMessageTable() {
    }

    /** The notice adapter registers one layout per notice msgType. */
    @Override
    public int getItemType() {
        return msgType;
    }
}
