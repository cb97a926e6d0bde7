package com.belvinex.shejiao.fragment.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvinex.shejiao.R;

/**
 * A tab of the main screen: its view is built once into rootView and carries its own toolbar,
 * which becomes the screen's action bar, so its menu reaches onCreateOptionsMenu and
 * onOptionsItemSelected.
 */
public abstract class BaseNavFragment extends Fragment {

    protected View rootView;
    protected Toolbar toolbar;

    /** The toolbar's centred title; null before setupActionBar. */
    protected TextView getTitleView() {
        return toolbar == null ? null : toolbar.findViewById(R.id.toolbar_title);
    }

    /** Call once rootView is set: the toolbar toolbarId in it becomes the action bar, with the title. */
    protected void setupActionBar(@StringRes int title, @IdRes int toolbarId) {
        toolbar = rootView.findViewById(toolbarId);
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        activity.setSupportActionBar(toolbar);
        // The title is shown in the toolbar's own centred view
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        getTitleView().setText(title);
    }
}
