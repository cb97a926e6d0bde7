/*
 * Gives typed access to the phone login screen: a phone input, a login button and an included
 * third login block. inflate builds activity_phone_login, and bind resolves the two direct ids,
 * wraps third_login in IncludeThirdLoginBinding and passes all three, with the root, to the
 * private constructor.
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
 * View binding for layout activity_phone_login.xml.
 */
public final class ActivityPhoneLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final IncludeThirdLoginBinding thirdLogin;

    private ActivityPhoneLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText phoneEdit, @NonNull Button loginButton, @NonNull IncludeThirdLoginBinding thirdLogin) {
        this.rootView = rootView;
        this.phoneEdit = phoneEdit;
        this.loginButton = loginButton;
        this.thirdLogin = thirdLogin;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_phone_login, null, false));
    }

    @NonNull
    public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
        EditText phoneEdit = rootView.findViewById(R.id.phone_edit);
        Button loginButton = rootView.findViewById(R.id.login_button);
        // The view under third_login is passed as the nested binding's root.
        IncludeThirdLoginBinding thirdLogin = IncludeThirdLoginBinding.bind(rootView.findViewById(R.id.third_login));
        // The lookups are not checked, so each id must be present and the root must be a
        // LinearLayout.
        return new ActivityPhoneLoginBinding((LinearLayout) rootView, phoneEdit, loginButton, thirdLogin);
    }
}
