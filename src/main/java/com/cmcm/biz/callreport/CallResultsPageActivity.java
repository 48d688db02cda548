/*
 * Shows a summary page after a call ends: the peer's name and avatar, the duration or end reason,
 * the cost and remaining credits, and then credit, ad, call quality and page-link items. launch
 * packs the phone, end reason, duration and free-call flag into intent extras. onCreate and
 * onNewIntent read them, build an item list whose order depends on the end reason, wire the
 * listeners and fill the detail item, in that order. Cost and remaining credits arrive later from
 * an asynchronous rate lookup. Most item clicks navigate elsewhere and finish the page, and a
 * broadcast can also close it.
 */
package com.cmcm.biz.callreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import com.cmcm.biz.callreport.share.FacebookPageLauncher;
import com.cmcm.biz.callreport.view.CallResultAdItem;
import com.cmcm.biz.callreport.view.CallResultBalanceNotEnoughItem;
import com.cmcm.biz.callreport.view.CallResultCallQualityItem;
import com.cmcm.biz.callreport.view.CallResultDetailItem;
import com.cmcm.biz.callreport.view.CallResultFacebookItem;
import com.cmcm.biz.callreport.view.CallResultGetCreditsItem;
import com.cmcm.infoc.report.GpRateReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.infoc.report.TextoneAdPosReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.contacts.phonebook.PhoneRateQuery;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.RatingGuideToast;
import com.yy.iheima.settings.feedback.FeedbackActivity;
import com.yy.iheima.util.CallEndBroadcastHandler;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.UnlockDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.util.SdkLog;

public class CallResultsPageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CallResultsPageActivity";

    /**
     * These four values come from intent extras or saved state, and every item's content is
     * derived from them.
     */
    private String phone;
    private int duration;
    private int endReason;
    private boolean isFreeCall;

    private DefaultRightTopBar topBar;
    private LinearLayout itemContainer;

    private CallResultCallQualityItem callQualityItem;
    private CallResultFacebookItem facebookItem;
    private CallResultGetCreditsItem getCreditsItem;
    private CallResultBalanceNotEnoughItem balanceNotEnoughItem;
    private CallResultDetailItem detailItem;

    private CallResultAdItem adItem;
    /**
     * Holds only the divider placed above the call quality item, so that item can later be removed
     * together with its divider.
     */
    private View divider;

    /**
     * The extra keys written here must match those read in initExtra. FLAG_ACTIVITY_NEW_TASK
     * allows starting from a non-activity context. Any exception from startActivity is logged and
     * swallowed, so callers never see a failure.
     */
    public static void launch(Context context, String phone, int endReason, int duration, boolean isFreeCall) {
        SdkLog.debug(TAG, "launch CallResultsPageActivity, peerPhone = " + phone
                + ", endReason = " + endReason + ", duration = " + duration
                + ", isFreeCall = " + isFreeCall);
        try {
            Intent intent = new Intent(context, CallResultsPageActivity.class);
            intent.putExtra("extra_peer_phone", phone);
            intent.putExtra("extra_end_reason", endReason);
            intent.putExtra("extra_duration", duration);
            intent.putExtra("extra_is_free_call", isFreeCall);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            SdkLog.error(TAG, e + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903073);
        // The unlock dialog is shown before the content is filled, and the rest of onCreate still
        // runs under it.
        if (AppSettings.isLockingDialog()) {
            UnlockDialog dialog = new UnlockDialog(this);
            dialog.show();
        }
        initExtra(getIntent());
        // Runs after initExtra so that, when the activity is recreated, the saved values overwrite
        // the intent's.
        restoreState(savedInstanceState);
        // Must run before setItemListeners and updateViews, because it finds the views and creates
        // the item instances they use.
        initViews();
        setItemListeners();
        updateViews();
        // Must stay paired with the unregisterReceiver in onDestroy; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(phoneStateReceiver, new IntentFilter("net.call2me.action_finish_activity"));
        TextoneAdPosReport.report((byte) 3);
    }

    /**
     * A new intent delivered to this instance may carry a different end reason, so every item is
     * rebuilt from scratch. The listeners must be set again because rebuildItems creates new item
     * instances.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initExtra(intent);
        rebuildItems();
        setItemListeners();
        updateViews();
        TextoneAdPosReport.report((byte) 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(phoneStateReceiver);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState.
        outState.putString("phone", phone);
        outState.putInt("duration", duration);
        outState.putInt("endReason", endReason);
        outState.putBoolean("isFreeCall", isFreeCall);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("phone");
            duration = savedInstanceState.getInt("duration");
            endReason = savedInstanceState.getInt("endReason");
            isFreeCall = savedInstanceState.getBoolean("isFreeCall");
        }
    }

    /**
     * With a delay of 0.35, each child starts its entry animation 35% of the animation's duration
     * after the one before it, in the order addItems adds them.
     */
    private void initViews() {
        topBar = findViewById(R.id.defautl_top_bar);
        itemContainer = findViewById(R.id.item_container);
        Animation animationIn = AnimationUtils.loadAnimation(this, 2130968592);
        LayoutAnimationController controller = new LayoutAnimationController(animationIn);
        controller.setDelay(0.35f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        itemContainer.setLayoutAnimation(controller);
        itemContainer.setBackgroundResource(2131558436);
        rebuildItems();
    }

    /**
     * Each call makes fresh instances, and the previous ones are dropped along with the views
     * removed in rebuildItems.
     */
    private void createItems() {
        detailItem = new CallResultDetailItem(this);
        balanceNotEnoughItem = new CallResultBalanceNotEnoughItem(this);
        adItem = new CallResultAdItem(this);

        getCreditsItem = new CallResultGetCreditsItem(this);
        facebookItem = new CallResultFacebookItem(this);
        callQualityItem = new CallResultCallQualityItem(this);

    }

    /**
     * A new divider is made for each slot because a View can have only one parent. Its height of
     * 16 is in pixels.
     */
    private View createDivider() {
        View div = new View(this);
        div.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 16));
        div.setBackgroundResource(2131558436);
        return div;
    }

    private void removeCallQualityItem() {
        itemContainer.removeView(callQualityItem);
        itemContainer.removeView(divider);
    }

    /**
     * Example: end reason 1 with an ad loaded gives balance, divider, credits, divider, ad,
     * divider, quality, divider, Facebook; end reason 2 with no ad gives detail, divider, credits,
     * divider, quality, divider, Facebook.
     */
    private void addItems() {
        // end reason 1: the call ended for lack of credits
        if (endReason == 1) {
            itemContainer.addView(balanceNotEnoughItem);
            itemContainer.addView(createDivider());
            itemContainer.addView(getCreditsItem);
            if (adItem.isAdLoaded()) {
                itemContainer.addView(createDivider());
                itemContainer.addView(adItem);
            }
        } else {
            // Other end reasons: details first, then the ad if loaded, then credits.
            itemContainer.addView(detailItem);
            itemContainer.addView(createDivider());
            if (adItem.isAdLoaded()) {
                itemContainer.addView(adItem);
                itemContainer.addView(createDivider());
            }
            itemContainer.addView(getCreditsItem);
        }
        // Call quality and Facebook come last for every end reason. The quality item's divider is
        // kept, so removeCallQualityItem takes both off.
        divider = createDivider();
        itemContainer.addView(divider);
        itemContainer.addView(callQualityItem);
        itemContainer.addView(createDivider());
        itemContainer.addView(facebookItem);
    }

    /**
     * Clears the container first so repeated calls, as from onNewIntent, don't stack duplicate
     * items.
     */
    private void rebuildItems() {
        itemContainer.removeAllViews();
        createItems();
        addItems();
    }

    /**
     * Credits, detail and Facebook clicks all go to this activity's onClick, which dispatches by
     * view id. The quality item reports tag choices through itemListener instead.
     */
    private void setItemListeners() {
        getCreditsItem.setItemClickListener(this);
        detailItem.setItemClickListener(this);
        facebookItem.setItemClickListener(this);
        callQualityItem.setItemListener(itemListener);
    }

    /**
     * Missing extras default to 0 or false, and phone may be null. A message report is sent each
     * time this runs.
     */
    private void initExtra(Intent intent) {
        phone = intent.getStringExtra("extra_peer_phone");
        duration = intent.getIntExtra("extra_duration", 0);
        endReason = intent.getIntExtra("extra_end_reason", 0);
        isFreeCall = intent.getBooleanExtra("extra_is_free_call", false);
        SdkLog.debug(TAG, "initExtra mCallPhone = " + phone
                + ", mEndReason = " + endReason
                + ", mDuration = " + duration
                + ", mIsFreeCall = " + isFreeCall);
        MessageReport.reportMessage((byte) 14, (byte) 4, 0, (byte) 0, phone);
    }

    private void updateViews() {
        topBar.setTitle(2131231171);
        detailItem.updateState(isFreeCall, phone);
        detailItem.setName(resolveName(phone));
        // End reason 2 shows a fixed string where the duration would be; every other reason shows
        // the formatted duration.
        if (endReason == 2) {
            detailItem.setDurationOrReason(getString(2131232130));
        } else {
            detailItem.setDurationOrReason(formatDuration(duration));
        }
        // Phones containing a fixed digit sequence get a bundled avatar resource; any other phone,
        // including an empty one, gets a contact-based avatar.
        if (!TextUtils.isEmpty(phone) && phone.contains(String.valueOf(16017917500L).substring(1))) {
            detailItem.setAvatar(2130838218);
        } else {
            Drawable avatar = ContactAvatarHelper.getAvatar(phone, detailItem.getName());
            detailItem.setAvatar(avatar);
        }
        fetchRate();
    }

    /**
     * Example: 125 seconds gives minutes 2 and seconds 5, which are passed to the resource's
     * format string.
     */
    private String formatDuration(int duration) {
        int minutes = duration / 60;
        int seconds = duration % 60;
        return String.format(getString(2131231149), minutes, seconds);
    }

    /**
     * Looks up a contact name by the formatted phone first; if none is found, it falls back to a
     * display name derived from the raw phone.
     */
    private String resolveName(String phone) {
        String formatPhone = PhoneNumUtil.formatPhone(this, phone);
        String name = ContactInfoUtils.getNameByPhone(this, formatPhone);
        String display;
        if (!TextUtils.isEmpty(name)) {
            display = name;
        } else {
            display = DisplayNameUtil.getNameForPhone(this, phone);
        }
        SdkLog.debug(TAG, "parameter phone = " + phone + ", formatPhone = " + formatPhone + ", contactName = " + name + ", name = " + display);
        return display;
    }

    /**
     * Skipped for free calls or an empty phone, so cost and remaining credits are then never set.
     * The result can arrive after the page has started finishing, which is why onResult checks
     * isFinishing first.
     */
    private void fetchRate() {
        if (!TextUtils.isEmpty(phone) && !isFreeCall) {
            PhoneRateQuery.RateLookup.getRate(phone, new PhoneRateQuery.RateLookup.RateCallback() {
                @Override
                public void onResult(String phoneNumber, RateInfo rate) {
                    if (!isFinishing()) {
                        updateCredits(rate);
                    }
                }

                @Override
                public void onRefresh() {
                    SdkLog.error(TAG, "onGetTelRateFailed");
                }
            });
        } else {
            SdkLog.debug(TAG, "getRate() mCallPhone = " + phone + ", isFreeCall = " + isFreeCall + ", return");
        }
    }

    private void updateCredits(RateInfo rate) {
        int remainCredits = 0;
        double spentCredits = 0;
        try {
            // Remaining credits are the dialback count divided by a factor. If the service is
            // unbound, the exception is ignored and remaining stays 0.
            int dialbackFactor = DialbackOutlet.resetDialback();
            remainCredits = DialbackOutlet.getDialbackCount() / dialbackFactor;
        } catch (YYServiceUnboundException e) {
        }

        // With a null or zero rate, spent stays 0, the cost line is left unset and the full
        // balance is shown as remaining.
        if (rate != null && rate.rate != 0) {
            // cost is charged per started minute
            spentCredits = (int) Math.ceil(duration / 60d) * (rate.rate * 60d / rate.unit / rate.timeUnit);
            String costCreText = CreditFormatter.formatCredits(spentCredits);
            String costText = String.format(getString(2131231110), costCreText, getString(2131231169));
            detailItem.setCostCredits(costText);
        }
        // Spent credits are converted to a count before subtracting. A negative result is shown as
        // 0 on the next line.
        remainCredits -= CreditFormatter.toCreditCount(spentCredits);
        String remainCreText = CreditFormatter.formatRemainCredits(remainCredits <= 0 ? 0 : remainCredits);
        String remainText = String.format(getString(2131231167), remainCreText, getString(2131231169));
        detailItem.setRemainCredits(remainText);
    }

    /**
     * The GP tag opens rating and removes the quality item with its divider, but keeps the page.
     * The Feedback tag opens feedback and finishes the page. Any other tag is ignored.
     */
    CallResultCallQualityItem.OnItemActionListener itemListener = new CallResultCallQualityItem.OnItemActionListener() {
        @Override
        public void onTagSelected(String tag) {
            if ("tag_GP".equals(tag)) {
                RatingGuideToast.openRating(CallResultsPageActivity.this, "net.call2me");
                removeCallQualityItem();
                GpRateReport.reportGpRate((byte) 6);
            } else if ("tag_Feedback".equals(tag)) {
                FeedbackActivity.Companion.startFeedback(CallResultsPageActivity.this, true);
                finish();
                GpRateReport.reportGpRate((byte) 5);
            }
        }
    };
    /**
     * Finishes the page when the matching action arrives, unless it is already finishing. A null
     * intent or action is ignored.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.debug(TAG, "receive broadcast, intent action is " + (intent == null ? "" : intent.getAction()));
            if (intent != null && (intent.getAction() != null && intent.getAction().equals("net.call2me.action_finish_activity")) && !isFinishing()) {
                finish();
            }
        }
    };

    /**
     * The call-end receiver is registered on the application context so it outlives this page. A
     * registration failure is only logged and the call still proceeds. defaultSource is static, so
     * setting it affects later reports too.
     */
    private void startCall() {
        try {
            IntentFilter battery = new IntentFilter("net.call2me.broadcast_action_call_end");
            MyApplication.getAppContext().registerReceiver(CallEndBroadcastHandler.callEndReceiver, battery);
        } catch (Exception e) {
            SdkLog.error(TAG, e + "");
        }
        SipCallOutReport.defaultSource = 5;
        SipCallOutReport.reportCallOutSimple(SipCallOutReport.defaultSource, phone);
        NumberRuleChecker checker = new NumberRuleChecker();
        checker.callOut(this, phone);
    }

    /**
     * The ids belong to views inside the item classes. Credits and SMS clicks finish the page,
     * while call and Facebook clicks keep it open. Unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_credits_layout:
                MainPage.openTab(this, "credits");
                finish();
                break;
            case R.id.state_icon:
                sendSms();
                break;
            case R.id.action_button:
                startCall();
                MessageReport.reportMessage((byte) 15, (byte) 4, 0, (byte) 0, phone);
                break;
            case R.id.facebook_layout:
                new FacebookPageLauncher(this).open();
                break;
        }
    }

    /**
     * The country code is derived from the phone and passed to the chat screen along with it, then
     * the page finishes.
     */
    private void sendSms() {
        String country = PhoneNumUtil.getCountryCode(activityContext, phone);
        SdkLog.debug(TAG, "toSmsChat, mCallPhone = " + phone + ", countryCode = " + country);
        MessageReport.reportMessage((byte) 1, (byte) 4, 0, (byte) 0, phone);
        TimelineActivity.start(activityContext, phone, country, (byte) 4);
        finish();
    }
}
