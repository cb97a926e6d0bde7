/*
 * Gives typed access to the full search screen. It has a search box and a result area in which a
 * refresh container and a scroll view hold contact and message sections, each with its own list,
 * plus an included empty state. inflate builds activity_full_search and hands the root to bind.
 * bind resolves the nine ids once, wraps the empty block in IncludeEmptyBinding and passes
 * everything to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout activity_full_search.xml.
 */
public final class ActivityFullSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the androidx.appcompat SearchView, so the layout must use that class and not the
     * platform SearchView.
     */
    @NonNull
    public final SearchView searchView;

    /**
     * The section containers are kept as plain View, so any container type may carry these ids.
     */
    @NonNull
    public final View resultLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View contactLayout;

    @NonNull
    public final RecyclerView contactRecyclerView;

    @NonNull
    public final View messageLayout;

    @NonNull
    public final RecyclerView messageRecyclerView;

    @NonNull
    public final IncludeEmptyBinding emptyInclude;

    private ActivityFullSearchBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView, @NonNull View resultLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView, @NonNull View contactLayout, @NonNull RecyclerView contactRecyclerView, @NonNull View messageLayout, @NonNull RecyclerView messageRecyclerView, @NonNull IncludeEmptyBinding emptyInclude) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.resultLayout = resultLayout;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.contactLayout = contactLayout;
        this.contactRecyclerView = contactRecyclerView;
        this.messageLayout = messageLayout;
        this.messageRecyclerView = messageRecyclerView;
        this.emptyInclude = emptyInclude;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root comes back unattached.
        return bind(inflater.inflate(R.layout.activity_full_search, null, false));
    }

    @NonNull
    public static ActivityFullSearchBinding bind(@NonNull View rootView) {
        SearchView searchView = rootView.findViewById(R.id.search_view);
        View resultLayout = rootView.findViewById(R.id.result_layout);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
        NestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        View contactLayout = rootView.findViewById(R.id.contact_layout);
        RecyclerView contactRecyclerView = rootView.findViewById(R.id.contact_recycler_view);
        View messageLayout = rootView.findViewById(R.id.message_layout);
        RecyclerView messageRecyclerView = rootView.findViewById(R.id.message_recycler_view);
        // The view found under empty_include is passed as the root of the nested binding.
        IncludeEmptyBinding emptyInclude = IncludeEmptyBinding.bind(rootView.findViewById(R.id.empty_include));
        // Nothing is null-checked, so each id must exist in activity_full_search. A root that is
        // not a LinearLayout makes this cast throw.
        return new ActivityFullSearchBinding((LinearLayout) rootView, searchView, resultLayout, refreshLayout, scrollView, contactLayout, contactRecyclerView, messageLayout, messageRecyclerView, emptyInclude);
    }
}
