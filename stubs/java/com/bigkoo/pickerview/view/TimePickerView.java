// Stand-in for Android-PickerView (com.bigkoo.pickerview): a year/month/day picker for this app; the library is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A bottom dialog holding the layout built by {@code TimePickerBuilder}. Fields are indexed year, month
 * (1..12), day, hour, minute, second; each shown field has a {@link NumberPicker}. Every picker is clamped
 * to the range given the fields above it, and the day picker ends at the length of the chosen month.
 */
public class TimePickerView {
    private final Context context;
    private final View root;
    private final NumberPicker[] pickers;
    private final int[] start;
    private final int[] end;
    private final int[] values;
    private final OnTimeSelectListener listener;
    private final boolean outSideCancelable;
    private Dialog dialog;

    /** Built by {@code TimePickerBuilder}; {@code pickers} has six entries, null for hidden fields. */
    public TimePickerView(Context context, View root, NumberPicker[] pickers, Calendar initial, Calendar start,
                          Calendar end, OnTimeSelectListener listener, boolean outSideCancelable) {
        this.context = context;
        this.root = root;
        this.pickers = pickers;
        this.start = fields(start);
        this.end = fields(end);
        this.listener = listener;
        this.outSideCancelable = outSideCancelable;

        Calendar first = initial;
        if (first.before(start)) {
            first = start;
        } else if (first.after(end)) {
            first = end;
        }
        values = fields(first);
        for (int i = 3; i < 6; i++) {
            if (pickers[i] == null) {
                values[i] = 0;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                final int index = i;
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    values[index] = newVal;
                    refresh(index + 1);
                });
            }
        }
        refresh(0);
    }

    /** Shows the layout in a dialog at the bottom of the screen. */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Reads the pickers (re-clamping them, in case a value was set without a change event) and passes the
     * selection to the listener. Hidden hour/minute/second are 0; hidden year/month/day keep the initial date.
     */
    public void returnData() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue();
            }
        }
        refresh(0);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime(), root);
        }
    }

    /** Recomputes the bounds of the shown pickers from {@code from} down and clamps their values. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int lower = samePrefix(start, i) ? start[i] : naturalMin(i);
            int upper = samePrefix(end, i) ? end[i] : naturalMax(i);
            if (i == 2) {
                upper = Math.min(upper, daysInMonth(values[0], values[1]));
            }
            if (upper < lower) {
                upper = lower;
            }
            if (lower > picker.getMaxValue()) {
                picker.setMaxValue(upper);
                picker.setMinValue(lower);
            } else {
                picker.setMinValue(lower);
                picker.setMaxValue(upper);
            }
            picker.setWrapSelectorWheel(false);
            values[i] = Math.max(lower, Math.min(upper, values[i]));
            picker.setValue(values[i]);
        }
    }

    /** Whether every field above {@code index} equals the bound's. */
    private boolean samePrefix(int[] bound, int index) {
        for (int j = 0; j < index; j++) {
            if (values[j] != bound[j]) {
                return false;
            }
        }
        return true;
    }

    private int naturalMin(int index) {
        return index == 1 || index == 2 ? 1 : 0;
    }

    private int naturalMax(int index) {
        switch (index) {
            case 0:
                return end[0];
            case 1:
                return 12;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int[] fields(Calendar calendar) {
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        };
    }
}
