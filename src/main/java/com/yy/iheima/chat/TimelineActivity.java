/*
 * Shows one chat conversation and handles its top bar, with the message list itself in a
 * TimelineFragment. onCreate reads the intent into fields, builds the top bar, finds the fragment
 * and watches the privacy-contact provider. Once the service is bound, handleIntent rereads the
 * chat id, sets the title, reports and asks the server for the block state that the more menu
 * relies on. onResume and onPause enter and leave the chat through MessageOutlet. The top bar's
 * copy, info and delete buttons act on the fragment's selected messages and then call
 * setEditMode(1) on it. The chat id comes either from the "extra_chat_id" extra or from the
 * free-SMS country code and number, and getChatId decides between them.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alterel.security.util.TimeUtil;
import com.alterel.security.util.ToastUtils;
import com.alterel.security.util.ViewUtils;
import com.cmcm.bean.BlockCheckBean;
import com.cmcm.biz.ad.fullad.FullAdController;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.ImButtonReport;
import com.cmcm.infoc.report.ImReport;
import com.cmcm.infoc.report.MessageEditReport;
import com.cmcm.infoc.report.MessagePressReport;
import com.cmcm.infoc.report.MessageReceiveReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.infoc.report.TextPageReport;
import com.cmcm.infoc.report.TextoneAdPosReport;
import com.cmcm.infoc.report.TextoneTeamReport;
import com.cmcm.ipc.ChatStatusHelper;
import com.cmcm.request.RequestSender;
import com.cmcm.ui.widget.PopupMenu;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.xiaohao.manager.NumberManager;
import com.google.gson.Gson;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.chat.view.TimeLineTopBar;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.search.overall.SearchFlag;
import com.yy.iheima.settings.feedback.LoadingDialog;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.EatTouchLayout;
import com.yy.iheima.widget.dialog.BaseAlertDialog;
import com.yy.iheima.widget.dialog.UnlockDialog;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SdkLog;
import com.android.photo.utils.ClipboardUtil;
import com.yy.yymeet.content.PrivacyContactProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimelineActivity extends BaseActivity {

    /**
     * Set to the newest instance in onCreate and cleared to null in onDestroy.
     */
    public static Activity currentActivity;

    private static final String TAG = TimelineActivity.class.getSimpleName();

    private TimelineFragment messageFragment;

    private EatTouchLayout touchLayout;

    /**
     * Lazy cache for getFormattedNumber; parseIntent resets it to null so the next call formats it
     * again.
     */
    private String formattedNumber;
    /**
     * The free-SMS number from the intent in local form, filled once by parseIntent in onCreate.
     */
    private String localNumber;
    /**
     * The last raw title given to updateTitle, or the "extra_chat_title" extra read in
     * handleIntent; handleIntent only looks the name up when this is empty.
     */
    private String chatTitle;
    /**
     * Zero means not known yet, so getChatId builds the id from the free-SMS extras instead.
     */
    private long chatId;
    private int titleMode;
    private boolean fromAddChat = false;
    /**
     * Source byte passed to the reports; parseIntent forces it to 5 when the chat was opened from
     * a chat notification.
     */
    private byte source = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy; any change to the privacy-contact data
     * reloads the display name for the current chat id and shows it again through updateTitle.
     */
    private ContentObserver contactObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.debug(TAG, "onChange selfChange=" + selfChange);
            String newTitle = DisplayNameUtil.getNameForNumber(MyApplication.getAppContext(), getChatId());
            updateTitle(newTitle);
        }

        // Platform versions that pass the changed Uri are sent to the one-argument form, so both
        // callbacks act the same and the Uri is ignored.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }
    };

    /**
     * Opens the chat with the given free SMS number.
     */
    public static void start(Context context, String freeSMSNumber, String freeSMSCountryCode, byte source) {
        // The name lookup uses the normalized number without the country code. When the lookup
        // returns the number itself, the chat counts as a stranger and the title becomes "+" +
        // code + number; for example code "1" and number "5551234567" with no contact give
        // "+15551234567". A null or non-numeric number makes Long.parseLong throw, and the catch
        // only logs, so no chat opens.
        try {
            freeSMSNumber = PhoneNumUtil.normalizeNumber(context, freeSMSNumber);
            String chatTitle = DisplayNameUtil.getNameForNumber(context, Long.parseLong(freeSMSNumber));
            boolean isStranger = (freeSMSNumber != null && freeSMSNumber.equals(chatTitle));
            chatTitle = (isStranger) ? "+" + freeSMSCountryCode + freeSMSNumber : chatTitle;
            Intent intent = new Intent(context, TimelineActivity.class);
            intent.putExtra("extra_free_sms_number", freeSMSNumber);
            intent.putExtra("extra_chat_title", chatTitle);
            intent.putExtra("extra_free_sms_country_code", freeSMSCountryCode);
            intent.putExtra("extra_free_sms_launch", true);
            intent.putExtra("extra_source", source);
            context.startActivity(intent);
            // A pending transition can only be overridden on an Activity, so other contexts start
            // the chat with the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(2130968588, 0);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    public TimeLineTopBar getTopBar() {
        return topBar;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    /** The number of a free-SMS chat as the intent gave it, without its country code. */
    public String getNumber() {
        return getIntent().getStringExtra("extra_free_sms_number");
    }

    /** The country code of a free-SMS chat as the intent gave it. */
    public String getCountryCode() {
        return getIntent().getStringExtra("extra_free_sms_country_code");
    }

    /** The chat was opened or a call in it ended: the call button follows the number again. */
    public void refreshCallButton(boolean missedCall) {
        if (topBar != null) {
            updateCallButton();
        }
    }

    /**
     * Formats "+" + getChatId() once and caches it; chat id 15551234567 is formatted from
     * "+15551234567". An empty result is not cached, so the next call formats it again.
     */
    public String getFormattedNumber() {
        if (TextUtils.isEmpty(formattedNumber)) {
            formattedNumber = PhoneNumUtil.formatInternational("+" + getChatId());
        }
        return formattedNumber;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * A positive field value wins. Otherwise, and only when the intent has no "extra_chat_id", the
     * country code and number extras are joined and parsed: "1" and "5551234567" give 15551234567.
     * A missing extra, text that is not a number, or a non-zero extra that did not reach the field
     * all end in 0.
     */
    public long getChatId() {
        if (this.chatId > 0) {
            return this.chatId;
        }
        if (getIntent().getLongExtra("extra_chat_id", 0) == 0) {
            String freeSMSCountryCode = getIntent().getStringExtra("extra_free_sms_country_code");
            String freeSMSNumber = getIntent().getStringExtra("extra_free_sms_number");
            String chatId = null;
            if (!TextUtils.isEmpty(freeSMSCountryCode) && !TextUtils.isEmpty(freeSMSNumber)) {
                chatId = freeSMSCountryCode + freeSMSNumber;
            }
            if (!TextUtils.isEmpty(chatId)) {
                try {
                    // More than 19 digits or any non-digit makes Long.valueOf throw
                    // NumberFormatException, which falls through to 0.
                    return Long.valueOf(chatId).longValue();
                } catch (NumberFormatException e) {
                    // not a number, fall back to 0
                }
            }
        }
        return 0;
    }

    /**
     * -1 when the intent names no message.
     */
    public int getMessageId() {
        return getIntent()
                .getIntExtra("extra_message_id", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 20500 closes the chat only for result 900. Request 2001 reloads the display name
        // for the title one second later, not at once. All request codes still reach super.
        switch (requestCode) {
            case 20500:
                if (resultCode == 900) {
                    finish();
                }
                break;
            case 2001:
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String newTitle = DisplayNameUtil.getNameForNumber(TimelineActivity.this, getChatId());

                        updateTitle(newTitle);
                    }
                }, 1000);


                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Item 0 is only listed when the number is not a saved contact; item 1 is always listed. Item
     * 2 is listed when blocked is false and item 3 when it is true, so neither appears while the
     * server's answer is still pending and blocked is null.
     */
    private void showMoreMenu(View v) {
        if (isFinishing() || isFinishingOrDestroyed()) {
            return;
        }
        PopupMenu.Builder builder = new PopupMenu.Builder();
        if (!ContactAvatarHelper.isContact(MyApplication.getAppContext(), "" + getChatId())) {
            builder.addItem(0, getString(2131231082));
        }
        builder.addItem(1, getString(2131231305));
        if (blocked != null && blocked == false)
            builder.addItem(2, getString(2131231116));
        else if (blocked != null && blocked == true)
            builder.addItem(3, getString(2131231772));

        builder.setListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemSelected(int id) {
                        switch (id) {
                            case 0:
                                String number = String.valueOf(getChatId());
                                // An 11-digit id that starts with 1 loses that digit before the
                                // add-contact popup, so 15551234567 becomes 5551234567; every
                                // other id is passed whole.
                                if (number != null && number.length() == 11 && number.startsWith("1")) {
                                    number = number.substring(1);
                                }

                                new AddContactPopup(TimelineActivity.this, number).showAddContactDialog();
                                break;
                            case 1:
                                MessageEditReport.reportMessageEdit((byte)0, (byte)1);
                                // Only the button with id 2131690444 deletes. It removes the
                                // draft, then the stored messages, then the in-memory history for
                                // this chat, and then closes the activity. The other button only
                                // reports.
                                showHtmlDialogWithTitle(
                                        0,
                                        getString(2131231306),
                                        2131231303,
                                        2131231181,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissAlertDialog();
                                                if (v.getId() == 2131690444) {
                                                    MessageEditReport.
                                                            reportMessageEdit((byte)0, (byte)3);
                                                    DraftPreferences.deleteDraft(MyApplication.getAppContext(), getChatId());
                                                    MessageUtils.deleteChatMessages(MyApplication.getAppContext(), getChatId());
                                                    ChatHistoryLoader.getInstance()
                                                            .clearChat(getChatId(), true, true);
                                                    finish();
                                                } else if(v.getId() == 2131690442) {
                                                    MessageEditReport.
                                                            reportMessageEdit((byte)0, (byte)4);
                                                }
                                            }
                                        });
                                // Reported as soon as the dialog is shown, before any button is
                                // pressed; the block case below does the same with (0, 6).
                                MessageEditReport.reportMessageEdit((byte)0, (byte)2);
                                break;
                            case 2:
                                MessageEditReport.reportMessageEdit((byte)0, (byte)5);
                                showDialogWithResMessage(2131231118,
                                        2131231117,
                                        2131231702,
                                        2131231181,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissAlertDialog();
                                                if (v.getId() == 2131690444) {
                                                    MessageEditReport.
                                                            reportMessageEdit((byte)0, (byte)7);
                                                    requestBlock();
                                                } else if(v.getId() == 2131690442) {
                                                    MessageEditReport.
                                                            reportMessageEdit((byte)0, (byte)8);
                                                }
                                            }
                                        });
                                MessageEditReport.reportMessageEdit((byte)0, (byte)6);
                                break;
                            case 3:
                                MessageEditReport.reportMessageEdit((byte)0, (byte)9);
                                unblockContact();
                                break;
                        }
                    }
                });

        builder
                .build(this, v).show();
    }
    /**
     * Created in onCreate, so requestBlock, unblockContact and handleIntent must only run after
     * onCreate.
     */
    private RequestSender requestManager;
    /**
     * Created on first use and shared by block and unblock; onDestroy dismisses it and sets it to
     * null, so a reply that arrives later skips the hide.
     */
    private LoadingDialog feedbackDialog;

    /**
     * Sends a flag of true for the chat id. Code 0 sets blocked to true, so the next more menu
     * offers item 3. Any other code shows a toast and leaves blocked as it was.
     */
    void requestBlock() {
        if (feedbackDialog == null) {
            feedbackDialog = new LoadingDialog(TimelineActivity.this);
        }

        feedbackDialog.setMessage(activityContext.getResources().getString(2131231083));

        feedbackDialog.show();

        requestManager.requestFlaggedName(true, "" + getChatId(),
                new ResponseCallback() {
                    @Override
                    public void onServerResponse(int code, Object data) {
                        if (feedbackDialog != null)
                            feedbackDialog.hide();

                        if (code == 0) {
                            blocked = true;
                        } else {
                            Toast.makeText(MyApplication.getAppContext(), 2131231875, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Does the same as requestBlock but sends false, and code 0 sets blocked to false, so the menu
     * offers item 2 again.
     */
    private void unblockContact() {

        if (feedbackDialog == null) {
            feedbackDialog = new LoadingDialog(TimelineActivity.this);
        }

        feedbackDialog.setMessage(activityContext.getResources().getString(2131231773));

        feedbackDialog.show();

        requestManager.requestFlaggedName(false, "" + getChatId(),
                new ResponseCallback() {
                    @Override
                    public void onServerResponse(int code, Object data) {
                        if (feedbackDialog != null)
                            feedbackDialog.hide();

                        if (code == 0) {
                            blocked = false;
                        } else {
                            Toast.makeText(MyApplication.getAppContext(), 2131231875, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Three states: null until the requestNamedOnly reply in handleIntent or a block or unblock
     * request succeeds, then true or false.
     */
    private Boolean blocked;
    public byte getSource(){
        return source;
    }

    /**
     * Called only from onCreate, before initTopBar, which reads fromAddChat and the chatId field
     * set here. A notification launch replaces any "extra_source" value with 5.
     */
    private void parseIntent() {
        fromAddChat = getIntent().getBooleanExtra("extra_from_add_chat", false);
        source = getIntent().getByteExtra("extra_source", (byte) 0);
        if (getIntent().getBooleanExtra("extra_chat_is_from_notification", false)) {
            source = 5;
        }
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        localNumber = PhoneNumUtil.toLocalNumber(this,
                getIntent().getStringExtra("extra_free_sms_number"));
        formattedNumber = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The local broadcast goes out before super.onCreate whenever the lock setting is on.
        if (AppSettings.isLockStatus()) {
            Intent intent = new Intent("finish_current_unlock");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onCreate(savedInstanceState);

        parseIntent();
        currentActivity = this;
        setContentView(2130903101);
        requestManager = new RequestSender(MyApplication.getAppContext());

        initTopBar();

        // The fragment is looked up after setContentView, because the layout is what declares it;
        // finish() and the top-bar actions use it directly.
        messageFragment = (TimelineFragment) getSupportFragmentManager().findFragmentById(2131689880);

        touchLayout = (EatTouchLayout) findViewById(2131689882);

        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.action.CONTACT_LIST_NEED_REFRESH");

        ImReport.reportImPage((byte)2);

        if (getIntent() != null) {
            long chatId = getIntent().getLongExtra("extra_chat_id", 0);
            // 1000000 is the same id that isSpecialChat checks.
            if (chatId == 1000000L) {
                TextoneTeamReport.report((byte) 1);
            }
        }

        // the session was kicked: leave the chat
        if (YYClient.hasKickFlag(this)) {
            // finish() does not leave onCreate, so the steps below still run; the observer
            // registered at the end is still removed in onDestroy.
            BurnerModeChooseActivity.launchFromContext((Context) this);
            finish();
        }

        FullAdController.INSTANCE.showSmsPage();

        SearchFlag.reset();

        // With notifyForDescendants set to false, only changes to exactly this Uri reach
        // contactObserver.
        getContentResolver().registerContentObserver(PrivacyContactProvider.CONTENT_URI, false, contactObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        // Dismissed and set to null, so a block or unblock reply that comes after destruction
        // finds null and skips the hide.
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
            feedbackDialog = null;
        }
        getContentResolver().unregisterContentObserver(contactObserver);
        TextoneAdPosReport.report((byte)1);
        // Posted to the main looper 500 ms after destruction, so it runs after this activity has
        // gone.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FullAdController.INSTANCE.showSmsPageWithoutCallback();
                    }
                }, 500);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come first, because handleIntent, getChatId, getNumber and getCountryCode
        // all read getIntent().
        setIntent(intent);

        // When the service is not bound, handleIntent is skipped here; if initAfterServiceBound
        // runs later, it reads the intent set above. The fragment receives the new intent either
        // way.
        if (YYGlobals.isBound()) {
            try {
                handleIntent();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        messageFragment.handleIntent(intent, true);
    }


    @Override
    public void onPause() {
        super.onPause();
        SdkLog.verbose(TAG, "[TimelineActivity] onPause");

        // Puts the volume keys back to the default stream that onResume changed.
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        if (YYGlobals.isBound()) {
            try {
                // This pairs with enterChat in onResume.
                MessageOutlet.leaveChat(getChatId());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the chat is in front, the volume keys adjust the music stream. The notification
        // for this chat id is cancelled.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NotificationHelper.cancelChatNotification(MyApplication.getAppContext(), getChatId());
        SdkLog.verbose(TAG, "[TimelineActivity] onResume");

        if (YYGlobals.isBound()) {
            try {
                MessageOutlet.enterChat(getChatId());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();

        // Each step has its own try, so an unbound service in handleIntent still lets enterChat
        // run. loadChatVersion uses the field that handleIntent just set from the intent.
        try {
            handleIntent();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            MessageOutlet.enterChat(getChatId());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ChatVersionLoader.loadChatVersion(chatId);
    }

    /**
     * There are four cases. Chat id 16017917500 gets a fixed resource title and no subtitle. A
     * title equal to the formatted id, or one that formats to it, shows only the formatted number.
     * Id 1000000, and any id from 10000 to 20000, shows t with no subtitle; && binds tighter than
     * ||, so the range is one test. Every other chat shows t, with the formatted number as
     * subtitle, for example "Alice" over +1 555-123-4567. The exception is an add-chat launch
     * whose title equals one resource string, which gets no subtitle.
     */
    public void updateTitle(String t) {
        String formatedChatId = PhoneNumberFormatter.formatNumber("" + getChatId(), MyApplication.getAppContext());
        String formatedTitle = PhoneNumberFormatter.formatNumber(t, MyApplication.getAppContext());
        String title = t;
        if (getChatId() == 16017917500L) {
            String topbuzz = MyApplication.getAppContext().getResources().getString(2131231408);
            topBar.setTitle(topbuzz, View.VISIBLE);
            topBar.setSubtitle(null, View.GONE);
            title = topbuzz;
        } else if (formatedChatId != null && (formatedChatId.equals(t)
                || formatedTitle.equals(formatedChatId))){
            topBar.setTitle(formatedChatId, View.VISIBLE);
            topBar.setSubtitle(null, View.GONE);
        } else if (getChatId() == 1000000L
                || getChatId() == 16017917500L
                || getChatId() >= 10000L && getChatId() <= 20000L) {
            topBar.setTitle(t, View.VISIBLE);
            topBar.setSubtitle(null, View.GONE);
        } else {
            topBar.setTitle(t, View.VISIBLE);
            if (isFromAddChat() && getResources().getString(2131231643).equals(t)) {
                topBar.setSubtitle(null, View.GONE);
            }
            else {
                topBar.setSubtitle(formatedChatId, View.VISIBLE);
            }

        }
        // title differs from t only for 16017917500. The fragment and the top bar get that shown
        // text, while chatTitle keeps t.
        if (messageFragment != null) {
            messageFragment.setActivityTitle(title);
        }
        topBar.setTitleString(title);
        topBar.setAvatarUid(getChatId());
        // The avatar is hidden while the fragment's search is active.
        topBar.setAvatarVisibility(messageFragment == null || !messageFragment.isSearchActive()? View.VISIBLE : View.GONE);
        chatTitle = t;
        updateCallButton();

        // new and special chats hide the right-side buttons
        if (isFromAddChat() || isSpecialChat() || getChatId() == 16017917500L) {
            topBar.getNormalRightLayout().setVisibility(View.GONE);
        } else {
            topBar.getNormalRightLayout().setVisibility(View.VISIBLE);
        }

    }


    private boolean fromNotification;
    /**
     * Rereads the chat id field from the intent, so a free-SMS launch leaves it at 0 and getChatId
     * builds the id from the extras. The contact lookups for the reports run on the thread pool,
     * not the main thread. If the intent has no title extra, the previous chatTitle is kept.
     * MessageOutlet.enterChat is the call that can throw YYServiceUnboundException.
     */
    public void handleIntent() throws YYServiceUnboundException {
        final boolean fromChatNotification = getIntent().getBooleanExtra(
                "extra_chat_is_from_notification", false);

        chatId = getIntent().getLongExtra("extra_chat_id", 0);

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean isContact = ContactInfoUtils.hasContactWithPhone(
                        TimelineActivity.this.activityContext, String.valueOf(chatId));
                MessageReport.reportMessage((byte) 2, source,
                        0, isContact ? (byte) 1 : (byte) 2, String.valueOf(chatId));
            }
        });

        // The new title is only taken when the extra is present; otherwise the earlier chatTitle,
        // if not empty, is shown again below.
        if (getIntent().hasExtra("extra_chat_title"))
            chatTitle = getIntent().getStringExtra("extra_chat_title");

        if (fromChatNotification) {
            final String chatIdText = String.valueOf(chatId);
            ImButtonReport.reportImButtonActionXt();
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    MessageReceiveReport.reportOperation((byte) 2, (byte) 0,
                            ContactInfoUtils.hasContactWithPhone(TimelineActivity.this.activityContext, chatIdText) ? (byte) 1 : (byte) 2,
                            String.valueOf(getChatId()));
                }
            });
        }

        MessageOutlet.enterChat(getChatId());

        SdkLog.debug(TAG, "handleIntent mChatid:" + chatId);

        ChatStatusHelper.setCurrentChatUserOnline(false);

        if (!TextUtils.isEmpty(chatTitle)) {
            updateTitle(chatTitle);
        } else {
            String title = DisplayNameUtil.getNameForNumber(this, getChatId());
            updateTitle(title);
        }
        // exitChat reads this and opens the main page before closing.
        this.fromNotification = getIntent().getBooleanExtra("extra_from_click_notification", false);
        String messageType = getIntent().getStringExtra("notification_whatscall_team_messagetype");
        if (this.fromNotification && !TextUtils.isEmpty(messageType)) {
            // Byte.decode accepts decimal, "0x" or "#" hex and leading-zero octal from -128 to
            // 127, and throws NumberFormatException for anything else.
            SdkLog.debug(TAG, "whatscall team click notification " + "messageType:" +  Byte.decode(messageType));
        }

        // Only a reply with code 0 whose body parses to a BlockCheckBean changes blocked. The
        // status "block" sets true and "unblock" sets false; any other status or failure leaves it
        // unchanged, so the menu may still offer neither block item.
        requestManager.requestNamedOnly("" + getChatId(),
                new ResponseCallback() {
                    @Override
                    public void onServerResponse(int code, Object data) {
                        if (code == 0) {
                            ApiResponse apiResponse = (ApiResponse) data;
                            Gson gson = new Gson();
                            BlockCheckBean blockCheckBean = gson.fromJson(apiResponse.getBody(), BlockCheckBean.class);
                            if (blockCheckBean != null) {
                                String block = blockCheckBean.getBlock_status();
                                if ("block".equals(block))
                                    blocked = true;
                                else if ("unblock".equals(block))
                                    blocked = false;
                            }
                        }
                    }
                });
        // Shows the unlock dialog 50 ms later, when the locking-dialog setting is on at that
        // moment.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.isLockingDialog()) {
                            new UnlockDialog(TimelineActivity.this).show();
                        }
                    }
                }, 50);

        MessageEditReport.reportMessageEdit((byte)1, (byte)0);
    }

    /**
     * Checks "+" + chat id with a null "from" number. A checkNumber2 result of 0 shows the call
     * button, and any other result hides it.
     */
    private void updateCallButton() {
        String to = "+" + getChatId();
        String from = null;
        if (new NumberRuleChecker().checkNumber2(from,to) == 0) {
            topBar.setCallVisibility(View.VISIBLE);
        } else {
            topBar.setCallVisibility(View.GONE);
        }

    }

    /**
     * Returns the chat id formatted as a phone number, whatever the message holds besides its chat
     * id.
     */
    private String getContactName(YYMessage message) {
        return PhoneNumberFormatter.formatNumber(String.valueOf(message.chatId),
                MyApplication.getAppContext());
    }

    private TimeLineTopBar topBar;
    /**
     * Reads the chatId field directly, not getChatId, so a free-SMS launch counts as id 0 here;
     * updateTitle makes the same choice again later with the full id.
     */
    private void initTopBar() {
        topBar = (TimeLineTopBar) findViewById(2131689881);
        topBar.setOnTopBarClickListener(topBarListener);

        if (isFromAddChat() || isSpecialChat()|| chatId == 16017917500L) {
            topBar.getNormalRightLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Every action that works on selected messages ends with setEditMode(1) on the fragment,
     * including the cases with an empty selection.
     */
    TimeLineTopBar.OnTopBarClickListener topBarListener = new TimeLineTopBar.OnTopBarClickListener() {
        @Override
        public void onBackClick(View view) {
            exitChat();
        }

        @Override
        public void onHomeClick(View view) {
            // The top bar calls onBackClick right after this, which leaves the chat.
        }

        public void onEditClick(View view) {
            messageFragment.setEditMode(1);
        }

        // The static default source is set to 4 before the report reads it. The keyboard is
        // hidden, then "+" + chat id is dialled through NumberRuleChecker.
        @Override
        public void onCallClick(View view) {
            SipCallOutReport.defaultSource = 4;
            hideKeyboard(topBar.getNormalRightLayout());
            String to = "+" + getChatId();
            SipCallOutReport.reportCallOutSimple(SipCallOutReport.defaultSource, to);
            new NumberRuleChecker()
                    .callOut(TimelineActivity.this, to);
            ImReport.reportImAction((byte) 10);
            MessageEditReport.reportMessageEdit((byte)10, (byte)0);
        }

        @Override
        public void onDetailClick(View view) {
            MessageEditReport.reportMessageEdit((byte)11, (byte)0);
            showMoreMenu(view);
        }

        // Only the first selected message is copied. Content is chosen by message type and by
        // whether direction is 1. If no text results, nothing is copied and edit mode stays as it
        // is.
        @Override
        public void onCopyClick(View view) {
            MessagePressReport.reportPress((byte) 1, (byte) 0,
                    (byte) 1, 0);
            List<YYMessage> list = messageFragment.getSelectedMessages();
            if(list == null || list.isEmpty()){
                messageFragment.setEditMode(1);
                return;
            }
            YYMessage message;
            message = list.get(0);

            String content = null;
            // The type comes from parsing the content string, not from the Java class; the casts
            // below assume the class matches the type.
            int type = YYMessage.typeOfMessage(message.content);
            if (message.direction != 1) {
                switch (type) {
                    case 0:
                        content = message.content;
                        break;
                    case 17:
                        content = ((TextOneFreeSMSMessage) message).getSmsText();
                        break;
                    case 22:
                        content = ((YYCPaaSSMSMessage) message).getMsgContent();
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                    case 22:
                    case 23:
                        // For types 0, 22 and 23, the YYSubAccountRNMessage check runs second, so
                        // its text replaces the YYCPaaSSMSMessage text if both match.
                        if(message instanceof YYCPaaSSMSMessage) {
                            content = ((YYCPaaSSMSMessage) message).getMsgContent();
                        }
                        if (message instanceof YYSubAccountRNMessage) {
                            YYSubAccountRNMessage cpaasMessage =  (YYSubAccountRNMessage)message;
                            cpaasMessage.parse(message.content);
                            // For "renew_number", status 0 puts the current rate into the resource
                            // string and status 1 uses a fixed string; other statuses copy
                            // nothing. The listed order, redirect, reminder and award events copy
                            // the SMS text.
                            if(TextUtils.equals(cpaasMessage.getEvent(), "renew_number")){
                                if(cpaasMessage.getRNStatus() == 0){
                                    int rate = NumberManager.getInstance().getRate();
                                    content = activityContext.getString(2131231775, Integer.valueOf(rate));
                                }else if(cpaasMessage.getRNStatus() == 1){
                                    content = activityContext.getString(2131231774);
                                }
                            }else if(TextUtils.equals(cpaasMessage.getEvent(), "cancel_number")
                                    || TextUtils.equals(cpaasMessage.getEvent(), "order_number")
                                    || TextUtils.equals(cpaasMessage.getEvent(), "get_number") ){
                                content = cpaasMessage.getSmsTx();
                            }else if(TextUtils.equals(cpaasMessage.getEvent(), "order_redirect")
                                    || TextUtils.equals(cpaasMessage.getEvent(), "recycle_number")
                                    || TextUtils.equals(cpaasMessage.getEvent(), "remind_number")){
                                content = cpaasMessage.getSmsTx();
                            }else if(TextUtils.equals(cpaasMessage.getEvent(), "call_forward_award")){
                                content = cpaasMessage.getSmsTx();
                            }
                        }
                        break;
                }
            }


            if (!TextUtils.isEmpty(content)) {
                ClipboardUtil.copyText(MyApplication.getAppContext(), content);
                ToastUtils.show(MyApplication.getAppContext(), 2131231088);
                TextPageReport.reportCopy((byte) 2);
                messageFragment.setEditMode(1);
            }
        }

        // Builds three lines for the first selected message. When direction is 1, the chat's
        // number fills the first line and the user's own number from NumberManager fills the
        // second; otherwise they swap, and the date line uses a different resource. The date uses
        // the default locale as weekday, month, day and year, followed by the system-styled time
        // with seconds.
        @Override
        public void onInfoClick(View view) {
            MessagePressReport.reportPress((byte) 1, (byte) 0,
                    (byte) 2, 0);
            List<YYMessage> list = messageFragment.getSelectedMessages();

            if(list == null || list.isEmpty()){
                messageFragment.setEditMode(1);
                return;
            }

            YYMessage message = list.get(0);
            String title = MyApplication.getAppContext().getResources().getString(2131231602);

            long dateMillis = message.time;
            String dateFormat;
            dateFormat = new SimpleDateFormat("EEE,MMM d yyyy").format(new Date(dateMillis));
            String time = TimeUtil.getSystemStyledTimeWithSecondString(MyApplication.getAppContext(), message.time);
            dateFormat = dateFormat + "," + time;
            StringBuilder sb = new StringBuilder();
            if (message.direction == 1) {
                sb.append(MyApplication.getAppContext().getResources().getString(2131231603, getContactName(message)));
                sb.append("\n");
                sb.append(MyApplication.getAppContext().getResources().getString(2131231606, PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext())));
                sb.append("\n");
                sb.append(MyApplication.getAppContext().getResources().getString(2131231604, dateFormat));
            } else {
                sb.append(MyApplication.getAppContext().getResources().getString(2131231603, PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), MyApplication.getAppContext())));
                sb.append("\n");
                sb.append(MyApplication.getAppContext().getResources().getString(2131231606, getContactName(message)));
                sb.append("\n");
                sb.append(MyApplication.getAppContext().getResources().getString(2131231605, dateFormat));
            }
            sb.append("\n");

            BaseAlertDialog alertDialog = showMessageDialog(title, sb.toString());
            alertDialog.setCancelable();
            // dip2px turns 5 dp into pixels for the device, used as extra line spacing with a
            // multiplier of 1.
            alertDialog.getMessageView().setLineSpacing(ViewUtils.dip2px(MyApplication.getAppContext(), 5), 1); // extra 5dp between lines
            messageFragment.setEditMode(1);
        }

        // The press report counts the selected messages, or 0 when the list is null. Types 0, 17,
        // 22 and 23 remove only the record. Type 24 also deletes the image file, and type 25 is
        // added to the adapter first and then loses its record and file. Other types are left
        // alone, but the selection is still cleared.
        @Override
        public void onDeleteClick(View view) {
            List<YYMessage> messages = messageFragment.getSelectedMessages();
            MessagePressReport.reportPress((byte) 1, (byte) 0,
                    (byte) 3, messages == null ? 0 : messages.size());
            YYMessage longSelectedMessage;
            if (messages != null && !messages.isEmpty()) {
                for (YYMessage message : messages) {
                    longSelectedMessage = message;
                    int type = YYMessage.typeOfMessage(longSelectedMessage.content);
                    switch (type) {
                        case 0:
                        case 17:
                        case 22:
                        case 23:
                            deleteMessage(longSelectedMessage);
                            break;
                        case 24:
                            deleteMessage(longSelectedMessage);
                            deleteImageFile(longSelectedMessage);
                            break;
                        case 25:
                            if (messageFragment != null) {
                                messageFragment.addMessageToAdapter(longSelectedMessage);
                            }
                            deleteMessage(longSelectedMessage);
                            deleteMessageFile(longSelectedMessage);
                            break;
                    }
                }
                messageFragment.getSelectedMessages().clear();
                messageFragment.setEditMode(1);
            } else {
                messageFragment.setEditMode(1);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment gets the key first and consumes it while it has its own state to handle;
        // only unconsumed back presses leave the chat.
        if (messageFragment != null) {
            if (messageFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return exitChat();
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every path closes the activity and returns true. A search in progress is reported first. The
     * add-chat preference is cleared after finish(), and a notification launch opens the main page
     * before closing.
     */
    private boolean exitChat() {
        if (messageFragment != null && messageFragment.isSearchActive()) {
            MessageReport.reportMessage((byte)7, source, 0,
                    (byte)0, String.valueOf(getChatId()));
        }

        if (AppPrefs.isEnterChatHistoryFromAddChat(TimelineActivity.this)) {
            finish();
            AppPrefs.setEnterChatHistoryFromAddChat(TimelineActivity.this, false);
            return true;
        }
        if (fromNotification) {
            MainPage.openTab(this, "");

            finish();
            return true;
        }
        finish();
        return true;
    }

    @Override
    public void finish() {
        // Hides the keyboard through the fragment's input field. If that returns false, the
        // focused view's window is tried with HIDE_NOT_ALWAYS. messageFragment and its input field
        // must be set, which onCreate does before any finish() it calls.
        android.view.inputmethod.InputMethodManager im = ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (!im.hideSoftInputFromWindow(messageFragment.inputEditText.getWindowToken(),
                0)) {
            if (im.isActive()
                    && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        super.finish();
        // Replaces the default exit animation once super.finish() has run.
        overridePendingTransition(0, 2130968589);
    }

    public boolean isFromAddChat() {
        return fromAddChat;
    }

    public void setFromAddChat(boolean fromAddChat) {
        this.fromAddChat = fromAddChat;
    }

    /**
     * Returns "" when there is no intent and null when the extra is absent.
     */
    public String getContentHint() {
        if (getIntent() == null)
            return "";
        return getIntent().getStringExtra("extra_content_hint");
    }

    /**
     * Uses getChatId, so a free-SMS chat whose joined code and number equal 1000000 also counts.
     */
    public boolean isSpecialChat() {
        return getChatId() == 1000000L;
    }

    /**
     * Errors from the provider are only logged. The message is still removed from the in-memory
     * history and the views refresh, even when the stored record stayed.
     */
    private void deleteMessage(YYMessage message) {
        try {
            MessageUtils.deleteHistoryItem(activityContext, (YYHistoryItem) message);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        ChatHistoryLoader.getInstance().removeMessage(message);
        messageFragment.refreshViews();
    }

    /**
     * Deletes only when the cached "image" directory exists and the message path starts with that
     * directory's absolute path as a string; paths elsewhere are left untouched.
     */
    private void deleteImageFile(YYMessage longSelectedMessage) {
        File file = FileUtils.getCachedFile(activityContext, "image");
        if (file != null && file.exists()) {
            String dirPath = file.getAbsolutePath();
            if (dirPath != null && longSelectedMessage != null && longSelectedMessage.path != null && longSelectedMessage.path.startsWith(dirPath)) {
                FileUtils.deleteFile(new File(longSelectedMessage.path));
            }
        }
    }

    /**
     * Deletes the file at any path the message holds; a null message or path, or a missing file,
     * does nothing.
     */
    private void deleteMessageFile(YYMessage message) {
        if (message != null && message.path != null) {
            File file = new File(message.path);
            if (file != null && file.exists())
                file.delete();
        }
    }

    /**
     * Needs topBar, so it must be called after onCreate.
     */
    public void setTitleMode(int mode) {
        titleMode = mode;
        topBar.setMode(titleMode);
    }

    /**
     * Returns early for saved contacts. Otherwise it shows a 50 dp focusable popup that closes
     * when tapped. The empty background drawable lets outside touches dismiss it on older platform
     * versions, and the position from calcPopupPosition is moved 20 px left and 26 px up.
     */
    public void showAddContactTip() {

        Context context = MyApplication.getAppContext();
        if (ContactAvatarHelper.isContact(context, getChatId() + "") ) {
            return;
        }
        final View tipView = LayoutInflater.from(TimelineActivity.this).inflate(
                2130903316, null);
        final PopupWindow popup = new PopupWindow(tipView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(MyApplication.getAppContext(), 50), true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        int[] loc = calcPopupPosition(topBar, tipView);
        int x = loc[0] - 20;
        int y = loc[1] - 26;
        popup.showAtLocation(topBar, Gravity.START | Gravity.TOP, x, y);
    }


    /**
     * measure(0, 0) measures the popup unconstrained in both directions. The popup always lines up
     * with the right edge of the screen. It goes below the anchor unless the space under the
     * anchor is smaller than the popup, and then it goes above. For a 1920 px screen, an anchor at
     * y 100 that is 150 px tall and a 120 px popup, the space is 1670, so y = 250.
     */
    private static int[] calcPopupPosition(View org, View popup) {
        int[] loc = new int[2];
        int[] orgloc = new int[2];
        org.getLocationOnScreen(orgloc);
        int orgH = org.getHeight();
        int winH = ViewUtils.getScreenHeight(org.getContext());
        int winW = ViewUtils.getScreenWidth(org.getContext());
        popup.measure(0, 0);
        int popH = popup.getMeasuredHeight();
        int popW = popup.getMeasuredWidth();
        boolean neartobot = (winH - orgloc[1] - orgH) < popH;
        if (neartobot) {
            loc[0] = winW - popW;
            loc[1] = orgloc[1] - popH;
        } else {
            loc[0] = winW - popW;
            loc[1] = orgloc[1] + orgH;
        }
        return loc;
    }
}
