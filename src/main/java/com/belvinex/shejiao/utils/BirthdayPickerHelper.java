/*
 * Shows a date-only picker dialog (year, month and day) built with the pickerview library. It
 * limits choices to the start of 1900 up to the current moment and opens at the caller's date.
 * showBirthdayPicker builds the view into a static field and wires the custom layout's buttons
 * through bindPickerButtons. The confirm button calls returnData, which hands the chosen date to
 * the caller's OnTimeSelectListener, and both buttons then dismiss the picker.
 */
package com.belvinex.shejiao.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.view.TimePickerView;
import com.belvinex.shejiao.R;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class BirthdayPickerHelper {
    /**
     * Shared with the button handlers; each call replaces it, so the buttons act on the most
     * recently built picker.
     */
    private static TimePickerView pickerView;

    private static void bindPickerButtons(View v) {
        TextView tvSubmit = v.findViewById(R.id.tv_finish);
        TextView ivCancel = v.findViewById(R.id.iv_cancel);
        // Relies on the custom layout containing views with both of these ids.
        tvSubmit.setOnClickListener(BirthdayPickerHelper::confirmAndDismiss);
        ivCancel.setOnClickListener(BirthdayPickerHelper::dismissPicker);
    }

    private static void confirmAndDismiss(View view) {
        pickerView.returnData();
        pickerView.dismiss();
    }

    private static void dismissPicker(View view) {
        pickerView.dismiss();
    }

    public static void showBirthdayPicker(Context context, Calendar date, OnTimeSelectListener listener) {
        try {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 0 makes January 1, 1900 the earliest
            // selectable day; endDate is left at the current time, which keeps future dates out.
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();

            //时间选择器
            pickerView = new TimePickerBuilder(context, listener)
                    //年月日时分秒 的显示与否
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setDividerColor(Color.parseColor("#E1E1E1"))
                    .setContentTextSize(25)
                    .setTextColorCenter(Color.parseColor("#2ACF80"))
                    .setTextColorOut(Color.parseColor("#E1E1E1"))
                    .setOutSideCancelable(true)
                    .setItemVisibleCount(5)
                    .isCenterLabel(true)
                    .isAlphaGradient(true)
                    .setDate(date)
                    .setRangDate(startDate, endDate)
                    .setLayoutRes(R.layout.dialog_birthday_time_picker, BirthdayPickerHelper::bindPickerButtons)
                    .build();

            //弹出选择器
            pickerView.show();
        } catch (Exception e) {
            // Any failure while building or showing is only logged, so no picker appears and the
            // listener is not called.
            e.printStackTrace();
        }
    }
}
