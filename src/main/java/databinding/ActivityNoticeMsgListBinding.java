/*
 * Gives typed access to a list screen made of a refresh container around a RecyclerView. inflate
 * builds activity_notice_msg_list and bind resolves the two ids once for the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout activity_notice_msg_list.xml.
 */
public final class ActivityNoticeMsgListBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Comes from the SmartRefreshLayout library, so the layout must declare that class under
     * refresh_layout.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityNoticeMsgListBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeMsgListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is returned unattached.
        return bind(inflater.inflate(R.layout.activity_notice_msg_list, null, false));
    }

    @NonNull
    public static ActivityNoticeMsgListBinding bind(@NonNull View rootView) {
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // Both lookups are not checked, so refresh_layout and recycler_view must exist, and the
        // root must be a LinearLayout or this cast throws.
        return new ActivityNoticeMsgListBinding((LinearLayout) rootView, refreshLayout, recyclerView);
    }
}
