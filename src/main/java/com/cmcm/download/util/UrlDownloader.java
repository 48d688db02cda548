/*
 * Downloads one custom voice mail file from the URL held in SyncSettings. It skips the download
 * when the file stored at the saved local path still has its recorded size, or when
 * DownloadStatusManager reports the URL as "pending" or "downloading". Otherwise it marks the URL
 * pending and runs a DownloadRunnable through ThreadUtil. On completion it stores the path and
 * length in SyncSettings, which is what isDownloadedOrPending checks next time.
 */
package com.cmcm.download.util;

import android.text.TextUtils;

import com.cmcm.download.DownloadListener2;
import com.cmcm.download.DownloadRunnable;
import com.cmcm.download.DownloadStatusManager;
import com.cmcm.download.model.DownloadInfo;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.io.File;

public class UrlDownloader {
    private static final String TAG = UrlDownloader.class.getSimpleName();

    /**
     * The local check reads the saved path and a size saved under that path string; a file whose
     * length equals that size counts as downloaded (saved 5000, file 5000 gives true). It returns
     * true before the status is consulted.
     */
    private boolean isDownloadedOrPending(String url) {
        String status = DownloadStatusManager.getInstance().getStatus(url);
        String filePath = SyncSettings.getCustomVoiceMailLocalPath();
        SdkLog.debug(TAG, "url: " + url + ", status: " + status + ", path: " + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long size = SyncSettings.getLongValue(filePath);
            if (file.exists() && file.isFile() && (size == file.length())) {
                SdkLog.debug(TAG, "file: " + filePath + " has downloaded, return");
                return true;
            }
        }
        return ("pending".equals(status)
                || "downloading".equals(status));
    }

    public void downloadConfigUrl() {
        String url = SyncSettings.getCustomVoiceMailUrl();
        SdkLog.debug(TAG, "url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isDownloadedOrPending(url)) {
            SdkLog.warn(TAG, "url: " + url + " has added to download or downloaded, interrupt");
            return;
        }
        // A URL with no "/" has no file-name segment to take, so nothing is downloaded.
        if (url.indexOf("/") == -1) {
            SdkLog.warn(TAG, "warning!!! url: " + url);
            return;
        }
        // The file name is the text after the last "/": "a/b/c.mp3" gives "c.mp3", and a URL
        // ending in "/" gives an empty name.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        DownloadInfo fileInfo = new DownloadInfo();
        fileInfo.fileName = fileName;
        fileInfo.url = url;

        // The URL is marked before the runnable is queued, so a second call made before the thread
        // runs sees "pending" and returns.
        DownloadStatusManager.getInstance().markPending(url);
        DownloadRunnable runnable = new DownloadRunnable(fileInfo, new DownloadListener2() {
            @Override
            public void onProgress(DownloadInfo fileInfo, String path) {
            }

            @Override
            public void onFailure(Object error) {
                if (error instanceof String) {
                    if ("interrupt to download because space is not enough".equals(error)) {
                    }
                }
            }

            @Override
            public void onDownloadComplete(DownloadInfo fileInfo, String path) {
                SdkLog.debug(TAG, "download finished, fileInfo: " + fileInfo.toString() + ", path: " + path);
                SyncSettings.setCustomVoiceMailLocalPath(path);
                // The length is stored under the path string as key, the same key that
                // isDownloadedOrPending reads with getLongValue.
                SyncSettings.setLongValue(path, fileInfo.length);
            }
        });
        ThreadUtil.execute(runnable);
    }

}
