/*
 * Shows a help page in a plain WebView with JavaScript enabled. A title-bar view is shown before
 * the load starts and hidden when reported progress reaches 100. The web view is destroyed when
 * the window detaches.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;

public class HowtouseActivity extends BaseActivity  {

    private MutilWidgetRightTopbar topBar;
    private WebView webView;
    private View titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903263);

        topBar = (MutilWidgetRightTopbar) findViewById(2131690531);
        titleBarView = findViewById(2131690532);
        webView = (WebView) findViewById(2131690533);

        topBar.setTitle(2131231312);

        webView.getSettings().setJavaScriptEnabled(true);
        // The override only hides the bar at progress 100; all other progress values leave it
        // showing.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    titleBarView.setVisibility(View.GONE);
                }
            }
        });

        // Made visible before loadUrl so it is on screen for the whole load.
        titleBarView.setVisibility(View.VISIBLE);
        webView.loadUrl("http://webapp.example/m/textone/faq/index.html");

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // webView is nulled after destroy, so a second detach skips it.
        if (webView != null){
            webView.destroy();
            webView = null;
        }
    }
}
