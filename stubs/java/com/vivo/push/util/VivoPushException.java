// Stand-in for the vivo push SDK: the failure this device's push service reports for a bad setup.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
