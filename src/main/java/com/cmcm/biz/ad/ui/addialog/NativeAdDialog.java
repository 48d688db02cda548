/*
 * Base class for full-screen ad dialogs. Each dialog shows one ad from an AdMeta, waits for its
 * image, then fills in reward or alert text and passes clicks to subclasses. onCreate reads the
 * click region, inflates one of three layouts based on the cached ad, wires the click handlers and
 * hands data binding to the subclass. When the subclass's image request returns a bitmap,
 * onResponse reveals the content, enables the configured clickable views and fills in the texts.
 * show and dismiss register and clear this dialog with AdShower, and onDismiss notifies the
 * listener, frees subclass resources and reports the visit.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.ImageLoader;
import com.cmcm.bean.CMAdInfo;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.PegasiCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdJumpManager;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.manager.AdShower;
import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.CheckinReport;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.ipc.AdClient;
import com.cmcm.ui.MaterialishProgressWheel;
import com.cmcm.ui.dialog.BaseDialog;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

import galrerio.util.NetworkUtil2;

/**
 * Subclasses must assign activity and adMeta before onCreate runs, because inflating and binding
 * read both. Subclasses also supply data binding, view setup, click handling, reward handling and
 * resource release through the abstract methods.
 */
public abstract class NativeAdDialog extends BaseDialog implements DialogInterface.OnDismissListener, ImageLoader.ImageListener {

    protected ImageView logoImage;
    protected ImageView iconImage;
    protected ImageView rewardIcon;
    protected ImageView adImage;
    protected TextView actionButton;
    protected TextView messageText;
    protected TextView hintText;

    protected AdStateListener dialogListener;

    protected AdMeta adMeta;
    protected AdCacheData adCacheData;
    protected CMAdInfo adInfo;
    private ImageView closeIcon;
    protected View adView;
    protected View nativeAdView;
    protected Activity activity;
    protected String adName;
    /**
     * Set by the close views just before dismissing, so onDismiss can tell a close-button
     * dismissal from any other and skip the ClickBack report for it.
     */
    public boolean closeClicked;
    private LinearLayout closeContainer;
    private View headerView;
    private View bannerPlaceholder;
    protected TextView titleText;
    protected RelativeLayout contentLayout;
    protected RelativeLayout closeLayout;
    protected RelativeLayout footerLayout;

    protected InfocCmFreecallsAd.PageView pageView;

    private LinearLayout rewardLayout;
    private MaterialishProgressWheel progressWheel;
    private TextView loadingText;

    /**
     * Guards onRewardAvailable so it runs at most once, even if the image loader delivers a bitmap
     * more than once.
     */
    private boolean rewardShown;
    /**
     * Limits the image-failure toast to the first error from the loader.
     */
    private boolean errorShown;
    /**
     * Selects the wording for texts and button: 0 uses reward wording, 1 uses alert wording, and
     * any other value leaves both untouched unless a special case in the alert chain applies.
     */
    protected int rewardMode;
    /**
     * Wall-clock time of the last show() call, used as the starting point for durations in
     * reportAction.
     */
    private long showTimeMillis;
    /**
     * How many content views become tappable once the image has loaded, normally 1 to 3; see
     * applyClickRegion.
     */
    protected int clickRegion;
    /**
     * True when a Google native ad view was inflated. In that case the dialog's own click handler
     * is not attached to the button, image and title.
     */
    private boolean isNativeAdLayout;

    /**
     * The order matters: findViews needs adMeta and activity to choose a layout, setupListeners
     * needs the views that findViews looked up, and bindAdData runs last so subclasses bind into
     * views that already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initClickRegion();
        findViews();
        setupListeners();
        bindAdData();
    }

    /**
     * Records the show time before any report can compute a duration. It also makes this the
     * dialog AdShower holds until dismiss clears it. The listener hears onSuccess on every call.
     */
    @Override
    public void show() {
        super.show();
        showTimeMillis = System.currentTimeMillis();
        AdShower.getInstance().setAdDialog(this);
        if (dialogListener != null) {
            dialogListener.onSuccess();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AdShower.getInstance().setAdDialog((NativeAdDialog) null);
    }

    /**
     * The layout is inflated first because every lookup below reads the content view. The window
     * is then stretched to fill the screen. Logo and icon start hidden and stay so unless a
     * subclass reveals them.
     */
    private void findViews() {
        inflateContent();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        logoImage = (ImageView) findViewById(R.id.ad_logo);
        logoImage.setVisibility(View.GONE);
        iconImage = (ImageView) findViewById(R.id.ad_icon);
        iconImage.setVisibility(View.GONE);
        rewardIcon = (ImageView) findViewById(R.id.ad_reward_reason_icon);
        headerView = findViewById(R.id.ad_dialog_bg);
        adImage = (ImageView) findViewById(R.id.ad_image);
        actionButton = (TextView) findViewById(R.id.ad_action_btn);
        messageText = (TextView) findViewById(R.id.ad_reward_message);
        hintText = (TextView) findViewById(R.id.ad_reward_hint);
        rewardLayout = (LinearLayout) findViewById(R.id.ad_reward_reason);
        progressWheel = (MaterialishProgressWheel) findViewById(R.id.ad_progress_wheel);
        loadingText = (TextView) findViewById(R.id.ad_notice_text_view);
        closeIcon = (ImageView) findViewById(R.id.ad_close_icon);
        closeContainer = (LinearLayout) findViewById(R.id.ad_close_layout);
        bannerPlaceholder = findViewById(R.id.ad_loading_bar_holder);
        titleText = (TextView) findViewById(R.id.ad_name);
        contentLayout = (RelativeLayout) findViewById(R.id.ad_dialog_content);
        closeLayout = (RelativeLayout) findViewById(R.id.ad_close_rel);
        footerLayout = (RelativeLayout) findViewById(R.id.ad_body_content);
    }

    /**
     * Chooses the layout. A Pegasi cache holding a native ad whose type name contains "ab" gets a
     * content-ad layout when it is not an app download, and an install-ad layout when it is. Any
     * other case falls back to the generic layout. Only the two native branches bind the Google
     * view and set isNativeAdLayout.
     */
    private void inflateContent() {
        isNativeAdLayout = false;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (adMeta.getAdCacheData() instanceof PegasiCacheData) {
            PegasiCacheData pegasiCacheData = (PegasiCacheData) adMeta.getAdCacheData();
            if (pegasiCacheData.getINativeAd() != null && pegasiCacheData.getINativeAd().getAdTypeName().contains("ab")) {
                NativeAd2 nativeAd2 = pegasiCacheData.getINativeAd();
                if (nativeAd2.getAdTypeName().contains("ab") && !nativeAd2.isDownLoadApp()) {
                    adView = inflater.inflate(2130903106, null);
                    nativeAdView = adView.findViewById(R.id.ad_ad_content_native_ad_view);
                    bindContentAdView((NativeContentAdView) nativeAdView, nativeAd2.getAdObject());
                    isNativeAdLayout = true;
                } else if (nativeAd2.getAdTypeName().contains("ab") && nativeAd2.isDownLoadApp()) {
                    adView = inflater.inflate(2130903107, null);
                    nativeAdView = adView.findViewById(R.id.ad_ad_content_native_ad_view);
                    bindInstallAdView((NativeAppInstallAdView) nativeAdView, nativeAd2.getAdObject());
                    isNativeAdLayout = true;
                }
            }
        }

        // adView is still null here whenever neither native branch matched, for example a
        // non-Pegasi cache or a Pegasi cache with no native ad.
        if (adView == null) {
            adView = inflater.inflate(2130903110, null);
        }

        // For the generic layout the native-ad view is looked up as well, so onResponse can make
        // it visible whichever layout was chosen.
        if (nativeAdView == null && adView != null) {
            nativeAdView = adView.findViewById(R.id.ad_ad_content_native_ad_view);
        }
        setContentView(adView);
    }

    /**
     * Attaching a click listener makes a view clickable, so the three content views are switched
     * back to unclickable right afterwards. applyClickRegion turns them on only after the ad image
     * arrives. The close views work from the start.
     */
    private void setupListeners() {
        ClickHandler handler = new ClickHandler();

        if (!isNativeAdLayout) {
            actionButton.setOnClickListener(handler);
            adImage.setOnClickListener(handler);
            titleText.setOnClickListener(handler);
        }
        closeContainer.setOnClickListener(handler);
        closeIcon.setOnClickListener(handler);
        adImage.setClickable(false);
        actionButton.setClickable(false);
        titleText.setClickable(false);
        setOnDismissListener(this);
    }

    protected abstract void onAdClicked();

    /**
     * adCacheData is filled in before the subclass hook, so bindData can read it directly.
     */
    private void bindAdData() {
        adCacheData = adMeta.getAdCacheData();
        bindData();
    }

    protected abstract void bindData();

    /**
     * Exhausted credits or too-frequent refreshes force the plain button text and background,
     * whatever rewardMode says. Otherwise updateButtonState decides.
     */
    private void updateActionButton() {
        if (CreditsManager.isCreditsExhausted() || adMeta.isRefreshFrequently()) {
            actionButton.setText(activity.getResources().getString(2131231635));
            actionButton.setBackgroundResource(2130837610);
        } else {
            updateButtonState();
        }
    }

    /**
     * Returns 0 here, so the reward-mode message formats 0 unless a subclass overrides this.
     */
    protected int getRewardAmount() {
        return 0;
    }

    protected int getFeeAmount() {
        return adMeta.getEachFee();
    }

    /**
     * Dispatches by rewardMode: 0 uses updateRewardText, 1 uses updateAlertText, and other values
     * leave the texts as they are.
     */
    protected void updateRewardState(boolean canReward, int alertType) {
        if (rewardMode == 0) {
            updateRewardText(canReward);
        } else if (rewardMode == 1) {
            updateAlertText(canReward, alertType);
        }
    }

    /**
     * Alert type 4 always gets the plain button, before rewardMode is considered. Modes other than
     * 0 and 1 leave the button unchanged.
     */
    protected void updateButtonState() {
        if (adMeta.getAdAlertType() == 4) {
            actionButton.setText(activity.getResources().getString(2131231635));
            actionButton.setBackgroundResource(2130837610);
        } else if (rewardMode == 0) {
            updateRewardButton();
        } else if (rewardMode == 1) {
            updateDefaultButton();
        }
    }

    /**
     * A rewardable ad's label is built as the first string, a space, the per-click fee formatted
     * by CreditFormatter, a space, the second string and "!". A fee of 50, for example, gives
     * "<first> <formatted 50> <second>!". A non-rewardable ad gets the plain look.
     */
    protected void updateRewardButton() {
        if (adMeta.getCanReward()) {
            String buttonText = activity.getResources().getString(2131231054) + " " +
                    CreditFormatter.format(adMeta.getEachFee()) + " " +
                    activity.getResources().getString(2131231055) + "!";
            actionButton.setText(buttonText);
            actionButton.setBackgroundResource(2130837629);
        } else {
            actionButton.setText(activity.getResources().getString(2131231635));
            actionButton.setBackgroundResource(2130837610);
        }
    }

    protected void updateDefaultButton() {
        actionButton.setText(activity.getResources().getString(2131231635));
        actionButton.setBackgroundResource(2130837610);
    }

    /**
     * Tries the special cases in a fixed order and stops at the first one that fills the texts:
     * alert type 4, then no reward with alert type 2, then exhausted credits, then too-frequent
     * refresh. Only if none matches does rewardMode choose the wording. For example, canReward
     * false, alertType 2 and exhausted credits together show the alert-type-2 text, not the
     * exhausted text.
     */
    private void updateAlertContent() {
        rewardLayout.setVisibility(View.VISIBLE);
        bannerPlaceholder.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        boolean canReward = adMeta.getCanReward();
        int alertType = adMeta.getAdAlertType();

        if (!bindRewardAlert(alertType)) {
            if (!bindAlertType2(canReward, alertType)) {
                if (!bindNetworkError()) {
                    if (!bindRefreshFrequent()) {
                        updateRewardState(canReward, alertType);
                    }
                }
            }
        }
    }

    /**
     * Handles alert type 4 with its own icon and a message formatted with getCreditBalance. It
     * returns false for any other type so the chain continues.
     */
    private boolean bindRewardAlert(int alertType) {
        boolean bound = true;
        if (alertType == 4) {
            rewardIcon.setImageResource(2130837740);
            messageText.setText(String.format(activity.getResources().getString(2131231899), getCreditBalance()));
            hintText.setText(activity.getResources().getString(2131231903));
        } else {
            bound = false;
        }
        return bound;
    }

    /**
     * Reads the ad budget when the weekly sign-in streak is complete, and the ad click limit
     * otherwise. If the ad service is unbound, it prints the stack trace and yields 0.
     */
    private int getCreditBalance() {
        int balance = 0;
        try {
            if (SignInSettings.isWeekStreakComplete()) {
                balance = AdClient.getAdBudget();
            } else {
                balance = AdClient.getAdClickLimit();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Matches only a non-rewardable ad with alert type 2. It restyles both texts to 14sp, one
     * shared colour and the default typeface, and renders the message as HTML. updateAlertText
     * repeats this styling for the same case.
     */
    private boolean bindAlertType2(boolean canReward, int alertType) {
        boolean bound = false;
        if (!canReward && alertType == 2) {
            messageText.setTextSize(14);
            hintText.setTextSize(14);
            messageText.setTextColor(activity.getResources().getColor(2131558446));
            hintText.setTextColor(activity.getResources().getColor(2131558446));
            messageText.setTypeface(Typeface.DEFAULT);
            hintText.setTypeface(Typeface.DEFAULT);
            messageText.setText(Html.fromHtml(activity.getResources().getString(2131231067)));
            hintText.setText(activity.getResources().getString(2131231072));
            bound = true;
        }
        return bound;
    }

    /**
     * Matches whenever CreditsManager reports credits exhausted, regardless of alert type or
     * reward state.
     */
    private boolean bindNetworkError() {
        boolean bound = false;
        if (CreditsManager.isCreditsExhausted()) {
            messageText.setText(activity.getResources().getString(2131231070));
            hintText.setText(activity.getResources().getString(2131231071));
            bound = true;
        }
        return bound;
    }

    /**
     * Matches when the ad meta flags refreshes as too frequent; this is the last special case
     * before rewardMode wording.
     */
    private boolean bindRefreshFrequent() {
        boolean bound = false;
        if (adMeta.isRefreshFrequently()) {
            messageText.setText(activity.getResources().getString(2131231068));
            hintText.setText(activity.getResources().getString(2131231069));
            bound = true;
        }
        return bound;
    }

    /**
     * If no pass-through loader is available, the request is skipped and the progress wheel keeps
     * showing. Results otherwise come back through onResponse or onErrorResponse on this dialog.
     */
    protected void loadImage(String imageUrl) {
        ImageLoader loader = ImageCacheManager.getInstance().getPassThroughLoader();
        if (loader != null) {
            loader.get(imageUrl, this);
        }
    }

    /**
     * A callback without a bitmap is ignored, and the dialog waits for a later one. A bitmap
     * reveals the ad, enables the configured clicks, and fills texts and button. It then fires
     * onRewardAvailable once, if the ad can reward and is not refreshing too often. Finally
     * initViews lets the subclass finish.
     */
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() == null) {
            return;
        }
        adImage.setImageBitmap(response.getBitmap());
        progressWheel.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        nativeAdView.setVisibility(View.VISIBLE);
        headerView.setBackgroundColor(activity.getResources().getColor(2131558425));
        applyClickRegion();

        updateAlertContent();
        updateActionButton();
        actionButton.setVisibility(View.VISIBLE);

        if (!rewardShown && adMeta.getCanReward() && !adMeta.isRefreshFrequently()) {
            rewardShown = true;
            onRewardAvailable();
        }

        initViews();
    }


    /**
     * Runs before any view exists. The region comes from AdClient.getAdRetryCount, and if the ad
     * service is unbound it falls back to 2, which means button and image.
     */
    private void initClickRegion() {
        try {
            clickRegion = AdClient.getAdRetryCount();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("BaseAdDialog", "getAdClickZone() failed: " + e);
            clickRegion = 2;
        }
        SdkLog.debug("BaseAdDialog", "mClickRegionValue = " + clickRegion);
    }

    /**
     * Resets all three views to unclickable, then enables them cumulatively: 1 enables the button,
     * 2 adds the image, and 3 adds the title. Any other value, such as 0 or 5, enables only the
     * button and logs an error.
     */
    private void applyClickRegion() {
        actionButton.setClickable(false);
        adImage.setClickable(false);
        titleText.setClickable(false);
        if (clickRegion == 1) {
            actionButton.setClickable(true);
        } else if (clickRegion == 2) {
            actionButton.setClickable(true);
            adImage.setClickable(true);
        } else if (clickRegion == 3) {
            actionButton.setClickable(true);
            adImage.setClickable(true);
            titleText.setClickable(true);
        } else {
            actionButton.setClickable(true);
            SdkLog.error("BaseAdDialog", "something is wrong with initClickRegion.");
        }
    }

    /**
     * The toast uses activity, so it needs the same activity that onCreate used.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorShown)
            return;
        errorShown = true;
        Toast.makeText(activity, activity.getResources().getString(2131231637), Toast.LENGTH_LONG).show();
    }

    /**
     * Empty hook that subclasses may override; nothing in this class calls it.
     */
    protected void onLinkOpened(String url) {

    }

    /**
     * Empty or null links are ignored. Play Store targets, meaning a link with the market scheme
     * or a host starting with play.google.com, go through openAdUrlWithFee with a final argument
     * of 0. An https link to any other host goes to openAdUrl. Both receive the ad's reward flag
     * and whether its platform is an encourage platform.
     */
    protected void openAdLink(String adlink) {
        if (TextUtils.isEmpty(adlink)) {
            return;
        }
        Uri adLink = Uri.parse(adlink);

        boolean isEncourageAd = AdPlatformUtil.isEncouragePlatform(adMeta.getCurrentAdPlatformId());
        SdkLog.debug("BaseAdDialog", "adPlatformId = " + adMeta.getCurrentAdPlatformId() + ", isEncourageAd = " + isEncourageAd + ", canReward = " + adMeta.getCanReward());
        if ("market".equals(adLink.getScheme()) || (adLink.getHost() != null && adLink.getHost().startsWith("play.google.com"))) {
            AdJumpManager.openAdUrlWithFee(activity, adlink, adMeta.getCanReward(), isEncourageAd, 0);
        } else {
            AdJumpManager.openAdUrl(activity, adlink, adMeta.getCanReward(), isEncourageAd);
        }
    }

    protected abstract void initViews();

    /**
     * The guide type is GetCredit when the ad can reward and SupportUs otherwise. The source and
     * show status are read from AdManager at report time.
     */
    protected void reportAdClick() {
        InfocCmFreecallsAd.reportWithText(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.ClickAd,
                pageView, adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                AdManager.getInstance().getShowStatus(), "", 0);
    }

    /**
     * The duration is now minus the last show time, narrowed to int milliseconds. For example,
     * shown at 10,000 and reported at 13,500 gives 3,500. A gap above Integer.MAX_VALUE
     * milliseconds, about 24.8 days, wraps when cast.
     */
    protected void reportAction(InfocCmFreecallsAd.Action action, long now) {
        int duration = (int) (now - showTimeMillis);
        InfocCmFreecallsAd.reportWithNumber(AdManager.getInstance().getSource(), action,
                pageView, adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                AdManager.getInstance().getShowStatus(), duration);
    }

    protected abstract void onRewardAvailable();

    protected abstract void releaseResources();

    /**
     * The later dismiss goes through the usual onDismiss path, including the ClickBack report
     * unless closeClicked was set.
     */
    protected void delayedDismiss() {
        // Dismiss shortly afterwards on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    /**
     * Runs on every dismissal, so the listener hears onFail even after an earlier onSuccess from
     * show. Any dismissal not started by the close views, including delayedDismiss, is reported as
     * ClickBack with the time since show.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogListener != null) {
            dialogListener.onFail();
        }
        releaseResources();
        if (!closeClicked) {
            reportAction(InfocCmFreecallsAd.Action.ClickBack, System.currentTimeMillis());
        }
    }

    protected NativeAdDialog() {
        super(null, 0);
    }

    /**
     * Close views are checked first, so the dialog can always be closed, even offline. Any other
     * tap needs a network connection; without one a toast appears and onAdClicked is not called.
     * After the subclass handles a click, a check-in action of type 2 is reported.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.ad_close_icon || id == R.id.ad_close_layout) {
                closeClicked = true;
                reportAction(InfocCmFreecallsAd.Action.ClickClose, System.currentTimeMillis());
                dismiss();
                return;
            }

            if (!NetworkUtil2.isNetworkAvailable(activity)) {
                Toast.makeText(activity, activity.getString(2131231637), Toast.LENGTH_LONG).show();
                return;
            }
            onAdClicked();
            CheckinReport.reportAction((byte) 2);
        }
    }

    /**
     * Used in rewardMode 0. The rewardable message formats getRewardAmount, which is 0 unless a
     * subclass overrides it.
     */
    protected void updateRewardText(boolean canReward) {
        if (canReward) {
            String outMessage = String.format(activity.getString(2131231063), CreditFormatter.format(getRewardAmount()));
            messageText.setText(outMessage);
            hintText.setText(activity.getResources().getString(2131231065));
        } else {
            messageText.setText(activity.getResources().getString(2131231633));
            hintText.setText(activity.getResources().getString(2131231634));
        }
    }

    /**
     * Used in rewardMode 1. A rewardable ad shows the per-click fee from getFeeAmount; otherwise
     * alert types 1 and 2 get their own texts, and any other type leaves the previous text in
     * place. When reached through updateAlertContent, the type-2 case has already been handled by
     * bindAlertType2.
     */
    protected void updateAlertText(boolean canReward, int alertType) {
        if (canReward) {
            String message = String.format(activity.getString(2131231066), CreditFormatter.format(getFeeAmount()));
            messageText.setText(message);
            hintText.setText(activity.getResources().getString(2131231065));
        } else if (alertType == 1) {
            messageText.setText(activity.getResources().getString(2131231633));
            hintText.setText(activity.getResources().getString(2131231634));
        } else if (alertType == 2) {
            messageText.setTextSize(14);
            hintText.setTextSize(14);
            messageText.setTextColor(activity.getResources().getColor(2131558446));
            hintText.setTextColor(activity.getResources().getColor(2131558446));
            messageText.setTypeface(Typeface.DEFAULT);
            hintText.setTypeface(Typeface.DEFAULT);
            messageText.setText(Html.fromHtml(activity.getResources().getString(2131231067)));
            hintText.setText(activity.getResources().getString(2131231072));
        }
    }

    /**
     * Registers this dialog's views as the assets of a Google content ad, with the title view
     * serving as both headline and advertiser. Null arguments do nothing. An object that is not a
     * NativeContentAd leaves the views registered but attaches no ad.
     */
    public void bindContentAdView(NativeContentAdView adView, Object nativeAppInstallAd) {
        if (adView == null || nativeAppInstallAd == null) {
            return;
        }

        adView.setBodyView(adView.findViewById(R.id.ad_image));
        adView.setHeadlineView(adView.findViewById(R.id.ad_name));
        adView.setLogoView(adView.findViewById(R.id.ad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_name));
        adView.setCallToActionView(adView.findViewById(R.id.ad_action_btn));
        if (nativeAppInstallAd instanceof NativeContentAd) {
            adView.setNativeAd((NativeContentAd) nativeAppInstallAd);
        }
    }

    /**
     * Same as bindContentAdView for app-install ads, with the logo view registered as the icon and
     * the title view serving as both headline and store.
     */
    public void bindInstallAdView(NativeAppInstallAdView adView, Object nativeAppInstallAd) {
        if (adView == null || nativeAppInstallAd == null) {
            return;
        }

        adView.setBodyView(adView.findViewById(R.id.ad_image));
        adView.setHeadlineView(adView.findViewById(R.id.ad_name));
        adView.setIconView(adView.findViewById(R.id.ad_logo));
        adView.setStoreView(adView.findViewById(R.id.ad_name));
        adView.setCallToActionView(adView.findViewById(R.id.ad_action_btn));
        if (nativeAppInstallAd instanceof NativeAppInstallAd) {
            adView.setNativeAd((NativeAppInstallAd) nativeAppInstallAd);
        }
    }
}
