// Stand-in for Android-PickerView (com.bigkoo.pickerview): a year/month/day picker for this app; the library is not served here.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the picker options and builds a {@link TimePickerView}. {@link #build()} inflates the custom
 * layout, hands it to the {@link CustomListener}, then fills the layout's {@code timepicker} container with
 * one {@link NumberPicker} per shown field (year, month, day, hour, minute, second), each followed by its
 * label. Divider colour, outer text colour, visible item count, centre label and alpha gradient are
 * accepted for source compatibility but have no NumberPicker equivalent, so they are ignored.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;

    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"", "", "", "", "", ""};
    private int contentTextSizeSp = 18;
    private Integer textColorCenter;
    private boolean outSideCancelable = true;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int layoutRes;
    private CustomListener customListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Year, month, day, hour, minute, second: shown or not. Missing entries count as not shown. */
    public TimePickerBuilder setType(boolean[] type) {
        boolean[] copy = new boolean[6];
        for (int i = 0; i < 6 && type != null && i < type.length; i++) {
            copy[i] = type[i];
        }
        this.type = copy;
        return this;
    }

    /** Labels placed after the year, month, day, hour, minute and second pickers. */
    public TimePickerBuilder setLabel(String... labels) {
        String[] copy = new String[6];
        for (int i = 0; i < 6; i++) {
            copy[i] = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
        }
        this.labels = copy;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        this.contentTextSizeSp = sp;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        return this;
    }

    /** Initial selection; null means now. It is clamped into the range. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date == null ? null : (Calendar) date.clone();
        return this;
    }

    /** Selectable range; a null start means 1900-01-01, a null end 2100-12-31. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.startDate = start == null ? null : (Calendar) start.clone();
        this.endDate = end == null ? null : (Calendar) end.clone();
        return this;
    }

    /** Layout to show; it must contain a ViewGroup with id {@code timepicker}. */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerView build() {
        View root;
        ViewGroup container;
        if (layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(layoutRes, null, false);
            int containerId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View found = containerId == 0 ? null : root.findViewById(containerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalStateException("layout has no ViewGroup with id timepicker");
            }
            container = (ViewGroup) found;
        } else {
            LinearLayout plain = new LinearLayout(context);
            plain.setOrientation(LinearLayout.HORIZONTAL);
            plain.setGravity(Gravity.CENTER);
            root = plain;
            container = plain;
        }
        if (customListener != null) {
            customListener.customLayout(root);
        }

        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSizeSp,
                context.getResources().getDisplayMetrics());
        NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setId(View.generateViewId());
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setContentDescription(labels[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(textSizePx);
                if (textColorCenter != null) {
                    picker.setTextColor(textColorCenter);
                }
            }
            container.addView(picker, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pickers[i] = picker;

            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx * 0.7f);
            if (textColorCenter != null) {
                label.setTextColor(textColorCenter);
            }
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER_VERTICAL;
            labelParams.rightMargin = (int) (textSizePx * 0.5f);
            container.addView(label, labelParams);
        }

        Calendar start = startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.clear();
            start.set(1900, Calendar.JANUARY, 1);
        }
        Calendar end = endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.clear();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar initial = date != null ? date : Calendar.getInstance();
        return new TimePickerView(context, root, pickers, initial, start, end, listener, outSideCancelable);
    }
}
