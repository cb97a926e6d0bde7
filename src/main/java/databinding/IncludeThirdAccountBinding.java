/*
 * Binds include_third_account, a LinearLayout root holding two TextViews: tips_text and
 * wechat_button. inflate creates a detached tree and passes it to bind.
 * RegisterEditNicknameBinding also calls bind for its included copy of this layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_third_account.xml.
 */
public final class IncludeThirdAccountBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tipsText;

    @NonNull
    public final TextView wechatButton;

    private IncludeThirdAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView tipsText, @NonNull TextView wechatButton) {
        this.rootView = rootView;
        this.tipsText = tipsText;
        this.wechatButton = wechatButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeThirdAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Because the parent is null the root is not attached, so the caller adds getRoot() to its
        // own container.
        return bind(inflater.inflate(R.layout.include_third_account, null, false));
    }

    @NonNull
    public static IncludeThirdAccountBinding bind(@NonNull View rootView) {
        TextView tipsText = rootView.findViewById(R.id.tips_text);
        TextView wechatButton = rootView.findViewById(R.id.wechat_button);
        // The root must be a LinearLayout or the cast throws.
        return new IncludeThirdAccountBinding((LinearLayout) rootView, tipsText, wechatButton);
    }
}
