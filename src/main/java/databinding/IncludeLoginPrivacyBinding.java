/*
 * Holds the LinearLayout root of include_login_privacy with its privacy_check image and
 * privacy_text label. inflate builds the view tree and hands it to bind, which looks each child up
 * once so callers can use the fields directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_login_privacy.xml.
 */
public final class IncludeLoginPrivacyBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView privacyCheck;

    @NonNull
    public final TextView privacyText;

    private IncludeLoginPrivacyBinding(@NonNull LinearLayout rootView, @NonNull ImageView privacyCheck, @NonNull TextView privacyText) {
        this.rootView = rootView;
        this.privacyCheck = privacyCheck;
        this.privacyText = privacyText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeLoginPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root comes back detached and gets no layout
        // params from a container. The caller must add getRoot() to a container itself.
        return bind(inflater.inflate(R.layout.include_login_privacy, null, false));
    }

    @NonNull
    public static IncludeLoginPrivacyBinding bind(@NonNull View rootView) {
        ImageView privacyCheck = rootView.findViewById(R.id.privacy_check);
        TextView privacyText = rootView.findViewById(R.id.privacy_text);
        // bind checks none of the lookups for null. The cast throws ClassCastException if the root
        // is not a LinearLayout.
        return new IncludeLoginPrivacyBinding((LinearLayout) rootView, privacyCheck, privacyText);
    }
}
