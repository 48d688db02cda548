package com.cmcm.kinfoc2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a packet and returns the server's answer text; downloads config files.
 */
public class HttpTransport extends StreamCodec {
    private static final int TIMEOUT = 30000;

    @Override
    public String transform(String url, byte[] data, int size) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(size);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data, 0, size);
            } finally {
                ReporterUtils.closeQuietly(out);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                return readString(in, conn.getContentLength());
            } finally {
                ReporterUtils.closeQuietly(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    public static void download(String url, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                ReporterUtils.copyStream(in, out);
            } finally {
                ReporterUtils.closeQuietly(in);
                ReporterUtils.closeQuietly(out);
            }
        } finally {
            conn.disconnect();
        }
    }
}
