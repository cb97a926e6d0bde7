package com.amap.api.col.search;

/**
 * Failure of the network layer. The message names the cause, and the error code follows from it
 * (21 for an I/O failure, which an INTERRUPT_IO request passes straight up).
 */
public final class NetworkException extends Exception {
    public static final String IO = "IO 操作异常 - IOException";
    public static final String SOCKET = "socket 连接异常 - SocketException";
    public static final String SOCKET_TIMEOUT = "socket 连接超时 - SocketTimeoutException";
    public static final String MALFORMED_URL = "url异常 - MalformedURLException";
    public static final String UNKNOWN_HOST = "未知主机 - UnKnowHostException";

    private final int errorCode;

    public NetworkException(String message) {
        super(message);
        if (IO.equals(message)) {
            errorCode = 21;
        } else if (SOCKET.equals(message)) {
            errorCode = 22;
        } else if (SOCKET_TIMEOUT.equals(message)) {
            errorCode = 23;
        } else if (MALFORMED_URL.equals(message)) {
            errorCode = 26;
        } else if (UNKNOWN_HOST.equals(message)) {
            errorCode = 27;
        } else {
            errorCode = -1;
        }
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
