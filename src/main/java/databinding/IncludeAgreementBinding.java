/*
 * Gives typed access to the agreement block's user agreement and privacy policy texts. It has no
 * inflate method; an enclosing binding such as ActivityAboutBinding finds the included view and
 * passes it to bind.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_agreement.xml.
 */
public final class IncludeAgreementBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvUserAgreement;

    @NonNull
    public final TextView tvPrivacyPolicy;

    private IncludeAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUserAgreement, @NonNull TextView tvPrivacyPolicy) {
        this.rootView = rootView;
        this.tvUserAgreement = tvUserAgreement;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeAgreementBinding bind(@NonNull View rootView) {
        TextView tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        // The root passed in must be a LinearLayout, and both ids must exist inside it because the
        // lookups are not checked.
        return new IncludeAgreementBinding((LinearLayout) rootView, tvUserAgreement, tvPrivacyPolicy);
    }
}
