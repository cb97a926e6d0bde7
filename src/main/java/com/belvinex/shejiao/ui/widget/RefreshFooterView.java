/*
 * Load-more footer built on RefreshStateView; besides the three pull-up labels it shows an
 * end-of-list label when the layout reports no more data.
 */
package com.belvinex.shejiao.ui.widget;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The default load-more footer.
 */
public class RefreshFooterView extends RefreshStateView implements RefreshFooter {

    public RefreshFooterView(Context context) {
        super(context,
                new RefreshState[]{RefreshState.PullUpToLoad, RefreshState.ReleaseToLoad, RefreshState.Loading},
                new String[]{"上拉加载更多", "释放立即加载", "正在加载…"});
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        textView.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returning true tells the layout this footer shows the no-more-data state itself.
        return true;
    }
}
