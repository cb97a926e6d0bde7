// Stand-in for ObjectBox's data browser (io.objectbox:objectbox-android-objectbrowser 3.4.0), written for this app: it serves nothing; start() only records that it was started.
package io.objectbox.android;

import android.content.Context;

import io.objectbox.BoxStore;

public class AndroidObjectBrowser {
    private final BoxStore boxStore;
    private boolean started;

    public AndroidObjectBrowser(BoxStore store) {
        if (store == null) throw new NullPointerException("BoxStore may not be null");
        this.boxStore = store;
    }

    /** No web server here: marks the browser started and returns true. */
    public boolean start(Context context) {
        started = true;
        return true;
    }
}
