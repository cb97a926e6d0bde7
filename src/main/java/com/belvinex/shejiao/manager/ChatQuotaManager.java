/*
 * Holds in memory the count of free chat messages left. It starts at 0, changes only through
 * setRemaining, and is not saved across starts.
 */
package com.belvinex.shejiao.manager;

/**
 * The free chat messages a non-member has left (pay model 1).
 */
public class ChatQuotaManager {
    private static ChatQuotaManager instance;
    private int remaining;

    public static synchronized ChatQuotaManager getInstance() {
        if (instance == null) {
            instance = new ChatQuotaManager();
        }
        return instance;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }
}
