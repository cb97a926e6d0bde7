/*
 * Gives typed access to the registration form: avatar image, nickname input, gender radio group,
 * birthday text and submit button. inflate builds activity_register_submit and passes the root to
 * bind. bind finds each of the five ids once and hands them, with the root, to the private
 * constructor, after which callers reach the form through the public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;

/**
 * View binding for layout activity_register_submit.xml.
 */
public final class ActivityRegisterSubmitBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final EditText nicknameInput;

    /**
     * Only the RadioGroup is bound; its individual radio buttons get no fields here.
     */
    @NonNull
    public final RadioGroup genderGroup;

    @NonNull
    public final TextView birthdayText;

    @NonNull
    public final Button submitButton;

    private ActivityRegisterSubmitBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull EditText nicknameInput, @NonNull RadioGroup genderGroup, @NonNull TextView birthdayText, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nicknameInput = nicknameInput;
        this.genderGroup = genderGroup;
        this.birthdayText = birthdayText;
        this.submitButton = submitButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterSubmitBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached.
        return bind(inflater.inflate(R.layout.activity_register_submit, null, false));
    }

    @NonNull
    public static ActivityRegisterSubmitBinding bind(@NonNull View rootView) {
        ImageView avatarImage = rootView.findViewById(R.id.avatar_image);
        EditText nicknameInput = rootView.findViewById(R.id.nickname_input);
        RadioGroup genderGroup = rootView.findViewById(R.id.gender_group);
        TextView birthdayText = rootView.findViewById(R.id.birthday_text);
        Button submitButton = rootView.findViewById(R.id.submit_button);
        // The lookups are not checked, so all five ids must exist and the root must be a
        // LinearLayout.
        return new ActivityRegisterSubmitBinding((LinearLayout) rootView, avatarImage, nicknameInput, genderGroup, birthdayText, submitButton);
    }
}
