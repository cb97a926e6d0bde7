/*
 * Gives typed access to a FrameLayout screen holding a single androidx ViewPager. inflate builds
 * activity_photo_view_pager_delete and bind looks up view_pager once for the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_photo_view_pager_delete.xml.
 */
public final class ActivityPhotoViewPagerDeleteBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    private ActivityPhotoViewPagerDeleteBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoViewPagerDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back unattached.
        return bind(inflater.inflate(R.layout.activity_photo_view_pager_delete, null, false));
    }

    @NonNull
    public static ActivityPhotoViewPagerDeleteBinding bind(@NonNull View rootView) {
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        // The lookup is not checked, and a root that is not a FrameLayout makes this cast throw.
        return new ActivityPhotoViewPagerDeleteBinding((FrameLayout) rootView, viewPager);
    }
}
