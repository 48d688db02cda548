/*
 * Base class for simpler ad dialogs built on one fixed layout. onCreate finds the views, wires the
 * clicks and then lets the subclass bind the cached ad data. Taps on the root area or the action
 * button go to onContentClicked, and the close button dismisses. The link helpers route an ad link
 * through AdJumpManager together with animation, image, title and recommendation details. show
 * tells the listener onSuccess, and every dismissal stops the finger animation and tells it
 * onFail.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cmtoolbox.ImageLoader;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdJumpManager;
import com.cmcm.biz.ad.ui.FingerAnimationLayout;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.ui.dialog.BaseDialog;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.SdkLog;

/**
 * adMeta is final and set at construction, so bindData and both link helpers always read the same
 * ad.
 */
public abstract class SimpleAdDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    protected final AdMeta adMeta;
    protected AdCacheData adCacheData;
    protected AdStateListener dialogListener;

    protected ImageView closeButton;
    protected TextView actionButton;
    protected TextView hintText;
    protected ViewGroup rootLayout;
    protected FingerAnimationLayout fingerAnimation;
    protected TextView creditLabel;

    protected View adContainer;
    protected String adTitle;


    public SimpleAdDialog(Activity activity, AdMeta adMeta) {
        super(activity, 2131362016);
        this.adMeta = adMeta;
    }

    /**
     * The content view must be set before initViews looks up views. initData comes last so
     * bindData can use every field it filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903108);

        initViews();
        initData();
    }

    private void initData() {
        adCacheData = adMeta.getAdCacheData();
        bindData();
    }

    /**
     * The credit label is shown only when encouragement rewards are enabled at creation time. The
     * root, close button and action button all report to onClick.
     */
    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.ad_dialog_root);
        adContainer = findViewById(R.id.ad_content);
        actionButton = (TextView) findViewById(R.id.ad_action_btn);
        closeButton = (ImageView) findViewById(R.id.ad_close);
        fingerAnimation = (FingerAnimationLayout) findViewById(R.id.ad_finger);
        creditLabel = (TextView) findViewById(R.id.ad_credit_lable);
        hintText = (TextView) findViewById(R.id.ad_hint_text);

        if (EncourageRewardUtil.isRewardEnabled()) {
            creditLabel.setVisibility(View.VISIBLE);
        } else {
            creditLabel.setVisibility(View.GONE);
        }
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        setOnDismissListener(this);
    }

    protected abstract void bindData();

    /**
     * Static, so it needs no dialog instance. It does nothing when no pass-through loader exists;
     * otherwise the loader delivers the result to the given listener.
     */
    public static void loadImage(String imageUrl, com.android.volley.cmtoolbox.z_2.w listener) {
        ImageLoader loader = ImageCacheManager.getInstance().getPassThroughLoader();
        if (loader != null) {
            loader.z(imageUrl, listener);
        }
    }

    /**
     * Empty or null links are ignored. A link with the market scheme or a host beginning with
     * play.google.com goes to openAdAndRecord, and anything else goes to openWebAdAndRecord. The
     * animation id, image URL, title and recommend flag pass through unchanged.
     */
    protected void openAdLink(String adlink, int animationResId, String imagUrl, String adTitle, String isRecommendApp) {
        if (TextUtils.isEmpty(adlink)) {
            return;
        }
        Uri adLink = Uri.parse(adlink);

        boolean isEncourageAd = AdPlatformUtil.isEncouragePlatform(adMeta.getCurrentAdPlatformId());
        SdkLog.debug("BaseAdDialog", "adPlatformId = " + adMeta.getCurrentAdPlatformId() + ", isEncourageAd = " + isEncourageAd + ", canReward = " + adMeta.getCanReward());
        if ("market".equals(adLink.getScheme()) || (adLink.getHost() != null && adLink.getHost().startsWith("play.google.com"))) {
            AdJumpManager.openAdAndRecord(hostActivity, adlink, adMeta.getCanReward(), isEncourageAd, animationResId, imagUrl, adTitle, isRecommendApp);
        } else {
            AdJumpManager.openWebAdAndRecord(hostActivity, adlink, adMeta.getCanReward(), isEncourageAd, animationResId, imagUrl, adTitle, isRecommendApp);
        }
    }

    /**
     * Unlike openAdLink, this does not inspect the link's scheme or host; it passes the caller's
     * type to a single AdJumpManager entry point.
     */
    protected void openAdLinkWithType(String adlink, int animationResId, String imagUrl,
                                      String adTitle, String isRecommendApp, int type) {
        if (TextUtils.isEmpty(adlink)) {
            return;
        }
        boolean isEncourageAd = AdPlatformUtil.isEncouragePlatform(adMeta.getCurrentAdPlatformId());
        SdkLog.debug("BaseAdDialog", "adPlatformId = " + adMeta.getCurrentAdPlatformId() + ", isEncourageAd = " + isEncourageAd + ", canReward = " + adMeta.getCanReward());
        AdJumpManager.openAdAndRecordWithType(hostActivity, adlink, adMeta.getCanReward(), isEncourageAd, animationResId, imagUrl, adTitle, isRecommendApp, type);
    }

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
     * Clicks from any view other than these three are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_close:
                dismiss();
                break;
            case R.id.ad_action_btn:
            case R.id.ad_dialog_root:
                onContentClicked();
                break;
        }
    }

    protected abstract void onContentClicked();

    /**
     * Runs on every dismissal, so a listener that got onSuccess from show later also gets onFail.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        fingerAnimation.stop();
        if (dialogListener != null) {
            dialogListener.onFail();
        }
    }

    /**
     * The listener is told only after the base show has run, on every call.
     */
    @Override
    public void show() {
        super.show();
        if (dialogListener != null) {
            dialogListener.onSuccess();
        }
    }
}
