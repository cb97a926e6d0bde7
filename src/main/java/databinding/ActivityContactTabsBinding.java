/*
 * Gives typed access to a screen with two tab labels above a ViewPager. inflate builds
 * activity_contact_tabs and hands the root to bind, which resolves the three ids once for the
 * private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_contact_tabs.xml.
 */
public final class ActivityContactTabsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tabFollow;

    @NonNull
    public final TextView tabFriend;

    /**
     * This is the androidx.viewpager ViewPager, so the layout must declare that class under
     * view_pager or the assignment in bind throws.
     */
    @NonNull
    public final ViewPager viewPager;

    private ActivityContactTabsBinding(@NonNull LinearLayout rootView, @NonNull TextView tabFollow, @NonNull TextView tabFriend, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabFollow = tabFollow;
        this.tabFriend = tabFriend;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_contact_tabs, null, false));
    }

    @NonNull
    public static ActivityContactTabsBinding bind(@NonNull View rootView) {
        TextView tabFollow = rootView.findViewById(R.id.tab_follow);
        TextView tabFriend = rootView.findViewById(R.id.tab_friend);
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        // The lookups are not checked, so each id must exist and the root must be a LinearLayout.
        return new ActivityContactTabsBinding((LinearLayout) rootView, tabFollow, tabFriend, viewPager);
    }
}
