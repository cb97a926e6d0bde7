package com.belvinex.shejiao.model;

import com.belvinex.shejiao.manager.UserManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A message of the user's conversation with customer service.
 */
public class FeedbackMessageModel implements MultiItemEntity {
    /** 0 text, 1 picture. */
    public int msgType;
    public String content;
    public String fileUrl;
    public int imgW;
    public int imgH;
    public long createTime;
    /** Who wrote it: the user, or customer service (0). */
    public int usersId;

    /**
     * The feedback adapter's row: 0 their text, 1 my text, 2 their picture, 3 my picture, 101 a
     * kind this version does not know.
     */
    @Override
    public int getItemType() {
        if (msgType != 0 && msgType != 1) {
            return 101;
        }
        boolean mine = UserManager.getInstance().getUser() != null && usersId == UserManager.getInstance().getUser().uid;
        return msgType * 2 + (mine ? 1 : 0);
    }
}
