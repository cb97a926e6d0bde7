/*
 * Gives typed access to the login screen: a phone input, a send code button, a divider and two
 * included blocks. inflate builds activity_login and passes the root to bind. bind resolves the
 * three direct ids, wraps the privacy and wechat_login views in their own bindings and hands
 * everything to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_login.xml.
 */
public final class ActivityLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final Button sendCodeButton;

    /**
     * Kept as a plain View, so any widget may carry wechat_divider.
     */
    @NonNull
    public final View wechatDivider;

    @NonNull
    public final IncludeLoginPrivacyBinding privacy;

    @NonNull
    public final IncludeWechatLoginBinding wechatLogin;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText phoneInput, @NonNull Button sendCodeButton, @NonNull View wechatDivider, @NonNull IncludeLoginPrivacyBinding privacy, @NonNull IncludeWechatLoginBinding wechatLogin) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.sendCodeButton = sendCodeButton;
        this.wechatDivider = wechatDivider;
        this.privacy = privacy;
        this.wechatLogin = wechatLogin;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back unattached.
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        EditText phoneInput = rootView.findViewById(R.id.phone_input);
        Button sendCodeButton = rootView.findViewById(R.id.send_code_button);
        View wechatDivider = rootView.findViewById(R.id.wechat_divider);
        // The views under privacy and wechat_login are each passed as the root of a nested
        // binding.
        IncludeLoginPrivacyBinding privacy = IncludeLoginPrivacyBinding.bind(rootView.findViewById(R.id.privacy));
        IncludeWechatLoginBinding wechatLogin = IncludeWechatLoginBinding.bind(rootView.findViewById(R.id.wechat_login));
        // The lookups are not checked, so every id must be present and the root must be a
        // LinearLayout for this cast.
        return new ActivityLoginBinding((LinearLayout) rootView, phoneInput, sendCodeButton, wechatDivider, privacy, wechatLogin);
    }
}
