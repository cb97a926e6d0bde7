/*
 * Binds recommend_follow, a LinearLayout root holding a SmartRefreshLayout and a
 * ShimmerRecyclerView. inflate creates the tree detached from any parent. bind looks up
 * refresh_layout and recycler_view once, so a screen can wire pull-to-refresh and its list from
 * one object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout recommend_follow.xml.
 */
public final class RecommendFollowBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ShimmerRecyclerView recyclerView;

    private RecommendFollowBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ShimmerRecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: nothing is attached until the caller adds getRoot() to a container.
        return bind(inflater.inflate(R.layout.recommend_follow, null, false));
    }

    @NonNull
    public static RecommendFollowBinding bind(@NonNull View rootView) {
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // findViewById infers its return type from the local variable, so a view of another class
        // under these ids throws ClassCastException at the assignment.
        ShimmerRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        return new RecommendFollowBinding((LinearLayout) rootView, refreshLayout, recyclerView);
    }
}
