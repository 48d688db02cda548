/*
 * Callbacks a download reports through: progress, completion with its local path, or failure.
 */
package com.cmcm.download;

import com.cmcm.download.model.DownloadInfo;

public interface DownloadListener2 {

    void onProgress(DownloadInfo fileInfo, String path);

    void onDownloadComplete(DownloadInfo fileInfo, String localPath);

    void onFailure(Object e);
}
