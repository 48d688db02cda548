package com.yy.sdk.cmcm.error;

import com.yy.sdk.cmcm.exception.CancelledException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain blocking HTTP over HttpURLConnection. request() connects, lets the callback write the
 * body, then hands a 2xx/3xx reply to onResponse and any other status to onError. Run it off the
 * main thread.
 */
public final class HttpClient {

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;

    private HttpClient() {
    }

    /** Asked before connecting and before the reply is handed on; true stops the request. */
    public interface HttpCallback2 {
        boolean isCancelled();
    }

    /** Told how much of a streamed body is written; isCancelled() true stops the upload. */
    public interface ProgressListener {
        boolean isCancelled();

        void onProgress(long progress, long total);
    }

    /** What to send and what to do with the reply of one request. */
    public abstract static class HttpCallback {
        private final HttpCallback2 cancelFlag;
        /** Separator of a multipart body written by writeBody. */
        protected final String boundary = "----" + java.util.UUID.randomUUID().toString().replace("-", "");

        public HttpCallback(HttpCallback2 cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        boolean isCancelled() {
            return cancelFlag != null && cancelFlag.isCancelled();
        }

        /** Writes the request body; nothing by default. */
        public void writeBody(HttpURLConnection conn) throws Exception {
        }

        /** Extra setup of an https connection before it connects. */
        public void configureConnection(HttpsURLConnection conn) throws Exception {
        }

        public abstract void onResponse(int statusCode, String contentType, String charset,
                                        long contentLength, InputStream in) throws Exception;

        /** A status of 400 or above; by default it fails the request. */
        public void onError(int statusCode, String charset, InputStream in) throws Exception {
            throw new IOException("HTTP status " + statusCode);
        }
    }

    /** One part of a multipart body: a text or a stream, with its header name/value pairs. */
    public static class Part {
        final String text;
        final InputStream stream;
        final String[] headers;

        public Part(String text, String... headers) {
            this.text = text;
            this.stream = null;
            this.headers = headers;
        }

        public Part(InputStream stream, String... headers) {
            this.text = null;
            this.stream = stream;
            this.headers = headers;
        }
    }

    public static void request(String url, String method, Map<String, String> headers,
                               HttpCallback callback) throws Exception {
        request(url, method, headers, callback, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    public static void request(String url, String method, Map<String, String> headers,
                               HttpCallback callback, int connectTimeout, int readTimeout) throws Exception {
        if (callback.isCancelled()) {
            throw new CancelledException();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn instanceof HttpsURLConnection) {
                callback.configureConnection((HttpsURLConnection) conn);
            }
            if (!"GET".equals(method)) {
                conn.setDoOutput(true);
            }
            callback.writeBody(conn);
            int status = conn.getResponseCode();
            if (callback.isCancelled()) {
                throw new CancelledException();
            }
            String charset = charsetOf(conn.getContentType());
            if (status >= 400) {
                InputStream err = conn.getErrorStream();
                callback.onError(status, charset, err != null ? err : new ByteArrayInputStream(new byte[0]));
                return;
            }
            String type = conn.getContentType();
            InputStream in = conn.getInputStream();
            try {
                callback.onResponse(status, type != null ? type : "", charset, conn.getContentLength(), in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** GETs the url and returns the body as text. */
    public static String get(String url, Map<String, String> headers) throws Exception {
        final String[] body = new String[1];
        request(url, "GET", headers, new HttpCallback(null) {
            @Override
            public void onResponse(int statusCode, String contentType, String charset,
                                   long contentLength, InputStream in) throws Exception {
                body[0] = readText(in, charset);
            }
        });
        return body[0];
    }

    public static void writeContent(HttpURLConnection conn, String contentType, String content) throws IOException {
        byte[] data = content.getBytes(DEFAULT_CHARSET);
        conn.setRequestProperty("Content-Type", contentType + "; charset=" + DEFAULT_CHARSET);
        conn.setFixedLengthStreamingMode(data.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the stream as the body (closing it), reporting progress after each chunk; total is
     * the stream's available() at the start. A null contentType leaves the header as set.
     */
    public static void writeStream(HttpURLConnection conn, String contentType, InputStream in,
                                   ProgressListener listener) throws IOException {
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        long total = in.available();
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buf = new byte[4096];
            long written = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (listener != null && listener.isCancelled()) {
                    throw new CancelledException();
                }
                out.write(buf, 0, n);
                written += n;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void writeMultipart(HttpURLConnection conn, String subtype, String boundary,
                                      List<Part> parts) throws IOException {
        conn.setRequestProperty("Content-Type", "multipart/" + subtype + "; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            for (Part part : parts) {
                out.write(("--" + boundary + "\r\n").getBytes(DEFAULT_CHARSET));
                for (int i = 0; i + 1 < part.headers.length; i += 2) {
                    out.write((part.headers[i] + ": " + part.headers[i + 1] + "\r\n").getBytes(DEFAULT_CHARSET));
                }
                out.write("\r\n".getBytes(DEFAULT_CHARSET));
                if (part.stream != null) {
                    try {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = part.stream.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        part.stream.close();
                    }
                } else if (part.text != null) {
                    out.write(part.text.getBytes(DEFAULT_CHARSET));
                }
                out.write("\r\n".getBytes(DEFAULT_CHARSET));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(DEFAULT_CHARSET));
        } finally {
            out.close();
        }
    }

    static String readText(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(charset);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    return p.substring(8).replace("\"", "");
                }
            }
        }
        return DEFAULT_CHARSET;
    }
}
