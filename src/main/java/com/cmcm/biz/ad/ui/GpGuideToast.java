/*
 * Wraps an AdaptiveToast that shows a full-screen, long-duration guide with a title and an
 * optional description. The constructor inflates the layout and configures the toast. show() makes
 * two report calls when the ad manager has current metadata, fills the text from the mode flags
 * and the reward name, attaches the view, and then displays it. setRewardName can be chained and
 * must run before show to affect the description.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.ad.toast.AdaptiveToast;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;

public class GpGuideToast {
    private AdaptiveToast toast;
    private Context context;
    private boolean rewardMode;
    private boolean encourageMode;
    private View view;
    private String rewardName;
    private TextView titleView;
    private TextView descView;
    private String source;

    public GpGuideToast(Context context, boolean rewardMode, String source, boolean encourageMode) {
        this.context = context;
        this.rewardMode = rewardMode;
        this.source= source;
        this.encourageMode = encourageMode;
        initViews();
    }
    
    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.gp_guide_toast, null);
        descView = (TextView) view.findViewById(2131690243);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        toast = new AdaptiveToast(context);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
    }

    public void show() {
        reportShow();
        toast.show();
    }

    private void reportShow() {
        // Any exception thrown by the reports is caught and printed, so text setup and display
        // still go ahead.
        try {
            if(AdManager.getInstance().getCurrentAdMeta()!=null) {
                // The platform id is converted to its decimal string form for this report.
                InfocCmFreecallsShowAds.report(AdManager.getInstance().getCurrentAdMeta().getCurrentAdPlatformId()+"",
                        InfocCmFreecallsShowAds.ShowAd.ShowGPToast, source);

                // The guide type is GetCredit when the current ad can reward and SupportUs
                // otherwise, the same choice the empty-ad toast makes.
                InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.Action.Default,
                        InfocCmFreecallsAd.PageView.GpGuideToastPage,
                        AdManager.getInstance().getCurrentAdMeta().getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                        AdManager.getInstance().getShowStatus());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        updateText();
        // The view is attached only here, so the toast has no view until show runs.
        toast.setView(view);
    }


    public GpGuideToast setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    private void updateText() {
        if (context != null) {
            // There are three outcomes. With reward and encourage mode in rate-us mode, the plain
            // title shows and the description is hidden. With reward and encourage mode otherwise,
            // the reward title shows with a description formatted from rewardName. Any other flag
            // combination shows the plain title with no description.
            if (rewardMode && encourageMode) {
                if (EncourageRewardUtil.isRateUsMode()) {
                    titleView.setText(context.getString(R.string.empty_ad_toast_title));
                    descView.setVisibility(View.GONE);
                } else {
                    titleView.setText(context.getString(R.string.empty_ad_toast_title_with_reward));
                    String details = String.format(
                            context.getString(2131231644),
                            rewardName);
                    // Visibility is set in every branch, so the description's state never depends
                    // on the layout default.
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(details);
                }

            } else {
                descView.setVisibility(View.GONE);
                titleView.setText(context.getString(R.string.empty_ad_toast_title));
            }
        }
    }

}
