/*
 * Hosts a web view that loads a URL passed in the launching intent and handles page commands sent
 * as jsbridge URLs. onCreate only builds the web view and its URL interceptor. The URL is read,
 * extended with account and device query parameters when isAppPage accepts it, and loaded only in
 * initAfterServiceBound. The interceptor finishes the activity on a close command and forwards
 * ad-credit commands to AdClient.reportAdCredits. It also sets the shared external flag, which the
 * back key reads to choose between web history and returning to the main page's credits tab.
 */
package com.yy.iheima.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cmcm.biz.ad.webview.AdDownloadListener;
import com.cmcm.biz.ad.webview.CmcmWebView;
import com.cmcm.ipc.AdClient;
import com.cmcm.request.CMResultListener;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.util.AppUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CplWebPageActivity extends BaseActivity {
    private static final String TAG = BaseWebPageActivity.class.getSimpleName();

    private AdDownloadListener downloadHandler;
    /**
     * Set on every intercepted URL that has both a scheme and a host: false when the host starts
     * with the prefix tested in the interceptor, true otherwise. handleBack reads it.
     */
    private boolean external;
    private String url;
    private CmcmWebView webView;
    /**
     * Replaced by parseParams on each ad-credits command, so it holds only the query pairs of the
     * latest command.
     */
    private Map<String, String> params;
    protected String titleText = null;
    protected String summaryText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903077);
        initWebView();
    }
    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        // readUrlExtra must fill url before loadPage appends parameters and loads it. Because both
        // run here, nothing loads until the base class calls initAfterServiceBound.
        readUrlExtra();
        loadPage();
    }
    protected void initWebView() {
        getWindow().setBackgroundDrawable(null);
        downloadHandler = new AdDownloadListener(mainHandler);
        webView = (CmcmWebView) findViewById(2131689753);
        webView.setActivity(this);
        webView.setDownloadListener(downloadHandler);
        webView.setWebViewClientListener(new CmcmWebView.WebViewClientListener() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri != null && uri.getScheme() != null && uri.getHost() != null) {
                    if (uri.getHost().startsWith("webapp.example")) {
                        external = false;
                    } else {
                        external = true;
                    }
                    // Only jsbridge URLs on the prefixed host are treated as commands; every other
                    // URL skips to the final scheme check.
                    if (uri.getScheme().equals("jsbridge")
                            && uri.getHost().startsWith("webapp.example")) {
                        if (url.endsWith("/api/close")) {
                            finish();
                            return true;
                        } else {
                            String path = "";
                            String paramsStr = "";
                            // Only a split into exactly two parts fills path and paramsStr. A URL
                            // with no "?" or with a second "?" leaves path empty, so the command
                            // reaches the return true below without being reported.
                            String[] pathAndParams = url.split("\\?");
                            if (pathAndParams != null && pathAndParams.length == 2) {
                                path = pathAndParams[0];
                                paramsStr = pathAndParams[1];
                            }
                            // Example: a command ending "/api/ad_credits?mid=7&credits=5" gives
                            // mid "7" and credits "5", and null for the four missing keys. The
                            // query key "type" is passed as ad_type and the key "ad_type" as
                            // gp_type.
                            if (path.endsWith("/api/ad_credits")) {
                                parseParams(paramsStr);
                                if (params == null) {
                                    return true;
                                }
                                String mid = params.get("mid");
                                String ad_type = params.get("type");
                                String action = params.get("action");
                                String gp_type = params.get("ad_type");
                                String credits = params.get("credits");
                                String limits = params.get("limits");
                                try {
                                    // Both listener callbacks are empty and asBinder returns null,
                                    // so the report's outcome is not used. After the call, control
                                    // falls through to the final return, which yields true for a
                                    // jsbridge URL.
                                    AdClient.reportAdCredits(mid, action, ad_type, gp_type, credits,
                                            limits, "", new CMResultListener() {

                                                @Override
                                                public void onResultCode(int statusCode)
                                                        throws RemoteException {

                                                }

                                                @Override
                                                public IBinder asBinder() {
                                                    return null;
                                                }

                                                @Override
                                                public void onOpSuccess(int statusCode, String payload)
                                                        throws RemoteException {

                                                }

                                            });
                                } catch (YYServiceUnboundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                    Log.d(TAG, "WebViewActivity loading url: " + url);
                    // Non-command URLs load in the web view only when they start with "http", a
                    // test that also covers "https". Any other scheme returns true and is not
                    // loaded.
                    return !url.startsWith("https") && !url.startsWith("http");
                } else {
                    Log.d(TAG, "url = " + url + ", uri = " + uri);
                    // Reached when Uri.parse yields no scheme or no host; the URL is logged and
                    // not loaded.
                    return true;
                }
            }
            
        });
        webView.setWebChromeClient(new WebChromeClient());
    }
    private void readUrlExtra() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            try {
                // If the key is absent, url stays null and loadPage loads nothing.
                url = extras.getString("url_bundle_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void loadPage() {
        appendAccountParams();
        if(!TextUtils.isEmpty(url)){
            try {
                webView.loadUrl(url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void appendAccountParams() {
        // URLs that isAppPage rejects are loaded exactly as received, with no account parameters
        // added.
        if (TextUtils.isEmpty(url) || !isAppPage(Uri.parse(url))) {
            return;
        }
        try{
            String cmuid = AccountOutlets.getCmUid();
            String token = AccountOutlets.getToken();
            int bigoUid = AccountOutlets.getBigoUid();
            String xaid = DeviceInfo.getDeviceId(this);
            String channel = ApiConfig.apiVersion;
            String version = AppUtil.getAppVersion(this);
            String mcc = DeviceInfo.getMcc(this);
            // If any AccountOutlets call throws YYServiceUnboundException, url is left unchanged
            // and loaded without these parameters.
            url = url + "&cmuid=" + cmuid + "&token=" + token + "&xaid="
                    + xaid + "&bigoUid=" + bigoUid + "&cnl=" + channel + "&cv="
                    + version + "&mcc=" + mcc;
        }catch (YYServiceUnboundException e){
            e.printStackTrace();
        }
    }
    /**
     * Compares scheme and host in lower case. An https URL whose host equals the name, or ends
     * with a dot followed by it, passes. An http URL fails on the scheme, and a host that ends
     * with the name without the dot fails on the host.
     */
    private static boolean isAppPage(Uri uri) {
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        String host = uri.getHost().toLowerCase();
        return "https".equals(scheme)
                && ("webapp.example".equals(host) || host.endsWith(".webapp.example"));
    }
    /**
     * Example: "mid=7&flag&a=b=c" gives {mid=7, flag="", a="b=c"}. An empty string gives a single
     * entry whose key and value are both empty, because split returns one empty element.
     */
    private void parseParams(String params) {
        this.params = new HashMap<String, String>();
        String paramses[] = params.split("&");
        if (paramses == null || paramses.length < 1) {
            return;
        }
        for (int i = 0; i < paramses.length; i++) {
            // The limit of 2 keeps any later "=" inside the value.
            String p[] = paramses[i].split("=", 2);
            this.params.put(p[0], p.length > 1 ? p[1] : "");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is nulled after destroy, and handleBack checks for null before using it.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Calls WebView.onPause by reflection on the platform class; any reflection failure is
            // printed and the pause goes ahead without it.
            Class<?> webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("onPause");
            method.invoke(webView);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default finish never runs; handleBack
        // decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Goes back in web history only when the last intercepted URL was off the prefixed host and
     * history exists. In every other case it opens the main page's "credits" tab and finishes.
     */
    protected void handleBack() {
        if (external) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        MainPage.openTab(this, "credits");
        finish();
    }
}
