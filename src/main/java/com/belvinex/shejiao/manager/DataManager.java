package com.belvinex.shejiao.manager;

/**
 * Started with the other managers once the user agreed to the privacy policy. No screen reads
 * data of its own from it, so it holds none.
 */
public class DataManager {
    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init() {
    }
}
