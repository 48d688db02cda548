/*
 * Builds and shows one of two non-cancelable dialogs: a guide dialog filled with the promotion
 * credits text, and a reward dialog for an installed offer. The reward dialog's action button
 * checks the package, records and reports the ad click, broadcasts the reward details to a
 * receiver inside this app, clears the install notification and flushes ads. Whichever dialog the
 * caller shows, dismiss() hands control back through the DismissListener given at construction.
 * Platform, package and amount from a click go into static fields, so they are shared by every
 * instance and hold the last clicked values.
 */
package com.yy.iheima.call;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.manager.AdTagHolder;
import com.cmcm.biz.ad.manager.InstalledAppChecker;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.invite.InviteFriendsManager;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.service.NotificationHelper;

public class AdFeeDialog extends Dialog {

    /**
     * Written by setAdInfo on each reward click and shared by all instances, so they always hold
     * the most recent click.
     */
    public static int money;
    public static String packageName;
    public static String platform;
    /**
     * onKeyDown swallows Back only while this is false; showAdFeeDialog clears it, and nothing in
     * this class sets it back to true.
     */
    private boolean mBackKeyEnabled = true;
    private Context mContext;
    private DismissListener mDismissListener;
    private byte pageType;
    private byte activityCode;

    /**
     * The listener is called from every dismiss(), so it must be non-null.
     */
    public AdFeeDialog(Context context, int theme, byte pageType, byte activityCode, DismissListener dismiss) {
        super(context, theme);
        mContext = context;
        this.mDismissListener = dismiss;
        this.pageType = pageType;
        this.activityCode = activityCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks cancel by Back or an outside touch; the dialog closes only through dismiss(),
        // which the buttons call.
        setCancelable(false);
    }

    /**
     * Inflates the guide layout, wires the OK button to dismiss and fills the text. show() comes
     * last so the content is already in place when the dialog appears.
     */
    public void showGuideDialog() {
        View view = LayoutInflater.from(mContext).inflate(2130903174, null);
        setContentView(view);

        TextView okBtn = (TextView) view.findViewById(2131690187);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView content = (TextView) view.findViewById(2131690186);
        String guide = mContext.getResources().getString(2131231951);
        formatGuide(content, guide);

        show();
    }

    private void formatGuide(TextView textView, String content) {
        // The resource string is a format pattern whose placeholder takes the promotion credits
        // text; String.format throws if the pattern needs more arguments than this one.
        textView.setText(String.format(content, InviteFriendsManager.getPromotionCreditsText()));
    }

    /**
     * money is formatted once for the body text and once for the button label; the other arguments
     * are only captured for the click handler.
     */
    public void showAdFeeDialog(final String packagename, final String offerid, final String ad_platform, final int money, final long installTime) {
        mBackKeyEnabled = false;
        View view = LayoutInflater.from(mContext).inflate(2130903383, null);
        setContentView(view);

        TextView contentTV = (TextView) view.findViewById(2131690931);
        String contentStr = String.format(mContext.getResources().getString(2131231453), CreditFormatter.format(money));
        // The formatted resource string is parsed as HTML, so its markup can style the amount.
        contentTV.setText(Html.fromHtml(contentStr));
        TextView tv_cause_asking = (TextView) view.findViewById(2131690930);
        tv_cause_asking.getPaint().setFakeBoldText(true);
        Button earnmoney = (Button) view.findViewById(2131690933);
        // The tag is read once, when the dialog is built rather than on click; a null tag is sent
        // as an empty string.
        final String gaid = AdTagHolder.adTag;
        earnmoney.setText(Html.fromHtml(String.format(mContext.getResources().getString(2131231452), CreditFormatter.format(money))));
        earnmoney.getPaint().setFakeBoldText(true);
        earnmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click order: check the package, record and report the click, broadcast the
                // reward, clear notifications, then dismiss.
                new InstalledAppChecker().check(mContext, packagename);
                setAdInfo(ad_platform, money, packagename);
                Intent i = new Intent();
                i.setAction("net.call2me.AD_FEE_RECEIVER");
                // Restricting the broadcast to this app's package keeps other apps from receiving
                // the reward details.
                i.setPackage(mContext.getPackageName());
                i.putExtra("net.call2me.money", money);
                i.putExtra("net.call2me.install_time", installTime);
                i.putExtra("net.call2me.platform", ad_platform);
                i.putExtra("net.call2me.packagename", packagename);
                // Null offer id and tag become empty strings, so the receiver always gets a String
                // extra.
                i.putExtra("net.call2me.offerid", offerid == null ? "" : offerid);
                i.putExtra("net.call2me.gaid", gaid == null ? "" : gaid);
                AdFeeDialog.this.mContext.sendBroadcast(i);
                // Failures in notification cleanup or ad flushing are swallowed, so the dialog
                // still dismisses.
                try {
                    NotificationHelper.clearAppInstallNotification(mContext);
                    AdClient.flushAds();
                } catch (Exception e) {
                }
                dismiss();
            }
        });

        ImageView iv_close = (ImageView) view.findViewById(2131690932);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only once the reward dialog has been shown; other keys, and Back before
        // that point, get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mBackKeyEnabled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is dismissed, on every dismiss, whether a button or outside code
        // triggered it.
        mDismissListener.onDismissed();
    }

    /**
     * Stores the click in the static fields, then maps the platform string to a report source.
     * Unknown or null platforms keep the Default source with the guide page view and click action.
     * Two known platform strings change only the source, and inner_push also switches the page
     * view and action. Example: "inner_push" reports InnerPush, INNERPUSHGUIDEOPENPAGE and
     * GUIDEOPENCLICK.
     */
    private void setAdInfo(String platform, int money, String packageName) {
        AdFeeDialog.platform = platform;
        AdFeeDialog.packageName = packageName;
        AdFeeDialog.money = money;
        InfocCmFreecallsAd.AdPlatfromSource source = InfocCmFreecallsAd.AdPlatfromSource.Default;
        InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.GuideOpenPage;
        InfocCmFreecallsAd.Action action = InfocCmFreecallsAd.Action.ClickAd;
        if (TextUtils.equals(platform, "supersonic")) {
            source = InfocCmFreecallsAd.AdPlatfromSource.Supersonic;
        } else if (TextUtils.equals(platform, "fyber")) {
            source = InfocCmFreecallsAd.AdPlatfromSource.Fyber;
        } else if (TextUtils.equals(platform, "inner_push")) {
            source = InfocCmFreecallsAd.AdPlatfromSource.InnerPush;
            pageView = InfocCmFreecallsAd.PageView.INNERPUSHGUIDEOPENPAGE;
            action = InfocCmFreecallsAd.Action.GUIDEOPENCLICK;
        }
        InfocCmFreecallsAd.reportPlatform(AdManager.getInstance().getSource(), action, pageView, 0, money, packageName, source);
    }
}
