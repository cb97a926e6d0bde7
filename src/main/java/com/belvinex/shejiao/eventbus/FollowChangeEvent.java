/*
 * An event-bus payload holding the FollowModel reference whose follow state changed.
 */
package com.belvinex.shejiao.eventbus;

import com.belvinex.shejiao.model.FollowModel;

/**
 * 关注状态已改变
 */
public class FollowChangeEvent {
    public FollowModel followModel;

    public FollowChangeEvent(FollowModel followModel) {
        this.followModel = followModel;
    }
}
