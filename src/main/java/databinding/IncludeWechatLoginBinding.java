/*
 * Binds include_wechat_login, a FrameLayout root and its wechat_login_icon child, which is typed
 * as a TextView. inflate produces a detached view, and bind resolves the child once for direct
 * field access.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_wechat_login.xml.
 */
public final class IncludeWechatLoginBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView wechatLoginIcon;

    private IncludeWechatLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView wechatLoginIcon) {
        this.rootView = rootView;
        this.wechatLoginIcon = wechatLoginIcon;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeWechatLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_wechat_login, null, false));
    }

    @NonNull
    public static IncludeWechatLoginBinding bind(@NonNull View rootView) {
        // The layout must contain this id. bind stores whatever findViewById returns without
        // checking.
        TextView wechatLoginIcon = rootView.findViewById(R.id.wechat_login_icon);
        // The root must be a FrameLayout for this cast to succeed.
        return new IncludeWechatLoginBinding((FrameLayout) rootView, wechatLoginIcon);
    }
}
