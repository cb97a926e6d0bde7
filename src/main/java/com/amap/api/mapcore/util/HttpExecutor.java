/*
 * makeRequest builds a URL and body from the request, opens a connection through open, POSTs, and
 * reads a 200 answer whole into an HttpResponse; each failure leaves as an AppException. download
 * and cancel share the instance: offsets set beforehand shape the Range header, and the cancelled
 * flag and live connection let another thread stop a read in progress. The amap.server property
 * lets open retarget hosts for both paths.
 */
package com.amap.api.mapcore.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one EncryptedPayload over HttpURLConnection: the params go in the query when there is a
 * body (POSTed), and as a form otherwise. A non-degraded attempt goes to the IPv6 URL when the
 * request has one. download GETs a byte range of a request's URL and hands it on in pieces;
 * cancel stops it.
 */
public class HttpExecutor {
    /**
     * First byte asked for; also the position reported with the first piece.
     */
    private long startOffset;
    private long endOffset = -1;
    /**
     * Set by cancel from another thread and never cleared, so a download run after a cancel on the
     * same instance ends in onStop.
     */
    private volatile boolean cancelled;
    /**
     * Kept so cancel can disconnect the connection a blocked read waits on.
     */
    private volatile HttpURLConnection download;

    public HttpResponse makeRequest(EncryptedPayload request) throws AppException {
        HttpURLConnection connection = null;
        try {
            String url = request.getURL();
            String ipv6Url = request.getIPV6URL();
            // Only the non-degrade types switch; an empty IPv6 URL keeps the normal one.
            if (request.getDegradeType().isNonDegrade() && ipv6Url != null && ipv6Url.length() > 0) {
                url = ipv6Url;
            }
            byte[] body = request.getEntityBytes();
            String params = encode(request.getParams());
            // Without a body the params become the body; with one they go to the query: params
            // {a=1, b=x y} and URL .../p?k=v give .../p?k=v&a=1&b=x+y.
            if (body == null) {
                body = params.getBytes("UTF-8");
            } else if (params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            // A per-attempt timeout, when set, overrides the request's connection timeout.
            int timeout = request.getReal_max_timeout() > 0 ? request.getReal_max_timeout() : request.getConntectionTimeout();
            connection = open(request, url, timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.isBinary() ? "application/octet-stream" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Any status but 200, even another 2xx, becomes an AppException carrying the code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new AppException("http读取header失败 " + status);
            }
            HttpResponse response = new HttpResponse();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                response.data = data.toByteArray();
            }
            return response;
        } catch (AppException e) {
            throw e;
        } catch (InterruptedIOException e) {
            throw new AppException(AppException.INTERRUPTED_IO);
        } catch (Throwable t) {
            throw new AppException("IO 操作异常 - " + t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A connection to the URL through the request's proxy, with its timeouts and headers. */
    private static HttpURLConnection open(EncryptedPayload request, String url, int connectTimeout) throws Exception {
        // The amap.server setting points AMap's hosts at this machine in runs and tests.
        String server = System.getProperty("amap.server");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        Proxy proxy = request.getProxy();
        HttpURLConnection connection = (HttpURLConnection) (proxy != null ? new URL(url).openConnection(proxy) : new URL(url).openConnection());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(request.getSoTimeout());
        Map<String, String> headers = request.getRequestHead();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value encodes as an empty one, giving "key=".
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    public void setStartOffset(long offset) {
        this.startOffset = offset;
    }

    /** The last byte wanted; -1 is to the end. */
    public void setEndOffset(long offset) {
        this.endOffset = offset;
    }

    /**
     * Each piece goes to onDownload with its position in the whole file; then onFinish, or onStop
     * after cancel, or onException.
     */
    public void download(EncryptedPayload request, DownloadTask.DownloadListener listener) {
        try {
            download = open(request, request.getURL(), request.getConntectionTimeout());
            // Offsets 1000 and -1 give bytes=1000-; with 1999 as end, bytes=1000-1999.
            download.setRequestProperty("Range", "bytes=" + startOffset + "-" + (endOffset >= 0 ? String.valueOf(endOffset) : ""));
            int status = download.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                throw new AppException("http读取header失败 " + status);
            }
            long position = startOffset;
            try (InputStream in = download.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The flag is checked before each read, so a cancel ends the loop after at most
                // the current piece.
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    // A fresh copy per piece, since the buffer is reused by the next read and the
                    // listener may keep the array.
                    byte[] piece = new byte[n];
                    System.arraycopy(buffer, 0, piece, 0, n);
                    listener.onDownload(piece, position);
                    position += n;
                }
            }
            if (cancelled) {
                listener.onStop();
            } else {
                listener.onFinish();
            }
        } catch (Throwable t) {
            // cancel disconnects, which makes a blocked read throw; that is reported as a stop,
            // not an error.
            if (cancelled) {
                listener.onStop();
            } else {
                listener.onException(t);
            }
        } finally {
            if (download != null) {
                download.disconnect();
            }
        }
    }

    public void cancel() {
        cancelled = true;
        // Read once from the volatile field so it cannot turn null between the check and the call.
        HttpURLConnection connection = download;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
