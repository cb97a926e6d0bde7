// Stand-in for Android-PickerView (com.bigkoo.pickerview): a year/month/day picker for this app; the library is not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once by {@code TimePickerBuilder.build()} with the inflated custom layout, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
