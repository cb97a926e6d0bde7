package com.belvinex.shejiao.net.base;

/**
 * A failed request: the server's error code and message, or -1 when the server was not reached.
 */
public class ErrorResult {
    public int code;
    public String msg;

    public ErrorResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
