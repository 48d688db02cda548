// Stand-in for a small JSON request library (not served; shrunk names): one GET request whose
// answer is a JSON object.
package com.android.y;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class x<T> {
    private static final int TIMEOUT = 15000;

    private final String url;
    private final y<T> callback;
    private final Class<T> type;

    public x(String url, y<T> callback, Class<T> type) {
        this.url = url;
        this.callback = callback;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /** Runs on the caller's thread; the callback runs on the main thread. */
    void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                post(main, null, "http " + code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            T result = callback.z(new JSONObject(out.toString("UTF-8")));
            post(main, result, null);
        } catch (Exception e) {
            post(main, null, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Handler main, final T result, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.z(error);
                } else {
                    callback.z(result);
                }
            }
        });
    }
}
