package database;

import android.content.Context;

import com.belvinex.shejiao.db.table.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's single ObjectBox store.
 */
public class DatabaseManager {
    private static BoxStore boxStore;

    /**
     * Builds the store once; later calls do nothing. On failure the store stays null.
     */
    public static synchronized void init(Context context) {
        if (boxStore != null) {
            return;
        }
        try {
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store built by init(), or null before it.
     */
    public static BoxStore getBoxStore() {
        return boxStore;
    }
}
