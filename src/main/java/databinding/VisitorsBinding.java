/*
 * Binds visitors, a LinearLayout screen with a header block above a pull-to-refresh list. The
 * header holds a greeting, a visitor count, three avatar images and a member button. inflate
 * creates the tree detached, and bind makes ten lookups in field order before one constructor
 * call. A screen then reads every child from this object instead of searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout visitors.xml.
 */
public final class VisitorsBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * headerLayout, avatarsLayout and memberButton are plain View fields, so only View methods
     * such as visibility and click listeners are available without a cast.
     */
    @NonNull
    public final View headerLayout;

    @NonNull
    public final TextView greetText;

    @NonNull
    public final TextView visitorsNumText;

    @NonNull
    public final View avatarsLayout;

    /**
     * The avatar slots are three separate fields, not a list, so code filling them addresses
     * avatar1 to avatar3 by name and has room for three images at most.
     */
    @NonNull
    public final ImageView avatar1;

    @NonNull
    public final ImageView avatar2;

    @NonNull
    public final ImageView avatar3;

    @NonNull
    public final View memberButton;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ShimmerRecyclerView recyclerView;

    private VisitorsBinding(@NonNull LinearLayout rootView, @NonNull View headerLayout, @NonNull TextView greetText, @NonNull TextView visitorsNumText, @NonNull View avatarsLayout, @NonNull ImageView avatar1, @NonNull ImageView avatar2, @NonNull ImageView avatar3, @NonNull View memberButton, @NonNull SmartRefreshLayout refreshLayout, @NonNull ShimmerRecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.greetText = greetText;
        this.visitorsNumText = visitorsNumText;
        this.avatarsLayout = avatarsLayout;
        this.avatar1 = avatar1;
        this.avatar2 = avatar2;
        this.avatar3 = avatar3;
        this.memberButton = memberButton;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitorsBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated without a parent and must be attached by the caller.
        return bind(inflater.inflate(R.layout.visitors, null, false));
    }

    @NonNull
    public static VisitorsBinding bind(@NonNull View rootView) {
        // Every id must be present under this root because bind checks none of the results. A view
        // whose class differs from the declared local type throws ClassCastException at its
        // assignment.
        View headerLayout = rootView.findViewById(R.id.header_layout);
        TextView greetText = rootView.findViewById(R.id.greet_text);
        TextView visitorsNumText = rootView.findViewById(R.id.visitors_num_text);
        View avatarsLayout = rootView.findViewById(R.id.avatars_layout);
        ImageView avatar1 = rootView.findViewById(R.id.avatar1);
        ImageView avatar2 = rootView.findViewById(R.id.avatar2);
        ImageView avatar3 = rootView.findViewById(R.id.avatar3);
        View memberButton = rootView.findViewById(R.id.member_button);
        // refresh_layout and recycler_view are the same ids that RecommendFollowBinding looks up.
        // The lookups never cross because each searches only its own root.
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
        ShimmerRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        return new VisitorsBinding((LinearLayout) rootView, headerLayout, greetText, visitorsNumText, avatarsLayout, avatar1, avatar2, avatar3, memberButton, refreshLayout, recyclerView);
    }
}
