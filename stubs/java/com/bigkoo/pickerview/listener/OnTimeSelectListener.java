// Stand-in for Android-PickerView (com.bigkoo.pickerview): a year/month/day picker for this app; the library is not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the picked date when {@code TimePickerView.returnData()} is called. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
