/*
 * Base pager adapter that turns each cached ad entry into one ad page inside a dialog. When the
 * pager asks for a position, instantiateItem inflates the dialog layout, binds its views into
 * shared fields, records a show status for reporting and hands off to the subclass's loadAd.
 * loadAd fills in text and requests the poster image through loadImage. The image callback then
 * reveals the poster, sets the action button, notifies the dialog listener and, at most once per
 * adapter, calls onRewardEligible. Clicks, reports and the delayed dismissal are helpers the
 * subclasses call. The view fields always hold the views of the most recently inflated page.
 */
package com.cmcm.biz.ad.ui.adpager;

import com.yy.iheima.R;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.z_2;
import com.alterel.security.util.DimenUtils;
import com.cmcm.bean.CMAdInfo;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.ad.ui.addialog.AdDialogListener;
import com.cmcm.infoc.report.CheckinReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ui.MaterialishProgressWheel;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

import java.util.List;

import galrerio.util.NetworkUtil2;

/**
 * The adapter is its own image-load listener: loadImage passes this, so the result arrives in one
 * of the two z methods.
 */
public abstract class AdPagerAdapter extends PagerAdapter implements z_2.w {
    protected Activity activity;
    protected CMAdInfo adInfo;
    protected List<AdCacheData> cacheList;
    protected AdCacheData cacheData;
    protected AdMeta adMeta;
    /**
     * Picks the action button style in updateButton: 0 gives the reward button and 1 the plain
     * confirm button. Subclasses set it in their constructors.
     */
    protected int displayType = 0;
    protected AdPlatform platformAd;
    // 图标
    protected ImageView iconView;
    // 广告choice图标
    protected ImageView adChoiceIcon;
    // 标题
    protected TextView titleView;
    // 行动按钮
    protected TextView actionButton;
    // 预览图
    protected ImageView mainImage;
    // 广告标志
    protected ImageView logoView;
    // 对话框根节点
    protected RelativeLayout container;
    // 进度条
    protected MaterialishProgressWheel progressWheel;
    // 正在加载小文字...
    protected TextView loadingText;
    /**
     * Click-through URL; CmPagerAdapter copies the ad's URL here when it handles a click.
     */
    protected String url = "";
    /**
     * Holds the inflated page for each position and keeps it after destroyItem, so a page that
     * comes back into view is re-added without rebinding or reloading.
     */
    private SparseArray<View> viewCache;
    /**
     * When true, getCount reports Integer.MAX_VALUE instead of the list size.
     */
    private boolean infiniteScroll = false;
    /**
     * Baseline that reportAction subtracts from the click time.
     */
    protected long startTime;
    /**
     * Subclasses set this while binding an ad, and every report sends it. When no branch matches
     * it keeps its previous value, which is null at first.
     */
    protected InfocCmFreecallsAd.PageView pageView;
    /**
     * Limits the network error toast to one per adapter, however many image loads fail.
     */
    private boolean errorShown = false;
    /**
     * Makes onRewardEligible fire once per adapter, not once per page or per repeated image
     * callback.
     */
    private boolean rewardRequested = false;

    /**
     * May be null; every use checks it first.
     */
    private AdDialogListener dialogListener;

    /**
     * cacheList must not be null here, because its size presizes the view cache, even though
     * getCount tolerates null.
     */
    public AdPagerAdapter(Activity activity, long startTime, List<AdCacheData> cacheList, AdMeta adMeta, AdDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        this.activity = activity;
        this.startTime = startTime;
        this.cacheList = cacheList;
        this.adMeta = adMeta;
        viewCache = new SparseArray<>(cacheList.size());
    }

    @Override
    public int getCount() {
        return infiniteScroll ? Integer.MAX_VALUE : (cacheList != null ? cacheList.size() : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is its own key object, because instantiateItem returns the view itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a page built earlier for this position; only a new page goes through binding and
        // ad loading.
        View view = viewCache.get(position);
        if (view == null) {
            view = View.inflate(activity, R.layout.dialog_ad, null);
            // Order matters: the views are bound into the fields first and the listeners set next.
            // Only then does bindCacheData run loadAd, which writes into those fields.
            bindViews(view);
            setupClickListener();
            // Uses the raw position as the list index, so the position must be below the list
            // size.
            bindCacheData(this.cacheList.get(position));
            viewCache.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewCache for reuse.
        container.removeView(viewCache.get(position));
    }

    /**
     * Maps a pager position into range by modulo; with three entries, position 7 gives 1. An empty
     * list makes the divisor zero and throws ArithmeticException.
     */
    public int wrapPosition(int position) {
        return position % getCount();
    }


    @Override
    public void z(z_2.x response, boolean isImmediate) {
        if (response.y() != null) {
            mainImage.setImageBitmap(response.y());
            progressWheel.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            // Clicks stay disabled until the poster is visible, since setupClickListener turned
            // them off.
            mainImage.setClickable(true);
            container.setBackgroundColor(activity.getResources().getColor(R.color.white));
            refreshButton();

            if (dialogListener != null) {
                dialogListener.onAdShown();
            }

            actionButton.setVisibility(View.VISIBLE);
            // A reward is requested only for a rewardable ad that is not flagged as shown too
            // often, and only the first time any page's image loads.
            if (!rewardRequested && adMeta.getCanReward() && !adMeta.isRefreshFrequently()) {
                rewardRequested = true;
                onRewardEligible();
            }

            // The subclass hook runs last, once the base page state is final.
            onAdShown();
        }
    }

    @Override
    public void z(VolleyError error) {
        if (!errorShown) {
            errorShown = true;
            Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Records one show status, checked in priority order: exhausted credits first, then frequent
     * showing, then no reward, then platform type. For example, a rewardable ad on an encourage
     * platform reports ToLimitToday when credits are exhausted. cacheData and platformAd must be
     * set before loadAd, which reads them.
     */
    private void bindCacheData(AdCacheData cacheData) {

        this.cacheData = cacheData;

        if (CreditsManager.isCreditsExhausted()) {
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.ToLimitToday);
        } else if (adMeta.isRefreshFrequently()) {
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.RequentlyShow);
        } else if (!adMeta.getCanReward()) {
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.NotRewardByPercent);
        } else if (AdPlatformUtil.isEncouragePlatform(adMeta.getCurrentAdPlatformId())) {
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.GetRewardByClick);
        } else {
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.GetRewardByShow);
        }

        platformAd = AdPlatformUtil.getPlatform(adMeta.getCurrentAdPlatformId());
        loadAd();
    }

    /**
     * 加载广告，子类实现
     */
    protected abstract void loadAd();

    /**
     * 广告被点击
     */
    protected abstract void onAdClicked();

    /**
     * Called from the image callback at most once per adapter, and only when the ad can reward.
     */
    protected abstract void onRewardEligible();

    /**
     * Called after each successful image load, once the base class has shown the poster and the
     * button.
     */
    protected abstract void onAdShown();

    /**
     * The icon and the choice icon start hidden; subclasses reveal them when an ad needs them.
     */
    private void bindViews(View v) {
        iconView = (ImageView) v.findViewById(R.id.fragment_ad_icon);
        iconView.setVisibility(View.GONE);
        adChoiceIcon = (ImageView) v.findViewById(R.id.fragment_ad_choice);
        adChoiceIcon.setVisibility(View.GONE);
        logoView = (ImageView) v.findViewById(R.id.logo);
        container = (RelativeLayout) v.findViewById(R.id.fragment_ad_content_layout);
        mainImage = (ImageView) v.findViewById(R.id.fragment_ad_poster);
        actionButton = (TextView) v.findViewById(R.id.fragment_ad_action);
        progressWheel = (MaterialishProgressWheel) v.findViewById(R.id.progress_wheel);
        loadingText = (TextView) v.findViewById(R.id.loading_text);
        titleView = (TextView) v.findViewById(R.id.fragment_ad_title);
    }

    private void setupClickListener() {
        mainImage.setOnClickListener(new AdClickListener());
        // The listener is attached now but stays disabled until the image callback enables clicks.
        mainImage.setClickable(false);
        actionButton.setClickable(false);
    }

    /**
     * The base fee is zero; subclasses override it.
     */
    protected int getFee() {
        return 0;
    }

    /**
     * 待广告加载完成后，更新行动按钮
     */
    private void refreshButton() {
        // Exhausted credits or frequent showing force the plain confirm button, whatever
        // displayType is.
        if (CreditsManager.isCreditsExhausted() || adMeta.isRefreshFrequently()) {
            actionButton.setText(activity.getResources().getString(R.string.ad_support_dialog_confirm));
            actionButton.setBackgroundResource(R.drawable.ad_default_button_bg);
        } else {
            updateButton();
        }
    }

    protected void updateButton() {
        // Alert type 4 also forces the confirm button before displayType is checked.
        if (adMeta.getAdAlertType() == 4) {
            actionButton.setText(activity.getResources().getString(R.string.ad_support_dialog_confirm));
            actionButton.setBackgroundResource(R.drawable.ad_default_button_bg);
        } else if (displayType == 0) {
            setRewardButton();
        } else if (displayType == 1) {
            setDefaultButton();
        }
    }

    protected void setDefaultButton() {
        actionButton.setText(activity.getResources().getString(R.string.ad_support_dialog_confirm));
        actionButton.setBackgroundResource(R.drawable.ad_default_button_bg);
    }

    protected void setRewardButton() {
        if (adMeta.getCanReward()) {
            // Joins the get-text resource, the formatted per-ad fee and the credits resource with
            // spaces, then appends an exclamation mark.
            String text = activity.getResources().getString(R.string.ad_reward_click_get) + " " + CreditFormatter.format(adMeta.getEachFee()) + " " + activity.getResources().getString(R.string.ad_reward_click_credits) + "!";
            actionButton.setText(text);
            actionButton.setBackgroundResource(R.drawable.ad_reward_button_bg);
        } else {
            actionButton.setText(activity.getResources().getString(R.string.ad_support_dialog_confirm));
            actionButton.setBackgroundResource(R.drawable.ad_default_button_bg);
        }
    }

    protected void loadImage(String image) {
        // With no loader available, the request is skipped and the page keeps its loading state.
        z_2 irq = ImageCacheManager.getInstance().getGifLoader();
        if (irq != null) {
            irq.z(image, this);
        }
    }

    /**
     * 上报点击
     */
    public void reportAction(InfocCmFreecallsAd.Action action, long clickTime) {
        // Time elapsed since startTime, truncated to int; startTime 1000 and clickTime 4500 give
        // 3500. PegasiPagerAdapter passes System.currentTimeMillis, so startTime is expected on
        // the same clock.
        int waitTime = (int) (clickTime - startTime);
        // The guide type follows whether the ad can reward.
        InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
        InfocCmFreecallsAd.reportWithNumber(AdManager.getInstance().getSource(), action, pageView,
                guideType, AdManager.getInstance().getShowStatus(), waitTime);
    }

    protected void trackSource(String action) {

    }

    protected void adjustTitleLayout() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        SdkLog.debug("BaseAdDialog", "width = " + dm.widthPixels + ", height = " + dm.heightPixels);
        // Only screens at most 800 pixels tall get a new title layout: full width, a 90 dp top
        // margin, and placed below a fixed view id.
        if (dm.heightPixels <= 800) {
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DimenUtils.dp2px(activity, 90.0F), 0, 0);
            lp.addRule(RelativeLayout.BELOW, 2131689911);
            titleView.setLayoutParams(lp);
        }
    }

    protected void checkUrl(String url) {
        Uri uri = Uri.parse(url);
        boolean isEncourageAd = AdPlatformUtil.isEncouragePlatform(adMeta.getCurrentAdPlatformId());
        // Logs the current platform id, whether it is an encourage platform, and the reward flag.
        SdkLog.debug("BaseAdDialog", "adPlatformId = " + adMeta.getCurrentAdPlatformId()
                + ", isEncourageAd = " + isEncourageAd
                + ", canReward = " + adMeta.getCanReward());
        if (!"market".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().startsWith("play.google.com")) {
        }
    }

    /**
     * 200毫秒后关闭对话框
     */
    protected void scheduleDismiss() {
        // Posting to the main looper lets this be called from any thread; the listener is told
        // after 200 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 200);
    }

    protected void dismissDialog() {
        // Dismissal goes through the listener's onAdReady; with no listener, nothing happens.
        if (dialogListener != null) {
            dialogListener.onAdReady();
        }
    }

    protected void reportClick() {
        // Sends the full click report, without the wait time that reportAction adds.
        InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
        InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.ClickAd, pageView, guideType, AdManager.getInstance().getShowStatus());
    }


    /**
     * Default click handler for the poster; it checks connectivity before handing off to the
     * subclass.
     */
    private class AdClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            boolean isConnected = NetworkUtil2.isNetworkAvailable(activity);
            if (!isConnected) {
                Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_LONG).show();
            } else {
                onAdClicked();
                // The action is reported only after the subclass has handled the click.
                CheckinReport.reportAction((byte) 2);
            }
        }
    }
}
