/*
 * Opens a web page passed in the launching intent inside a CmcmWebView, with downloads handed to
 * an AdDownloadListener. Links to the Play store, by market scheme or play.google.com host, are
 * not loaded here; they go to AdJumpManager along with the reward flags and install fee read from
 * the same intent, and the activity then finishes. onCreate reads extras before building views and
 * loads the page last, because the link handler and loadPage use those fields.
 */
package com.cmcm.biz.ad.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.cmcm.biz.ad.manager.AdJumpManager;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.ui.MaterialishProgressWheel;
import com.yy.iheima.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private CmcmWebView webView;

    private String url;

    private MaterialishProgressWheel progressWheel ;
    /**
     * These stay false or 0 when the intent has no extras or lacks the keys, since Bundle getters
     * return defaults.
     */
    private boolean canReward = false;
    private boolean isEncourageAd = false;
    private int installFee;

    private AdDownloadListener downloadHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AdManager.getInstance().getCurrentAdMeta() != null) {
            InfocCmFreecallsShowAds.report("" + AdManager.getInstance().getCurrentAdMeta().getCurrentAdPlatformId(),
                    InfocCmFreecallsShowAds.ShowAd.ShowGPToast, "");
        }
        setContentView(2130903105);
        readExtras();
        initViews();
        loadPage();
    }

    private void initViews() {
        progressWheel = (MaterialishProgressWheel) findViewById(2131689902);
        progressWheel.setVisibility(View.GONE);
        downloadHandler =  new AdDownloadListener(activityContext);
        webView = (CmcmWebView) findViewById(2131689753);
        webView.setActivity(this);

        webView.setDownloadListener(downloadHandler);
        webView.setWebViewClientListener(new CmcmWebView.WebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning true makes the WebView drop the link, so URLs without a scheme or host
                // are ignored instead of opened.
                if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
                    Log.d(TAG, "url = " + url + ", uri = " + uri);
                    return true;
                }
                if (uri.getScheme().equals("market") || uri.getHost().startsWith("play.google.com")) {
                    AdJumpManager.openAdUrlWithFee(activityContext, url, canReward, isEncourageAd,installFee);
                    finish();
                    return true;
                }
                Log.d(TAG, "WebViewActivity loading url: " + url);
                // Only http and https URLs return false and load in this WebView; any other
                // scheme, such as mailto, is not loaded.
                return url.startsWith("https") || url.startsWith("http") ? false : true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog opened by AdJumpManager is cancelled once this screen is no longer visible.
        if (AdJumpManager.currentDialog != null) {
            AdJumpManager.currentDialog.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // Cleared after destroy so this activity no longer holds the destroyed view.
        webView = null;
    }

    private void readExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            try {
                url = bundle.getString("url_bundle_key");
                canReward = bundle.getBoolean("can_reward");
                isEncourageAd = bundle.getBoolean("is_encourage_ad");
                installFee = bundle.getInt("install_fee");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPage() {
        // A missing or empty URL leaves the WebView blank; any exception from loadUrl is only
        // printed.
        if (!TextUtils.isEmpty(url)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
