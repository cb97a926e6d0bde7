/*
 * Runs one BaseRequest over HttpURLConnection and maps its failures onto NetworkException codes.
 * performRequest chooses the URL by the attempt's retry policy, opens the connection through the
 * request's opener, its proxy or directly, applies timeouts, caching and headers, writes any body,
 * and reads the whole reply into an HttpResponse, un-gzipping it when flagged. A non-200 status or
 * an I/O failure becomes a NetworkException, and a connection that was assigned is disconnected in
 * finally. encode is a separate static helper that builds form-encoded strings from a map.
 */
package com.amap.api.col.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Sends one request over HttpURLConnection: POST with the body when there is one, else GET.
 */
public final class ParamEncoder {

    public ParamEncoder() {
    }

    /** URL-encodes the map as k=v pairs joined by "&". */
    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and a null value is sent empty: {a="x y",
            // b=null} gives "a=x+y&b=".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Throwable th) {
            // On failure, such as a null key, the pairs built so far are returned instead of an
            // exception.
            ErrorLogger.logError(th, "ht", "pe");
        }
        return sb.toString();
    }

    /**
     * A degraded attempt uses the plain URL, any other the dual-stack one. The connect timeout is
     * the one NetManager set for this attempt.
     */
    public final HttpResponse performRequest(BaseRequest request) throws NetworkException {
        HttpURLConnection connection = null;
        try {
            BaseRequest.RetryPolicy policy = request.getRetryPolicy();
            // A null policy counts as not degraded and takes the dual-stack URL.
            String url = policy != null && policy.isDegrade() ? request.getFullUrl() : request.getFullUrlWithBase();
            // The amap.server setting points AMap's hosts at this machine in runs and tests.
            String server = System.getProperty("amap.server");
            if (server != null) {
                url = url.replaceFirst("^https?://[^/]+", server);
            }
            URLConnection opened;
            // The request's own opener takes no URL, so the choice of URL and the amap.server swap
            // above do not reach it.
            if (request.getCacheConfig() != null) {
                opened = request.getCacheConfig().open();
            } else if (request.getProxy() != null) {
                opened = new URL(url).openConnection(request.getProxy());
            } else {
                opened = new URL(url).openConnection();
            }
            // The opened connection must be an HttpURLConnection; any other type throws
            // ClassCastException, which none of the catches below turns into a NetworkException.
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(request.getAttemptTimeout());
            connection.setReadTimeout(request.readTimeout);
            connection.setUseCaches(!request.getCacheDisabled());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            // An empty body is treated like no body and sent as GET.
            if (body != null && body.length > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The output stream is closed before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, fails here, and this message matches
            // none of the constants, so the error code is -1.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetworkException("http连接失败 - ConnectionException");
            }
            HttpResponse response = new HttpResponse();
            response.headers = connection.getHeaderFields();
            response.contentType = connection.getContentType();
            InputStream in = connection.getInputStream();
            // The reply is decompressed only when Content-Encoding says gzip; otherwise the bytes
            // are kept as they arrived.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                response.data = bytes.toByteArray();
            }
            return response;
        } catch (NetworkException e) {
            // The non-200 failure is passed up unchanged.
            throw e;
        } catch (SocketTimeoutException e) {
            // The IOException subclasses are matched first and give codes 23, 27, 26 and 22. Any
            // other I/O failure, such as a bad gzip header, falls through to code 21.
            throw new NetworkException(NetworkException.SOCKET_TIMEOUT);
        } catch (UnknownHostException e) {
            throw new NetworkException(NetworkException.UNKNOWN_HOST);
        } catch (MalformedURLException e) {
            throw new NetworkException(NetworkException.MALFORMED_URL);
        } catch (SocketException e) {
            throw new NetworkException(NetworkException.SOCKET);
        } catch (IOException e) {
            throw new NetworkException(NetworkException.IO);
        } finally {
            if (connection != null) {
                // Runs after both success and failure.
                connection.disconnect();
            }
        }
    }
}
