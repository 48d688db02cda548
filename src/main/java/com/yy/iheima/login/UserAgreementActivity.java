/*
 * Shows the terms, privacy or ad choice page in a WebView, chosen by the int extra
 * "user_agreen_privacy". 1 selects privacy, 3 ad choice, and any other value, including a missing
 * extra (-1) or no intent, selects the terms. A progress overlay stays visible until the page
 * reports 100 percent. The WebView is destroyed when the window detaches.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.R;

/**
 * User agreement详情页面
 */
public class UserAgreementActivity extends BaseActivity{
   
    private MutilWidgetRightTopbar topBar;
    private View progressView;
    private WebView webView;
    String pageUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_layout);
        topBar = (MutilWidgetRightTopbar)findViewById(R.id.top_bar);
        progressView = findViewById(R.id.progress_container);
        progressView.setVisibility(View.VISIBLE);
        webView = (WebView)findViewById(R.id.webview);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        Intent intent = getIntent();
        if(intent != null){
            // UiLoginActivity sends 2 for its agreement link, which lands in the final else and
            // loads the terms.
            int selectType = intent.getIntExtra("user_agreen_privacy", -1);
            if(selectType == 1){
                topBar.setTitle(R.string.user_privacy_agreement);
                pageUrl = "https://www.vendor.example/protocol/site/privacy.html";
            }else if(selectType == 3){
                topBar.setTitle(R.string.str_ads_title);
                pageUrl =  "https://www.vendor.example/protocol/site/ad-choice.html";
            }else{
                topBar.setTitle(R.string.user_agreement);
                pageUrl =  "https://www.vendor.example/protocol/site/tos.html";
            }
        }else{
            topBar.setTitle(R.string.user_agreement);
            pageUrl =  "https://www.vendor.example/protocol/site/tos.html";
        }
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a value of exactly 100 hides the overlay; lower values leave it visible.
                if(newProgress == 100){
                    progressView.setVisibility(View.GONE);
                }
            }
            
        });
        webView.loadUrl(pageUrl);
        
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check and reset mean a second detach skips destroy().
        if(webView != null){
            webView.destroy();
            webView = null;
        }
    }
}
