package com.amap.api.col.search;

/**
 * Outcome of the privacy-consent check: the code and the message shown for it.
 */
public final class AuthResult {
    public final AuthManager.AuthResultCode resultCode;
    public final String message;

    AuthResult(AuthManager.AuthResultCode resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }
}
