/*
 * Gives typed access to the about screen's views. inflate builds the tree from activity_about and
 * passes its root to bind. bind looks each id up once, wraps the agreement block in
 * IncludeAgreementBinding and hands all references to the private constructor. getRoot returns the
 * root for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_about.xml.
 */
public final class ActivityAboutBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so any widget may carry debug_toggle_view.
     */
    @NonNull
    public final View debugToggleView;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvKefuContact01;

    @NonNull
    public final TextView tvKefuContact02;

    @NonNull
    public final IncludeAgreementBinding agreementLayout;

    @NonNull
    public final TextView tvCompanyName;

    private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull View debugToggleView, @NonNull TextView tvVersion, @NonNull TextView tvKefuContact01, @NonNull TextView tvKefuContact02, @NonNull IncludeAgreementBinding agreementLayout, @NonNull TextView tvCompanyName) {
        this.rootView = rootView;
        this.debugToggleView = debugToggleView;
        this.tvVersion = tvVersion;
        this.tvKefuContact01 = tvKefuContact01;
        this.tvKefuContact02 = tvKefuContact02;
        this.agreementLayout = agreementLayout;
        this.tvCompanyName = tvCompanyName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root comes back unattached.
        return bind(inflater.inflate(R.layout.activity_about, null, false));
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        View debugToggleView = rootView.findViewById(R.id.debug_toggle_view);
        TextView tvVersion = rootView.findViewById(R.id.tv_version);
        TextView tvKefuContact01 = rootView.findViewById(R.id.tv_kefu_contact_01);
        TextView tvKefuContact02 = rootView.findViewById(R.id.tv_kefu_contact_02);
        // The view found under agreement_layout becomes the nested binding's root, and that
        // binding casts it to LinearLayout.
        IncludeAgreementBinding agreementLayout = IncludeAgreementBinding.bind(rootView.findViewById(R.id.agreement_layout));
        TextView tvCompanyName = rootView.findViewById(R.id.tv_company_name);
        // The lookups are not checked, so every id must exist in the layout. A root that is not a
        // LinearLayout makes this cast throw ClassCastException.
        return new ActivityAboutBinding((LinearLayout) rootView, debugToggleView, tvVersion, tvKefuContact01, tvKefuContact02, agreementLayout, tvCompanyName);
    }
}
