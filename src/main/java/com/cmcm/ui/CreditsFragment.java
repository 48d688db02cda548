/*
 * Shows the credits page as a ListView whose header holds the balance text, a help icon, a lucky
 * wheel and a recharge button, above a list of credit items. The balance is refreshed through a
 * broadcast receiver, a dialback credit listener, an AdClient result listener and a delayed
 * re-registration in onResume, and all of these end in updateCreditsText. When the wheel asks for
 * a reward ad, the request goes to showAdForType, which picks between the ad core connection, the
 * Mobvista wall and the wheel ad providers. onCreateView sets luckyWheel, items and creditsText,
 * so the lifecycle callbacks that use them rely on it having run first.
 */
package com.cmcm.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.admobservice.WheelAdCallback;
import com.cmcm.admobservice.AdShowCallback;
import com.cmcm.admobservice.nativead.AdCoreConnector;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.mobvista.MobvistaWall;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.biz.ad.ui.SignInToast;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.ChestReport;
import com.cmcm.infoc.report.GetCreditReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.SignInReport;
import com.cmcm.infoc.report.SlideCardReport;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.ipc.BadgeUpdater;
import com.cmcm.request.CMResultListener;
import com.cmcm.ui.config.AppConfig;
import com.cmcm.ui.creditlist.CreditItem;
import com.cmcm.ui.creditlist.CreditItemAdapter;
import com.cmcm.ui.creditlist.CreditItemFactory;
import com.cmcm.ui.creditlist.CreditItemLauncher;
import com.cmcm.ui.luckywheel.DismissCallback;
import com.cmcm.ui.luckywheel.RewardDialog;
import com.cmcm.ui.luckywheel.LuckyWheelView;
import com.cmcm.ui.luckywheel.ResultCallback;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.outlet.DialbackOutlet;
import galrerio.provider.MidPriorityProvider;

import java.util.List;
import net.call2me.R;

/**
 * 积分页面
 */
public class CreditsFragment extends BaseFragment implements
        View.OnClickListener, ResultCallback, CreditItemAdapter.ItemClickListener {
    private static final String TAG = CreditsFragment.class.getSimpleName();
    private TextView creditsText;
    private ListView listView;
    private CreditItemAdapter adapter;
    /**
     * Backing list shared with the adapter; moveFirstItemToEnd reorders it in place and then
     * notifies the adapter, so both must keep referring to this same list instance.
     */
    private List<CreditItem> items;
    private View headerView;
    /**
     * Mobvista广告对象
     */
    private MobvistaWall adPlatform;
    private LuckyWheelView luckyWheel;
    /**
     * Main-looper handler created lazily in onResume for the delayed callback registration;
     * onDestroy clears its pending runnables and nulls it, so the next onResume creates a fresh
     * one.
     */
    private Handler handler2;
    private View rechargeButton;
    /**
     * Given to the lucky wheel as its show-ad listener; the slot id the wheel passes back is used
     * directly as the ad type in showAdForType.
     */
    private RewardDialog.RewardCallback showAdListener = new RewardDialog.RewardCallback() {
        @Override
        public void onReward(int slotId) {
            showAdForType(slotId);
        }
    };
    /** 监听积分的广播 */
    private BroadcastReceiver creditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens unless the YY service is bound. The refresh runs one second later on
            // the main looper, and the isAdded check inside updateCreditsText covers the case
            // where the fragment was detached in the meantime.
            if (YYGlobals.isBound()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            updateCreditsText();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated ListView is the fragment's whole view. The header is added before
        // setAdapter, and the init calls below look up their widgets inside headerView, so it must
        // be inflated first.
        listView = (ListView) inflater.inflate(R.layout.fragm_credit, null);
        headerView = inflater.inflate(R.layout.fragm_credit_header, null);
        items = CreditItemFactory.createItems(getContext());
        adapter = new CreditItemAdapter(getContext(), items, this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        SignInReport.reportPageStatus((byte) 1, SignInSettings.isSignedToday() ? (byte) 1 : (byte) 2);
        SlideCardReport.reportPageView();
        initHeader();
        initLuckyWheel();
        initPlaceholder();
        // creditsText and luckyWheel are only assigned inside initHeader and initLuckyWheel, so
        // these two lines must stay after those calls.
        creditsText.setVisibility(View.VISIBLE);
        luckyWheel.setVisibility(View.VISIBLE);
        return listView;
    }

    @Override
    public void onPrepareUi() {
        super.onPrepareUi();
        // The refresh is posted 500 ms later on a handler for the calling thread. The cloud switch
        // luck_wheel_new_ad_logic_switch defaults to false and chooses between the split video,
        // full-screen and MidPriorityProvider preload path and the single updateAllAdCache call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CloudConfigManager.getInstance().getBoolean("new_ad_structure", "luck_wheel_new_ad_logic_switch", false)) {
                    AdManager.getInstance().updateVideoCache();
                    AdManager.getInstance().updateFullScreenCache();
                    MidPriorityProvider.getInstance().preload();
                } else {
                    AdManager.getInstance().updateAllAdCache();
                }
            }
        }, 500);
    }

    private void initHeader() {
        creditsText = (TextView) headerView.findViewById(R.id.credits_text);
        headerView.findViewById(R.id.question_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // Declared final so the click listener can dismiss the same dialog instance it was
        // attached to.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initLuckyWheel() {
        luckyWheel = (LuckyWheelView) headerView.findViewById(R.id.lucky_wheel);
        luckyWheel.setActivity(getActivity());
        luckyWheel.setFragment(this);
        // When the wheel is dismissed, onWheelReward runs; it does nothing unless the credits are
        // exhausted.
        luckyWheel.setLuckyWheelListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                onWheelReward();
            }
        });
        luckyWheel.setOnShowAdListener(showAdListener);
        rechargeButton = headerView.findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(this);
    }

    /**
     * Lets other code take the same path as a tap on the recharge button; it does nothing if
     * onCreateView has not yet set rechargeButton.
     */
    public void clickRecharge() {
        if (rechargeButton != null) {
            rechargeButton.callOnClick();
        }
    }

    private void initPlaceholder() {
    }

    /**
     * 根据广告类型显示广告
     * 如果Ad平台连接成功，则显示Ad广告
     * 否则类型为5时显示Mobvista广告，其他类型请求转盘广告
     */
    private void showAdForType(int adType) {
        // If the ad core connection reports an ad as ready, it is used whatever adType is.
        // Otherwise type 5 opens the Mobvista wall, which relies on adPlatform from
        // onActivityCreated. Every other type goes to the wheel ad provider chosen by the same
        // cloud switch as in onPrepareUi.
        if (AdCoreConnector.getInstance().getConnection().isAdReady()) {
            AdCoreConnector.getInstance().getConnection().loadAd(new AdShowCallback(getActivity(), luckyWheel));
        } else {
            if (5 == adType) {
                adPlatform.launchWall(getActivity());
                TextoneGoAdReport.getInstance().report((byte) 3, "mobvista");
                InfocCmFreecallsAd.reportSimple(
                        AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.MobVistaShow,
                        InfocCmFreecallsAd.ShowStatus.Default);
            } else {
                AdPosDataReport.getInstance().setSource((byte) 1).report((byte) 1);
                if (CloudConfigManager.getInstance().getBoolean("new_ad_structure", "luck_wheel_new_ad_logic_switch", false)) {
                    MidPriorityProvider.getInstance().showAd(new WheelAdCallback(getActivity(), luckyWheel));
                } else {
                    AdManager.getInstance().showAdWithCallback(getActivity(), 1, 2, true, new AdShowCallback(getActivity(), luckyWheel));
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adPlatform is created and preloaded here. onResume and onPause check it for null, while
        // showAdForType with type 5 uses it directly.
        initAdPlatform();
    }

    private void initAdPlatform() {
        adPlatform = new MobvistaWall();
        adPlatform.preloadAd();
    }

    /**
     * Returns early once the fragment is detached. It shows the exhausted toast with slide value
     * 2, whereas showRechargeSuccess reports the same toast with value 3 after a button tap.
     */
    private void onWheelReward() {
        if (getActivity() == null) {
            return;
        }

        if (CreditsManager.isCreditsExhausted()) {
            Toast.makeText(getActivity(), R.string.txt_credit_coins_exhausted, Toast.LENGTH_LONG).show();
            SlideCardReport.slideValue = 2;
            SlideCardReport.reportPageViewSlide();
            SlideCardReport.reportPageViewToast((byte) 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed registerCreditCallback runs so they cannot fire after the
        // fragment is destroyed.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
        // 注销广播
        unregisterCreditReceiver();
    }

    @Override
    protected void deliverPendingResult() {
        // The balance is refreshed and the receiver registered before the wheel steps, which are
        // skipped when no activity is attached. setRefreshCreditsListener(this) makes this
        // fragment the wheel's ResultCallback, so onResult can run later.
        super.deliverPendingResult();
        // 更新积分
        try {
            updateCreditsText();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        registerCreditReceiver();

        if (getActivity() != null) {
            luckyWheel.refresh();
            luckyWheel.clearPending();

            // 积分回调监听
            luckyWheel.setRefreshCreditsListener(this);
            updateLuckyWheelEnable();
        }
    }

    private void updateLuckyWheelEnable() {
        // The wheel is enabled exactly when CreditsManager does not report the credits as
        // exhausted.
        if (CreditsManager.isCreditsExhausted()) {
            luckyWheel.setLuckyWheelEnable(false);
        } else {
            luckyWheel.setLuckyWheelEnable(true);
        }
    }

    private void registerCreditReceiver() {
        IntentFilter filter = new IntentFilter();
        // Unregistering first keeps repeated calls to a single registration. If the receiver was
        // not registered, or the activity is null, the error is printed in
        // unregisterCreditReceiver's own catch. Any failure while registering is printed here as
        // well.
        filter.addAction("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
        try {
            // 防止重复注册
            unregisterCreditReceiver();
            // 注册广播
            getActivity().registerReceiver(creditReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins the wheel through onSpinClick directly, without the login checks, ad source and
     * reports that onClick performs.
     */
    public void refreshLuckyWheel() {
        if (luckyWheel != null) {
            luckyWheel.onSpinClick();
        }
    }

    private void unregisterCreditReceiver() {
        try {
            getActivity().unregisterReceiver(creditReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the text now and sets a dialback listener that refreshes it again on each credit
     * change, whatever the uid and count; credit errors are ignored. Any YYServiceUnboundException
     * is left to the caller, and every caller catches and prints it.
     */
    private void registerCreditCallback() throws YYServiceUnboundException {
        updateCreditsText();
        DialbackOutlet.setDialbackCallback(new ICallbackCreditListener() {

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onCreditError(int dialbackResult) throws RemoteException {
            }

            @Override
            public void onCreditChanged(int uid, int count) throws RemoteException {
                try {
                    updateCreditsText();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCreditsText() throws YYServiceUnboundException {

        // Delayed and remote callbacks can arrive after detach; returning here keeps them away
        // from getResources and the view.
        if (!isAdded()) return;
        int creditCount = DialbackOutlet.getDialbackCount();

        // devide comes from resetDialback but is forced to 0 when fetchDialbackToken returns null.
        // It then goes with creditCount through CreditFormatter.computeCredits, and an empty
        // formatted result is shown as "0".
        int devide = DialbackOutlet.resetDialback();
        if (DialbackOutlet.fetchDialbackToken() == null) {
            devide = 0;
        }
        String creditcode = CreditFormatter.formatCredits(CreditFormatter.computeCredits(creditCount, devide));
        if (TextUtils.isEmpty(creditcode)) {
            creditcode = "0";
        }

        // The number is appended directly to the localized credit_your_credits string; no
        // separator is added here.
        creditsText.setText(getResources().getString(R.string.credit_your_credits) + creditcode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with markPaused in onPause so the wall can measure how long it was shown.
        if (adPlatform != null) {
            adPlatform.reportShowDuration(getActivity(), luckyWheel);
        }

        try {
            // The callback is registered now and again 2000 ms later through handler2; each call
            // sets a new dialback listener and rereads the balance.
            registerCreditCallback();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            // Each resume registers a new AdClient listener. It refreshes the balance on every
            // successful operation, whatever the opCode, and ignores plain result codes.
            AdClient.registerListener(new CMResultListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResultCode(int opCode) throws RemoteException {
                }

                @Override
                public void onOpSuccess(int opCode, String result) throws RemoteException {
                    try {
                        updateCreditsText();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (handler2 == null) {
            handler2 = new Handler(Looper.getMainLooper());
        }
        handler2.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    registerCreditCallback();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }, 2000L);
        // Same sequence as onHiddenChanged(false): reload the credits, reset the wheel, then
        // enable or disable it to match the exhausted state.
        CreditsManager.refreshCredits();
        luckyWheel.refresh();
        luckyWheel.clearPending();
        updateLuckyWheelEnable();
        showPendingAd();

        moveFirstItemToEnd();
    }

    /**
     * If the user signed in today and the first item has type 1, that item is rotated to the end,
     * for example types [1, 3, 4] become [3, 4, 1]. Later resumes leave the order unchanged unless
     * another type-1 item reaches the front. items.get(0) requires the list to be non-empty.
     */
    private void moveFirstItemToEnd() {
        if (SignInSettings.isSignedToday() && items.get(0).type == 1) {
            CreditItem item = items.get(0);
            items.remove(0);
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * AppConfig.enabled acts as a one-shot flag. When it is set, one reward ad is shown with
     * source FromBusinessHandleJs, and the flag is then cleared so later resumes skip this.
     */
    private void showPendingAd() {
        if (AppConfig.enabled) {
            AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.FromBusinessHandleJs);
            AdPosDataReport.getInstance().setSource((byte) 5).report((byte) 1);
            RewardDialogManager.getInstance().showAd(getActivity(), 1, true);
            AppConfig.enabled = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPlatform != null) {
            adPlatform.markPaused();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only two request and result pairs are handled: 69 with 70 shows the sign-in toast, and
        // 222 with 223 requests an ad of type 1. Any other result is ignored, and super is not
        // called.
        if (resultCode == 70 && requestCode == 69) {
            SignInToast.show(getActivity());
        } else if (requestCode == 222 && resultCode == 223) {
            showAdForType(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The ad source is set before the id check and set again just before the spin.
        AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.FromRechargePage);
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Taps are ignored while the wheel is spinning. A kicked-off user only gets a
                // toast and a logged-out user gets the burner mode chooser; in both cases the spin
                // and all reports are skipped.
                if (!luckyWheel.isSpinning()) {
                    if (LoginStatus.isKickedOff(MyApplication.getAppContext())) {
                        LoginUtils.getInstance();
                        LoginUtils.showToast(MyApplication.getAppContext());
                        return;
                    }
                    if (LoginStatus.isLoggedOut(MyApplication.getAppContext())) {
                        LoginUtils.showBurnerModeChooser(getActivity());
                        return;
                    }
                    SlideCardReport.reportSlideClick((byte) 1);
                    AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.FromRechargePage);
                    luckyWheel.onSpinClick();

                    TextoneGoAdReport.getInstance().report((byte) 1);
                    NetworkConfigManager.getInstance().markClickedGo();
                    NetworkConfigManager.getInstance().setLastClickedGoTime(System.currentTimeMillis());
                    // Checked after the spin request; if the credits are exhausted, the exhausted
                    // toast is shown with slide value 3.
                    if (CreditsManager.isCreditsExhausted()) {
                        showRechargeSuccess();
                    }
                    NetworkConfigManager.getInstance().incrementLuckyWheelClickCount();
                    try {
                        // Badge update failures are swallowed so they cannot stop the click count
                        // and chest report.
                        BadgeUpdater.updateUnreadBadge(1);
                    } catch (Exception e) {
                    }

                    // 报充值轮盘的点击
                    ChestReport.reportChestOpen();
                }
                break;
        }
    }

    private void showRechargeSuccess() {
        Toast.makeText(getContext(), getResources().getString(R.string.txt_credit_coins_exhausted), Toast.LENGTH_LONG).show();
        SlideCardReport.slideValue = 3;
        SlideCardReport.reportPageViewSlide();
        SlideCardReport.reportPageViewToast((byte) 2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the tab becomes visible again. Besides the same wheel refresh as onResume, it
        // reports the page view as LuckyWheelReachMax or LuckyWheelUnreachMax depending on whether
        // the credits are exhausted.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CreditsManager.refreshCredits();
            luckyWheel.refresh();
            luckyWheel.clearPending();
            updateLuckyWheelEnable();
            GetCreditReport.reportSource((byte) 16);
            InfocCmFreecallsAd.PageView pageView = CreditsManager.isCreditsExhausted()
                    ? InfocCmFreecallsAd.PageView.LuckyWheelReachMax
                    : InfocCmFreecallsAd.PageView.LuckyWheelUnreachMax;
            InfocCmFreecallsAd.reportSimple(InfocCmFreecallsAd.Source.FromRechargePage,
                    pageView,
                    InfocCmFreecallsAd.ShowStatus.Default);

            SlideCardReport.reportPageView();
        }
    }

    /**
     * Static entry point that switches the main page to the credits tab and reports the source;
     * source 101 also reports click 5. A null activity does nothing, and any exception is dropped.
     */
    public static void openCredits(Activity activity, byte source) {
        if (activity != null) {
            try {
                MainPage.openTab(activity, "credits");
                GetCreditReport.reportSource(source);
                if (source == 101) {
                    GetCreditReport.reportClick((byte) 5);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResult() {
        try {
            registerCreditCallback();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (getActivity() != null) {
            Intent intent = new Intent("net.call2me.action.CREDIT_RECEIVED");
            getActivity().sendBroadcast(intent);
        }
    }

    public void onRefreshed() {
    }

    @Override
    public void onItemClick(CreditItem item) {
        handleItemClick(item);
    }

    @Override
    public void onActionClick(CreditItem item) {
        handleItemClick(item);
    }

    /**
     * Both item taps and action taps end here. Kicked-off users get a toast, logged-in users
     * launch the item by its type, and everyone else is sent to BurnerModeChooseActivity.
     */
    private void handleItemClick(CreditItem item) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (LoginStatus.isKickedOff(activity)) {
                LoginUtils.getInstance();
                LoginUtils.showToast(activity);
                return;
            }
            if (LoginStatus.isLoggedIn(activity)) {
                CreditItemLauncher.launch(activity, item.type);
            } else {
                BurnerModeChooseActivity.launchFromContext(activity);
            }
        }
    }
}
