/*
 * Downloads one file with a single HTTP GET into a fixed voice-mail directory, and replaces any
 * local copy whose size differs from the length the server reports. run() drives the work. It
 * updates the URL's shared entry in DownloadStatusManager, checks free space and any existing
 * file, then has writeResponse() stream the body and report completion. closeQuietly() releases
 * the connection and stream on every exit. The listener hears onDownloadComplete for a reused or
 * finished file, and onFailure for low space, a non-200 code or an exception.
 */
package com.cmcm.download;

import android.os.SystemClock;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.download.model.DownloadInfo;
import com.cmcm.download.util.DownloadFileUtils;
import com.yy.sdk.util.SdkLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {

    private static final String TAG = DownloadRunnable.class.getSimpleName();

    /**
     * Both fields are set once in the constructor; run() reads fileInfo and writes its length
     * field back after a successful download.
     */
    private DownloadInfo fileInfo;
    private DownloadListener2 listener;


    public DownloadRunnable(DownloadInfo fileInfo, DownloadListener2 listener) {
        this.fileInfo = fileInfo;
        this.listener = listener;

        if (fileInfo != null) {
            SdkLog.debug(TAG, "fileInfo: " + fileInfo.toString());
        }
    }

    /**
     * run() dereferences fileInfo right away, so it needs a non-null fileInfo even though the
     * constructor accepts null.
     */
    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedOutputStream outputStream = null;

        long startTime = SystemClock.uptimeMillis();

        // updateStatus only changes URLs already in the map, so this line has an effect only if
        // markPending was called for the URL beforehand.
        DownloadStatusManager.getInstance().updateStatus(fileInfo.url, "downloading");

        try {
            connection = (HttpURLConnection) new URL(fileInfo.url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(60 * 1000);

            // getContentLength() returns -1 when the server gives no length; the space check below
            // then never trips, and an existing file never matches, so it is deleted and
            // downloaded again.
            long length = connection.getContentLength();
            long availableSize = DownloadFileUtils.getAvailableSize(AppContextHolder.getContext());
            // A free size of 0 or less counts as unknown and does not block. For example,
            // 5,000,000 bytes free against a length of 8,000,000 aborts, while 0 free lets the
            // download go ahead.
            if (availableSize > 0 && availableSize < length) {
                String warn = "availableSize(" + availableSize + ") < file.length(" + length +"), interrupt to download voice mail file";
                SdkLog.warn(TAG, warn);
                DownloadStatusManager.getInstance().removeStatus(fileInfo.url);

                if (listener != null) {
                    listener.onFailure("interrupt to download because space is not enough");
                }
                return;
            }

            String filePath = DownloadFileUtils.getCustomVoiceMailDirectory() + File.separator + fileInfo.fileName;
            File file = new File(filePath);
            if (DownloadFileUtils.isFileExist(filePath)) {
                // A file of the same size counts as already downloaded; its content is not
                // checked.
                if (file.length() == length) {
                    SdkLog.debug(TAG, "file: " + filePath + " has downloaded, return");
                    if (listener != null) {
                        listener.onDownloadComplete(fileInfo, filePath);
                    }
                    return;
                } else {
                    // The length does not match, delete it
                    DownloadFileUtils.deleteFile(file);
                }
            }

            // FileOutputStream creates or truncates the file before the response code is known.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            writeResponse(connection, outputStream, file);
            SdkLog.debug(TAG, fileInfo.url + " download task end, cost " + (SystemClock.uptimeMillis() - startTime) + "ms");
            SdkLog.debug(TAG, "stored in local path: " + filePath);

        } catch (Exception e) {
            SdkLog.error(TAG, "voice mail download failed, e:" + e);
            DownloadStatusManager.getInstance().removeStatus(fileInfo.url);

            if (listener != null) {
                listener.onFailure(e);
            }

        } finally {
            // This also runs after the early returns, so the connection is disconnected on every
            // path.
            closeQuietly(connection, outputStream);
        }
    }

    /**
     * Streams the body in 4 KB chunks only for a 200 response. I/O exceptions propagate to run(),
     * which reports them through onFailure.
     */
    private void writeResponse(HttpURLConnection connection, BufferedOutputStream outputStream, File file) throws IOException {
        int responseCode = connection.getResponseCode();
        SdkLog.debug(TAG, "response code " + responseCode);

        if (responseCode == 200) {
            int len;
            byte[] buf = new byte[1024 * 4];
            InputStream in = connection.getInputStream();

            while ((len = in.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();

            // This runs after the flush, so the buffered bytes have been handed to the file stream
            // by the time the status reads downloaded.
            DownloadStatusManager.getInstance().updateStatus(fileInfo.url, "downloaded");
            // Overwrites fileInfo.length with the server's reported size, which is -1 if the
            // server gave none.
            fileInfo.length = connection.getContentLength();

            if (listener != null) {
                listener.onDownloadComplete(fileInfo, file.getAbsolutePath());
            }

        } else {
            DownloadStatusManager.getInstance().removeStatus(fileInfo.url);
            if (listener != null) {
                listener.onFailure("download failed, code: " + responseCode);
            }
        }
    }

    /**
     * The connection is disconnected before the stream closes; a failed close is only logged and
     * never rethrown.
     */
    private void closeQuietly(HttpURLConnection connection, BufferedOutputStream outputStream) {
        if (connection != null) {
            connection.disconnect();
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                SdkLog.error(TAG, "" + e);
            }
        }
    }
}
