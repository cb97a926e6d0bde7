/*
 * Pull-to-refresh header built on RefreshStateView, passing the three pull-down states with one
 * label each.
 */
package com.belvinex.shejiao.ui.widget;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The default pull-to-refresh header.
 */
public class RefreshHeaderView extends RefreshStateView implements RefreshHeader {

    public RefreshHeaderView(Context context) {
        // The arrays are parallel: the label at index i shows while the layout is in the state at
        // index i.
        super(context,
                new RefreshState[]{RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh, RefreshState.Refreshing},
                new String[]{"下拉刷新", "释放立即刷新", "正在刷新…"});
    }
}
