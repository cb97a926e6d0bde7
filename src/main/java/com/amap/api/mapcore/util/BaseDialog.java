package com.amap.api.mapcore.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * A dialog at the bottom of the screen, without a title; the subclass builds its content in
 * initContent, which runs in the constructor.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        initContent();
    }

    protected abstract void initContent();
}
