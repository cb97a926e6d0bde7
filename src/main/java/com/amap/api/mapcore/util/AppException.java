package com.amap.api.mapcore.util;

/**
 * The map SDK's error for a request or a record that cannot be made. An interrupted read carries
 * code 21, which ConnectionDegradeHelper hands straight back for INTERRUPT_IO requests; every
 * other error carries 1000.
 */
public class AppException extends Exception {
    static final String INTERRUPTED_IO = "IO 操作异常 - InterruptedIOException";
    private final String errorMessage;
    private final int errorCode;

    public AppException(String message) {
        super(message);
        this.errorMessage = message;
        this.errorCode = INTERRUPTED_IO.equals(message) ? 21 : 1000;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
