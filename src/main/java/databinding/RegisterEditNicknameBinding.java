/*
 * Binds register_edit_nickname, a LinearLayout root with a nickname_input field, a submit_button
 * and an included third-account block. bind resolves the two direct views, then hands the included
 * view to IncludeThirdAccountBinding.bind. Through that nested binding, thirdAccountLayout exposes
 * the block's tips_text and wechat_button.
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
 * View binding for layout register_edit_nickname.xml.
 */
public final class RegisterEditNicknameBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText nicknameInput;

    @NonNull
    public final Button submitButton;

    /**
     * This is a nested binding rather than a plain View, and its getRoot() is the included
     * LinearLayout.
     */
    @NonNull
    public final IncludeThirdAccountBinding thirdAccountLayout;

    private RegisterEditNicknameBinding(@NonNull LinearLayout rootView, @NonNull EditText nicknameInput, @NonNull Button submitButton, @NonNull IncludeThirdAccountBinding thirdAccountLayout) {
        this.rootView = rootView;
        this.nicknameInput = nicknameInput;
        this.submitButton = submitButton;
        this.thirdAccountLayout = thirdAccountLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches getRoot().
        return bind(inflater.inflate(R.layout.register_edit_nickname, null, false));
    }

    @NonNull
    public static RegisterEditNicknameBinding bind(@NonNull View rootView) {
        EditText nicknameInput = rootView.findViewById(R.id.nickname_input);
        Button submitButton = rootView.findViewById(R.id.submit_button);
        // The included view must carry the id third_account_layout and be a LinearLayout. If the
        // lookup returns null, the nested bind throws NullPointerException on its first
        // findViewById.
        IncludeThirdAccountBinding thirdAccountLayout = IncludeThirdAccountBinding.bind(rootView.findViewById(R.id.third_account_layout));
        return new RegisterEditNicknameBinding((LinearLayout) rootView, nicknameInput, submitButton, thirdAccountLayout);
    }
}
