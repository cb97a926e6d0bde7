/*
 * Gives typed access to the code entry screen: a tips text, a code input and a submit button.
 * inflate builds activity_sms_captcha_submit and passes the root to bind, which finds the three
 * ids once for the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_sms_captcha_submit.xml.
 */
public final class ActivitySmsCaptchaSubmitBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tipsText;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final Button submitButton;

    private ActivitySmsCaptchaSubmitBinding(@NonNull LinearLayout rootView, @NonNull TextView tipsText, @NonNull EditText codeInput, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.tipsText = tipsText;
        this.codeInput = codeInput;
        this.submitButton = submitButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmsCaptchaSubmitBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent and returned unattached.
        return bind(inflater.inflate(R.layout.activity_sms_captcha_submit, null, false));
    }

    @NonNull
    public static ActivitySmsCaptchaSubmitBinding bind(@NonNull View rootView) {
        TextView tipsText = rootView.findViewById(R.id.tips_text);
        EditText codeInput = rootView.findViewById(R.id.code_input);
        Button submitButton = rootView.findViewById(R.id.submit_button);
        // No lookup is checked, so tips_text, code_input and submit_button must all exist, and the
        // root must be a LinearLayout.
        return new ActivitySmsCaptchaSubmitBinding((LinearLayout) rootView, tipsText, codeInput, submitButton);
    }
}
