/*
 * Gives typed access to the FrameLayout root of include_search_bar and its search_layout child. It
 * has only bind, so it wraps a view inflated elsewhere, such as through an include.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout include_search_bar.xml.
 */
public final class IncludeSearchBarBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View searchLayout;

    private IncludeSearchBarBinding(@NonNull FrameLayout rootView, @NonNull View searchLayout) {
        this.rootView = rootView;
        this.searchLayout = searchLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeSearchBarBinding bind(@NonNull View rootView) {
        // The search covers the root and its descendants. A missing id yields null, which is
        // stored unchecked.
        View searchLayout = rootView.findViewById(R.id.search_layout);
        return new IncludeSearchBarBinding((FrameLayout) rootView, searchLayout);
    }
}
