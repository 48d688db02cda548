/*
 * Shows an AdFeeDialog as the activity's only content, built from parameters read out of intent
 * extras, and finishes when the dialog reports dismissal. A source of 100 shows the fee dialog and
 * reports a page view. Any other source shows the guide dialog without reporting.
 */
package com.yy.iheima.contact;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.ReportCodes;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.call.AdFeeDialog;
import com.yy.iheima.call.DismissListener;

public class DialogStyleActivity extends BaseActivity implements DismissListener {

    private byte sourceFrom, actionSource;
    private String pageName, offerId, platform;
    private int money;
    private long installTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to the ReportCodes defaults, or to 0 for money and install
        // time. Missing strings stay null, and the reporting code handles null.
        sourceFrom = getIntent().getByteExtra("source_from_key", ReportCodes.CODE_0_B);
        actionSource = getIntent().getByteExtra("action_source_key", ReportCodes.CODE_0_ALT);
        pageName = getIntent().getStringExtra("key_pagename");
        offerId = getIntent().getStringExtra("key_offerid");
        platform = getIntent().getStringExtra("source_platform");
        money = getIntent().getIntExtra("source_money", 0);
        installTime = getIntent().getLongExtra("source_install_time", 0);

        showDialog();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app closes the guide dialog path, while the source-100 fee dialog stays
        // open.
        if(sourceFrom != 100){
            finish();
        }
    }

    private void showDialog() {
        // Skips building the dialog when the activity is already finishing.
        if (isFinishing()) return;
        AdFeeDialog adFeeDialog = new AdFeeDialog(this, 2131362018, sourceFrom, actionSource, this);
        if (sourceFrom == 100) {
            adFeeDialog.showAdFeeDialog(pageName, offerId, platform, money, installTime);
            reportPageView();
        } else {
            adFeeDialog.showGuideDialog();
        }
    }

    private void reportPageView() {
        InfocCmFreecallsAd.AdPlatfromSource adSource = InfocCmFreecallsAd.AdPlatfromSource.Default;
        InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.GuideOpenPage;
        // Maps the platform extra to a report source. TextUtils.equals accepts null, so a missing
        // or unknown platform keeps Default with GuideOpenPage. Only "inner_push" also switches
        // the page view.
        if (TextUtils.equals(platform, "supersonic")) {
            adSource = InfocCmFreecallsAd.AdPlatfromSource.Supersonic;
        } else if (TextUtils.equals(platform, "fyber")) {
            adSource = InfocCmFreecallsAd.AdPlatfromSource.Fyber;
        } else if(TextUtils.equals(platform, "inner_push")){
            adSource = InfocCmFreecallsAd.AdPlatfromSource.InnerPush;
            pageView = InfocCmFreecallsAd.PageView.INNERPUSHGUIDEOPENPAGE;
        }

        InfocCmFreecallsAd.reportPlatform(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, pageView, 0, money, pageName, adSource);
    }

    @Override
    public void onDismissed() {
        // Ties the dialog's lifetime to the activity, so dismissing the dialog always closes the
        // activity.
        finish();
    }
}
