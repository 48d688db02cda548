/*
 * Shows the call log as a list: it takes items from the CallLogLoader singleton and shows them
 * through a CallLogAdapter2, with one header row and a footer that is either a default footer or
 * an auto-start tip footer. onActivityCreated registers the listeners and either fills the list or
 * starts a load behind a progress dialog. Loader callbacks then post fillCallLogs, which re-reads
 * the loader's list and picks the footer from callLogStatus. checkCallLogSync updates
 * callLogStatus on the DB thread. Touch and scroll events send offsets and a scroll direction to
 * an OnPageStateListener. Item clicks, long clicks and a menu dialog handle dialing, marking
 * missed calls read, copying numbers, adding contacts and deleting entries.
 */
package com.yy.iheima.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.android.permission.EasyPermissions;
import com.cmcm.ad.toast.DeviceFeatures;
import com.cmcm.biz.ad.nativead.RecentCallAdManager;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.CallLogTabReport;
import com.cmcm.infoc.report.HistoryReport;
import com.cmcm.infoc.report.InfocSearchReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.infoc.report.WhatsCallReport;
import com.cmcm.util.ToastUtil;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.calllog.CallLogAdapter2;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.PrivacyContactDao;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.TransparentInfoActivity;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.widget.dialog.ItemListDialog;
import com.yy.iheima.widget.dialog.LoadingDialog;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AppOpsUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.sdk.util.TimingLog;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.PrivacyContactProvider;
import com.yy.yymeet.util.ActivityUtils;

import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.linkd.LinkdStateListener;
import sg.bigo.svcapi.util.SvcFlags;

public class CallLogFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CallLogLoader.CallLogListener, CallLogAdapter2.CallLogListener, NetworkStateListener, LinkdStateListener {

    /**
     * Recomputes the empty view whenever the adapter reports a change. setEmptyViewVisibility
     * still forces INVISIBLE while callLogs is non-empty, so the adapter count only matters once
     * the fragment's own list is null or empty.
     */
    private class CallLogObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            setEmptyViewVisibility(callLogAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private CallLogAdapter2 callLogAdapter;
    private ListView listView;
    private OnPageStateListener listener;
    private float lastTouchY;
    /**
     * Last list taken from the loader in fillCallLogs, and the list that decides empty-view
     * visibility. It is null until the first fill.
     */
    private List<CallLogItem> callLogs;
    /**
     * Written by onScroll and cleared in fillCallLogs when there are no logs. It gates offset
     * reporting on ACTION_MOVE in onTouch.
     */
    private boolean canScroll;
    /**
     * The long-click menu currently shown. Each long click replaces it, and it can become null
     * when the item has no MessageInfo.
     */
    private Dialog actionDialog;
    private LoadingDialog progressDialog;
    /**
     * Becomes true once, either when linkd is connected in deliverPendingResult or when
     * onServiceStatusChanged gets status 2. Nothing in this class sets it back to false.
     */
    private boolean syncDone;
    private boolean pendingFlag;
    /**
     * Starts at -1 until checkCallLogSync stores the loader's system call state. fillCallLogs
     * reads it to choose the footer: 1 shows the blank auto-start footer, and 0 may show the tip.
     */
    private int callLogStatus = -1;
    /**
     * Status that was last acted on. checkCallLogSync compares against it so that a refresh runs
     * once per change instead of on every resume.
     */
    private int origCallLogStatus = -1;
    /**
     * Created once in onActivityCreated. It is added only when the list has no footer at all.
     */
    private View defaultFooter;
    /**
     * Created once in onActivityCreated and not clickable itself. updateFooter wires its button
     * and re-adds it as a non-selectable footer.
     */
    private LinearLayout autoStartFooter;
    private TextView autoStartTitle;
    private TextView autoStartButton;

    private View rootView;
    private View emptyView;
    private TextView phoneNumberView;
    /**
     * Holds the viewstub_autostart stub after showAutoStartTip inflates it. Being non-null is what
     * stops a second inflate and lets hideAutoStartTip act.
     */
    private ViewStub emptyViewStub;

    /**
     * Only assigned when onActivityCreated finds a live activity. onKeyDown uses it for the volume
     * keys.
     */
    private AudioManager audioManager;

    private CallLogObserver dataObserver;
    // 记录下最后一次的scroll 方向
    private boolean scrollUp;

    /**
     * Receives onOffsetChanged from touch moves and onListTopState after touch-up, deletions and
     * onPrepareUi. It may stay null, and every call site checks for that.
     */
    public void setListener(OnPageStateListener listener) {
        this.listener = listener;
    }

    /**
     * The contact observers are registered here rather than in onCreateView so they live as long
     * as the fragment; onDestroy unregisters them. Passing false means only changes to these exact
     * URIs are reported, not changes to their descendants.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, false, contactObserver);
        getContext().getContentResolver().registerContentObserver(ContactProvider.ContactUris.contactsUri, false, contactObserver);
        getContext().getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri, false, contactObserver);
        getContext().getContentResolver().registerContentObserver(PrivacyContactProvider.CONTENT_URI, false, contactObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkLog.debug("textone-lifecycle", "Enter CallLogFragment#onCreateView");
        InfocSearchReport.sourceType = 1;
        rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        // Hides the tip container as soon as the layout is inflated.
        hideTipView();
        final ImageButton button = (ImageButton) View.inflate(getActivity(), R.layout.footer_timeline, null);
        button.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.list);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final View headView = inflater.inflate(R.layout.header_calllog, null, false);
        // The header is added before setAdapter. ListView then wraps callLogAdapter in a
        // WrapperListAdapter, which is why isAdapterAttached unwraps it and why list positions are
        // shifted by one.
        listView.addHeaderView(headView);
        progressDialog = new LoadingDialog(getActivity());

        emptyView = rootView.findViewById(R.id.empty_view);
        phoneNumberView = (TextView) rootView.findViewById(R.id.message_id);
        // Shows the formatted own number. onResume sets it again so the text follows the current
        // NumberManager value.
        phoneNumberView.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext()));
        phoneNumberView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CallLogTabReport.reportTabAction((byte) 9);
                ToastUtil.showShort(MyApplication.getAppContext(), R.string.number_copied);
                DeviceUtils.copyToClipboard(MyApplication.getAppContext(), phoneNumberView.getText().toString());
                return false;
            }
        });

        callLogAdapter = new CallLogAdapter2(getActivity());
        // The fragment serves as the adapter's item action listener, so onItemClick,
        // onItemLongClick and onItemDetailClick all arrive here.
        callLogAdapter.setOnItemActionListener(CallLogFragment.this);
        callLogAdapter.setListView(listView);
        listView.setAdapter(callLogAdapter);
        dataObserver = new CallLogObserver();
        // Registered here and unregistered in onDestroy, which also clears dataObserver.
        callLogAdapter.registerDataSetObserver(dataObserver);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state reaches the adapter only while the list's adapter, once unwrapped,
                // is callLogAdapter.
                if (isAdapterAttached()) {
                    callLogAdapter.setScrollState(scrollState);
                    callLogAdapter.scheduleRefresh();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 总条数多于可见条数时列表才可滚动
                if (totalItemCount - 1 >= visibleItemCount) {
                    // Example: one header, three logs and one footer give totalItemCount 5; with
                    // all 5 visible, 4 >= 5 is false, so canScroll stays false.
                    canScroll = true;
                } else {
                    canScroll = false;
                }

                if (isAdapterAttached()) {
                    // Only header rows come before the adapter rows; footer rows are not counted
                    // here. With one header and 20 logs, headerCount is 1.
                    int headerCount = listView.getHeaderViewsCount();
                    // Converts list positions to adapter positions. At the top, with
                    // firstVisibleItem 0 and 8 rows visible, the header is dropped from the count,
                    // giving 7 and the range 0..6. After scrolling, with firstVisibleItem 5, the
                    // start moves back to 4 and the range is 4..11.
                    if (headerCount > 0) {
                        if (firstVisibleItem == 0) {
                            visibleItemCount -= headerCount;
                        } else {
                            firstVisibleItem -= headerCount;
                        }
                    }
                    int lastItem = firstVisibleItem + visibleItemCount - 1;
                    // When only the header is visible, visibleItemCount becomes 0 and lastItem is
                    // -1. It is clamped to 0 so the adapter never gets a negative end.
                    if (lastItem < 0) {
                        lastItem = 0;
                    }
                    callLogAdapter.setOffset(firstVisibleItem, lastItem);
                }
            }
        });
        listView.setOnTouchListener(this);

        // Sets the show-code-and-recommend preference every time the view is created.
        markLogViewed();
        TimingLog.getInstance().mark("calllog_create_done");

        return rootView;
    }

    private void hideTipView() {
        rootView.findViewById(R.id.id_tip_view_relay).setVisibility(View.GONE);
    }

    private void markLogViewed() {
        AppPrefs.setShowCodeAndRecommend(getActivity(), true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SdkLog.debug("textone-lifecycle", "Enter CallLogFragment#onActivityCreated");
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (autoStartFooter == null) {
                autoStartFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.calllistview_switch_footer, null);
                autoStartFooter.setClickable(false);
            }

            if (defaultFooter == null) {
                defaultFooter = getActivity().getLayoutInflater().inflate(R.layout.default_call_footer, null);
                defaultFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // The footer's title and button views are looked up again on every call. updateFooter
            // needs them before it can set text or a click handler.
            autoStartTitle = (TextView) autoStartFooter.findViewById(R.id.tv_switch_title);
            autoStartButton = (TextView) autoStartFooter.findViewById(R.id.tv_gotoswitch);

            // The network listener is removed in onDestroy, while the loader listener is removed
            // earlier, in onDestroyView.
            NetworkReceiver.getInstance().addListener(this);
            CallLogLoader.getInstance().addListener(this);

            if (!CallLogLoader.getInstance().isLoaded()) {
                fillCallLogs();
            } else {
                CallLogLoader.getInstance().loadWeihuiCallLog();
                progressDialog.show();
            }
            // A delayed system call-log load is requested only when EasyPermissions.z returns true
            // for com.android.permission.y.x.
            if (EasyPermissions.z(getContext(), com.android.permission.y.x)) {
                CallLogLoader.getInstance().loadSysCallLogDelay();
            }

            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        }else{
            // When the activity is missing or finishing, no listener is registered and no footer
            // or audio manager is set up.
            SdkLog.error("textone-lifecycle", "Enter CallLogFragment#onActivityCreated activity finished");
        }
    }

    /**
     * ListView may wrap the adapter because of the header and footers. Only one level of wrapping
     * is removed before comparing identity with callLogAdapter. The result is false when no
     * adapter is set or when another adapter is in place.
     */
    private boolean isAdapterAttached() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter == callLogAdapter) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Touches views, so every caller runs it on the main looper, either directly or posted through
     * handler or listView. The list is always re-read from the loader rather than taken from a
     * callback argument. After the adapter gets the list, exactly one footer is kept, chosen from
     * callLogStatus, the fullscreen feature and the setting_pref flag.
     */
    private void fillCallLogs() {
        Activity activity = this.getActivity();
        if(null==activity){
            SdkLog.error("CallLog", "Enter CallLogFragment#fillCalllogs,but activity is null");
        }else {
            callLogs = CallLogLoader.getInstance().getCallLogs();
            // Only sets the ad-pending flag to true, and only while RecentCallAdManager reports
            // that no ad has come back yet; this method never clears it.
            if (!RecentCallAdManager.getInstance().isAdReturned()) {
                callLogAdapter.setAdPending(true);
            }
            callLogAdapter.setCallLogs(callLogs);

            SdkLog.debug("CallLog", "fillAllLogs() :mCallLogStatus=" + callLogStatus);

            // Example: with status -1, before checkCallLogSync has run, neither branch matches, so
            // the auto-start footer is removed and the default footer is added below.
            if (callLogStatus == 1) {
                updateFooter(0);
            } else if (DeviceFeatures.getFullscreenSupported() && callLogStatus == 0) {
                // The tip shows until AlreadyShowAutoStartSettingTip is set to true in
                // setting_pref. The mode 1 footer click in updateFooter sets it once auto-start is
                // granted.
                boolean showTip = activity != null && !activity.getSharedPreferences("setting_pref", Activity.MODE_PRIVATE).getBoolean("AlreadyShowAutoStartSettingTip", false);
                if (showTip) {
                    updateFooter(1);
                } else if (autoStartFooter != null) {
                    listView.removeFooterView(autoStartFooter);
                }
            } else if (autoStartFooter != null) {
                listView.removeFooterView(autoStartFooter);
            }

            // Adding the default footer only when no footer is present keeps the two footers from
            // being stacked. After updateFooter has added the auto-start footer, the count is 1
            // and this step is skipped.
            if (listView.getFooterViewsCount() == 0) {
                if (defaultFooter != null) {
                    listView.addFooterView(defaultFooter);
                }
            }

            // An empty or null list also blocks touch offsets, even before any onScroll call has
            // arrived.
            if (callLogs == null || callLogs.isEmpty()) {
                canScroll = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The auto-start tip is decided again on every start, so a change in the permission state
        // is picked up when the user comes back.
        if (isAutoStartNeeded()) {
            showAutoStartTip();
        } else {
            hideAutoStartTip();
        }
    }

    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;
    boolean refreshPending = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The system call state is checked on each resume, but only when EasyPermissions.z returns
        // true for com.android.permission.y.x; otherwise only a debug line is logged.
        if (EasyPermissions.z(getContext(), com.android.permission.y.x)) {
            checkCallLogSync();
        } else {
            if (DebugHelper.enabled) {
                SdkLog.debug("CallLog", "onResume: has no permission PERMISSION_PHONE_GROUP");
            }
        }

        if (phoneNumberView != null) {
            phoneNumberView.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Dismissing here keeps a load started in onActivityCreated from leaving its dialog over a
        // paused screen.
        progressDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        SdkLog.debug("textone-lifecycle", "Enter CallLogFragment#onDestroyView");
        // Stops loader callbacks once the views they would fill are gone. The network listener
        // stays registered until onDestroy.
        CallLogLoader.getInstance().removeListener(this);
        super.onDestroyView();
    }

    public void dismissActionDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab closes its open long-click menu. Showing the tab again does not reopen it.
        if (hidden) {
            dismissActionDialog();
        }
    }

    /**
     * A non-empty callLogs always wins over the given value. Example: with 3 logs and VISIBLE
     * requested, the empty view still becomes INVISIBLE.
     */
    public void setEmptyViewVisibility(int visibility) {
        if (callLogs != null && callLogs.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Volume keys return true, which consumes them, unless a P2P call is in progress; in that
        // case they go to the super class. Outside a call they change the music stream with the
        // system volume UI and a sound. A SecurityException from adjustStreamVolume is only
        // logged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP: {
                final Activity activity = getActivity();
                if (activity != null
                        && P2pCallManager.getInstance(activity.getApplicationContext()).isCallInProgress()) {
                    handled = super.onKeyDown(keyCode, event);
                } else {
                    try {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        } else {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        }
                    } catch (SecurityException e) {
                        SdkLog.error("CallLog", "" + e);
                    }
                }
                break;
            }
            default: {
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return handled;
    }

    @Override
    public void deliverPendingResult() {
        super.deliverPendingResult();
        if (!syncDone && LinkdStatus.isConnected()) {
            syncDone = true;
        }
    }

    @Override
    public void onCallLogsLoaded(List<CallLogItem> list) {
        SdkLog.debug("calllog", "onCallLogLoaded");

        handler.post(new Runnable() {

            @Override
            public void run() {
                fillCallLogs();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStatusChanged(final int zeroBaseOldPos) {
        SdkLog.debug("zhang", "onCallLogNeedRefresh ");

        listView.post(new Runnable() {
            @Override
            public void run() {

                progressDialog.dismiss();
                fillCallLogs();
                Activity activity = getActivity();
                if(null==activity){
                    SdkLog.error("CallLog", "Enter CallLogFragment#onCallLogNeedRefresh,but activity is null");
                } else {
                    listView.setSelection(zeroBaseOldPos);
                    Animation f = AnimationUtils.loadAnimation(getActivity(), R.anim.move);
                    View view = getChildViewAt(zeroBaseOldPos + 1, listView);
                    view.setAnimation(f);
                }
            }
        });
    }

    /**
     * Index is a list position, headers included, since listView.getAdapter() returns the wrapped
     * adapter. Example: with first 10 and 6 children, count is 15; index 12 returns child 2, while
     * index 20 is outside that range and gets a newly built, unattached view from the adapter.
     */
    public View getChildViewAt(final int index, ListView listView) {
        int first = listView.getFirstVisiblePosition();

        int count = listView.getChildCount() + first - 1;

        // 获取当前页面最后一条记录的下标
        if (index >= first && index <= count) {
            return listView.getChildAt(index - first);
        } else {
            return listView.getAdapter().getView(index, null, listView);
        }
    }

    @Override
    public void onServiceStatusChanged(int status) {
        if (!syncDone) {
            if (status == 2) {
                syncDone = true;
            }
        }
    }

    @Override
    public void onDataReceived(int seqId, byte[] msg) {

    }

    /**
     * The MessageInfo fields go into the intent extras as stored: endTs as extra_chat_id,
     * thumbPath as extra_phone, duration as extra_uid and direction as extra_end_reason. A title
     * of exactly "0" is left out; a null title is still passed.
     */
    private void openCallLogDetail(final CallLogItem item) {
        final MessageInfo info = (MessageInfo) item.data;
        final Intent intent = new Intent(getActivity(), CallLogActivity.class);
        intent.putExtra("extra_chat_id", info.endTs);
        intent.putExtra("extra_phone", info.thumbPath);
        intent.putExtra("extra_uid", info.duration);
        intent.putExtra("extra_end_reason", info.direction);
        if (info.title == null || !info.title.equals("0")) {
            intent.putExtra("extra_predict_name", info.title);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

    /**
     * After a deletion the direction is reset to up and reported, so the page listener sees the
     * list as at its top. Emptying the list sends an extra tab report.
     */
    private void removeCallLogAt(int position) {
        callLogAdapter.deleteItem(position);
        scrollUp = true;
        if (listener != null) {
            listener.onListTopState(scrollUp);
        }
        final int count = callLogAdapter.getCount();
        if (count == 0) {
            CallLogTabReport.reportTabAction((byte) 2);
        }
    }

    /**
     * Copies the number reformatted for the activity's locale rather than the raw stored value.
     * Does nothing once the fragment is detached.
     */
    private void copyPhoneNumber(String phone) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtil.showShort(activity, R.string.number_copied);
            DeviceUtils.copyToClipboard(activity, PhoneNumberFormatter.formatNumber(phone, activity));
        }
    }

    @Override
    public void onItemDetailClick(View v, CallLogItem item, int position) {
        CallLogTabReport.reportTabAction((byte) 6);
        callLogAdapter.openDetail(getActivity(), item);
    }

    @Override
    public void onItemClick(View v, CallLogItem item, int position) {
        dialCallLog(item, position);
    }

    /**
     * Sets the static report sources before dialing. A call-out through NumberRuleChecker happens
     * only when the item has a phone number. Missed-call cleanup in dialOrMessage runs either way.
     */
    private void dialCallLog(final CallLogItem item, final int position) {
        if (item != null) {
            WhatsCallReport.callSource = 2;
            HistoryReport.reportHistoryClick((byte) 1);
            HistoryReport.clickState = 1;
            SipCallOutReport.defaultSource = 2;
            final MessageInfo info = (MessageInfo) item.data;
            if (info != null && info.thumbPath != null) {
                SipCallOutReport.reportCallOutSimple(SipCallOutReport.defaultSource, info.thumbPath);
                NumberRuleChecker checker = new NumberRuleChecker();
                checker.callOut(getActivity(), info.thumbPath);
            }
            dialOrMessage(item);
        }
    }

    /**
     * Acts only for items with type > 0 whose direction is END_REASON_MISSED. The notification is
     * cleared per number, or notification 1002 is cleared when there is no number. Records are
     * then marked read: with a non-zero duration, by duration plus phone, or by endTs when the
     * phone is empty; with a zero duration, by phone alone.
     */
    private void dialOrMessage(CallLogItem item) {
        final FragmentActivity activity = getActivity();
        if (activity != null && item != null) {
            final MessageInfo info = (MessageInfo) item.data;
            if (item.type > 0) {
                if (info.direction == CallRecordUtils.END_REASON_MISSED) {
                    if (!TextUtils.isEmpty(info.thumbPath)) {
                        NotificationHelper.cancelMissCallForUser(getActivity(), info.thumbPath);
                    } else {
                        NotificationHelper.cancelNotification(getActivity(), 1002);
                    }
                    if (info.duration != 0) {
                        if (!TextUtils.isEmpty(info.thumbPath)) {
                            CallRecordUtils.markReadByPhoneOrUid(activity, info.duration, info.thumbPath);
                        } else {
                            CallRecordUtils.markReadByChatId(activity, info.endTs);
                        }
                    } else {
                        CallRecordUtils.markReadByPhone(activity, info.thumbPath);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View v, CallLogItem item, int position) {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        actionDialog = showItemMenu(item, position);
        CallLogTabReport.reportTabAction((byte) 7);
    }

    /**
     * Items are added in order, so their ids are 0 to 3, matching the cases in createMenuListener.
     * The menu is not built when the item or its MessageInfo is missing, and null is returned.
     */
    private ItemListDialog showItemMenu(CallLogItem item, int position) {
        if (item == null) {
            return null;
        }
        final MessageInfo info = (MessageInfo) item.data;
        if (info == null) {
            return null;
        }

        final ItemListDialog dialog = new ItemListDialog(getActivity());
        dialog.setOnItemSelectedListener(createMenuListener(item, position));
        dialog.setTitle(DisplayNameUtil.getDisplayName(getActivity(), info));
        dialog.addItemById(R.string.call_msg);
        dialog.addItemById(R.string.aolog_add_cantact);
        dialog.addItemById(R.string.add_friend_copy_title);
        dialog.addItemById(R.string.delete_record_title);

        // Example: seq 0 or -1 gives false; any other seq hides item 1, the add-contact entry, as
        // a known contact or privacy contact also does.
        boolean chatNeedSpace = info.seq != 0L && info.seq != -1L;
        boolean backupContact = PrivacyContactDao.hasContactWithPhone(getContext(), info.thumbPath);

        if (chatNeedSpace || ContactInfoUtils.hasContactWithPhone(MyApplication.getAppContext(), info.thumbPath) || backupContact) {
            dialog.setItemVisibility(1, View.GONE);
            CallLogTabReport.reportBox((byte) 2);
        } else {
            CallLogTabReport.reportBox((byte) 1);
        }
        dialog.show();
        return dialog;
    }

    /**
     * The listener keeps the item and position from the moment the menu opened. Item 0 opens the
     * detail screen and also marks a missed call read. Item 1 opens the add-contact popup for the
     * number. Item 2 copies the number. Item 3 deletes the row at that position.
     */
    private ItemListDialog.OnItemSelectedListener createMenuListener(final CallLogItem item, final int position) {
        if (item == null) {
            return null;
        }
        final MessageInfo info = (MessageInfo) item.data;
        if (info == null) {
            return null;
        }
        return new ItemListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        CallLogTabReport.reportBox((byte) 3);
                        openCallLogDetail(item);
                        dialOrMessage(item);
                        break;
                    case 1:
                        CallLogTabReport.reportBox((byte) 4);
                        selectedPhone = "" + info.thumbPath;
                        AddContactPopup addContactPopup = new AddContactPopup(getContext(), selectedPhone);
                        addContactPopup.showAddContactDialog();
                        break;
                    case 2:
                        CallLogTabReport.reportBox((byte) 5);
                        ToastUtil.showShort(MyApplication.getAppContext(), R.string.number_copied);
                        final String phone = info.thumbPath;
                        copyPhoneNumber(phone);
                        break;
                    case 3:
                        CallLogTabReport.reportBox((byte) 6);
                        removeCallLogAt(position);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }

        };
    }

    /**
     * lastTouchY set to 0 means there is no previous sample: touch-up resets it, and the next move
     * only records its Y. Example: going from 300 to 280 gives dy -20, so scrollUp becomes false
     * and the listener receives -20. Returning false leaves the ListView free to scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(canScroll) {
                    float y = event.getY();
                    if (lastTouchY == 0) {
                        lastTouchY = y;
                        break;
                    }
                    float dy = y - lastTouchY;
                    if (dy > 0) {
                        scrollUp = true;
                    } else if (dy < 0) {
                        scrollUp = false;
                    }

                    if (listener != null) {
                        listener.onOffsetChanged(dy);
                    }
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onListTopState(scrollUp);
                }
                lastTouchY = 0;
                break;
        }
        return false;
    }

    @Override
    public void onPrepareUi() {
        super.onPrepareUi();
        checkCallLogPermission();
        if (callLogAdapter != null) {
            CallLogTabReport.reportCallLogSize(callLogAdapter.getCount());
        }
        scrollUp = true;
        if (listener != null) {
            listener.onListTopState(scrollUp);
        }
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (callLogAdapter != null) {
            CallLogTabReport.reportCallLogSize(callLogAdapter.getCount());
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // A refresh is scheduled only on reconnect, and only while the adapter reports that it is
        // idle.
        if (connected && callLogAdapter != null && callLogAdapter.isIdle()) {
            callLogAdapter.scheduleRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Undoes the registrations made in onActivityCreated, onCreateView and onCreate. Clearing
     * dataObserver also means it cannot be unregistered twice.
     */
    @Override
    public void onDestroy() {
        NetworkReceiver.getInstance().removeListener(this);
        if (dataObserver != null && callLogAdapter != null) {
            callLogAdapter.unregisterDataSetObserver(dataObserver);
            dataObserver = null;
        }
        getContext().getContentResolver().unregisterContentObserver(contactObserver);
        super.onDestroy();
    }

    String selectedPhone = "";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. It reads "phone" from the message data, using an empty string when the
     * key is missing, and calls out through NumberRuleChecker.
     */
    Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                String phone = data.getString("phone", "");
                NumberRuleChecker checker = new NumberRuleChecker();
                checker.callOut(getActivity(), phone);
            }
        }
    };

    private boolean isAutoStartNeeded() {
        // True only when the fullscreen feature is supported and AppOpsUtil.checkOp returns
        // non-zero for op 27.
        return DeviceFeatures.getFullscreenSupported() && AppOpsUtil.checkOp(getActivity().getApplication(), 27) != 0;
    }

    /**
     * Inflates the stub only once. Later calls do nothing, so a tip hidden by hideAutoStartTip is
     * not shown again while this view lives.
     */
    private void showAutoStartTip() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (emptyViewStub == null) {
                emptyViewStub = (ViewStub) getView().findViewById(R.id.viewstub_autostart);
                View autoStartView = emptyViewStub.inflate();
                autoStartView.setVisibility(View.VISIBLE);
                final View button = autoStartView.findViewById(R.id.btn_autostart);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SvcFlags.isSecondaryGranted(getActivity().getApplicationContext());
                    }

                });
            }
        }
    }

    /**
     * Hides only the btn_autostart button, not the whole inflated view. Before the stub is
     * inflated, nothing happens.
     */
    private void hideAutoStartTip() {
        if (emptyViewStub != null) {
            View container = getView().findViewById(R.id.btn_autostart);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mode 0 clears both texts and mode 1 shows the tip strings. The click handler is set again on
     * each call and keeps the mode it was given. The footer is then re-added as the only footer,
     * and it is not selectable.
     */
    private void updateFooter(final int mode) {
        if (autoStartFooter != null) {
            if (mode == 0) {
                autoStartTitle.setText("");
                autoStartButton.setText("");
            } else if (mode == 1) {
                autoStartTitle.setText(R.string.notice_text_primary_cancel);
                autoStartButton.setText(R.string.notice_btn_secondary_enable);
            }


            if (autoStartButton != null) {
                autoStartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (mode) {
                            // Mode 0 tries the primary option first, then the secondary one. A
                            // granted option opens the info screen; an option that is available
                            // but not granted shows a toast and opens app settings. When neither
                            // option is available, the click does nothing.
                            case 0:
                                if (SvcFlags.isPrimaryAvailable()) {
                                    if (SvcFlags.isPrimaryGranted(getActivity())) {
                                        showTransparentInfo(getString(R.string.notice_text_primary_enabled));
                                    } else {
                                        Toast.makeText(getActivity(), R.string.notice_text_jump_to_app_setting_summary, Toast.LENGTH_SHORT).show();
                                        ActivityUtils.openAppSettings();
                                    }

                                } else if (SvcFlags.isSecondaryAvailable()) {
                                    if (SvcFlags.isSecondaryGranted(getActivity())) {
                                        showTransparentInfo(getString(R.string.notice_text_secondary_enabled));
                                    } else {
                                        Toast.makeText(getActivity(), R.string.notice_text_jump_to_app_setting_summary, Toast.LENGTH_SHORT).show();
                                        ActivityUtils.openAppSettings();
                                    }
                                }
                                break;
                            // Mode 1 removes the footer. Once auto-start is granted it saves the
                            // flag that stops fillCallLogs from showing the tip again; otherwise
                            // it only shows a toast.
                            case 1:
                                if (DeviceFeatures.getFullscreenSupported()) {
                                    if (autoStartFooter != null) {
                                        listView.removeFooterView(autoStartFooter);
                                    }
                                    if (SvcFlags.isAutoStartGranted(getActivity())) {
                                        showTransparentInfo(getString(R.string.notice_text_auto_start_enabled));
                                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("setting_pref", Activity.MODE_PRIVATE).edit();
                                        editor.putBoolean("AlreadyShowAutoStartSettingTip", true);
                                        editor.commit();
                                    } else {
                                        Toast.makeText(getActivity(), 2131231612, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                        }
                    }
                });
            }
        }
        // Needs both footers to exist, so it has no effect before onActivityCreated has built
        // them. Removing both footers before adding one keeps the list to a single footer.
        if (autoStartFooter != null && defaultFooter != null) {
            listView.removeFooterView(defaultFooter);
            listView.removeFooterView(autoStartFooter);
            listView.addFooterView(autoStartFooter, null, false);
        }
    }

    /**
     * The text is passed as the "msg" extra to TransparentInfoActivity. Does nothing once the
     * fragment is detached.
     */
    private void showTransparentInfo(String uri) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent guideIntent = new Intent(activity, TransparentInfoActivity.class);
            guideIntent.putExtra("msg", uri);
            startActivity(guideIntent);
        }
    }

    /**
     * Reads the system call state on the DB handler thread and writes callLogStatus from that
     * thread. On a change it posts a fill, run only if the loader is not loaded, and requests a
     * delayed system load unless the previous status was 0. Example: -1 to 1 fills and loads; 1 to
     * 0 fills and loads; 0 to 1 only fills.
     */
    void checkCallLogSync() {
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                callLogStatus = CallLogLoader.getInstance().getSysCallState(activity);
                SdkLog.debug("CallLog", "checkToReSyncSysCallLog() mOrigCallLogStatus=" + origCallLogStatus + " mCallLogStatus=" + callLogStatus);

                if (origCallLogStatus != callLogStatus) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CallLogLoader.getInstance().isLoaded()) {
                                fillCallLogs();
                            }
                        }
                    });

                    if (origCallLogStatus != 0) {
                        CallLogLoader.getInstance().loadSysCallLogDelay();

                    }
                    origCallLogStatus = callLogStatus;
                }
            }
        });

    }


    /**
     * Created with handler, so changes are delivered on its looper. The two-argument form logs the
     * URI and then falls through to the one-argument form.
     */
    private ContentObserver contactObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.info("CallLog", "onChange selfChange=" + selfChange);
            if (!CallLogLoader.getInstance().isLoaded()) {
                fillCallLogs();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SdkLog.info("CallLog", "onChange selfChange=" + selfChange + ", uri=" + uri);
            onChange(selfChange);
        }
    };

    /**
     * When EasyPermissions.z returns true for com.android.permission.y.y, system call logs load
     * immediately. Otherwise, while the fragment is attached, the call-log rationale and settings
     * title strings go to the z_2 bridge. Its callback loads the logs only when it is passed true.
     */
    private void checkCallLogPermission() {
        if (EasyPermissions.z(MyApplication.getAppContext(), com.android.permission.y.y)) {
            CallLogLoader.getInstance().loadSysCallLog();
        } else {
            if (DebugHelper.enabled) {
                SdkLog.warn("CallLog", "checkCallLogPermission: no Permissions --> PERMISSIONS_CONTACTS_GROUP");
            }
            if (isAdded()) {
                new com.android.permission.bridge.z_2().z(true, 1, com.android.permission.y.y, getContext().getString(R.string.permission_rationale_call_log), getContext().getString(R.string.open_setting_dialog_title), new com.android.permission.bridge.z_2.z_3() {
                    @Override
                    public void z(boolean hasRoleAuthorize) {
                        if (hasRoleAuthorize) {
                            CallLogLoader.getInstance().loadSysCallLog();
                        }
                    }
                });
            }
        }


    }
}
