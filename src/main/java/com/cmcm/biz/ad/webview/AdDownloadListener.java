package com.cmcm.biz.ad.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.DownloadListener;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.v.netutil.IntentUtils;

/**
 * Hands a download a web page starts (an ad's apk or store link) to the system, which opens it in
 * the browser or store. With a Handler the hand-over runs on that handler's thread.
 */
public class AdDownloadListener implements DownloadListener {
    private final Context context;
    private final Handler handler;

    public AdDownloadListener(Context context) {
        this.context = context;
        this.handler = null;
    }

    public AdDownloadListener(Handler handler) {
        this.context = null;
        this.handler = handler;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        if (url == null) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    open(AppContextHolder.getContext(), url);
                }
            });
        } else {
            open(context, url);
        }
    }

    private static void open(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }
}
