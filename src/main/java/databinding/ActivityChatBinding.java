/*
 * Gives typed access to the chat screen: a refresh container around a message list, a text input
 * with a send button, and four action views. inflate builds activity_chat and passes the root to
 * bind, which looks up all eight ids once and hands them to the private constructor. Callers reach
 * the views through the public fields and the root through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout activity_chat.xml.
 */
public final class ActivityChatBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText textInput;

    @NonNull
    public final Button sendButton;

    /**
     * This field and the next three are typed as TextView, so the views under these ids must be
     * TextView or a subclass. A Button qualifies, since Button extends TextView.
     */
    @NonNull
    public final TextView pictureButton;

    @NonNull
    public final TextView cameraButton;

    @NonNull
    public final TextView voiceButton;

    @NonNull
    public final TextView locationButton;

    private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull EditText textInput, @NonNull Button sendButton, @NonNull TextView pictureButton, @NonNull TextView cameraButton, @NonNull TextView voiceButton, @NonNull TextView locationButton) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.textInput = textInput;
        this.sendButton = sendButton;
        this.pictureButton = pictureButton;
        this.cameraButton = cameraButton;
        this.voiceButton = voiceButton;
        this.locationButton = locationButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached.
        return bind(inflater.inflate(R.layout.activity_chat, null, false));
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        // If an id occurs more than once in the tree, findViewById returns the first match it
        // finds.
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        EditText textInput = rootView.findViewById(R.id.text_input);
        Button sendButton = rootView.findViewById(R.id.send_button);
        TextView pictureButton = rootView.findViewById(R.id.picture_button);
        TextView cameraButton = rootView.findViewById(R.id.camera_button);
        TextView voiceButton = rootView.findViewById(R.id.voice_button);
        TextView locationButton = rootView.findViewById(R.id.location_button);
        // None of the lookups is checked, so every id must be present and the root must be a
        // LinearLayout.
        return new ActivityChatBinding((LinearLayout) rootView, refreshLayout, recyclerView, textInput, sendButton, pictureButton, cameraButton, voiceButton, locationButton);
    }
}
