/*
 * Shows the user's promo code and offers three actions: open the invite screen, open the promo web
 * page or copy the shown code. onCreate looks up the views, fills the texts and then makes this
 * activity the single click listener, and onClick dispatches by view id.
 */
package com.cmcm.invite.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcm.infoc.report.PromoCodeReport;
import com.cmcm.infoc.report.ReportCodes;
import com.cmcm.push.PushWebViewActivity;
import com.cmcm.util.ToastUtil;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import net.call2me.R;

public class PromoCodeActivity extends BaseActivity implements View.OnClickListener{
    private View inviteEntry;
    private View webEntry;
    private TextView codeText;
    private Button copyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code_layout);
        initViews();
        initTexts();
        setListeners();
    }

    private void initViews(){
        inviteEntry = findViewById(R.id.invite_friends_entry);
        webEntry = findViewById(R.id.web_entry);
        codeText = (TextView) findViewById(R.id.code_text_view);
        copyButton = (Button) findViewById(R.id.copy_code_btn);
    }

    private void initTexts(){
        try {
            int uid = AccountOutlets.getUid();
            // Shows the user's code, the uid that the invite links carry, with a leading space. If
            // the service is unbound, the layout's default text stays.
            codeText.setText(" " + uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The top bar is looked up here rather than in initViews and is only used to set the
        // title.
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.promo_code_top_bar);
        topBar.setTitle(R.string.promo_code_title_msg);
    }

    private void setListeners(){
        inviteEntry.setOnClickListener(this);
        webEntry.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.invite_friends_entry:
                openInviteFriends();
                break;
            case R.id.web_entry:
                openPromoWebPage();
                break;
            case R.id.copy_code_btn:
                // Copies exactly what the text view shows, including the leading space added in
                // initTexts.
                if (codeText != null) {
                    DeviceUtils.copyToClipboard(activityContext, codeText.getText().toString());
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.promo_code_copyed_notification));
                }
                break;
        }
    }

    private void openInviteFriends(){
        Intent intent = new Intent();
        intent.setClass(this, InviteFriendsActivity.class);
        // Tags the invite screen's entry report with CODE_3 and sets the redirect flag, which
        // InviteFriendsActivity keeps across recreation.
        intent.putExtra("source_from_key", ReportCodes.CODE_3);
        intent.putExtra("redirect_to_default_app_key", true);
        startActivity(intent);
    }

    private void openPromoWebPage(){
        // The query carries a fixed API version and source=1. The page is opened with null and
        // page type 7, and the click is reported with code 3.
        String url = String.format("http://invite.example/m/activity/invite_code_v2/main.html?apiver=%s&source=1", "2.1");
        PushWebViewActivity.startPageWithType(this, null, url, 7);
        PromoCodeReport.reportPromoClick((byte) 3);
    }
}
