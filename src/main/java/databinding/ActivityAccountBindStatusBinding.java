/*
 * Gives typed access to the account bind status screen's icon, tip text and bind button. inflate
 * builds activity_account_bind_status and passes the root to bind, which finds the three ids once
 * and hands them, with the root, to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_account_bind_status.xml.
 */
public final class ActivityAccountBindStatusBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSocialIcon;

    @NonNull
    public final TextView tvBindTips;

    @NonNull
    public final Button btnBind;

    private ActivityAccountBindStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSocialIcon, @NonNull TextView tvBindTips, @NonNull Button btnBind) {
        this.rootView = rootView;
        this.ivSocialIcon = ivSocialIcon;
        this.tvBindTips = tvBindTips;
        this.btnBind = btnBind;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountBindStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root unattached, so the caller decides where it goes.
        return bind(inflater.inflate(R.layout.activity_account_bind_status, null, false));
    }

    @NonNull
    public static ActivityAccountBindStatusBinding bind(@NonNull View rootView) {
        ImageView ivSocialIcon = rootView.findViewById(R.id.iv_social_icon);
        TextView tvBindTips = rootView.findViewById(R.id.tv_bind_tips);
        Button btnBind = rootView.findViewById(R.id.btn_bind);
        // The three lookups are not checked, so each id must be present. The root must be a
        // LinearLayout or this cast throws.
        return new ActivityAccountBindStatusBinding((LinearLayout) rootView, ivSocialIcon, tvBindTips, btnBind);
    }
}
