package widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog offering a list of options under a title.
 */
public class OptionsDialogBuilder extends AlertDialog.Builder {

    public OptionsDialogBuilder(Context context) {
        super(context);
    }
}
