/*
 * Draws a row of page-indicator dots for MagicIndicator and lets a tap pick the nearest dot. Pager
 * events go through NavigatorHelper, which calls back onEnter, onLeave, onSelected and
 * onDeselected. Those callbacks store each dot's radius in circleRadiusArray and redraw. onDraw
 * colors each dot by where its radius sits between minRadius and maxRadius. Dot centres live in
 * points and are recomputed by computeCirclePoints on layout and whenever a size changes;
 * setCircleCount only updates the count and the helper, so notifyDataSetChanged is what recomputes
 * points and requests a new measure.
 */
package com.belvinex.shejiao.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.NavigatorHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CircleNavigator extends View implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {

    /**
     * Radius in pixels of an unselected dot; the selected dot grows to maxRadius.
     */
    private int minRadius;
    private int maxRadius;
    private int circleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private List<PointF> points = new ArrayList<>();
    //每个圈圈当前的半径
    private SparseArray<Float> circleRadiusArray = new SparseArray<>();
    /**
     * When true, radii change continuously with scroll progress through onEnter and onLeave; when
     * false, they jump between the two sizes in onSelected and onDeselected.
     */
    private boolean followTouch = true;
    /**
     * Touch handling stays off until setTouchable(true) or setCircleClickListener is called;
     * ACTION_DOWN is only claimed when this is true.
     */
    private boolean touchable;
    private Paint paint;
    private int circleSpacing;
    private int circleCount;
    private NavigatorHelper helper;
    private Interpolator startInterpolator;
    private OnCircleClickListener circleClickListener;
    private float downX;
    private float downY;
    /**
     * Largest finger movement in pixels, on either axis, between down and up for the gesture to
     * still count as a tap.
     */
    private int touchSlop;

    public CircleNavigator(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        helper = new NavigatorHelper();
        startInterpolator = new LinearInterpolator();
        init(context);
    }

    //初始化 圈圈
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minRadius = UIUtil.dip2px(context, 3);
        maxRadius = UIUtil.dip2px(context, 5);
        circleSpacing = UIUtil.dip2px(context, 8);
        //设置滚动监听
        helper.setNavigatorScrollListener(this);
        helper.setSkimOver(true);
    }

    //设置高度
    private int measureHeight(int heightMeasureSpec) {
        //MeasureSpec类代表了“测量规则”，它由两部分构成：“测量模式”和“尺寸大小”。
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);        //获取当前测量模式
        int specSize = MeasureSpec.getSize(heightMeasureSpec);        //获取当前测量值
        // For wrap_content or an unconstrained height, the view asks for the largest dot's
        // diameter plus vertical padding, e.g. 2 × 5 dp = 10 dp with the default size.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            //按最大半径的圈圈 自适应高度
            result = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    //设置宽度
    private int measureWidth(int widthMeasureSpec) {
        //MeasureSpec类代表了“测量规则”，它由两部分构成：“测量模式”和“尺寸大小”。
//        UNSPECIFIED mode:说明父视图没有对子视图有任何限制，子视图可以拿到任何想拿到的空间，
//        这个情况下可以忽略这个测量规则，自己弄出来一个size
//
//        EXACTLY 精准值模式，当我们的控件的layout_width或layout_hight指定为具体数值时,如andorid:layout_width=”50dip”
//        ,或者为FILL_PARENT是都是控件大小已经确定的情况，都是精确尺寸
//
//        AT_MOST 最大值模式，当控件的layout_width或layout_hight指定为WRAP_CONTENT时, 控件大小随着控件的子控件或内容进行变化 ,此时控件尺寸只要不超过父控件允许的最大尺寸即可
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.AT_MOST
                || specMode == MeasureSpec.UNSPECIFIED) {
            // With no dots only horizontal padding is requested; otherwise, for 4 dots at the
            // default 3 dp, 5 dp and 8 dp sizes, the width is 2×5 + 6×3 + 8×3 = 52 dp plus
            // padding.
            if (circleCount <= 0) {
                result = getPaddingLeft() + getPaddingRight();
            } else {
                //一个最大半径的圈圈 + 其余最小半径的圈圈 + 间距
                result = 2 * maxRadius + ((minRadius * 2) * (circleCount - 1)) + (circleSpacing * (circleCount - 1)) + getPaddingLeft() + getPaddingRight();
            }
            // wrap_content
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;

    }

    //计算圈圈的点
    private void computeCirclePoints() {
        points.clear();
        if (circleCount > 0) {
            int centerY = Math.round(getHeight() / 2.0F);
            // Centres start maxRadius in from the left padding and step by one small diameter plus
            // spacing, so with default sizes they sit at 5, 19 and 33 dp; spacing is therefore
            // measured between unselected dots.
            int pointGap = 2 * minRadius + circleSpacing;                                //2*最小半径+距离
            int centerX = maxRadius + getPaddingLeft();
            for (int i = 0; i < circleCount; i++) {
                PointF pointF = new PointF(centerX, centerY);                            //point=(x,y)
                points.add(pointF);
                centerX += pointGap;
            }
        }
    }

    //取消选中
    @Override
    public void onDeselected(int index, int totalCount) {        //第几个  总数
        if (!followTouch) {
            // Only acts in jump mode; with followTouch the shrink is driven by onLeave instead.
            circleRadiusArray.put(index, (float) minRadius);
            invalidate();
        }
    }

    //进入选中
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (followTouch) {
            // With a linear interpolator and default sizes, an enterPercent of 0.5 gives 3 + 2 ×
            // 0.5 = 4 dp; the interpolator only shapes how the growth progresses.
            float radius = minRadius + (maxRadius - minRadius) * startInterpolator.getInterpolation(enterPercent);
            circleRadiusArray.put(index, radius);
            invalidate();
        }
    }

    //选中
    @Override
    public void onSelected(int index, int totalCount) {
        if (!followTouch) {
            circleRadiusArray.put(index, (float) maxRadius);
            invalidate();
        }
    }

    //离开选中
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (followTouch) {
            // Mirror of onEnter using the same interpolator: leavePercent 0 keeps maxRadius and 1
            // reaches minRadius, e.g. 0.25 gives 5 − 2 × 0.25 = 4.5 dp when linear.
            float radius = maxRadius + (minRadius - maxRadius) * startInterpolator.getInterpolation(leavePercent);
            circleRadiusArray.put(index, radius);
            invalidate();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        computeCirclePoints();
        // Re-measuring lets a wrap_content width follow the new count; onLayout then recomputes
        // the points against the final size.
        requestLayout();
    }

    //按当前半径在最小与最大半径之间的比例混合颜色
    @Override
    protected void onDraw(Canvas canvas) {
        // Loops over the computed points rather than the circleCount field, so nothing is drawn
        // until points have been computed.
        int circleCount = points.size();

        for (int i = 0; i < circleCount; i++) {
            PointF pointF = points.get(i);
            // Dots the helper has never reported on default to minRadius.
            float radius = circleRadiusArray.get(i, (float) minRadius);
            // The fraction is 0 at minRadius and 1 at maxRadius; a radius of 4 with sizes 3 and 5
            // gives 0.5, an even blend of the two colors.
            paint.setColor(ArgbEvaluatorHolder.eval((radius - minRadius) / (maxRadius - minRadius), circleColor, selectedCircleColor));
            canvas.drawCircle(pointF.x, getHeight() / 2.0F, radius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed on each layout pass because the vertical centre depends on the final height.
        computeCirclePoints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    //页面滚动状态
    @Override
    public void onPageScrollStateChanged(int state) {
        helper.onPageScrollStateChanged(state);
    }

    //页面滚动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        helper.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    //页面选择
    @Override
    public void onPageSelected(int position) {
        helper.onPageSelected(position);
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    //点击离手指最近的圈圈
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event then falls through to super, which for a plain view usually means
                // no matching ACTION_UP reaches this method.
                if (!touchable) {
                    break;
                }
                downX = x;
                downY = y;
                // Returning true claims the gesture, so the following ACTION_UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                if (circleClickListener != null) {
                    if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                        float min = Float.MAX_VALUE;
                        int clickIndex = 0;
                        // Only horizontal distance is compared and ties keep the earlier index;
                        // with no points the listener still receives index 0.
                        for (int i = 0; i < points.size(); i++) {
                            PointF pointF = points.get(i);
                            float gap = Math.abs(pointF.x - x);
                            if (gap < min) {
                                min = gap;
                                clickIndex = i;
                            }
                        }
                        circleClickListener.onCircleClick(clickIndex);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    //放置圆圈颜色
    public void setNormalCircleColor(int normalCircleColor) {
        this.circleColor = normalCircleColor;
        invalidate();
    }

    //放置选中圆圈颜色
    public void setSelectedCircleColor(int selectedCircleColor) {

        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setSkimOver(boolean skimOver) {
        helper.setSkimOver(skimOver);
    }

    //  放置开始插值
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
        // A null interpolator falls back to linear, so onEnter and onLeave always have one to
        // call.
        if (startInterpolator == null) {
            startInterpolator = new LinearInterpolator();
        }
    }

    //设置 最小半径
    public void setMinRadius(int minRadius) {
        // Points and drawing refresh at once, but the measured size only changes on the next
        // measure pass; setMaxRadius and setCircleSpacing behave the same.
        this.minRadius = minRadius;
        computeCirclePoints();
        invalidate();
    }

    //设置 最大半径
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        computeCirclePoints();
        invalidate();
    }

    //设置 圈圈的间距
    public void setCircleSpacing(int circleSpacing) {

        this.circleSpacing = circleSpacing;
        computeCirclePoints();
        invalidate();
    }

    //设置圈圈数
    public void setCircleCount(int count) {
        circleCount = count;
        helper.setTotalCount(circleCount);
    }

    //设置单击监听
    public void setCircleClickListener(OnCircleClickListener circleClickListener) {

        // Setting a listener also turns touch handling on, so taps reach it without a separate
        // setTouchable(true); passing null leaves touch on.
        if (!touchable) {
            touchable = true;
        }
        this.circleClickListener = circleClickListener;
    }

    public void setFollowTouch(boolean followTouch) {
        // Switching modes does not reset stored radii; it only decides which helper callbacks
        // change them from then on.
        this.followTouch = followTouch;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Receives the index of the dot horizontally nearest to where a tap ended.
     */
    public interface OnCircleClickListener {
        void onCircleClick(int index);
    }

}
