package com.amap.api.mapcore.util;

/**
 * A request of the map SDK that failed, with the message its callers pass on.
 */
public class RequestException extends Exception {
    private final String errorMessage;

    public RequestException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
