/*
 * Uploads a local file with an HTTP PUT through HttpClient, streaming it from a FileInputStream.
 * The outcome goes to an optional UploadCallback, posted on the UI handler. Only a 200 response
 * counts as success, and it hands back the caller's msg. A missing file, an open failure, any
 * other status, a request error or a thrown exception all report failure. The opened stream is
 * closed in onResponse, onError and the exception handler.
 */
package com.cmcm.push;

import android.content.Context;

import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class FileUploader {
    private Context context;

    /**
     * Keeps the application context rather than the one passed in; a null context stays null.
     */
    public FileUploader(Context context) {
        this.context = context;

        if (this.context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static interface UploadCallback {
        void onUploadSucceeded(String msg);
        void onUploadFailed();
    }

    public static void uploadFile(File file, final String url, final String msg, final UploadCallback callback) {
        // A null or missing file fails at once, before any stream is opened.
        if (file == null || !file.exists()) {
            notifyUploadResult(callback, false, null);
            return;
        }

        InputStream stream;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyUploadResult(callback, false, null);
            return;
        }

        // The anonymous callback needs an effectively final reference to the stream.
        final InputStream passedStream = stream;
        try {
            HttpClient.request(url, "PUT", null, new HttpClient.HttpCallback(null) {
                @Override
                public void writeBody(HttpURLConnection conn) throws Exception {
                    conn.setRequestProperty("Content-Type", " ");
                    HttpClient.writeStream(conn, null, passedStream, new HttpClient.ProgressListener() {
                        @Override
                        public boolean isCancelled() {
                            // The upload is never cancelled, and progress is only logged.
                            return false;
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                            SdkLog.info("FileUploadUtil", "progress: " + progress + ", total: " + total);
                        }
                    });
                }

                @Override
                public void onResponse(int resultCode, String reason, String content, long total, InputStream is) throws Exception {
                    closeQuietly(passedStream);
                    // Only exactly 200 counts as success; 201 or 204 are reported as failures.
                    if (resultCode == 200) {
                        notifyUploadResult(callback, true, msg);
                    } else {
                        notifyUploadResult(callback, false, null);
                    }
                }

                @Override
                public void onError(int errorCode, String errorReason, InputStream errorStream) throws Exception {
                    closeQuietly(passedStream);
                    notifyUploadResult(callback, false, null);
                }

                @Override
                public void configureConnection(HttpsURLConnection conn) throws Exception {
                    super.configureConnection(conn);
                }
            });
        } catch (Exception e) {
            SdkLog.error("FileUploadUtil", "PUT request failed: " + e);
            closeQuietly(passedStream);
            notifyUploadResult(callback, false, null);
        }
    }

    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always posts to the UI handler, even when already on the UI thread, so the callback runs
     * later and never inside uploadFile. A null callback posts nothing.
     */
    public static void notifyUploadResult(final UploadCallback callback, final boolean isSuccess, final String msg) {
        if (callback != null) {
            ThreadHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        callback.onUploadSucceeded(msg);
                    } else {
                        callback.onUploadFailed();
                    }
                }
            });
        }
    }
}
