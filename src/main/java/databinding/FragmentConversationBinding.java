/*
 * Gives typed access to the conversation list fragment: an included search bar, a push notice
 * strip with a close view, and a RecyclerView. inflate takes a parent and an attach flag, then
 * bind resolves the ids, wraps search_bar in IncludeSearchBarBinding and passes all views to the
 * private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;

/**
 * View binding for layout fragment_conversation.xml.
 */
public final class FragmentConversationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeSearchBarBinding searchBar;

    @NonNull
    public final View pushNoticeLayout;

    @NonNull
    public final View closePushNotice;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentConversationBinding(@NonNull LinearLayout rootView, @NonNull IncludeSearchBarBinding searchBar, @NonNull View pushNoticeLayout, @NonNull View closePushNotice, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.pushNoticeLayout = pushNoticeLayout;
        this.closePushNotice = closePushNotice;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the XML root's layout attributes
        // produce LayoutParams for that parent without adding the view yet.
        View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
        if (attachToParent) {
            // Attaching happens here rather than in the inflater, so parent must be non-null
            // whenever attachToParent is true, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConversationBinding bind(@NonNull View rootView) {
        IncludeSearchBarBinding searchBar = IncludeSearchBarBinding.bind(rootView.findViewById(R.id.search_bar));
        View pushNoticeLayout = rootView.findViewById(R.id.push_notice_layout);
        View closePushNotice = rootView.findViewById(R.id.close_push_notice);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // The lookups are not checked, so each id must exist and the root must be a LinearLayout.
        return new FragmentConversationBinding((LinearLayout) rootView, searchBar, pushNoticeLayout, closePushNotice, recyclerView);
    }
}
