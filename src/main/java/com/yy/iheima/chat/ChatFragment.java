/*
 * Shows the chat-session list tab. It builds a lazy list with a header that may hold a banner ad,
 * fills the list from the ChatHistoryLoader singleton, and opens, copies or deletes sessions on
 * tap and long press. Every reload goes through scheduleRefreshChatList, which restarts a 200 ms
 * delayed task on another handler that reads the records and posts them back through the
 * fragment's handler. Content observers, the draft broadcast, loader callbacks and returning from
 * the timeline screen all trigger that reload. Drags on the list report offsets and a top-of-list
 * flag to the page callback, and the banner is created, reloaded or removed as the empty state and
 * number status change.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionRequester;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.MessageListAdManager;
import com.cmcm.biz.ad.nativead.NativeAdReporter;
import com.cmcm.biz.ad.nativead.TimeLineAdManager;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.biz.ad.nativead.base.BannerAdView;
import com.cmcm.game.kuso.BannerKusoGameView;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.ImReport;
import com.cmcm.infoc.report.MessageListReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.RentNumberPushReport;
import com.cmcm.infoc.report.TabMessageReport;
import com.cmcm.infoc.report.TextoneAdPosReport;
import com.cmcm.infoc.report.TextoneTeamReport;
import com.cmcm.infoc.report.WhatsCallTeamReport;
import com.cmcm.util.ToastUtil;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.notification.NotificationSettings;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.content.ChatSession;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.mainpage.OnPageStateListener;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.widget.dialog.ItemListDialog;
import com.yy.iheima.widget.listview.LazyListView;
import com.yy.iheima.widget.listview.SlidableItemAdapter;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.PrivacyContactProvider;

import java.util.List;

/**
 * The fragment itself is the list touch listener, the loader change listener and the number status
 * observer. For that reason onDestroy must remove it from ChatHistoryLoader and NumberManager, and
 * it does. The tab-change and adapter-change callbacks are left empty.
 */
public class ChatFragment extends BaseFragment implements View.OnTouchListener,
        TabHost.OnTabChangeListener, NumberManager.StatusObserver, ChatHistoryLoader.ChangeListener,
        ChatHistoryAdapter.ItemActionListener, ChatHistoryAdapter.MessageClickListener,
        ChatHistoryAdapter.AdapterChangeListener, SlidableItemAdapter.OnItemActionListener {
    private static final String TAG = ChatFragment.class.getSimpleName();
    private BannerAdView mBannerAd;
    private ViewGroup mHeaderContainer;
    private ItemListDialog mOptionsDialog;
    private TextView mTitleText;
    /**
     * Y of the last touch seen by onTouch. Zero means there is no baseline yet, so the next move
     * only records its position.
     */
    private float mLastTouchY;
    /**
     * Set in onScroll when the list holds more rows than it shows, and cleared when a refresh
     * returns no records. onTouch only tracks drag offsets while it is true.
     */
    private boolean mAtListEnd;
    /**
     * Lets onDestroy unregister the draft receiver only after deliverPendingResult has registered
     * it.
     */
    private boolean mReceiverRegistered = false;
    //是否主列表置顶
    private boolean mIsListTop;
    private BannerKusoGameView mKusoGameView;
    /**
     * Updated on every scroll. Zero lets the banner slide in with animation and lets canLoadAd
     * reload a banner that is already showing.
     */
    private int mFirstVisibleItem = 0;
    /**
     * Starts true so the first loadBannerAd fetches an ad. It is cleared after each load attempt
     * and set again when the list is scrolled back to the top with the banner showing.
     */
    private boolean mShouldLoadAd = true;
    private RentNumberPushReport mReporter = new RentNumberPushReport();
    private ChatHistoryAdapter mAdapter;
    private LazyListView mListView;
    /**
     * Makes the non-empty report from the empty-state listener fire only once per fragment
     * instance.
     */
    private boolean mHasReported;

    /**
     * Cleared in onPause, or when the notification listener is enabled. checkPermissionDialog
     * returns early while it is still true.
     */
    private boolean mCanShowPermissionDialog = true;

    /**
     * The callback receives list-top state and drag offsets. It may be unset, and every use checks
     * for null.
     */
    public void setMainPageCallback(OnPageStateListener MainPageCallback) {
        this.mMainPageCallback = MainPageCallback;
    }

    private OnPageStateListener mMainPageCallback;

    @Override
    public void deliverPendingResult() {
        super.deliverPendingResult();
        SdkLog.debug(TAG, "onYYCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.action.DRAFT_CHANGE");
        getActivity().registerReceiver(mDraftReceiver, filter);
        mReceiverRegistered = true;

        try {
            mAdapter.setMode(AccountOutlets.getMyUid());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One observer is registered for four URIs, so the single unregister in onDestroy removes
        // all four. With notifyForDescendants false, changes to child URIs do not fire it.
        getContext().getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI,
                false, this.mContentObserver);
        getContext().getContentResolver().registerContentObserver(ContactProvider.ContactUris.contactsUri,
                false, this.mContentObserver);
        getContext().getContentResolver().registerContentObserver(
                ContactProvider.ContactInfoUris.contactsInfoUri, false, this.mContentObserver);
        getContext().getContentResolver().registerContentObserver(
                PrivacyContactProvider.CONTENT_URI, false, this.mContentObserver);
    }

    /**
     * Offers the message-permission request at most once across launches. It is skipped while
     * mCanShowPermissionDialog is true, once the stored preference key is set, or when
     * EasyPermissions.z returns true for the message permission group.
     */
    private void checkPermissionDialog() {
        if (NotificationSettings.isListenerEnabled(MyApplication.getAppContext())) {
            mCanShowPermissionDialog = false;
        }

        // the dialog is only offered once the flag has been cleared (after a pause or with the listener enabled)
        if (mCanShowPermissionDialog) {
            return;
        }

        boolean showed = AppPrefs.getBooleanPref("key_has_show_permission_dialog", false);
        if (showed) {
            return;
        }

        if (!EasyPermissions.z(MyApplication.getAppContext(), PermissionGroups.MESSAGE_PERMISSIONS)) {
            // Runs one second later, and only if the fragment is still attached, because getString
            // needs an attached fragment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.request(true, 5, PermissionGroups.MESSAGE_PERMISSIONS,
                                getString(2131231723),
                                getString(2131231760), new PermissionRequester.Callback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        // The preference is set whatever the result, so declining
                                        // also stops future offers.
                                        AppPrefs.setBooleanPref(
                                                "key_has_show_permission_dialog", true);
                                    }
                                });
                    }
                }
            }, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. initViews reads its children, so mRootView must be set before
        // that call.
        mRootView = inflater.inflate(2130903179, null);
        initViews(inflater);
        return mRootView;
    }

    private View mLoadingView;
    private View mRootView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer is inflated only once. mRefreshTask adds it to the list after a refresh when
        // the list has no footer.
        if (this.mFooterView == null) {
            this.mFooterView = getActivity().getLayoutInflater()
                    .inflate(2130903235, null);
            this.mFooterView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code openChat uses for the timeline screen, so coming back from it
        // reloads the list.
        if (requestCode == 1001) {
            scheduleRefreshChatList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here lets checkPermissionDialog go past its first check on the next
        // onResume. So with the listener off, the request is never offered on the very first
        // resume.
        mCanShowPermissionDialog = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        SdkLog.debug(TAG, "onResume");
        // Casts the host to MainPage. The banner only loads here when the tab at index 1 is
        // selected.
        if (((MainPage) getActivity()).isTabSelected(1)) {
            loadBannerAd();
        }

        if (mTitleText != null) {
            // Reads the current number again on every resume, so the title follows number changes.
            mTitleText.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext()));
        }
        TextoneAdPosReport.report((byte) 5);
        checkPermissionDialog();
    }

    private View mFooterView;
    private View mEmptyView;

    private void initViews(LayoutInflater inflater) {
        mLoadingView = mRootView.findViewById(2131690206);
        // When the user is already logged in, the loading view is hidden at once. Otherwise it
        // stays until onReady, onChanged or the refresh task hides it.
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            mLoadingView.setVisibility(View.GONE);
        }
        mEmptyView = mRootView.findViewById(2131690205);
        mTitleText = (TextView) mRootView.findViewById(2131690523);
        mTitleText.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext()));
        // Copies the formatted number shown in the title and reports it. Returning false leaves
        // the long click unconsumed.
        mTitleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.showShort(MyApplication.getAppContext(), 2131231591);
                DeviceUtils.copyToClipboard(MyApplication.getAppContext(), mTitleText.getText().toString());
                TabMessageReport.report((byte) 8, (byte) 0);
                return false;
            }
        });
        mListView = (LazyListView) mRootView.findViewById(2131690204);
        mListView.setOnTouchListener(this);
        mListView.setLazyScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVis, int numVis, int total) {
                // Total counts header and footer rows. For example, 12 total with 8 visible gives
                // true, while 5 total with 5 visible gives false.
                if (total - 1 >= numVis) {
                    mAtListEnd = true;
                } else {
                    mAtListEnd = false;
                }
                mFirstVisibleItem = firstVis;

                // Reaching the top while the banner is showing re-arms ad loading, so the next
                // loadBannerAd can replace the ad.
                if (firstVis == 0) {
                    if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
                        mShouldLoadAd = true;
                    }
                }
            }

        });
        mAdapter = new ChatHistoryAdapter(getContext());
        mAdapter.setListView(mListView);

        // The header must be inflated before initBannerAd, which inserts the banner into it.
        mHeaderContainer =
                (ViewGroup) inflater.inflate(2130903180, null, false);

        initBannerAd();
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderContainer);
        mListView.setAdapter(mAdapter);
        mAdapter.setEmptyStateEnabled(true);
        mAdapter.setAdapterChangeListener(this);
        mAdapter.setItemActionListener(this);
        mAdapter.setMessageClickListener(this);
        mAdapter.setOnItemActionListener(this);
        // When the service is not bound yet, deliverPendingResult sets the uid later.
        if (YYGlobals.isBound()) {
            try {
                mAdapter.setMode(AccountOutlets.getMyUid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        mAdapter.setEmptyStateListener(new ChatHistoryAdapter.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // When empty, the banner is hidden. The empty view is shown unless the game view
                // is already a child of the header.
                if (isEmpty) {
                    if (mBannerAd != null) {
                        mBannerAd.setVisibility(View.GONE);
                    }

                    if (mKusoGameView != null && mHeaderContainer != null && mHeaderContainer.indexOfChild(mKusoGameView) != -1) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                    TabMessageReport.report((byte) 2, (byte) 0);
                } else {
                    // When not empty, an ad already bound is shown again, and otherwise a new one
                    // is requested.
                    if (mBannerAd != null) {
                        if (mBannerAd.hasAd()) {
                            showBannerAd();
                        } else {
                            loadBannerAd();
                        }
                    }
                    mEmptyView.setVisibility(View.GONE);

                    if (!mHasReported) {
                        mHasReported = true;
                        TabMessageReport.report((byte) 1, (byte) 0);
                    }
                }
            }
        });
        // Both listeners are removed in onDestroy.
        ChatHistoryLoader.getInstance().addChangeListener(this);
        NumberManager.getInstance().addStatusObserver(this);
        ImReport.reportImPage((byte) 1);
    }

    private void showBannerAd() {
        // Does nothing if the banner is already visible. At the top of the list it animates in;
        // when scrolled away it simply becomes visible above the current rows.
        if (mBannerAd.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mFirstVisibleItem == 0) {
            animateBannerIn();
        } else {
            mBannerAd.setVisibility(View.VISIBLE);
        }
    }

    private void animateBannerIn() {
        if (getActivity() == null) {
            return;
        }

        // A temporary footer is added and the list is nudged by 2 px. At 200 ms the banner becomes
        // visible and the list scrolls back to position 0, and at 800 ms the footer is removed.
        // Each call removes only the footer it created.
        final View footer = LayoutInflater.from(getActivity()).inflate(2130903124, mListView, false);
        mListView.addFooterView(footer);
        mListView.smoothScrollBy(2, 1);
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBannerAd.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(0);
            }
        }, 200);
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.removeFooterView(footer);
            }
        }, 800);
    }

    private void initBannerAd() {
        // Does nothing when the message-list banner is turned off in AdConfig. mBannerAd then
        // stays null, and loadBannerAd returns at once.
        if (!AdConfig.isBannerEnabledForMessageList()) {
            return;
        }

        Context context = getContext();
        if (context != null) {
            mBannerAd = new BannerAdView(context);
            mBannerAd.setBackgroundColor(context.getResources().getColor(2131558620));
            // Created hidden. showBannerAd makes it visible only once an ad is bound.
            mBannerAd.setVisibility(View.GONE);

            // With existing header children, the banner goes in at index 1 so the first child
            // stays above it. Otherwise it is appended with match-parent width and wrap-content
            // height.
            if (mHeaderContainer.getChildCount() > 0) {
                mHeaderContainer.addView(mBannerAd, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderContainer.addView(mBannerAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Loads an ad at once, but loadBannerAd does nothing until the adapter has items.
        loadBannerAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SdkLog.info(TAG, "onHiddenChanged, hidden:" + hidden);
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down what onCreate, initViews and deliverPendingResult set up, including any
        // pending debounced refresh.
        ChatHistoryLoader.getInstance().removeChangeListener(this);
        ThreadHandlers.getOtherHandler().removeCallbacks(mRefreshTask);
        if (mDraftReceiver != null && mReceiverRegistered) {
            getActivity().unregisterReceiver(mDraftReceiver);
            mReceiverRegistered = false;
        }
        getContext().getContentResolver().unregisterContentObserver(this.mContentObserver);
        NumberManager.getInstance().removeStatusObserver(this);
    }

    @Override
    public void onItemClick(int pos) {
        // getItem may return null, and openChat ignores null sessions.
        ChatSession session = (ChatSession) mAdapter.getItem(pos);
        openChat(session);
    }

    @Override
    public boolean onItemLongClick(View view, int pos) {
        MessageListReport.reportMessageList((byte) 1);
        ChatSession session = (ChatSession) mAdapter.getItem(pos);
        // The session with chat id 20001 gets no options dialog. Returning true consumes the long
        // press.
        if (session != null && 20001L == session.chatId) {
            return true;
        }

        // The dialog title is the name text shown in the pressed row.
        TextView nameView = (TextView) view.findViewById(2131689738);
        showItemOptionsDialog(pos, nameView.getText().toString());

        return false;
    }

    private void openChat(ChatSession session) {
        if (session != null) {
            // Both variables hold getFirstMessage. The chat id comes from one, and the sender uid
            // and event from the other.
            YYHistoryItem item = session.getFirstMessage();
            YYMessage firstMsg = session.getFirstMessage();

            if (item != null) {
                Intent intent = new Intent(getActivity(), TimelineActivity.class);
                intent.putExtra("extra_chat_id", item.chatId);
                intent.putExtra("extra_source", (byte) 2);
                // The title is a fixed string when the sender uid is 11000, and otherwise the
                // display name for the chat id.
                intent.putExtra("extra_chat_title", firstMsg.uid == 11000
                        ? getString(2131231955) : DisplayNameUtil.getNameForNumber(getContext(), item.chatId));
                // A failed launch is swallowed, and the reports below still run.
                try {
                    startActivityForResult(intent, 1001);
                    getActivity().overridePendingTransition(2130968588, 0);
                } catch (Exception e) {
                }

                // Chat id 1000000 gets an extra report, plus a push report when its first message
                // is a sub-account message whose event is "get_number".
                if (item.chatId == 1000000L) {
                    WhatsCallTeamReport.report((byte) 2);
                    if (firstMsg instanceof YYSubAccountRNMessage && TextUtils.equals("get_number", ((YYSubAccountRNMessage) firstMsg).getEvent())) {
                        mReporter.reportPush((byte) 1, (byte) 2);
                    }
                }
                TabMessageReport.report((byte) 6, (byte) 0);
                MessageReport.reportMessage((byte) 1, (byte) 2, 0, (byte) 0, String.valueOf(item.chatId));
            }
        }
    }

    @Override
    public void onMessageClick(View view, ChatSession session) {
        openChat(session);
    }

    @Override
    public void onItemMenuClick(AdapterView<?> parent, View view, boolean isDelete, int pos) {
        // The list has a header, so its adapter is a wrapper. It is unwrapped, and only this
        // fragment's adapter is handled, only for delete.
        if (parent == null) {
            return;
        }
        Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }

        if (adapter != mAdapter) {
            return;
        }

        if (isDelete) {
            deleteChatAt(pos);
            mAdapter.notifyDataChanged();
        }
    }

    /**
     * Runs on the other handler. It reads the records there and applies them through the
     * fragment's handler, and stops if the activity is gone or finishing.
     */
    private Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            final List<ChatSession> records = ChatHistoryLoader.getInstance().getChatRecords();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.setItems(records);
                    }
                    // Null or empty records clear mAtListEnd, so drags on an empty list stop
                    // sending offsets.
                    if (records == null || records.isEmpty()) {
                        mAtListEnd = false;
                    }
                    // Adds the footer after the first refresh, and never more than once.
                    if (mListView.getFooterViewsCount() == 0 && mFooterView != null) {
                        mListView.addFooterView(mFooterView);
                    }
                }
            });
        }
    };

    private void scheduleRefreshChatList() {
        // Debounces reloads: each call cancels the pending task and restarts the 200 ms delay. For
        // example, changes at 0, 50 and 120 ms give a single reload at about 320 ms.
        ThreadHandlers.getOtherHandler().removeCallbacks(mRefreshTask);
        ThreadHandlers.getOtherHandler().postDelayed(mRefreshTask, 200);
    }

    private BroadcastReceiver mDraftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast this receiver gets, whatever its action, ends in a debounced reload.
            SdkLog.info(TAG, "broadcast: refresh chat list getAction" + intent.getAction());
            String actionString = intent.getAction();
            if ("net.call2me.action.CONTACT_LIST_NEED_REFRESH".equals(actionString)) {
                intent.getIntegerArrayListExtra("NeedRefreshUid");
            }
            scheduleRefreshChatList();

        }
    };

    /**
     * Built with the fragment's handler, so onChange is delivered on that handler's thread.
     */
    private ContentObserver mContentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.info(TAG, "onChange selfChange=" + selfChange);
            scheduleRefreshChatList();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SdkLog.info(TAG, "onChange selfChange=" + selfChange + ", uri=" + uri);
            // The two-argument form forwards to the one-argument form, so either callback triggers
            // exactly one scheduled reload.
            onChange(selfChange);
        }
    };

    private void deleteChatAt(int pos) {
        SdkLog.debug(TAG, "deletChatHistoryItemAtPosition position = " + pos);
        // Reads the row from mAdapter at the given position. A null session is a no-op.
        ChatSession session = (ChatSession) mAdapter.getItem(pos);
        if (session != null) {
            YYMessage firstMsg = session.getFirstMessage();
            deleteChatHistory(firstMsg);
        }
    }

    private void deleteChatHistory(YYHistoryItem item) {
        // Precondition: item must not be null. Removes the draft, then the stored messages (errors
        // are swallowed), then clears the chat in the loader.
        DraftPreferences.deleteDraft(getContext(), item.chatId);

        try {
            MessageUtils.deleteChatMessages(getContext(), item.chatId);
        } catch (Exception e) {
        }

        ChatHistoryLoader.getInstance().clearChat(item.chatId, true, true);
        // After a delete, the list is reported as at the top.
        mIsListTop = true;
        if (mMainPageCallback != null) {
            mMainPageCallback.onListTopState(mIsListTop);
        }
    }

    private void showItemOptionsDialog(int pos, String name) {
        // Only one options dialog exists at a time; an earlier one is dismissed first.
        if (mOptionsDialog != null) {
            mOptionsDialog.dismiss();
        }
        mOptionsDialog = new ItemListDialog(getContext());
        mOptionsDialog.setTitle(name);
        int optionCount = 0;
        ChatSession session = (ChatSession) mAdapter.getItem(pos);
        if (session != null) {
            // Options per session: a number not saved as a contact gets add, copy and delete; a
            // saved contact gets copy and delete. Chat ids 1000000 and 16017917500 get only
            // delete, and a null session gets none.
            if (session.chatId != 1000000L && session.chatId != 16017917500L) {
                if (!ContactAvatarHelper.isContact(MyApplication.getAppContext(), String.valueOf(session.chatId))) {
                    mOptionsDialog.addItemById(2131231592);
                    optionCount++;
                }
                mOptionsDialog.addItemById(2131231596);
                optionCount++;
            } else {
                TextoneTeamReport.report((byte) 2);
            }
            mOptionsDialog.addItemById(2131231304);
            optionCount++;
        }
        // The report value is 1 for the full three-option menu and 2 otherwise.
        TabMessageReport.report((byte) 7, optionCount == 3 ? (byte) 1 : (byte) 2);
        mOptionsDialog.setCanceledOnTouchOutside(true);
        final int count = optionCount;
        mOptionsDialog.setOnItemSelectedListener(new ItemListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                // Options drop from the front, so the chosen index only has a meaning together
                // with count. For example, with two options index 0 is copy.
                if (count == 3) {
                    switch (pos) {
                        case 0:
                            addContact();
                            break;
                        case 1:
                            copyNumber();
                            break;
                        case 2:
                            confirmDelete();
                            break;
                    }
                } else if (count == 2) {
                    switch (pos) {
                        case 0:
                            copyNumber();
                            break;
                        case 1:
                            confirmDelete();
                            break;
                    }
                } else if (count == 1) {
                    confirmDelete();
                }
            }

            private void addContact() {
                // Passes the chat id as the number string for the new contact.
                new AddContactPopup(getContext(), String.valueOf(session.chatId), (byte) 3)
                        .showAddContactDialog();
                TabMessageReport.report((byte) 0, (byte) 3);
                MessageListReport.reportMessageList((byte) 2);
            }

            private void copyNumber() {
                ToastUtil.showShort(MyApplication.getAppContext(), 2131231591);
                // Copies the formatted chat id, not the row's display name.
                DeviceUtils.copyToClipboard(MyApplication.getAppContext(), PhoneNumberFormatter.formatNumber(String.valueOf(session.chatId), MyApplication.getAppContext()));
                TabMessageReport.report((byte) 0, (byte) 4);
                MessageListReport.reportMessageList((byte) 3);
            }

            private void confirmDelete() {
                // The listener runs for either dialog button. Reports are always sent, and
                // deletion happens only when the clicked view's id is 2131690444.
                showDialog(getString(2131231306), 2131231303,
                        2131231181, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageListReport.reportMessageList((byte) 4);
                                TabMessageReport.report((byte) 0, (byte) 5);
                                if (session.chatId == 1000000L) {
                                    TextoneTeamReport.report((byte) 3);
                                }
                                dismissDialog();
                                if (v.getId() == 2131690444) {
                                    deleteChat();
                                }
                            }
                        });
            }

            // Deletes the session captured when the dialog was built, not whatever now sits at
            // showItemOptionsDialog's list position.
            private void deleteChat() {
                deleteChatHistory(session.getFirstMessage());
            }

            @Override
            public void onCancel() {
                // Dismisses the options dialog without taking any action.
                mOptionsDialog.dismiss();
            }
        });
        mOptionsDialog.show();
    }

    @Override
    public void onDataReady() {
        // Reports whether the list has rows once data is ready. The same check runs in
        // onPrepareUi.
        super.onDataReady();

        if (mAdapter != null) {
            if (mAdapter.getCount() > 0) {
                TabMessageReport.report((byte) 1, (byte) 0);
            } else {
                TabMessageReport.report((byte) 2, (byte) 0);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so the list still handles the touch and scrolls.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //主列表回调通知list的置顶状态
                if (mMainPageCallback != null) {
                    // On release, sends the latest top flag and resets the baseline for the next
                    // gesture.
                    mMainPageCallback.onListTopState(mIsListTop);
                }
                mLastTouchY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mAtListEnd) {
                    float offset = event.getY();
                    if (mLastTouchY == 0) {
                        mLastTouchY = offset;
                        break;
                    }
                    // Moving the finger down gives a positive delta and marks the list as at the
                    // top. For example, last 400 and now 430 gives +30 and top true, while 430 to
                    // 400 gives -30 and top false.
                    float deltaOffset = (offset - mLastTouchY);
                    if (deltaOffset > 0) {
                        //滑动后列表置顶
                        mIsListTop = true;
                    } else if (deltaOffset < 0) {
                        //滑动后列表未置顶
                        mIsListTop = false;
                    }
                    if (mMainPageCallback != null) {
                        mMainPageCallback.onOffsetChanged(deltaOffset);
                    }
                    mLastTouchY = offset;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onReady() {
        // Called when the loader is ready. It checks for a timeline ad, hides the loading view and
        // schedules a reload.
        refreshNativeAd();
        mLoadingView.setVisibility(View.GONE);
        scheduleRefreshChatList();
    }

    private void refreshNativeAd() {
        // Loads a timeline ad only if some session has unread messages, stopping at the first one
        // found. getChatRecords must not return null here.
        if (AdConfig.isBannerEnabledForTimeLine()) {
            List<ChatSession> list = ChatHistoryLoader.getInstance().getChatRecords();
            boolean hasNew = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).unreadCount > 0) {
                    hasNew = true;
                    break;
                }
            }
            if (hasNew) {
                TimeLineAdManager.getInstance().loadAd();
            }
        }
    }

    @Override
    public void onChanged() {
        // Called on every loader change; the 200 ms debounce combines bursts of changes into one
        // reload.
        mLoadingView.setVisibility(View.GONE);
        scheduleRefreshChatList();
    }

    @Override
    public void onAdapterChanged(Adapter adapter) {
    }

    @Override
    public void onPrepareUi() {
        super.onPrepareUi();

        // Each time the page is prepared, the list is reported as at the top.
        mIsListTop = true;
        if (mMainPageCallback != null) {
            mMainPageCallback.onListTopState(mIsListTop);
        }

        // The Handler uses the calling thread's looper and loads the banner 600 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        }, 600);

        if (mAdapter != null) {
            if (mAdapter.getCount() > 0) {
                TabMessageReport.report((byte) 1, (byte) 0);
            } else {
                TabMessageReport.report((byte) 2, (byte) 0);
            }
        }
    }

    private void loadBannerAd() {
        // Returns early when there is no banner view, the config has the banner off, or the list
        // is empty.
        if (mBannerAd == null) {
            return;
        }

        if (!AdConfig.isBannerEnabledForMessageList()) {
            return;
        }

        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }

        // Loads when canLoadAd allows it, or when the manager has not returned an ad yet.
        // mShouldLoadAd is cleared even when no ad is available.
        if (canLoadAd() || !MessageListAdManager.getInstance().isAdReturned()) {
            NativeAdReporter.reportEvent((byte) 6, (byte) 2, "");
            NativeAd2 ad = MessageListAdManager.getInstance().getAd();
            if (ad != null) {
                TextoneAdPosReport.report((byte) 6);
                mBannerAd.bindAd(ad, MessageListAdManager.getInstance().getWrapper().getPosId());
                showBannerAd();
            }
            mShouldLoadAd = false;
        }
    }

    private boolean canLoadAd() {
        // Only called after loadBannerAd has checked mBannerAd for null.
        return mShouldLoadAd || (mFirstVisibleItem == 0 && mBannerAd.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onStatusChanged(NumberInfo.NumberStatus status, boolean isLoggedIn) {
        // With a normal number and a logged-in user, the banner is created if missing and reloaded
        // otherwise. A dropped number removes it, and a later normal status builds it again. Other
        // statuses change nothing.
        if (status == NumberInfo.NumberStatus.NORMAL && isLoggedIn) {
            if (mBannerAd == null) {
                initBannerAd();
            } else {
                loadBannerAd();
            }
        }
        if (status == NumberInfo.NumberStatus.DROPPED && isLoggedIn && mBannerAd != null) {
            mBannerAd.setVisibility(View.GONE);
            mHeaderContainer.removeView(mBannerAd);
            mBannerAd = null;
        }
    }
}
