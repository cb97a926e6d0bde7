/*
 * Binds include_third_login, a FrameLayout root around a single wechat_button TextView. inflate
 * builds a detached tree, and bind looks the button up once so callers can set its listener from
 * the field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_third_login.xml.
 */
public final class IncludeThirdLoginBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView wechatButton;

    private IncludeThirdLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView wechatButton) {
        this.rootView = rootView;
        this.wechatButton = wechatButton;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so container layout params are not applied until the caller
        // attaches getRoot().
        return bind(inflater.inflate(R.layout.include_third_login, null, false));
    }

    @NonNull
    public static IncludeThirdLoginBinding bind(@NonNull View rootView) {
        TextView wechatButton = rootView.findViewById(R.id.wechat_button);
        // Throws ClassCastException if the root is not a FrameLayout.
        return new IncludeThirdLoginBinding((FrameLayout) rootView, wechatButton);
    }
}
