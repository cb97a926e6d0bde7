/*
 * Gives typed access to the password login screen: a phone text, a password input and a login
 * button. bind finds each id once inside the given root and the private constructor stores them,
 * so inflate and bind are the only ways to get an instance.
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
 * View binding for layout activity_account_pwd_login.xml.
 */
public final class ActivityAccountPwdLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final Button loginButton;

    private ActivityAccountPwdLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneText, @NonNull EditText passwordInput, @NonNull Button loginButton) {
        this.rootView = rootView;
        this.phoneText = phoneText;
        this.passwordInput = passwordInput;
        this.loginButton = loginButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates activity_account_pwd_login without a parent, so the returned root is
        // unattached.
        return bind(inflater.inflate(R.layout.activity_account_pwd_login, null, false));
    }

    @NonNull
    public static ActivityAccountPwdLoginBinding bind(@NonNull View rootView) {
        TextView phoneText = rootView.findViewById(R.id.phone_text);
        EditText passwordInput = rootView.findViewById(R.id.password_input);
        Button loginButton = rootView.findViewById(R.id.login_button);
        // The lookups are not checked, so each id must be in the layout. A root that is not a
        // LinearLayout makes this cast throw.
        return new ActivityAccountPwdLoginBinding((LinearLayout) rootView, phoneText, passwordInput, loginButton);
    }
}
