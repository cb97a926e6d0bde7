/*
 * A dialog that shows agreement text built by ProtocolSpanHelper and reports consent through
 * OnAgreeListener. loginFrom is fixed by the constructor and, together with the dialog itself, is
 * handed to the helper in onCreate. Agree dismisses and then notifies the listener; disagree only
 * dismisses.
 */
package com.belvinex.shejiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.utils.ProtocolSpanHelper;

/**
 * Asks for the user agreement and privacy policy before a login step; its links open the
 * agreements.
 */
public class PrivacyPolicyDialog extends Dialog {

    public interface OnAgreeListener {
        void onAgree();
    }

    /**
     * Used only as an argument to ProtocolSpanHelper.createAgreementSpan.
     */
    private final int loginFrom;
    /**
     * Optional and may be set at any time before agree is tapped. When it is null, agree just
     * closes the dialog.
     */
    private OnAgreeListener onAgreeListener;

    public PrivacyPolicyDialog(Context context, int loginFrom) {
        super(context);
        this.loginFrom = loginFrom;
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        TextView content = findViewById(R.id.content);
        // Without LinkMovementMethod, clickable spans in the text would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the coloured background a pressed link would otherwise
        // show.
        content.setHighlightColor(Color.TRANSPARENT);
        content.setText(ProtocolSpanHelper.createAgreementSpan(getContext(), this, loginFrom));
        findViewById(R.id.agree).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // listener acts.
            dismiss();
            if (onAgreeListener != null) {
                onAgreeListener.onAgree();
            }
        });
        findViewById(R.id.disagree).setOnClickListener(v -> dismiss());
    }
}
