// Stand-in for the vivo push SDK: the listener through which this device's push service answers the app.
package com.vivo.push;

public interface IPushActionListener {
    /** state 0 means success. */
    void onStateChanged(int state);
}
