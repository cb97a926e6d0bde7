package com.belvinex.shejiao.db.table;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A notice from fromUid to the user toUid.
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

    /**
     * The notice adapter's row type: 0 a notice about a post (its picture beside it), 1 one about
     * the user, such as a new follower (a follow button beside it), 101 a kind this version does
     * not know.
     */
    @Override
    public int getItemType() {
        if (msgType < 0 || msgType > 5) {
            return 101;
        }
        return dynamicId != 0 ? 0 : 1;
    }
}
