package com.belvinex.shejiao.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small rounded tag: an optional icon left of a short text, such as gender and age, a zodiac sign
 * or the member badge.
 */
public class TagView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        background.setCornerRadius(8 * dp);
        background.setColor(0xFFF0F0F0);
        setBackground(background);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        setCompoundDrawablePadding((int) (2 * dp));
    }

    public void setIconResource(@DrawableRes int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }
}
