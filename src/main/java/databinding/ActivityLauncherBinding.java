/*
 * Wraps the launcher layout, which has no bound child views, so the binding holds only its
 * FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_launcher.xml.
 */
public final class ActivityLauncherBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityLauncherBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_launcher, null, false));
    }

    @NonNull
    public static ActivityLauncherBinding bind(@NonNull View rootView) {
        // With no ids to look up, bind only casts, and a root that is not a FrameLayout throws
        // ClassCastException.
        return new ActivityLauncherBinding((FrameLayout) rootView);
    }
}
