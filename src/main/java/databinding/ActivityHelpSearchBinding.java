/*
 * Gives typed access to the help search screen: an appcompat SearchView and a ShimmerRecyclerView
 * list. inflate builds activity_help_search and bind resolves both ids once for the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.belvinex.shejiao.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

/**
 * View binding for layout activity_help_search.xml.
 */
public final class ActivityHelpSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SearchView searchView;

    /**
     * Typed as ShimmerRecyclerView, so recycler_view in this layout must name that class or a
     * subclass.
     */
    @NonNull
    public final ShimmerRecyclerView recyclerView;

    private ActivityHelpSearchBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView, @NonNull ShimmerRecyclerView recyclerView) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached.
        return bind(inflater.inflate(R.layout.activity_help_search, null, false));
    }

    @NonNull
    public static ActivityHelpSearchBinding bind(@NonNull View rootView) {
        SearchView searchView = rootView.findViewById(R.id.search_view);
        ShimmerRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // The lookups are not checked, so both ids must exist and the root must be a LinearLayout.
        return new ActivityHelpSearchBinding((LinearLayout) rootView, searchView, recyclerView);
    }
}
