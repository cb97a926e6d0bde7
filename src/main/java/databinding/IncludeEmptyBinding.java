/*
 * Wraps the FrameLayout root of include_empty and its empty_view child so callers reach both
 * without repeated lookups. There is no inflate, so it only binds a view that was inflated
 * elsewhere.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_empty.xml.
 */
public final class IncludeEmptyBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View emptyView;

    private IncludeEmptyBinding(@NonNull FrameLayout rootView, @NonNull View emptyView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeEmptyBinding bind(@NonNull View rootView) {
        View emptyView = rootView.findViewById(R.id.empty_view);
        // findViewById returns null when no descendant has the id, and bind passes that on
        // unchecked. The cast throws ClassCastException if the root is not a FrameLayout.
        return new IncludeEmptyBinding((FrameLayout) rootView, emptyView);
    }
}
