/*
 * Shows an in-house app promotion from InnerPushCacheData in a SimpleAdDialog. bindData keeps the
 * app info and builds the view only when it exists. fillView takes the reward text from the info's
 * own credit, with no multiplier. A click looks up the credit landing URL, marks ad slot 3, opens
 * it with the app type, dismisses after a delay and then reports a click event.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.InnerPushAppInfo;
import com.cmcm.biz.ad.bean.InnerPushAppLandingUrl;
import com.cmcm.biz.ad.bean.InnerPushCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

public class InnerPushAdDialog extends SimpleAdDialog {
    /**
     * Copied from the app info by fillView unless the fee cap is reached, then passed along with
     * the opened link.
     */
    private int rewardCredit;
    private InnerPushAppInfo innerPushAppInfo;

    public InnerPushAdDialog(Activity activity, AdMeta adMeta, AdStateListener dialogListener) {
        super(activity, adMeta);
        this.dialogListener = dialogListener;
    }

    @Override
    protected void bindData() {
        InnerPushCacheData innerPushCacheData = (InnerPushCacheData) adCacheData;
        // Without app info, nothing is built and no toast is shown.
        if (innerPushCacheData.getInnerPushAppInfo() != null) {
            innerPushAppInfo = innerPushCacheData.getInnerPushAppInfo();
            initData();
        }
    }

    @Override
    protected void onContentClicked() {
        // The link opens before the click is reported; an info with no landing URLs goes straight
        // to the report.
        initViews();
        reportEvent(InfocCmFreecallsAd.Action.INNERPUSHDIALOGCLICK);
    }

    private void reportEvent(InfocCmFreecallsAd.Action action) {
        InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.INNERPUSHDIALOGPAGE;
        int showType = 0;
        String targetData = "";
        int adCredit = 0;
        InfocCmFreecallsAd.AdPlatfromSource platfromSource = InfocCmFreecallsAd.AdPlatfromSource.Default;
        if (innerPushAppInfo != null) {
            // Reports use the info's own credit, the same value fillView shows when the cap is not
            // reached.
            adCredit = innerPushAppInfo.getRewardCredit();
            targetData = innerPushAppInfo.getPackageName();
            platfromSource = InfocCmFreecallsAd.AdPlatfromSource.InnerPush;
        }
        InfocCmFreecallsAd.reportPlatform(AdManager.getInstance().getSource(), action, pageView, showType,
                adCredit, targetData, platfromSource);
    }

    private void fillView(View contentView) {
        TextView hint = (TextView) contentView.findViewById(R.id.interstitial_hint);

        String stringTemplate = getContext().getString(R.string.dialog_action_intall_view_top_hint);
        // At the encourage fee cap, the hint is hidden and the button only offers to close.
        if (EncourageRewardUtil.isEncourageAdFeeMaxReached()) {
            hint.setVisibility(View.GONE);
            actionButton.setText(getContext().getString(R.string.dialog_action_button_close));
        } else {
            hint.setVisibility(View.VISIBLE);
            if (innerPushAppInfo != null) {
                rewardCredit = innerPushAppInfo.getRewardCredit();
            }
            String rewardText = CreditFormatter.format(rewardCredit);
            // The second template slot is always empty here: no split at 110 and no multiplier.
            stringTemplate = String.format(stringTemplate,
                    "+" + CreditFormatter.format(rewardCredit), "");
            actionButton.setText(String.format(getContext().getString(R.string.dialog_action_button_multi_reward), rewardText));
            hint.setText(Html.fromHtml(stringTemplate));
        }
    }

    private void initData() {
        hintText.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Height 0 with weight 1 lets the content fill the remaining height of rootLayout.
        rootLayoutParams.height = 0;
        rootLayoutParams.weight = 1.0f;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ironsource_ad_dialog_layout, null);
        fillView(contentView);
        if (contentView != null) {
            rootLayout.addView(contentView);
        }
        final ImageView mainImage = (ImageView) findViewById(R.id.ins_first_image);
        final TextView ins_first_title = (TextView) findViewById(R.id.ins_first_title);
        final ImageView bannerImage = (ImageView) findViewById(R.id.ins_first_image_banner);
        if (innerPushAppInfo == null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_for_ad_error), Toast.LENGTH_SHORT).show();
            dismiss();
        }
        // The logo and title also depend on this photo check; without a photo URL, neither is
        // loaded or set.
        if (!innerPushAppInfo.getInnerPushAppPhotoUrl().equals("")) {
            String bannerUrl = innerPushAppInfo.getInnerPushAppPhotoUrl();
            String mainUrl = innerPushAppInfo.getInnerPushAppLogoUrl();
            if (!TextUtils.isEmpty(bannerUrl)) {
                // The photo becomes the banner and drives the impression: once loaded, it hides
                // adContainer, starts the animation and reports Default.
                loadImage(bannerUrl,
                        new com.android.volley.cmtoolbox.z_2.w() {
                            @Override
                            public void z(com.android.volley.cmtoolbox.z_2.x result, boolean isImmediate) {
                                if (result != null && result.y() != null) {
                                    bannerImage.setImageBitmap(result.y());
                                    adContainer.setVisibility(View.GONE);
                                    fingerAnimation.start();
                                    reportEvent(InfocCmFreecallsAd.Action.Default);
                                }
                            }

                            @Override
                            public void z(VolleyError e) {
                            }
                        });
            }

            // The logo fills the main image and reports nothing.
            if (!TextUtils.isEmpty(mainUrl)) {
                loadImage(mainUrl,
                        new com.android.volley.cmtoolbox.z_2.w() {
                            @Override
                            public void z(com.android.volley.cmtoolbox.z_2.x result, boolean isImmediate) {
                                if (result != null && result.y() != null) {
                                    mainImage.setImageBitmap(result.y());
                                }
                            }

                            @Override
                            public void z(VolleyError e) {
                            }
                        });
            }
            if (!TextUtils.isEmpty(innerPushAppInfo.getInnerPushAppName())) {
                ins_first_title.setText(innerPushAppInfo.getInnerPushAppName());
            }
        }
    }

    private void initViews() {
        if (innerPushAppInfo == null || innerPushAppInfo.getLandingUrls() == null || innerPushAppInfo.getLandingUrls().size() == 0) {
            return;
        }
        // There is no break, so if several landing URLs are of type credit, the last one wins;
        // with none, adTitle keeps whatever value it had.
        for (InnerPushAppLandingUrl url : innerPushAppInfo.getLandingUrls()) {
            if (url.getPushType().equals("credit")) {
                adTitle = url.getPushUrl();
            }
        }
        // The app type is forwarded to openAdLinkWithType as the show type.
        int showtype = innerPushAppInfo.getInnerPushAppType();
        SdkLog.info("aboutsupersonic", "clickurl:" + adTitle);
        try {
            AdClient.setAdSlot(3);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // The offer id argument and the platform argument are both the literal inner_push.
        openAdLinkWithType(adTitle, rewardCredit, innerPushAppInfo.getPackageName(), "inner_push", "inner_push", showtype);
        delayedDismiss();
    }
}
