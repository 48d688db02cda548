/*
 * Hosts a WebView for the URL in the "tutorial_url" extra and exposes an "openApp" JavaScript
 * bridge that lets the page close the screen, start intents, fetch the user's auth token and the
 * app version, set share text and report a result. Subclasses call initWebPage after setting a
 * layout with webpage, webpage_progress_bar and optionally topbar; it reads the intent extras,
 * configures the WebView, registers the bridge and loads the page. Most bridge methods repost
 * their work to mainHandler before touching views. Token delivery and intent launching are gated
 * by isTrustedPage, which compares the current page's host and scheme with the start URL. A page
 * result of 0 starts pollDialbackCount against the baseline count read in initAfterServiceBound,
 * and doExit returns RESULT_OK to a caller from source 2.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.adapter.AccountStateManager;
import com.yy.iheima.invite.InviteShareHelper;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.dialback.ICallbackPullResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.util.ActivityUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONObject;

public class BaseWebPageActivity extends BaseActivity {
    /**
     * Set only by onResult(0); doExit returns RESULT_OK only when this is true and fromSource is
     * 2.
     */
    private boolean hasResult;
    /**
     * Filled by setTopRightShareContent; shareUrl always passes through stripToken first.
     */
    protected String shareUrl, shareContent, shareTitle;
    private static final String TAG = BaseWebPageActivity.class.getSimpleName();
    protected ProgressBar progressBar;
    protected WebView webView;
    protected String tutorialUrl = null;
    protected String tutorialTitle = null;
    private boolean backToProfileTab = false;
    private int fromSource;
    /**
     * -1 means no "comefrom" extra; any other value refreshes AccountStateManager in initWebPage
     * and is passed to ActivityUtils.navigateTo when the screen closes.
     */
    private int comeFrom = -1;
    private boolean blockDownload = false;
    private boolean backToScanQrcode = false;
    protected MutilWidgetRightTopbar topBar;
    /**
     * Dialback count read when the service binds; polling stops once a pulled base_count goes
     * above it, and it stays 0 if that read failed.
     */
    private int baseCount;
    /**
     * retryCount counts poll runs and is never reset; a run schedules the next one only while it
     * is below 3, and keepPolling, once false, stays false.
     */
    private int retryCount = 0;
    private boolean keepPolling = true;

    class OpenApp {

        /**
         * Closes the screen through doExit(true), which skips the WebView's back history.
         */
        @JavascriptInterface
        public void exit() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLog.info("textone-app", "OpenApp -> exit");
                    doExit(true);
                }
            });
        }

        /**
         * Builds an implicit intent from the action and, when not empty, the data URI; does
         * nothing unless isTrustedPage holds, and any failure to start it, such as no matching
         * activity, is logged and dropped.
         */
        @JavascriptInterface
        public void open(final String action, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLog.error("mark", "OpenApp -> " + action + ", uri:" + data);
                    if (!isTrustedPage()) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(action);
                        if (!TextUtils.isEmpty(data)) {
                            intent.setData(Uri.parse(data));
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        SdkLog.debug("textone-app", "open " + action + " / " + data + " error", e);
                    }
                }
            });
        }

        @JavascriptInterface
        public void startShare(final String title, final String content, final String url,
                final String imgUrl) {
        }

        @JavascriptInterface
        public void invite(String title, String content) {

        }

        @JavascriptInterface
        public void startShareToWeixinAndCircle(final String title, final String content,
                final String url, final String imgUrl) {
        }

        /**
         * Starts the SMS invite flow, then also closes this screen when flag is true.
         */
        @JavascriptInterface
        public void openShareToGainActivity(boolean flag) {
            final boolean b = flag;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    InviteShareHelper.inviteViaSms((Context) BaseWebPageActivity.this);
                    if (b) {
                        finish();
                    }
                }
            });
        }

        /**
         * Asks UserOutlets for the auth token; the reply arrives in onTokenReceived or onError and
         * is passed to the page's getTokenCallBack(result, uid, token), with result 0 for success
         * and 1 for failure.
         */
        @JavascriptInterface
        public void requestToken() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLog.debug("textone-app", "requestToken");
                    UserOutlets.getAuthToken(new IGetAuthTokenListener() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onTokenReceived(final int uid, final String token, int expired)
                                throws RemoteException {
                            // The listener may be called off the UI thread, and WebView.loadUrl
                            // must run on it, so the callback is reposted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /*
                                     * callbackName, int result,
                                     * int
                                     * uid, String token
                                     */
                                    SdkLog.debug("textone-app", "requestToken"
                                            + "javascript:getTokenCallBack(" + 0 + "," + uid
                                            + "," + "'***'" + ")");
                                    // The token is sent only when the page now shown has the same
                                    // host and scheme as the start URL; otherwise the page gets no
                                    // reply.
                                    if (isTrustedPage()) {
                                        webView.loadUrl("javascript:getTokenCallBack(" + 0 + ","
                                                + uid + "," + "'" + token + "'" + ")");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode) throws RemoteException {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // webView is null after onDetachedFromWindow; the error reply
                                    // (1, 0, '') is sent without the page check.
                                    if (webView != null) {
                                        SdkLog.debug("textone-app", "requestToken"
                                                + "javascript:getTokenCallBack(1,0,')");
                                        webView.loadUrl("javascript:getTokenCallBack(" + 1 + ","
                                                + 0 + "," + "'" + "'" + ")");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void openVoiceTesting() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Sends {"version_code":…,"version_name":…} to getVersionCallBack as a quoted JSON string;
         * if AppUtil throws, whatever was already put into the object is still sent.
         */
        @JavascriptInterface
        public void requestVersion() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLog.debug("textone-app", "requestVersion");
                    JSONObject versionObj = new JSONObject();
                    try {
                        versionObj.put("version_code",
                                AppUtil.getVersionCode(BaseWebPageActivity.this));
                        versionObj.put("version_name",
                                AppUtil.getVersionName(BaseWebPageActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (webView != null) {
                        SdkLog.debug("textone-app", "requestVersion"
                                + "javascript:getVersionCallBack(" + versionObj.toString() + ")");
                        webView.loadUrl("javascript:getVersionCallBack(" + "'"
                                + versionObj.toString() + "'" + ")");
                    }
                }
            });
        }

        /**
         * The page reports whether it wants to leave; true closes the screen and false does
         * nothing.
         */
        @JavascriptInterface
        public void onPageBackFinish(boolean isStartLikeWithUrl) {
            final boolean t = isStartLikeWithUrl;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (t) {
                        doExit(true);
                    }
                }
            });
        }

        /**
         * Stores share fields with fallbacks: an empty url uses the current page URL, an empty
         * title the page title, and empty content the invite string.
         */
        @JavascriptInterface
        public void setTopRightShareContent(final String title, final String content,
                final String url, final String imgUrl) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLog.debug("textone-app", "webpage setTopRightShareContent -> title" + title
                            + " , content: " + content + " , url: " + url + " , img: " + imgUrl);

                    // If webView.getUrl() returns null, stripToken falls back to tutorialUrl.
                    shareUrl = TextUtils.isEmpty(url) ? stripToken(webView.getUrl())
                            : stripToken(url);
                    shareTitle = TextUtils.isEmpty(title) ? webView.getTitle() : title;
                    shareContent = TextUtils.isEmpty(content) ? getString(R.string.invite)
                            : content;
                }
            });
        }

        @JavascriptInterface
        public void startTopRightShare(final String title, final String content, final String url,
                final String imgUrl) {
        }

        /**
         * Runs on the bridge thread without posting; only r == 0 counts, marking a result and
         * starting the dialback polling.
         */
        @JavascriptInterface
        public void onResult(int r) {
            SdkLog.debug("BaseWebPage", "onResult:" + r);
            if (r == 0) {
                hasResult = true;
                pollDialbackCount();
            }
        }
    }

    /**
     * Must run after setContentView with the ids used below; the bridge is added before
     * loadTutorialUrl so the first loaded page already sees openApp.
     */
    protected void initWebPage(Bundle savedInstanceState) {
        tutorialUrl = getIntent().getStringExtra("tutorial_url");
        tutorialTitle = getIntent().getStringExtra("tutorial_title");
        final boolean isSetWebTitle = getIntent().getBooleanExtra("extra_web_title", false);
        blockDownload = getIntent().getBooleanExtra("block_download", false);
        backToScanQrcode = getIntent().getBooleanExtra("back_to_scan_qrcode", false);
        backToProfileTab = getIntent().getBooleanExtra("back_to_profile_tab", false);
        fromSource = getIntent().getIntExtra("extra_from", 0);
        comeFrom = getIntent().getIntExtra("comefrom", -1);
        // Any "comefrom" value other than -1 refreshes the account state before the page is shown.
        if (comeFrom != -1) {
            AccountStateManager.getInstance().refresh();
        }
        getWindow().setBackgroundDrawable(null);
        progressBar = (ProgressBar) findViewById(R.id.webpage_progress_bar);
        webView = (WebView) findViewById(R.id.webpage);
        WebSettings settings = webView.getSettings();
        SdkLog.info("textone-app", "loading web page:" + tutorialUrl);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new OpenApp(), "openApp");
        loadTutorialUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // tel: and yymeet: links are handed to other apps through ACTION_VIEW and not
                // loaded in the WebView; all other URLs get the default handling.
                if (url.startsWith("tel:") || url.startsWith("yymeet:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar title only when "extra_web_title" is true;
                // otherwise tutorialTitle is set during setup.
                if (isSetWebTitle && topBar != null) {
                    topBar.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is made visible on each update and hidden again when progress reaches
                // 100.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentlength) {
                // Unless "block_download" is set, a download opens its URL through ACTION_VIEW; if
                // no app handles it, the exception is printed and ignored.
                if (!blockDownload) {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        if (topBar != null) {
            // "need_top_bar" defaults to true; hiding the bar also skips wiring its back button.
            boolean isShowTopBar = getIntent().getBooleanExtra("need_top_bar", true);
            if (!isShowTopBar) {
                topBar.setVisibility(View.GONE);
            } else {
                if (!isSetWebTitle) {
                    topBar.setTitle(tutorialTitle);
                }
                setBackClickListener();
            }
        }
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        try {
            // Baseline for pollDialbackCount; read once per service binding.
            baseCount = DialbackOutlet.getDialbackCount();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void setBackClickListener() {
        // The bar's left area acts as back, with the same go-back-or-close rule as the back key.
        topBar.findViewById(R.id.left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit(false);
            }
        });
    }

    /**
     * A call from JavaScript always closes; otherwise the WebView goes back one page when it has
     * history and the screen closes only when it has none. Closing navigates to comeFrom when set
     * and returns RESULT_OK only for fromSource 2 after a result.
     */
    protected void doExit(boolean fromJs) {
        if (fromJs || webView == null || !webView.canGoBack()) {
            if (comeFrom != -1) {
                ActivityUtils.navigateTo(comeFrom, this, null);
            }
            SdkLog.debug(TAG, "doExit from" + fromSource);
            if (fromSource == 2 && hasResult) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        } else {
            webView.goBack();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView and clears the field; callbacks arriving later check webView for
        // null before using it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Calls WebView.onPause through reflection; each lookup or call failure listed below
            // is printed and ignored.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls WebView.onResume the same way, with the same failure handling as onPause.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected so a subclass can change how the start page is loaded.
     */
    protected void loadTutorialUrl() {
        webView.loadUrl(tutorialUrl);
    }

    private boolean isTrustedPage() {
        if (webView == null || webView.getUrl() == null || tutorialUrl == null) {
            return false;
        }
        Uri page = Uri.parse(webView.getUrl());
        Uri start = Uri.parse(tutorialUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && TextUtils.equals(page.getScheme(), start.getScheme());
    }

    // Polls the dialback count up to three times until it rises above the base count
    private void pollDialbackCount() {
        // Each run waits 3000 ms on the ThreadHandlers handler, then registers a pull listener and
        // calls setDialbackCallback(null). The next run is scheduled only from onPullResult, so
        // polling continues only while pull results arrive.
        ThreadHandlers.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    retryCount++;
                    DialbackOutlet.setDialbackListener(new ICallbackPullResListener() {

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onPullResult(int opt, int last_id, final int base_count,
                                int count, final Map values) throws RemoteException {
                            // With a baseline of 5, a pulled base_count of 6 stops polling; 5
                            // keeps it going.
                            if (base_count > baseCount) {
                                keepPolling = false;
                            }
                            // The first run sets retryCount to 1, so one chain makes at most three
                            // runs: results at 1 and 2 schedule again, and the one at 3 does not.
                            if (keepPolling && retryCount < 3) {
                                pollDialbackCount();
                            }
                        }

                        @Override
                        public void onPullError(int error) throws RemoteException {
                        }

                    });
                    DialbackOutlet.setDialbackCallback(null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // The back key goes through doExit(false) and is always consumed.
            case KeyEvent.KEYCODE_BACK: // Back key pressed
                doExit(false);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Strip token from URL
     */
    private String stripToken(String url) {
        // A null url falls back to tutorialUrl. Only the first token parameter is removed:
        // "p?x=1&token=T&y=2" becomes "p?x=1&y=2", "p?token=T&y=2" becomes "p?y=2" by keeping the
        // "?", and "p?x=1&token=T" becomes "p?x=1".
        String result = ((url == null) && (tutorialUrl != null)) ? tutorialUrl : url;
        if (result != null) {
            try {
                int start = result.indexOf("&token=");
                boolean first = false;
                if (-1 == start) {
                    start = result.indexOf("?token=");
                    first = -1 != start;
                }
                // end is computed even when no token was found, but it is used only when start is
                // not -1.
                int end = result.indexOf("&", start + 1);
                if (-1 != start) {
                    if (-1 != end) {
                        result = result.substring(0, first ? start + 1 : start)
                                + result.substring(first ? end + 1 : end);
                    } else {
                        result = result.substring(0, start);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
