/*
 * Base view for the header and footer: the constructor adds one centered TextView, and
 * onStateChanged, called by SmartRefreshLayout, finds the new state in states and shows the label
 * at the same index. setPrimaryColors paints the background and the label.
 */
package com.belvinex.shejiao.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's refresh header and footer: a line of text that follows the pull, release and busy
 * states.
 */
abstract class RefreshStateView extends SimpleComponent {
    protected final TextView textView;
    /**
     * Parallel to texts; subclasses pass arrays of equal length, or the lookup in onStateChanged
     * reads past the end of texts.
     */
    private final RefreshState[] states;
    private final String[] texts;

    RefreshStateView(Context context, RefreshState[] states, String[] texts) {
        super(context, null, 0);
        this.states = states;
        this.texts = texts;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Reads texts[0], so texts needs at least one entry.
        textView.setText(texts[0]);
        // Full width and 60 dp high, converted to pixels for the current screen.
        addView(textView, LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60));
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // A state not in the array, such as a finished one, leaves the current label unchanged.
        for (int i = 0; i < states.length; i++) {
            if (states[i] == newState) {
                textView.setText(texts[i]);
            }
        }
    }

    /**
     * The first colour is the background, the second the text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // Missing entries leave the current colors in place, so an empty call changes nothing.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            textView.setTextColor(colors[1]);
        }
    }
}
