package com.cmcm.download;

import android.os.SystemClock;

import com.cmcm.download.model.DownloadInfo;
import com.cmcm.download.util.DownloadFileUtils;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is an implementation of Range Download.
 */
public class RangeDownloader {

    private static final String TAG = RangeDownloader.class.getSimpleName();

    /**
     * Analysis the file info, and begin to download voice mail file.
     *
     * @param fileInfo The file info.
     * @param listener The listener to notify downloading state.
     */
    public static void download(DownloadInfo fileInfo, DownloadListener2 listener) {
        // Resumes from fileInfo.progress. Every failure, whether thrown or an HTTP status, goes to
        // the listener's onFailure, and the connection and file are always closed.
        HttpURLConnection connection = null;
        RandomAccessFile randomFile = null;

        long startTime = SystemClock.uptimeMillis();
        try {
            connection = (HttpURLConnection) new URL(fileInfo.url).openConnection();
            setRangeHeader(connection, fileInfo.progress, fileInfo.length);

            File file = new File(DownloadFileUtils.getVoiceMailDirectory(), fileInfo.fileName);
            // "rwd" writes each chunk's content synchronously to storage, so the bytes counted in
            // progress are on disk before the next read.
            randomFile = new RandomAccessFile(file, "rwd");
            // make sure to begin to write at the index=fileInfo.progress
            randomFile.seek(fileInfo.progress);
            transferData(connection, fileInfo, randomFile, listener);
            SdkLog.debug(TAG, "download task end, cost " + (SystemClock.uptimeMillis() - startTime) + "ms");

        } catch (Exception e) {
            SdkLog.error(TAG, "voice mail download failed, e:" + e);

            if (listener != null) {
                listener.onFailure(e);
            }

        } finally {
            closeQuietly(connection, randomFile);
        }
    }

    /**
     * Writes a 206 body at the current file position and a 200 body from the start of the file. For any status other than 200 or
     * 206, onFailure receives the Integer response code; I/O exceptions propagate to download().
     */
    private static void transferData(HttpURLConnection connection, DownloadInfo fileInfo,
            RandomAccessFile randomAccessFile, DownloadListener2 listener) throws IOException {

        final String filePath = DownloadFileUtils.getVoiceMailDirectory()
                + File.separator + fileInfo.fileName;
        long completed = 0;
        // Progress counts absolute bytes in the file, not bytes of this response. Resuming at 1000
        // and reading one 4096-byte chunk gives 5096.
        completed += fileInfo.progress;

        int responseCode = connection.getResponseCode();
        SdkLog.debug(TAG, "response code " + responseCode);
        if (responseCode == 206 || responseCode == 200) {
            if (responseCode == 200) {
                // The server sent the whole file, so write it from the start.
                completed = 0;
                randomAccessFile.seek(0);
            }
            int len;
            byte[] buf = new byte[1024 * 4];
            InputStream in = connection.getInputStream();

            while ((len = in.read(buf)) != -1) {
                randomAccessFile.write(buf, 0, len);
                completed += len;
                // Updated after every chunk so that a later run can resume where this one stopped.
                fileInfo.progress = completed;

                if (listener != null) {
                    listener.onProgress(fileInfo, filePath);
                }
            }

            if (listener != null) {
                listener.onDownloadComplete(fileInfo, filePath);
            }
        } else {
            if (listener != null) {
                listener.onFailure(responseCode);
            }
        }
    }

    /**
     * Sends "bytes=progress-length", for example "bytes=1000-5000". The timeouts are 15 s to
     * connect and 60 s per read.
     */
    private static void setRangeHeader(HttpURLConnection connection, long progress, long length) throws IOException {
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setRequestProperty("Range", "bytes=" + progress + "-" + length);
        SdkLog.debug(TAG, "set range, bytes = " + progress + "-" + length);
    }

    private static void closeQuietly(HttpURLConnection connection, RandomAccessFile randomAccessFile) {
        if (connection != null) {
            connection.disconnect();
        }
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                SdkLog.error(TAG, "" + e);
            }
        }
    }
}
