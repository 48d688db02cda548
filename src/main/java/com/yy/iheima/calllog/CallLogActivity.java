/*
 * Shows the call history with one counterpart and a header with their name, number and avatar,
 * chosen by the chat id, phone or uid passed in the launching Intent. onCreate reads those extras
 * and may mark missed calls read and clear their notification. It then starts a CursorLoader and
 * registers one ContentObserver on four URIs, which restarts that loader on any change. Each
 * finished cursor goes to LoadTask, which filters records off the main thread and then either
 * fills the adapter and header from the first record, or builds the header through loadContactInfo
 * when nothing is left. The shared `contact` record drives the header, the top-bar "more" menu
 * (add contact, delete logs, block or unblock) and the block requests, while `isBlocked` is
 * written by the local pool, the server check and the block or unblock callbacks.
 */
package com.yy.iheima.calllog;

import com.yy.yymeet.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.AppSettingsDialog;
import com.android.permission.EasyPermissions;
import com.cmcm.bean.BlockCheckBean;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.RentNumberMissedCallReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.request.RequestSender;
import com.cmcm.ui.widget.PopupMenu;
import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.google.gson.Gson;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.contact.ContactNavigator;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.phonebook.ContactPhotoCache;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.PhoneBookUtil;
import com.yy.iheima.contacts.phonebook.PhoneRateQuery;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.contactinfo.ContactInfoHelper;
import com.yy.iheima.contactinfo.KnownPhoneCache;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.settings.feedback.LoadingDialog;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.PrivacyContactProvider;
import galrerio.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个联系人的具体通话记录
 */
public class CallLogActivity extends BaseActivity implements LoaderManager.LoaderCallbacks,
        View.OnClickListener, PopupMenu.OnMenuItemClickListener, ContactPhotoCache.PhotoListener {
    private static final String TAG = CallLogActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate; together they decide which query onCreateLoader builds
     * and whether missed-call cleanup runs.
     */
    public final static String EXTRA_CHAT_ID = "extra_chat_id";
    public final static String EXTRA_PHONE = "extra_phone";
    public final static String EXTRA_UID = "extra_uid";
    public final static String EXTRA_CLEAR_LOG = "extra_clear_log";
    public final static String EXTRA_PREDICT_NAME = "extra_predict_name";
    /**
     * The same id is used by initLoader and restartLoader, so each restart replaces the one list
     * loader instead of adding a second.
     */
    private final static int LOADER_MESSAGE_LIST = 18975;

    /**
     * Entries of the top-bar "more" menu; `type` is the item id given to PopupMenu.Builder.addItem
     * and compared again in onItemSelected.
     */
    enum MoreItemType {
        add_contact(1),
        delete_logs(2),
        blacklist(3);

        MoreItemType(int type) {
            this.type = type;
        }

        int type;
    }

    /**
     * Turns the loader's cursor into a filtered list off the main thread. It holds the activity
     * only through a WeakReference, so a pending task does not keep a closed screen alive.
     */
    private static class LoadTask extends AsyncTask<Void, Void, List<MessageInfo>> {
        /**
         * The cursor belongs to the CursorLoader; the task only reads it and never closes it.
         */
        private Cursor c;
        private WeakReference<Activity> activityRef;

        public LoadTask(Cursor c, Activity activity) {
            this.c = c;
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected String getTaskName() {
            return "CallLogMoreDetailActivity##LoadTask";
        }

        @Override
        protected List<MessageInfo> doInBackground(Void... params) {
            SdkLog.debug(TAG, "loadTask doInBackground...");
            List<MessageInfo> records = null;
            try {
                // A null or closed cursor returns null and a cursor with no rows returns an empty
                // list; onPostExecute treats both the same way.
                if (c != null && !c.isClosed()) {
                    records = new ArrayList<MessageInfo>();
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            MessageInfo data = CallRecordUtils.toCallRecordByIndex(c);
                            CallLogActivity activity;
                            // The activity is looked up again for each row because the weak
                            // reference can be cleared partway through the loop.
                            if (activityRef.get() != null) {
                                activity = (CallLogActivity) activityRef.get();
                            } else {
                                activity = null;
                            }
                            if (data.isVoice) {
                                if (activity != null) {
                                    // Written from the background thread; once set it is not reset
                                    // here, and updateShowPhone later forces showPhone to true
                                    // because of it.
                                    activity.hasContactAllowed = true;
                                }

                            }
                            // 6: missed call
                            if (activity != null && activity.endReasonMatched) {
                                if (data.direction == CallRecordUtils.END_REASON_MISSED) {
                                    records.add(data);
                                }
                            } else {
                                if (data.direction != CallRecordUtils.END_REASON_MISSED) {
                                    records.add(data);
                                }
                            }
                            c.moveToNext();

                        }

                    }
                }
            } catch (Exception e) {
                SdkLog.warn("textone-chat", "CallLogMoreDetailActivity.LoadTask error", e);
            }
            return records;
        }

        @Override
        protected void onPostExecute(List<MessageInfo> result) {
            CallLogActivity activity = null;
            if (activityRef.get() != null) {
                activity = (CallLogActivity) activityRef.get();
            }
            if (activity != null && !activity.isFinishingOrDestroyed()) {
                activity.progressBar.setVisibility(View.GONE);
                if (result == null || result.isEmpty()) {
                    activity.listView.setVisibility(View.GONE);
                    activity.loadContactInfo();
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.logs = result;
                    activity.adapter.setItems(activity.logs);
                    // loadFirstLog must run before checkBlockState, because the block query reads
                    // contact.thumbPath from the record chosen here.
                    activity.loadFirstLog();
                    activity.checkBlockState();
                }
            }
            SdkLog.debug(TAG, "loadTask onPostExecute, activity isFinished: "
                    + (activity != null ? activity.isFinishingOrDestroyed() : "activity=null"));
        }

    }

    private MutilWidgetRightTopbar topBar;
    private ListView listView;
    private SafeImageView avatarView;
    private TextView nameView;
    private TextView numberView;

    /**
     * Cached profile for contact.duration, filled by loadContactStruct; it can stay null, and
     * every reader checks for that first.
     */
    private ContactInfoStruct contactInfo;
    private CallLogAdapter adapter;
    private ArrayList<ArrayList<MessageInfo>> groupedLogs;
    private LoadTask loadTask;
    private ProgressBar progressBar;
    /**
     * Starts true and becomes false only through updateShowPhone, when the profile forbids showing
     * the number and no override applies.
     */
    private boolean showPhone = true;
    /**
     * Set by LoadTask when any loaded record is a voice record; it overrides the profile's
     * phone-privacy setting in updateShowPhone.
     */
    private boolean hasContactAllowed;
    private boolean hasTopbarAction = false;
    private int starred;
    /**
     * The most recent loader built by onCreateLoader; startLoadTask compares against it by
     * identity to drop results from any other loader.
     */
    private CursorLoader cursorLoader;
    private LoadingDialog feedbackDialog;
    private RequestSender requestManager;
    /**
     * Seeded from the local ContactPool on the first top-bar setup, then overwritten by the server
     * check and by block or unblock responses; buildMoreMenu reads it to label the blacklist item.
     */
    private boolean isBlocked = false;
    private List<MessageInfo> logs;
    /**
     * Makes sure the local pool seeds isBlocked only once, so later setupTopbarRight2 calls do not
     * overwrite a state that came from the server or from the user.
     */
    private boolean blockStateInited = false;
    private ArrayList<String> logIds;
    /**
     * Rebuilt from scratch by buildMoreItems on each tap of the more button; its order is the menu
     * order.
     */
    private List<MoreItemType> moreItems = new ArrayList<MoreItemType>();
    private String phone;
    private int uid;
    private String predictName;
    /**
     * True only when the "extra_end_reason" extra equals 6 (0 when absent). It switches LoadTask
     * to missed-only records and is passed to the delete call.
     */
    private boolean endReasonMatched;
    private long chatId;
    long loaderStartTime = 0;
    /**
     * Header record: either the first loaded log or one put together in loadContactInfo. thumbPath
     * holds the phone and duration holds the uid or contact id.
     */
    private MessageInfo contact;

    /**
     * Bound to the main looper so observer callbacks, and the restartLoader call inside them, run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A change under any registered URI (call log, phonebook, contact info, privacy contacts)
     * reloads the list. The two-argument overload forwards to the one-argument one, so both
     * delivery paths behave the same.
     */
    private ContentObserver contentObserver = new ContentObserver(handler) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Discards the current loader and calls onCreateLoader again, which assigns a new
            // cursorLoader, so results from the old loader no longer pass startLoadTask.
            getSupportLoaderManager().restartLoader(LOADER_MESSAGE_LIST, null,
                    CallLogActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SdkLog.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllogs_detail);
        requestManager = new RequestSender(MyApplication.getAppContext());
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.list);
        avatarView = (SafeImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.phone_number);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        uid = getIntent().getIntExtra(EXTRA_UID, 0);
        predictName = getIntent().getStringExtra(EXTRA_PREDICT_NAME);
        // For example, extra 6 sets missed mode, while an absent extra (default 0) or any other
        // value leaves it off.
        endReasonMatched = getIntent().getIntExtra("extra_end_reason",
                0) == 6;
        boolean clearMissedNotification = getIntent().getBooleanExtra(EXTRA_CLEAR_LOG, false);
        // Missed-call cleanup runs only when the caller asked for it and the screen is in missed
        // mode. It sends a report, cancels the notification and marks the records read.
        if (clearMissedNotification && endReasonMatched) {
            RentNumberMissedCallReport.reportMissedCall(
                    (byte) 2, getMyPhone(), phone);
            // With a phone, only that number's missed-call notification is cancelled; without one
            // it falls back to cancelling the fixed notification id.
            if (!TextUtils.isEmpty(phone)) {
                NotificationHelper.cancelMissCallForUser(CallLogActivity.this, phone);
            } else {
                NotificationHelper.cancelNotification(CallLogActivity.this,
                        1002);
            }

            // Picks how to mark records read: uid and phone use both, uid alone uses the chat id,
            // and no uid uses the phone even when it is empty.
            if (uid != 0) {
                if (!TextUtils.isEmpty(phone)) {
                    CallRecordUtils.markReadByPhoneOrUid(this, uid, phone);
                } else {
                    CallRecordUtils.markReadByChatId(this, chatId);
                }
            } else {
                CallRecordUtils.markReadByPhone(this, phone);
            }
        }
        adapter = new CallLogAdapter(this);
        listView.setAdapter(adapter);
        topBar.setTitle(getString(R.string.cmcm_call_details_title));
        topBar.updateTitleMargin();
        // The progress bar shown here is hidden again in LoadTask.onPostExecute once a result
        // arrives.
        getSupportLoaderManager().initLoader(LOADER_MESSAGE_LIST, null, this);
        progressBar.setVisibility(View.VISIBLE);
        // All four registrations pass notifyForDescendants = true and reuse the same observer, so
        // the single unregister call in onDestroy removes all of them.
        getContentResolver().registerContentObserver(CallLogProvider.headCallsUri, true,
                contentObserver);
        getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, true,
                contentObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri,
                true, contentObserver);
        getContentResolver().registerContentObserver(PrivacyContactProvider.CONTENT_URI,
                true, contentObserver);
        initCallButtons();
        // Fetches the call rate for this number on its own; the result only sets rateLevel.
        loadRate(phone);
    }

    /**
     * Asks the server for the block state of contact.thumbPath. That is why loadFirstLog must set
     * `contact` first. The body is parsed with Gson into BlockCheckBean. "block" and "unblock" set
     * isBlocked; any other status, a null body or a non-zero response code leaves the flag as it
     * was. The menu label picks up the new value the next time it is opened.
     */
    private void checkBlockState() {
        requestManager.requestNamedOnly(contact.thumbPath, new ResponseCallback() {
            @Override
            public void onServerResponse(int responseCode, Object response) {
                if (responseCode == 0) {
                    BlockCheckBean result = new Gson().fromJson(
                            ((ApiResponse) response).getBody(), BlockCheckBean.class);
                    if (result != null) {
                        if ("block".equals(result.getBlock_status())) {
                            isBlocked = true;
                        } else if ("unblock".equals(result.getBlock_status())) {
                            isBlocked = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the chat and call-out buttons. The callback (chat) button is hidden unless the number
     * passes both North American checks.
     */
    private void initCallButtons() {
        View btnRequestCallBack = findViewById(R.id.btn_request_callback);
        btnRequestCallBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        View btnCallOut = findViewById(R.id.btn_call_out);
        btnCallOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static source is set before reporting, so this report and any later report
                // that reads defaultSource share source 3.
                SipCallOutReport.defaultSource = 3;
                SipCallOutReport.reportCallOutSimple(SipCallOutReport.defaultSource, phone);
                callOut();

            }
        });

        // A number without a leading '+' gets one, so digits d become "+d" before the checks; a
        // null phone stays null and is passed on as is.
        String number = phone;
        if (number != null && !number.startsWith("+")) {
            number = "+" + number;
        }

        if (!FeatureSwitchManager.getInstance().isNorthAmericanNumber(number, activityContext)
                || !FeatureSwitchManager.getInstance()
                        .isValidNorthAmericanNumber(number, activityContext)) {
            btnRequestCallBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Opens the message timeline for this phone, passing the value PhoneNumUtil.getCountryCode
     * returns and source 3, then records a message report.
     */
    private void openChat() {
        String pureNumber = PhoneNumUtil.getCountryCode(activityContext, phone);
        TimelineActivity.start(activityContext, phone, pureNumber,
                (byte) 3);

        MessageReport.reportMessage((byte) 1, (byte) 3, 0,
                (byte) 0, phone);
    }

    /**
     * Without a network it shows a toast and reports the call-out as failed with error code 9999;
     * with a network it passes the call to NumberRuleChecker.
     */
    private void callOut() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            Toast.makeText(CallLogActivity.this, R.string.contacts_no_network, Toast.LENGTH_SHORT)
                    .show();
            SipCallOutReport.reportCallOutWithError(SipCallOutReport.defaultSource,
                    (byte) 2, 9999,
                    phone);
        } else {
            NumberRuleChecker numberRuleChecker = new NumberRuleChecker();
            numberRuleChecker.callOut(CallLogActivity.this, phone);
        }

    }

    @Override
    public void onResume() {
        SdkLog.debug(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            SdkLog.debug(TAG, "cancel loadTask");
        }
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    /**
     * Builds the top-bar more button and its menu wiring; with isContact false it only adjusts the
     * title margin. It is called from showContactInfo and from the asynchronous phonebook
     * callback, so it must tolerate repeated calls. The button is created only once, and the click
     * listener rebuilds the items each time before showing the menu.
     */
    private void setupTopbarRight2(boolean isContact, boolean onResume) {
        SdkLog.debug(TAG, "setupTopbarRight()");
        if (!isContact) {
            topBar.updateTitleMargin();
            return;
        }
        // contact.duration holds the uid or contact id here, and a hit in the pool's uid set
        // counts as locally blocked.
        final boolean blockContact = ContactPool.getInstance().containsUid(contact.duration);
        if (!blockStateInited) {
            blockStateInited = true;
            isBlocked = blockContact;
        }
        // Created lazily and only once, so repeated setup calls do not add duplicate buttons to
        // the top bar.
        if (moreButton == null) {
            moreButton = new ImageButton(this);
            moreButton.setImageResource(R.drawable.ic_list_more);
            moreButton.setBackgroundResource(R.drawable.btn_topbar_bg);
            topBar.addRightView(moreButton, true);
        }

        // For a contact that is not locally blocked, a positive seq (local phonebook entry) reads
        // starred from PhoneBookUtil using contact.extra, while a deleted one reads it from the
        // profile.
        if (contact != null && !blockContact) {
            if (contact.seq > 0) {
                hasTopbarAction = true;
                starred = PhoneBookUtil.getStarred(contact.extra);
            } else if (contact.isDeleted) {
                hasTopbarAction = true;
                if (contactInfo != null) {
                    starred = contactInfo.starred;
                }

            }

        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildMoreItems();
                showMoreMenu();
            }
        });
    }

    /**
     * Repeats the starred and top-bar-action logic of setupTopbarRight2, but keyed on isBlocked
     * (server or user state) instead of the local pool; it runs after every menu selection.
     */
    private void updateUiState() {
        if (contact != null && !isBlocked) {
            if (contact.seq > 0) {
                hasTopbarAction = true;
                starred = PhoneBookUtil.getStarred(contact.extra);
            } else if (contact.isDeleted) {
                hasTopbarAction = true;
                if (contactInfo != null) {
                    starred = contactInfo.starred;
                }

            }

        }

        SdkLog.debug(TAG, "updateUiState() mIsBlock = " + isBlocked);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (id == LOADER_MESSAGE_LIST) {
            if (chatId != 0) {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(CallLogActivity.this,
                            CallLogProvider.totalCallsByChatIdUri, null,
                            "chat_id = ? AND cb_format_phone =? ",
                            new String[]{
                                    String.valueOf(chatId), String.valueOf(phone)
                            },
                            null);
                } else {
                    // The chat id is masked to its low 32 bits as an unsigned value; for example,
                    // a chatId of -1 becomes "4294967295".
                    cursorLoader = new CursorLoader(CallLogActivity.this,
                            CallLogProvider.totalCallsByChatIdUri, null,
                            "chat_id = ? and uid = ? ",
                            new String[]{
                                    String.valueOf(chatId & 0xFFFFFFFFL), String.valueOf(uid), ""
                            },
                            null);
                }
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(CallLogActivity.this,
                            CallLogProvider.totalCallsByPhoneUri, null,
                            "format_phone = ?", new String[]{
                                    String.valueOf(phone)
                            },
                            null);
                }
            }
            loader = cursorLoader;
            // Records when this loader was created, measured in uptime milliseconds.
            loaderStartTime = SystemClock.uptimeMillis();
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        startLoadTask(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        avatarView.setImageDrawable(photo);
    }

    /**
     * Builds a header record when there are no logs. With a phone, duration comes from the phone
     * lookup and seq from the formatted-phone lookup. A synchronous getContact may return the
     * address right away, and its callback fills it in later and refreshes the top bar. Without a
     * phone, duration is the uid. The profile then supplies the head icon, gender and, when the
     * pool has no name, the name.
     */
    private void loadContactInfo() {
        contact = new MessageInfo();
        String header = null;
        String gender = null;
        boolean isDeleted = false;
        int duration = 0;
        String name = null;
        if (!TextUtils.isEmpty(phone)) {
            // The pool returns a long id, which is narrowed to int here because it is stored in
            // contact.duration.
            duration = (int) ContactPool.getInstance().getContactIdByPhone(phone);
            contact.seq = ContactPool.getInstance().getContactIdByFormatPhone(phone);
            ContactItem2 item = PhoneBookUtil.getInstance().getContact(contact.seq,
                    new PhoneBookUtil.ResultCallback<ContactItem2>() {

                        @Override
                        public void onResult(ContactItem2 contact, String seq) {
                            // The callback parameter shadows the field, so the field is reached
                            // through CallLogActivity.this.contact.
                            if (contact != null) {
                                CallLogActivity.this.contact.extra = contact.address;
                                setupTopbarRight2(true, true);
                            }
                        }
                    });
            if (item != null) {
                contact.extra = item.address;
            }
            name = ContactPool.getInstance().getNameByFormatPhone(phone);
            isDeleted = ContactPool.getInstance().containsSubUid(duration);
        } else {
            duration = uid;
            isDeleted = ContactPool.getInstance().containsSubUid(duration);
            name = null;
        }
        loadContactStruct(duration);

        // Profile values are used only for a non-zero id; a zero id keeps header and gender null.
        if (duration != 0 && contactInfo != null) {
            header = contactInfo.headIconUrl;
            gender = contactInfo.gender;
            if (TextUtils.isEmpty(name)) {
                name = contactInfo.name;
            }
        }

        // Maps the looked-up values into the shared record's fields, which DisplayNameUtil,
        // showContactInfo and the menu read later.
        contact.thumbPath = phone;
        contact.duration = duration;
        contact.name = name;
        contact.nickname = header;
        contact.chatId = gender;
        contact.isDeleted = isDeleted;
        // showContactInfo fills nameView, and getNameText reads nameView, so the avatar must be
        // chosen after both calls.
        updateShowPhone();
        showContactInfo();
        // substring(1) drops the first digit of the constant, and any phone containing the rest
        // gets the app logo instead of a generated avatar.
        if (!TextUtils.isEmpty(phone)
                && phone.contains(String.valueOf(16017917500L).substring(1))) {
            avatarView.setImageResource(R.drawable.im_logo);
        } else {
            Drawable defaultAvatar = ContactAvatarHelper.getAvatar(phone, getNameText());
            avatarView.setImageDrawable(defaultAvatar);
        }
    }

    /**
     * Looks in the in-memory cache first, then queries the database and stores a hit back into the
     * cache. A uid of 0 is still looked up. If contact is null nothing runs and contactInfo keeps
     * its old value.
     */
    private void loadContactStruct(int uid) {
        if (contact != null) {
            contactInfo = ContactInfoHelper.getInstance().getCachedContact(uid);
            if (contactInfo == null) {
                contactInfo = ContactInfoUtils.queryContactInfo(this, uid);
                if (contactInfo != null) {
                    ContactInfoHelper.getInstance().saveContact(contactInfo);
                }
            }
        }
    }

    /**
     * Decides whether the number may be shown, applying overrides in order. It starts from the
     * profile permission when the id is non-zero, otherwise it keeps the previous value. A voice
     * record, a local contact (seq neither 0 nor -1) or a known phone each force it to true. For
     * example, a forbidding profile with seq 0, no voice record and an unknown phone gives false.
     * It does nothing while contact or contactInfo is null.
     */
    private void updateShowPhone() {
        if (contact != null && contactInfo != null) {
            showPhone = contact.duration != 0 ? contactInfo.isShowPhoneAllowed() : showPhone;

            if (hasContactAllowed) {
                showPhone = true;
            }
            if (contact.seq != 0 && contact.seq != -1) {
                showPhone = true; // 是本地联系人
            }
            if (!showPhone && KnownPhoneCache.getInstance().isKnownPhone(contactInfo.phone)) {
                showPhone = true;
            }
        }
    }

    /**
     * Uses the first filtered record as the header; which record comes first depends on the
     * provider's order, since no sort order is passed to the loader.
     */
    private void loadFirstLog() {
        if (logs != null && logs.size() > 0) {
            contact = logs.get(0);
            loadContactStruct(contact.duration);
            updateShowPhone();
            showContactInfo();
            if (!TextUtils.isEmpty(contact.thumbPath) &&
                    contact.thumbPath.contains(String.valueOf(16017917500L).substring(1))) {
                avatarView.setImageResource(R.drawable.im_logo);
            } else {
                Drawable defaultAvatar = ContactAvatarHelper.getAvatar(contact.thumbPath, getNameText());
                avatarView.setImageDrawable(defaultAvatar);
            }
        }
    }

    /**
     * Returns the displayed name, or null when it is empty, so the avatar helper can fall back to
     * the phone.
     */
    private String getNameText() {
        if (nameView != null && !TextUtils.isEmpty(nameView.getText().toString())) {
            return nameView.getText().toString();
        }
        return null;
    }

    /**
     * Returns null when the service is not bound, because the exception is swallowed.
     */
    private String getMyPhone() {
        String callStatus = null;
        try {
            callStatus = AccountOutlets.getMyPhone();
        } catch (YYServiceUnboundException e) {

        }
        return callStatus;
    }

    /**
     * The number line is shown only when the formatted number differs from the display name. It is
     * never hidden here, so it stays visible once shown. All three branches make the same call, so
     * the top bar is set up whatever the deleted or secret state.
     */
    private void showContactInfo() {
        String name = DisplayNameUtil.getDisplayName(this, contact);
        nameView.setText(name);
        String phone = PhoneNumberFormatter.formatNumber(contact.thumbPath, this);
        if (!name.equals(phone)) {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(phone);
        }

        if (contact.isDeleted && contact.seq != 0 && contact.seq != -1) {
            setupTopbarRight2(true, false);
        } else if (contact.isDeleted
                && (TextUtils.isEmpty(contact.thumbPath) || !contact.isSecret)) {
            setupTopbarRight2(true, false);
        } else {

            setupTopbarRight2(true, false);
        }
    }

    /**
     * Ignores cursors from any loader other than the current one and cancels the previous task, so
     * only the newest cursor's records reach the UI.
     */
    public void startLoadTask(Loader<Cursor> loader, Cursor c) {
        if (loader == cursorLoader) {
            SdkLog.debug(TAG, "init loadTask");
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new LoadTask(c, this);
            loadTask.execute2();
        }
    }

    /**
     * Formatted per-minute rate from loadRate; it stays 0 until a non-null rate arrives.
     */
    int rateLevel;

    /**
     * Converts the rate to a per-minute value as rate * 60 / unit / timeUnit. For example, rate 2,
     * unit 1 and timeUnit 60 give 2 * 60 / 1 / 60 = 2.0, which CreditFormatter turns into
     * rateLevel. Null results are ignored.
     */
    private void loadRate(String number) {
        PhoneRateQuery.RateLookup.getRate(number, true,
                new PhoneRateQuery.RateLookup.RateCallback() {

                    @Override
                    public void onResult(String number, RateInfo result) {
                        if (result != null) {
                            double fenRate = result.rate * 60.0 / result.unit / result.timeUnit;
                            rateLevel = CreditFormatter.formatCredit(fenRate);
                        }
                    }

                    @Override
                    public void onRefresh() {

                    }

                }, true);
    }

    /**
     * Created once by setupTopbarRight2; it is the anchor for the popup menu.
     */
    ImageButton moreButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_container:
                if (contact != null) {
                    if (contact.duration == 0 && (contact.seq == 0 || contact.seq == -1)) {
                        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                            openWebPage(null);
                        }
                        return;
                    } else {
                        int myuid = 0;
                        try {
                            // When the service is unbound, myuid stays 0 and the own-profile
                            // comparison uses 0.
                            myuid = AccountOutlets.getMyUid();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        if (myuid == contact.duration) {
                            ContactNavigator.reserved(this);
                        } else {
                            ContactNavigator.openContactByUid(this, contact.duration, contact.seq,
                                    contact.thumbPath, contact.extra,
                                    ContactNavigator.fromUserInfo(contact));
                        }
                    }
                }
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    Dialog dialog;

    /**
     * The menu is shown only while a header record exists and the activity is not finishing or
     * destroyed.
     */
    private void showMoreMenu() {
        if (contact != null && !isFinishing() && !isFinishingOrDestroyed()) {
            PopupMenu menu = buildMoreMenu();
            menu.show();
        }
    }

    /**
     * Turns moreItems into a popup anchored to moreButton. The delete entry appears only when logs
     * are loaded, and the blacklist label follows isBlocked at build time.
     */
    private PopupMenu buildMoreMenu() {
        PopupMenu.Builder builder = new PopupMenu.Builder();
        for (MoreItemType item : moreItems) {
            switch (item) {
                case add_contact:
                    builder.addItem(item.type, getString(R.string.cmcm_text_add_to_contact));
                    break;
                case delete_logs:
                    if (logs != null && !logs.isEmpty()) {
                        builder.addItem(item.type,
                                getString(R.string.cmcm_text_delete_call_log));
                    }
                    break;
                case blacklist:
                    if (isBlocked) {
                        builder.addItem(item.type,
                                getString(R.string.cmcm_text_unblacklist));
                    } else {
                        builder.addItem(item.type,
                                getString(R.string.cmcm_text_push_to_blacklist));
                    }
                    break;
            }

        }
        builder.setListener(this);
        return builder.build(this, moreButton);
    }

    @Override
    public void onItemSelected(int itemId) {
        if (itemId == MoreItemType.add_contact.type) {
            AddContactPopup addContact = new AddContactPopup(this, "" + contact.thumbPath);
            addContact.showAddContactDialog();
        }
        if (itemId == MoreItemType.delete_logs.type) {
            if (logs != null && logs.size() > 0) {
                MessageInfo info = logs.get(0);
                if (info != null && this != null) {
                    CallRecordUtils.deleteCallRecords(this,
                            info.endTs, info.thumbPath, endReasonMatched);
                }
                logs.clear();
                if (logIds != null) {
                    logIds.clear();
                }
                if (groupedLogs != null) {
                    groupedLogs.clear();
                }
            }
            finish();
        }
        if (itemId == MoreItemType.blacklist.type) {
            changeBlockState(!isBlocked);
        }
        updateUiState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Blocking asks for confirmation first, while unblocking sends its request straight away with
     * no dialog.
     */
    public void changeBlockState(boolean blocked) {
        // Signed-out users (the 1024 group: logged out, kicked off, reset) get a toast and users
        // with no account yet are sent to mode selection. Only a signed-in user reaches blocking.
        if (!LoginStatus.isLoggedIn(this) && !LoginStatus.isSessionFlagSet(this)) {
            LoginUtils.getInstance();
            LoginUtils.showToast(this);
        } else if (!LoginStatus.isRegisteredUser(this)) {
            BurnerModeChooseActivity.launchFromContext((Context) this);
        } else {
            if (blocked) {
                showDialogWithResMessage(R.string.cmcm_block_prompt, R.string.cmcm_block_content,
                        R.string.cmcm_block_cancel, R.string.cmcm_block_confirm,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                if (v.getId() == R.id.common_dialog_negative) {
                                    // Only the Block button (cmcm_block_confirm, the dialog's
                                    // negative one) starts the block request; Cancel just closes it.
                                    block();
                                }
                            }
                        });
            } else {
                unblock();
            }
        }
    }

    /**
     * Shows a loading dialog and asks the server to flag contact.thumbPath. isBlocked turns true
     * only on response code 0; any other code shows a failure toast using the application context.
     * The dialog is created once and reused by unblock.
     */
    void block() {
        if (feedbackDialog == null) {
            feedbackDialog = new LoadingDialog(this);
        }
        feedbackDialog.setMessage(activityContext.getResources().getString(
                R.string.cmcm_blocking_loading_message));

        feedbackDialog.show();

        requestManager.requestFlaggedName(true, "" + contact.thumbPath,
                new ResponseCallback() {
                    @Override
                    public void onServerResponse(int responseCode, Object response) {
                        feedbackDialog.hide();
                        if (responseCode == 0) {
                            isBlocked = true;
                        } else {
                            Toast.makeText(MyApplication.getAppContext(),
                                    R.string.cmcm_feedback_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Mirror of block with the flag false: success clears isBlocked, failure shows the same toast.
     */
    private void unblock() {
        if (feedbackDialog == null) {
            feedbackDialog = new LoadingDialog(this);
        }
        feedbackDialog.setMessage(activityContext.getResources().getString(
                R.string.cmcm_un_blocking_loading_message));

        feedbackDialog.show();
        requestManager.requestFlaggedName(false, "" + contact.thumbPath,
                new ResponseCallback() {
                    @Override
                    public void onServerResponse(int responseCode, Object response) {
                        feedbackDialog.hide();
                        if (responseCode == 0) {
                            isBlocked = false;
                        } else {
                            Toast.makeText(MyApplication.getAppContext(),
                                    R.string.cmcm_feedback_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * add_contact appears only for numbers that are not local contacts (seq 0 or -1), have a phone
     * that may be shown and are not already in contacts. delete_logs is always added, and
     * blacklist only for registered users.
     */
    private void buildMoreItems() {
        moreItems.clear();
        if (contact.seq == -1 || contact.seq == 0) {
            if (!TextUtils.isEmpty(contact.thumbPath) && showPhone
                    && !ContactAvatarHelper.isContact(MyApplication.getAppContext(), contact.thumbPath)) {
                moreItems.add(MoreItemType.add_contact);
            }
        }
        moreItems.add(MoreItemType.delete_logs);
        if (LoginStatus.isRegisteredUser(this)) {
            moreItems.add(MoreItemType.blacklist);
        }
    }

    /**
     * Opens WebPageActivity with the given URL, a top bar and a web title.
     */
    private void openWebPage(String url) {
        Intent tutorialIntent = new Intent();
        tutorialIntent.setClass(CallLogActivity.this, WebPageActivity.class);
        tutorialIntent.putExtra("tutorial_url", url);
        tutorialIntent.putExtra("need_top_bar", true);
        tutorialIntent.putExtra("extra_web_title", true);
        startActivity(tutorialIntent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.z(this, perms)) {
            AppSettingsDialog.z_2 builder = new AppSettingsDialog.z_2(this);
            builder.x(getString(R.string.cmcm_permission_gray_title));
            builder.y(getString(R.string.cmcm_permission_gray_guide));
            builder.z(getString(R.string.string_ok));
            builder.z().show();
        }
    }
}
