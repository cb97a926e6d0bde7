// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, served on JitPack only): turns
// a pager's scrolling into how far each page has come into or gone out of view.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells its listener, for each page, how much of it is in view as the pager scrolls (onEnter,
 * onLeave) and which page is selected (onSelected, onDeselected).
 */
public class NavigatorHelper {
    private OnNavigatorScrollListener listener;
    private float[] inView = new float[0];
    private int totalCount;
    private int selectedIndex = -1;
    private boolean skimOver;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScroll;

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        this.listener = listener;
    }

    /** Whether pages passed over on a jump of several pages come into view on the way. */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        inView = new float[totalCount];
        selectedIndex = -1;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        boolean jumping = scrollState == ViewPager.SCROLL_STATE_SETTLING && selectedIndex >= 0;
        for (int i = 0; i < totalCount; i++) {
            float now = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            // Without skim-over, pages a jump passes on its way to the selected one never come in.
            boolean passedOver = !skimOver && jumping && i != selectedIndex && now > inView[i];
            if (now == inView[i] || passedOver || listener == null) {
                continue;
            }
            if (now > inView[i]) {
                listener.onEnter(i, totalCount, now, leftToRight);
            } else {
                listener.onLeave(i, totalCount, 1 - now, leftToRight);
            }
            inView[i] = now;
        }
    }

    public void onPageSelected(int position) {
        int previous = selectedIndex;
        selectedIndex = position;
        if (listener != null) {
            if (previous >= 0 && previous != position) {
                listener.onDeselected(previous, totalCount);
            }
            listener.onSelected(position, totalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
