package com.cmcm.push;

import com.cmcm.phone.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcm.biz.ad.webview.AdDownloadListener;
import com.cmcm.infoc.report.TreasureHuntLoadTimeReport;
import com.cmcm.infoc.report.TreasureHuntReport;
import com.cmcm.infoc.report.TreasureHuntRunTimeReport;
import com.cmcm.push.model.Kuso;
import com.cmcm.timer.TimerCounter;
import com.cmcm.util.WeakHandler;
import com.google.gson.Gson;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushWebViewActivity extends BaseActivity implements JsBridgeHandler.JsBridgeCallback {
    private static final String TAG = PushWebViewActivity.class.getSimpleName();

    private JsBridgeHandler pushManager;

    public static void startPage(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, PushWebViewActivity.class);

        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);

        activity.startActivity(intent);
    }

    public static void startPageWithType(Activity activity, String title, String url, int type) {
        Intent intent = new Intent(activity, PushWebViewActivity.class);

        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("enum_type", type);

        activity.startActivity(intent);

        // Type 3 logs its open report after the activity has been started.
        if (type == 3) {
            TreasureHuntReport.report((byte) 2, (byte) 1);
        }
    }

    public static void startPageInNewTask(Context context, String title, String url) {
        Intent intent = new Intent(context, PushWebViewActivity.class);

        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private String pageTitle;
    private String pageUrl;
    /**
     * Type 1 applies when no enum_type extra is given; type 1 shows the top bar, and types 3 to 7
     * hide it.
     */
    private int openType = 1;
    private TimerCounter timer;
    private long pageStartTime;
    private long pageEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_webview_activity_layout);
        pushManager = new JsBridgeHandler(this);
        pushManager.setListener(this);

        readExtras();
        initViews();
        loadUrlAsync(pageUrl);
    }

    private void readExtras() {
        pageTitle = getIntent().getStringExtra("extra_title");
        pageUrl = getIntent().getStringExtra("extra_url");

        openType = getIntent().getIntExtra("enum_type", 1);
        // Only type 3 gets a timer, and finish() reports its count.
        if (openType == 3) {
            timer = new TimerCounter();
            timer.start();
        }
    }

    private void showCompletePage() {
        // The old views are hidden and then the whole content is replaced by the completion
        // layout, which takes the WebView off screen.
        contentLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);

        this.setContentView(R.layout.push_complete_activity_layout);
        Button button = (Button) findViewById(R.id.btn_complete_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1, OK reopens the same URL in a fresh instance without a title before
                // this one finishes; other types just finish.
                if (openType == 1) {
                    startPage(PushWebViewActivity.this, null, pageUrl);
                }
                PushWebViewActivity.this.finish();
            }
        });
    }

    private void initViews() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.hideSpacer();
        progressBar = findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.activity_base_web);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        downloadListener = new AdDownloadListener(this);
        webView.setDownloadListener(downloadListener);

        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are on so bridge pages can run, and the wide viewport with
        // overview mode fits the page to the screen width.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Bridge URLs are consumed here; returning false lets the WebView load every other
                // URL itself.
                if (url.startsWith("jsbridge://")) {
                    pushManager.handleUrl(view, url);
                    handled = true;
                }

                return handled;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The requested URL, or the first page to start, sets the start time.
                if (url.equals(pageUrl) || pageStartTime == 0) {
                    pageStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (openType == 3) {
                    pageEndTime = System.currentTimeMillis();
                    // The duration is whole seconds, truncated: 2500 ms reports 2. It is measured
                    // from the last start of pageUrl (or of the first page, when pageUrl never starts),
                    // and it is sent for every page that finishes.
                    long pageDuration = (pageEndTime - pageStartTime) / 1000;
                    TreasureHuntLoadTimeReport.report((short) pageDuration);
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error stops loading and shows the completion page.
                view.stopLoading();
                showCompletePage();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (openType == 1) {
                    // For type 1, the page's own title is shown only when no extra_title was
                    // passed.
                    if (topBar != null && !TextUtils.isEmpty(title) && TextUtils.isEmpty(pageTitle)) {
                        topBar.setTitle(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar is shown on every progress step and hidden once progress reaches
                    // 100.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Any other type, such as 2, leaves the top bar as the layout sets it.
        if (openType == 1) {
            if (topBar != null) {
                topBar.setVisibility(View.VISIBLE);
            }
            initTopBar();
        } else if ((openType == 3) || (openType == 4)
                || (openType == 5) || (openType == 6)
                || (openType == 7)){
            if (topBar != null) {
                topBar.setVisibility(View.GONE);
            }
        }
        // The bar is visible from the start, before any progress arrives.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initTopBar() {
        if (!TextUtils.isEmpty(pageTitle)) {
            topBar.setTitle(pageTitle);
        }

        // The view with this id inside the top bar steps back in history or closes the page when
        // clicked.
        final View buttonView = topBar.findViewById(2131689861);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish(false);
            }
        });
    }

    @Override
    public void onCloseAndShowAd() {
        goBackOrFinish(false);
    }

    @Override
    public void onFinishRequested() {
        finish();
    }

    /**
     * Steps back in WebView history when it can, otherwise closes. Every caller here passes false;
     * true would always close.
     */
    private void goBackOrFinish(boolean isExitTip) {
        if (!isExitTip && webView != null && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only type 3 creates a timer, so only type 3 reports the run time, cast to short.
        if (openType == 3) {
            if (timer != null) {
                TreasureHuntRunTimeReport.report((short) timer.getCount());
            }
        }
    }

    private void loadUrlAsync(final String url) {
        // Posting defers the load until after onCreate returns. A null or empty URL loads nothing,
        // and a load exception is only printed.
        taskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        webView.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // The WebView is destroyed and cleared once the window detaches.
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause is reached by reflection, and any failure is only printed; onResume
        // below does the same for resume.
        try {
            if (webView != null) {
                Class webViewClass = Class.forName("android.webkit.WebView");
                Method method = webViewClass.getMethod("onPause", (Class[]) null);
                method.invoke(webView, (Object[]) null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                Class webViewClass = Class.forName("android.webkit.WebView");
                Method method = webViewClass.getMethod("onResume", (Class[]) null);
                method.invoke(webView, (Object[]) null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While the discover-source flag in AppPrefs is set, the first key press of any kind only
        // clears it and is consumed, so back does not navigate.
        if (AppPrefs.isSourceFromDiscover(activityContext)) {
            AppPrefs.setSourceFromDiscover(activityContext, false);
            handled = true;
        } else {
            // Back steps through history before closing; other keys go to the base class.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                goBackOrFinish(false);
                handled = true;
            }
            if (!handled) {
                handled = super.onKeyDown(keyCode, event);
            }
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 returns the picked contacts as JSON in extra_multi_contacts. Gson parses it
        // into Kuso.MultiContacts, and the result is sent to the page. Null data or an empty
        // string sends nothing.
        if (requestCode == 1002) {
            SdkLog.debug(TAG, "on REQUEST_CODE_MULTI_CONTACTS");
            if (pushManager == null || data == null) {
                return;
            }
            String contactsString = data.getStringExtra("extra_multi_contacts");
            if (!TextUtils.isEmpty(contactsString)) {
                Gson gson = new Gson();
                Kuso.MultiContacts msg = gson.fromJson(contactsString, Kuso.MultiContacts.class);
                pushManager.sendSelectedContacts(webView, msg);
            }
        }
    }

    private WebView webView;
    private LinearLayout contentLayout;
    private MutilWidgetRightTopbar topBar;
    private View progressBar;
    private AdDownloadListener downloadListener;
    private WeakHandler taskRunner = new WeakHandler();
}
