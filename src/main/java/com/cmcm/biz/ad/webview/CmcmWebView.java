package com.cmcm.biz.ad.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView for ad and offer pages: JavaScript and DOM storage on, and page events handed
 * to a WebViewClientListener. The activity set with setActivity is not kept past its finish.
 */
public class CmcmWebView extends WebView {

    /** Page events; shouldOverrideUrlLoading decides whether the WebView loads a url itself. */
    public abstract static class WebViewClientListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public abstract boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private static boolean sInitialized;
    private Activity activity;
    private WebViewClientListener listener;

    /** Process-wide WebView set-up, once at application start. */
    public static void init(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public CmcmWebView(Context context) {
        super(context);
        setUp();
    }

    public CmcmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public CmcmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (activity != null && activity.isFinishing()) {
                    return true;
                }
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
        activity = null;
        super.destroy();
    }
}
