/*
 * Runs three steps in one ThreadUtil background task, in this order: the image redownload, then
 * DownloadResumer, then UrlDownloader. Because redownloadAll only starts prefetches, the later two
 * steps begin without waiting for any image to finish.
 */
package com.cmcm.imagecache;

import android.content.Context;

import com.cmcm.download.util.DownloadResumer;
import com.cmcm.download.util.UrlDownloader;
import com.yy.iheima.util.ThreadUtil;

public class RedownloadStarter {
    public static void start(final Context context) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ImageRedownloader imageRedownloader = new ImageRedownloader(context);
                imageRedownloader.redownloadAll();
                DownloadResumer downloadResumer = new DownloadResumer();
                downloadResumer.resumeDownloads();
                UrlDownloader urlDownloader = new UrlDownloader();
                urlDownloader.downloadConfigUrl();
            }
        });
    }
}
