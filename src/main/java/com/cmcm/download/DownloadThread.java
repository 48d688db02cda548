/*
 * Runs one resumable download on its own thread. It first tries to reuse a local file and
 * otherwise falls back to RangeDownloader. checkExistingFile() uses the file's presence, its MD5
 * and the stored progress to decide whether the work is already done and where a resumed download
 * should start. It writes that start into the shared DownloadInfo before run() passes the same
 * object to RangeDownloader.download, which runs on this thread.
 */
package com.cmcm.download;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.download.model.DownloadInfo;
import com.cmcm.download.util.DownloadFileUtils;
import com.yy.sdk.util.SdkLog;

import java.io.File;

public class DownloadThread extends Thread {

    private static final String TAG = DownloadThread.class.getSimpleName();

    private DownloadInfo mFileInfo;
    private DownloadListener2 mListener;

    public DownloadThread(DownloadInfo fileInfo, DownloadListener2 listener) {
        this.mFileInfo = fileInfo;
        this.mListener = listener;
    }

    /**
     * Returns true only when the file exists and matches mFileInfo.md5, after reporting
     * completion. Otherwise it adjusts progress: with length 10,000, progress 10,000 and a bad MD5
     * it resets to 0 for a full re-download, while a progress of 3,000 is kept so the next request
     * resumes at byte 3,000.
     */
    private boolean checkExistingFile(String path) {
        if (DownloadFileUtils.isFileExist(path)) {
            if (DownloadFileUtils.checkMd5(new File(path), mFileInfo.md5)) {
                SdkLog.debug(TAG, "file exists and md5 verification passes, path = " + path);

                if (mListener != null) {
                    mListener.onDownloadComplete(mFileInfo, path);
                }
                return true;

            } else {
                SdkLog.debug(TAG, "file exists, but md5 verification failed, path = " + path);

                if (mFileInfo.progress == mFileInfo.length) {
                    // already download completely, but the md5 check failed, re-download again
                    SdkLog.debug(TAG, "need to re-download, reset progress to 0");
                    mFileInfo.progress = 0;

                } else {
                    SdkLog.debug(TAG, "file exists, progress = " + mFileInfo.progress + ", length = " + mFileInfo.length);
                }
            }
        } else {
            SdkLog.debug(TAG, "file non-exists, reset the progress to 0, path = " + path);
            mFileInfo.progress = 0;
        }

        return false;
    }

    @Override
    public void run() {
        String filePath = DownloadFileUtils.getVoiceMailDirectory() + File.separator + mFileInfo.fileName;
        boolean isLocalExist = checkExistingFile(filePath);
        if (!isLocalExist) {
            // Check whether the space is enough
            long availableSize = DownloadFileUtils.getAvailableSize(AppContextHolder.getContext());
            // Free space is compared with the full length even when resuming, and 0 or less counts
            // as unknown. This return tells the listener nothing.
            if (availableSize > 0 && availableSize < mFileInfo.length) {
                SdkLog.warn(TAG, "availableSize(" + availableSize + ") < mFileInfo.length(" + mFileInfo.length + "), return");
                return;
            }

            // Enter the perform download logic
            DownloadInfo file = mFileInfo;
            RangeDownloader.download(file, mListener);
        }
    }
}
