// Stand-in for the FancyButtons library's button: a rounded, coloured button with one centred label.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinex.shejiao.R;

/**
 * A LinearLayout holding one centred TextView, drawn as a rounded rectangle that darkens while
 * pressed.
 */
public class FancyButton extends LinearLayout {
    private final TextView mTextView;
    private int mDefaultColor = 0xFF2196F3;
    private int mFocusColor = 0xFF1976D2;
    private int mRadius;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setDuplicateParentStateEnabled(true);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only these six fb_ attributes are read in this stub; others that the FancyButtons
            // library supports, such as fb_borderWidth, fb_borderColor and fb_iconResource, have
            // no effect here.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
            try {
                CharSequence text = a.getText(R.styleable.FancyButton_fb_text);
                if (text != null) {
                    mTextView.setText(text);
                }
                mTextView.setTextColor(a.getColor(R.styleable.FancyButton_fb_textColor, 0xFFFFFFFF));
                if (a.hasValue(R.styleable.FancyButton_fb_textSize)) {
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            a.getDimensionPixelSize(R.styleable.FancyButton_fb_textSize, 0));
                }
                mDefaultColor = a.getColor(R.styleable.FancyButton_fb_defaultColor, mDefaultColor);
                mFocusColor = a.getColor(R.styleable.FancyButton_fb_focusColor, mFocusColor);
                mRadius = a.getDimensionPixelSize(R.styleable.FancyButton_fb_radius, mRadius);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                a.recycle();
            }
        }
        updateBackground();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /** The background when not pressed. */
    @Override
    public void setBackgroundColor(int color) {
        mDefaultColor = color;
        updateBackground();
    }

    /** The background while pressed. */
    public void setFocusBackgroundColor(int color) {
        mFocusColor = color;
        updateBackground();
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        mRadius = radius;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, roundRect(mFocusColor));
        states.addState(new int[]{}, roundRect(mDefaultColor));
        setBackground(states);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(mRadius);
        drawable.setColor(color);
        return drawable;
    }
}
