/*
 * Keeps one process-wide map from download URL to a status string. A URL enters the map only
 * through markPending. updateStatus then changes its status and removeStatus drops it, and
 * getStatus returns null for any URL that is untracked or empty. Every method is synchronized on
 * the single instance, which the holder class creates lazily on the first getInstance().
 */
package com.cmcm.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadStatusManager {
    
    private static final String TAG = DownloadStatusManager.class.getSimpleName();
    
    private Map<String, String> statusMap;

    private DownloadStatusManager() {
        statusMap = new HashMap<>();
    }

    public static DownloadStatusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void markPending(String url) {
        // An existing entry is left alone, so marking a URL twice does not reset it to pending.
        if (!TextUtils.isEmpty(url) && !statusMap.containsKey(url)) {
            statusMap.put(url, "pending");
        }
    }

    public synchronized void updateStatus(String url, String status) {
        if (!TextUtils.isEmpty(url)) {
            if (statusMap.containsKey(url)) {
                statusMap.put(url, status);
            }
        }
    }

    public synchronized void removeStatus(String url) {
        if (!TextUtils.isEmpty(url) && statusMap.containsKey(url)) {
            statusMap.remove(url);
        }
    }

    public synchronized String getStatus(String url) {
        String status = null;
        if (!TextUtils.isEmpty(url)) {
            status = statusMap.get(url);
        }

        return status;
    }

    private static class SingletonHolder {
        public static final DownloadStatusManager INSTANCE = new DownloadStatusManager();
    }
}
