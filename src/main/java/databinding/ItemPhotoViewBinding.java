/*
 * Binds item_photo_view, whose root is itself the PhotoView, so the binding holds one view under
 * two names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvinex.shejiao.R;
import com.bm.library.PhotoView;

/**
 * View binding for layout item_photo_view.xml.
 */
public final class ItemPhotoViewBinding {
    @NonNull
    private final PhotoView rootView;

    @NonNull
    public final PhotoView photoView;

    private ItemPhotoViewBinding(@NonNull PhotoView rootView, @NonNull PhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @NonNull
    public PhotoView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches getRoot() itself.
        return bind(inflater.inflate(R.layout.item_photo_view, null, false));
    }

    @NonNull
    public static ItemPhotoViewBinding bind(@NonNull View rootView) {
        // No lookup is made; the root is cast once per field. photoView and getRoot() therefore
        // return the same object, and a root of any other class throws ClassCastException.
        return new ItemPhotoViewBinding((PhotoView) rootView, (PhotoView) rootView);
    }
}
