/*
 * Shows one incentive offer, either a Fyber offer or an ironSource entry from EncourageCacheData,
 * inside a SimpleAdDialog. bindData records the offer in the show history and builds the matching
 * layout; Fyber wins when both are present. fillView computes rewardCredit, which the action
 * button and hint display and which openAdLink later receives. On a click, the platform comes from
 * whichever field is set. The dialog then builds that platform's link, marks ad slot 3, dismisses
 * after a delay and reports a click event.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.app.Activity;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alterel.security.util.MD5Util;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.EncourageCacheData;
import com.cmcm.biz.ad.bean.FyberOffer;
import com.cmcm.biz.ad.bean.IronSourceImageDO;
import com.cmcm.biz.ad.bean.IronSourceInfo;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.manager.AdTagHolder;
import com.cmcm.biz.newad.encourage.EncourageAdController;
import com.cmcm.biz.newad.encourage.EncourageAdShowHistory;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

public class EncourageAdDialog extends SimpleAdDialog {
    /**
     * At most one of these two is set by bindData, and every later method branches on which one is
     * non-null.
     */
    private FyberOffer fyberOffer;
    private IronSourceInfo ironSourceInfo;

    /**
     * Set by fillView, possibly scaled by the encourage multiplier, and reused as the credit
     * passed with the opened link.
     */
    private int rewardCredit;

    public EncourageAdDialog(Activity activity, AdMeta adMeta, AdStateListener dialogListener) {
        super(activity, adMeta);
        this.dialogListener = dialogListener;
    }

    @Override
    protected void bindData() {
        // The cast requires the base class's adCacheData to be EncourageCacheData.
        EncourageCacheData encourageCacheData = (EncourageCacheData) adCacheData;
        // With neither offer present, nothing is built and no toast is shown.
        if (encourageCacheData.getFyberOffer() != null) {
            fyberOffer = encourageCacheData.getFyberOffer();
            // The show is recorded at bind time, before any image has loaded; Fyber shows are
            // keyed by store id, ironSource shows by bundle id.
            EncourageAdShowHistory.getInstance().recordAdShow(fyberOffer.store_id);
            initData();
        } else if (encourageCacheData.getIronSourceInfo() != null) {
            ironSourceInfo = encourageCacheData.getIronSourceInfo();
            EncourageAdShowHistory.getInstance().recordAdShow(ironSourceInfo.getApplicationBundleId());
            initViews();
        }
    }

    @Override
    protected void onContentClicked() {
        if (fyberOffer != null) {
            openFyberLink();
        } else if (ironSourceInfo != null) {
            openSupersonicLink();
        }

        // The click is reported even when the link is empty and nothing opens.
        reportEvent(InfocCmFreecallsAd.Action.ClickAd);
    }

    private void reportEvent(InfocCmFreecallsAd.Action action) {
        InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.EngouragePage;
        int showType = 0;
        String targetData = "";
        int adCredit = 0;
        InfocCmFreecallsAd.AdPlatfromSource platfromSource = InfocCmFreecallsAd.AdPlatfromSource.Default;

        // Reports use the raw platform reward, not the multiplied rewardCredit the dialog
        // displays.
        if (fyberOffer != null) {
            adCredit = EncourageRewardUtil.getAdReward(fyberOffer.payout, EncourageRewardUtil.EncourageAdType.FYBER);
            targetData = fyberOffer.store_id;
            platfromSource = InfocCmFreecallsAd.AdPlatfromSource.Fyber;
        } else if (ironSourceInfo != null) {
            adCredit = EncourageRewardUtil.getAdReward(CreditFormatter
                            .parsePayout(ironSourceInfo.getPayout()),
                    EncourageRewardUtil.EncourageAdType.SUPERSONIC);
            targetData = ironSourceInfo.getApplicationBundleId();
            platfromSource = InfocCmFreecallsAd.AdPlatfromSource.Supersonic;
        }

        // For this dialog, showType is always 0 and the page view always EngouragePage.
        InfocCmFreecallsAd.reportPlatform(AdManager.getInstance().getSource(), action, pageView, showType,
                adCredit, targetData, platfromSource);
    }

    private void fillView(View contentView) {
        TextView hint = (TextView) contentView.findViewById(R.id.interstitial_hint);

        String stringTemplate = getContext().getString(R.string.dialog_action_intall_view_top_hint);
        // Once the encourage fee cap is reached, the hint is hidden, the button only offers to
        // close, and rewardCredit keeps its earlier value.
        if (EncourageRewardUtil.isEncourageAdFeeMaxReached()) {
            hint.setVisibility(View.GONE);
            actionButton.setText(getContext().getString(R.string.dialog_action_button_close));
        } else {
            hint.setVisibility(View.VISIBLE);
            // ironSource is checked first here, the reverse of bindData; the result is the same
            // because only one offer is set.
            if (ironSourceInfo != null) {
                rewardCredit = EncourageRewardUtil.getAdReward(
                        CreditFormatter.parsePayout(ironSourceInfo.getPayout()),
                        EncourageRewardUtil.EncourageAdType.SUPERSONIC);
            } else if (fyberOffer != null) {
                rewardCredit = EncourageRewardUtil.getAdReward(fyberOffer.payout, EncourageRewardUtil.EncourageAdType.FYBER);
            }
            String multiplierStr, str;
            double multiplier = EncourageRewardUtil.getFinishEncourageExtraRate();
            // Example with multiplier 1.5 and base 200: the first template slot is empty, the
            // second gets the formatted 200 followed by X1.5, and rewardCredit becomes 300 after
            // int truncation.
            if (EncourageAdController.getInstance().shouldEncourage() && multiplier > 1.0d) {
                multiplierStr = "+" + CreditFormatter.format(rewardCredit);
                rewardCredit = (int) (rewardCredit * multiplier);
                str = CreditFormatter.format(rewardCredit);
                // multiplier % 1.0 is zero only for whole numbers, which are then printed without
                // a decimal point, e.g. 2.0 prints as X2.
                if (multiplier % 1.0d != 0.0d) {
                    stringTemplate = String.format(stringTemplate, "", multiplierStr + " X" + multiplier);
                } else {
                    stringTemplate = String.format(stringTemplate, "", multiplierStr + " X" + Integer.toString((int) multiplier));
                }
            } else {
                str = CreditFormatter.format(rewardCredit);
                // Below 110, the whole reward goes in the first slot. From 110 up it is split: 150
                // puts the formatted 50 in the first slot and +100 in the second.
                if (rewardCredit < 110) {
                    stringTemplate = String.format(stringTemplate,
                            "+" + CreditFormatter.format(rewardCredit), "");
                } else {
                    stringTemplate = String.format(stringTemplate,
                            "+" + CreditFormatter.format(rewardCredit - 100), " +100");
                }
            }
            // The button always shows the final credit, after any multiplier.
            actionButton.setText(String.format(
                    getContext().getString(R.string.dialog_action_button_multi_reward),
                    str));
            // The template is parsed as HTML, so markup in the string resource styles the hint.
            hint.setText(Html.fromHtml(stringTemplate));
        }
    }

    private void initData() {
        // The Fyber layout wraps its content height with no weight, unlike the ironSource layout,
        // which fills the remaining space.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        rootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rootLayoutParams.weight = 0.0f;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.encourage_ad_dialog_layout, null);
        // fillView works on the inflated view before it is attached, through contentView's own
        // lookup.
        fillView(contentView);
        if (contentView != null) {
            rootLayout.addView(contentView);
        }
        // These lookups go through the dialog, so they only find views once contentView has been
        // added above.
        final ImageView image = (ImageView) findViewById(R.id.ins_first_image);
        final TextView ins_first_title = (TextView) findViewById(R.id.ins_first_title);
        if (fyberOffer != null) {
            if (fyberOffer.thumbnail != null && !TextUtils.isEmpty(fyberOffer.thumbnail.hires)) {
                // The image, hiding adContainer, the finger animation and the Default impression
                // report all wait for a result whose y() is non-null; without a hi-res thumbnail
                // none of them happen.
                loadImage(fyberOffer.thumbnail.hires,
                        new com.android.volley.cmtoolbox.z_2.w() {
                            @Override
                            public void z(com.android.volley.cmtoolbox.z_2.x result, boolean isImmediate) {
                                if (result != null && result.y() != null) {
                                    image.setImageBitmap(result.y());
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
            if (!TextUtils.isEmpty(fyberOffer.title)) {
                ins_first_title.setText(fyberOffer.title);
            }

        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_for_ad_error), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    private void initViews() {
        // Height 0 with weight 1 makes the content take the remaining vertical space of
        // rootLayout.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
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
        if (ironSourceInfo != null) {
            // An empty image list or a null first entry leaves the images and title unset, with no
            // toast.
            if (ironSourceInfo.getImages().size() != 0) {
                IronSourceImageDO ironSourceImageDO = ironSourceInfo.getImages().get(0);
                if (ironSourceImageDO != null) {
                    String bannerUrl = ironSourceImageDO.getUrl();
                    String mainUrl = ironSourceImageDO.getUrl();
                    int len = ironSourceInfo.getImages().size();
                    // The sort below swaps entries of this new array, not of the info's list.
                    IronSourceImageDO[] ironSourceImageDOs = new IronSourceImageDO[len];
                    for (int i = 0; i < len; i++) {
                        ironSourceImageDOs[i] = ironSourceInfo.getImages().get(i);
                    }
                    if (ironSourceImageDOs != null && ironSourceImageDOs.length != 0) {
                        // sort by width: the widest image becomes the banner, the narrowest the main image
                        for (int i = 0; i < ironSourceImageDOs.length; i++) {
                            for (int j = i + 1; j < ironSourceImageDOs.length; j++) {
                                if (ironSourceImageDOs[i].getWidth() > ironSourceImageDOs[j].getWidth()) {
                                    IronSourceImageDO tmp = ironSourceImageDOs[i];
                                    ironSourceImageDOs[i] = ironSourceImageDOs[j];
                                    ironSourceImageDOs[j] = tmp;
                                }
                            }
                        }
                        bannerUrl = ironSourceImageDOs[ironSourceImageDOs.length - 1].getUrl();
                        mainUrl = ironSourceImageDOs[0].getUrl();
                    }

                    if (!TextUtils.isEmpty(bannerUrl)) {
                        // Only the banner load drives the impression: it hides adContainer, starts
                        // the animation and reports Default, while the main image only sets its
                        // bitmap.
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

                    if (!TextUtils.isEmpty(ironSourceInfo.getTitle())) {
                        ins_first_title.setText(ironSourceInfo.getTitle());
                    }

                }
            }
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_for_ad_error), Toast.LENGTH_SHORT).show();
            dismiss();
        }


    }

    private void openSupersonicLink() {
        if (ironSourceInfo != null && !TextUtils.isEmpty(ironSourceInfo.getUrl())) {
            // adTitle is reused to carry the click URL. The user id placeholder is replaced with a
            // fixed value, and the advertising id placeholder with AdTagHolder.adTag, or nothing
            // when no tag is set.
            adTitle = ironSourceInfo.getUrl();
            adTitle = adTitle.replace("applicationUserId=[USER_ID]", "applicationUserId=scrambleme");
            String aid = AdTagHolder.adTag;
            if (TextUtils.isEmpty(aid)) {
                aid = "";
            }
            adTitle = adTitle.replace("deviceIds[AID]={advertisingid}", "deviceIds[AID]=" + aid);

            // Appended after the replacements, so the tracking query follows the rewritten URL.
            appendTrackingParams();

            SdkLog.info("aboutsupersonic", "clickurl:" + adTitle);
            try {
                // Slot 3 is set before the link opens; if the service is unbound, the exception is
                // only printed and the link still opens.
                AdClient.setAdSlot(3);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            // The offer id becomes a string by concatenation, and the platform label is
            // supersonic.
            openAdLink(adTitle, rewardCredit, ironSourceInfo.getApplicationBundleId(), ironSourceInfo.getOfferId() + "", "supersonic");
            delayedDismiss();
        }
    }

    private void appendTrackingParams() {
        try {
            // The uid lookup can throw RemoteException; then no tracking parameters are appended
            // and the URL is used as it stands.
            String uid = String.valueOf(YYGlobals.getService().getConfig().getAccountInt(IYYConfig.ACCOUNT_UID));
            String custom_eid = uid + "_" + ironSourceInfo.getApplicationBundleId();
            String custom_pkg = ironSourceInfo.getApplicationBundleId();
            int custom_offer = ironSourceInfo.getOfferId();
            long custom_timestamp = System.currentTimeMillis();
            String salt="YOUR_SIGNATURE_SALT";
            // The digest covers timestamp, eid, uid, package, offer id and salt, concatenated in
            // that order with no separators; the same timestamp is then sent in the query.
            String custom_signature = MD5Util.getStringMD5(custom_timestamp+custom_eid+uid+custom_pkg+custom_offer+salt);
            // Values are appended without URL encoding. custom_eid is the uid and bundle id joined
            // by an underscore, e.g. 42_com.example.app.
            adTitle += "&custom_eid="+custom_eid+"&custom_uid="+uid+"&custom_package_name="+custom_pkg+"&custom_offer_id="+custom_offer
                    +"&custom_timestamp="+custom_timestamp+"&custom_signature="+custom_signature;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void openFyberLink() {
        // Fyber links are opened as given, with no placeholder replacement or tracking parameters.
        if (fyberOffer != null && !TextUtils.isEmpty(fyberOffer.link)) {
            adTitle = fyberOffer.link;
            try {
                AdClient.setAdSlot(3);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            openAdLink(adTitle, rewardCredit, fyberOffer.store_id, fyberOffer.offer_id + "", "fyber");
            delayedDismiss();
        }
    }
}
