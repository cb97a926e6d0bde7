/*
 * Binds register_bind_wechat, a LinearLayout root with one wechat_button Button. inflate makes the
 * tree without a parent, and bind fetches the button once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout register_bind_wechat.xml.
 */
public final class RegisterBindWechatBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button wechatButton;

    private RegisterBindWechatBinding(@NonNull LinearLayout rootView, @NonNull Button wechatButton) {
        this.rootView = rootView;
        this.wechatButton = wechatButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned unattached; the caller places it in a container.
        return bind(inflater.inflate(R.layout.register_bind_wechat, null, false));
    }

    @NonNull
    public static RegisterBindWechatBinding bind(@NonNull View rootView) {
        // R.id.wechat_button is also looked up by IncludeThirdAccountBinding and
        // IncludeThirdLoginBinding. This search covers only this root's tree, where the id must
        // resolve to a Button.
        Button wechatButton = rootView.findViewById(R.id.wechat_button);
        // Throws ClassCastException if the root is not a LinearLayout.
        return new RegisterBindWechatBinding((LinearLayout) rootView, wechatButton);
    }
}
