/*
 * Static helpers that build and show AppCompat dialogs at once from string resource ids. Each
 * returns the dialog already shown, so the caller can dismiss it later. showAlert offers one
 * button, and show adds a negative one.
 */
package com.belvinex.shejiao.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert and confirm dialogs.
 */
public class AgreementDialog {

    /**
     * 提示框：一个按钮
     */
    public static AlertDialog showAlert(Context context, int title, int message, int positive,
                                        DialogInterface.OnClickListener positiveListener) {
        // The ints are resource ids. AlertDialog buttons close the dialog themselves, so a null
        // listener still gives a working button.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .show();
    }

    /**
     * 确认框：确认与取消两个按钮
     */
    public static AlertDialog show(Context context, int title, int message,
                                   int positive, DialogInterface.OnClickListener positiveListener,
                                   int negative, DialogInterface.OnClickListener negativeListener) {
        // show() displays immediately, so the context must be one that can host a window, such as
        // an Activity.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }
}
