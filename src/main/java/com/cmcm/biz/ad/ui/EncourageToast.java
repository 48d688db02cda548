/*
 * A full-screen, long-duration toast shown for an empty ad, whose message depends on whether a
 * reward applies. The constructor inflates the layout but does not attach it yet. show() first
 * reports the page view using the ad manager's current metadata, then picks the message text, and
 * only then attaches the view and displays it. setRewardName must be called before show to change
 * the reward message, because the text is formatted at show time.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.InfocCmFreecallsAd;

public class EncourageToast extends Toast  {
    private Context context;
    private boolean rewardEnabled;
    private boolean encourageMode;
    private String rewardName;

    private View view;
    private TextView messageView;

    public EncourageToast(Context context, boolean rewardEnabled, boolean encourageMode) {
        super(context);
        this.context = context;
        this.rewardEnabled = rewardEnabled;
        this.encourageMode = encourageMode;
        // Gravity.FILL with zero offsets stretches the toast across the whole screen.
        setGravity(Gravity.FILL, 0, 0);
        setDuration(Toast.LENGTH_LONG);

        // The layout is inflated with a null parent so it can be handed to setView later, inside
        // showReport.
        view = LayoutInflater.from(context).inflate(R.layout.empty_toast_layout, null);
        messageView = (TextView) view.findViewById(R.id.message_tv);
    }

    @Override
    public void show() {
        // showReport has to run first because it is what calls setView, and Toast.show throws when
        // no view has been set.
        showReport();
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void showReport(){
        // The report is skipped when there is no current ad metadata. Otherwise the guide type is
        // GetCredit when that ad can reward and SupportUs when it cannot.
        if(AdManager.getInstance().getCurrentAdMeta()!=null) {
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.Action.Default,
                    InfocCmFreecallsAd.PageView.LoadingToastPage,
                    AdManager.getInstance().getCurrentAdMeta().getCanReward()?InfocCmFreecallsAd.GuideType.GetCredit:InfocCmFreecallsAd.GuideType.SupportUs,
                    AdManager.getInstance().getShowStatus());
        }
        updateMessage();
        super.setView(view);
    }

    public EncourageToast setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    private void updateMessage() {
        // With a null context no text is set, and the message view keeps whatever text the layout
        // gave it.
        if (context != null) {
            // The reward path runs only when both flags are true. In rate-us mode a fixed string
            // replaces the reward text; otherwise rewardName fills the format string, and it is
            // still null if setRewardName was never called.
            if (rewardEnabled && encourageMode) {
                String msg;
                if(EncourageRewardUtil.isRateUsMode()) {
                    msg = context.getString(R.string.encourage_rate_us_content);
                }else{
                    msg = String.format(
                            context.getString(R.string.empty_ad_toast_details_with_reward),
                            rewardName);;
                }

                messageView.setText(msg);
            } else {
                messageView.setText(context.getString(R.string.empty_ad_toast_details));
            }
        }
    }
}
