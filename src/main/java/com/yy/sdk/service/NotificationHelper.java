/*
 * Builds and posts Android status-bar notifications for chat messages, missed calls, friend and
 * contact events, tasks and several one-off app events, and cancels them by id or by tag. Every
 * posting path reads one set of static switches (notify, ring, vibrate, lights, night mode, hide
 * details, screen lock) that callers set through the setters. Messages are posted under id 1001
 * and missed calls under id 1002, each tagged with the chat id or the phone number, so every
 * sender gets its own entry. Several paths then schedule the shared BadgeUpdater on the daemon
 * handler. It recounts unread messages plus unread missed calls and broadcasts a launcher badge
 * text. Many paths also set a per-notification count by reflection, and some report stats through
 * ConfigHolder.
 */
package com.yy.sdk.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.security.util.TimeUtil;
import com.cmcm.bean.AdInstall;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.quiet.QuietHours;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.HtmlConverter;
import com.cmcm.util.IoUtils;
import com.cmcm.util.ServiceHolder;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.content.ChatNotifyUtils;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestDao2;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.TextHolder;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.module.msg.FaceTextParser;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.ResStub;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.message.MessageNameEntity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so the switches hold for the whole process. They are read at post time,
 * so changing one affects only notifications posted afterward, not entries already in the status
 * bar.
 */
public class NotificationHelper {
    /**
     * Preference switches written only by the setters below. The posting methods read them each
     * time they build a notification, so nothing here loads them from storage.
     */
    private static boolean mCacheEnabled;
    private static boolean mVibrateEnabled;
    private static boolean mCompact;
    private static boolean mShowSenderName;
    private static boolean mNightMode;
    private static boolean mShowPreview;
    private static boolean mLightEnabled;
    private static boolean mHideDetails;
    private static boolean mLockedScreenOn;
    private static boolean mScreenLocked;
    private static boolean mRingEnabled;
    private static boolean mNotifyEnabled;
    /**
     * Public, so other code can mark an ongoing call. While it is true, sound and vibration are
     * left out in every path that checks isCallActive(). Lights are still allowed.
     */
    public static boolean mCallActive;
    public static final String LOG_TAG = NotificationHelper.class.getName();
    /**
     * Keyed by chat id. It is cleared whenever the notify, ring or cache switch changes, and a
     * chat's entry is dropped when that chat's notifications are turned off.
     */
    private static HashMap<Long, Pair<Integer, Long>> mNotifiedChats = new HashMap();
    /**
     * Follows Android vibrate-array semantics: wait 100 ms, then vibrate for 200 ms, with no
     * repeat.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{100L, 200L};
    /**
     * One instance is shared through sBadgeUpdater. Its context is overwritten before each post,
     * so a run uses whichever context was set last.
     */
    private static class BadgeUpdater implements Runnable {
        private Context mContext;

        private BadgeUpdater() {
        }

        public void setContext(Context context) {
            this.mContext = context;
        }

        /**
         * The badge text is the sum of unread chat messages and unread missed calls. For example,
         * 3 messages plus 2 calls give "5", 120 in total gives "99+", and 0 gives an empty string,
         * which clears the badge. Nothing runs when the context is null or the device is reported
         * as not supporting badges.
         */
        public void run() {
            int missCallCount = 0;
            Cursor cursor = null;
            Context context = this.mContext;
            if (context != null && !AppUtil.isBadgeUnsupported(context)) {
                int unreadMessageCount = ChatUnreadOutlet.getChatAllUnread(context);
                // A result of -1 is counted as zero, so a failed unread lookup cannot lower the
                // missed-call total.
                if (unreadMessageCount == -1) {
                    unreadMessageCount = 0;
                }
                try {
                    // Each row returned for the unread call count URI counts as one missed call.
                    // Any query failure is swallowed, and the count stays 0.
                    cursor = context.getContentResolver().query(CallLogProvider.unreadCallCountUri, null, null, null, null);
                    if (cursor != null) {
                        missCallCount = cursor.getCount();
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when the query threw, so the cursor is released on every path.
                    IoUtils.closeCursor(cursor);
                }
                int count = unreadMessageCount + missCallCount;
                String num;
                if (count > 0) {
                    if (count >= 100) {
                        num = "99+";
                    } else {
                        num = String.valueOf(count);
                    }
                } else {
                    num = "";
                }
                SdkLog.info("textone-app", "updating MIUI badget = " + num + " , unReadMessageCount = " + unreadMessageCount + " , unReadMissCallCount = " + missCallCount);
                // The action and extra keys are fixed strings. The component name points to the
                // app's splash activity, and the badge text travels as the message text.
                Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                intent.putExtra("android.intent.extra.update_application_message_text", num);
                intent.putExtra("android.intent.extra.update_application_component_name", "net.call2me/com.yy.iheima.startup.SplashActivity");
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * A single runnable lets scheduleBadgeUpdate remove a pending run before posting a new one.
     * This collapses bursts of notifications into one recount.
     */
    private static BadgeUpdater sBadgeUpdater = new BadgeUpdater();

    /**
     * Clearing mNotifiedChats here, in setRingEnabled and in setCacheEnabled drops every per-chat
     * entry whenever one of these switches changes.
     */
    public static void setNotifyEnabled(boolean enabled) {
        mNotifyEnabled = enabled;
        mNotifiedChats.clear();
    }

    public static void setRingEnabled(boolean enabled) {
        mRingEnabled = enabled;
        mNotifiedChats.clear();
    }

    public static void setLightEnabled(boolean enabled) {
        mLightEnabled = enabled;
    }

    public static void setHideDetails(boolean enabled) {
        mHideDetails = enabled;
    }

    public static void setLockedScreenOn(boolean enabled) {
        mLockedScreenOn = enabled;
    }

    public static void setScreenLocked(boolean enabled) {
        mScreenLocked = enabled;
    }

    public static void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
        mNotifiedChats.clear();
    }

    public static void setVibrateEnabled(boolean enabled) {
        mVibrateEnabled = enabled;
    }

    public static void setCompact(boolean enabled) {
        mCompact = enabled;
    }

    public static void setShowSenderName(boolean enabled) {
        mShowSenderName = enabled;
    }

    public static void setNightMode(boolean enabled) {
        mNightMode = enabled;
    }

    public static void setShowPreview(boolean enabled) {
        mShowPreview = enabled;
    }

    /**
     * Reads only the local flag. Ring decisions elsewhere also check YYClient.isCallActive(), but
     * vibration decisions check only this flag.
     */
    public static boolean isCallActive() {
        return mCallActive;
    }

    public static int currentHour() {
        // 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Ids 1001 and 1002 are posted with a tag (chat id or phone number).
     * NotificationManager.cancel(int) removes only the untagged entry, so those ids go to helpers
     * that also cancel each tagged entry. A null context does nothing, and errors from cancel are
     * ignored.
     */
    public static void cancelNotification(Context context, int notifyId) {
        if (context != null) {
            if (notifyId == 1001) {
                cancelMessageNotifications(context);
                return;
            }
            if (notifyId == 1002) {
                cancelMissCallNotifications(context);
                return;
            }
            NotificationManager notiMgr = (NotificationManager) context.getSystemService("notification");
            try {
                notiMgr.cancel(notifyId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes every notification this app has posted, tagged or not. Failures are ignored.
     */
    public static void cancelAllNotifications(Context context) {
        if (context != null) {
            NotificationManager notiMgr = (NotificationManager) context.getSystemService("notification");
            try {
                notiMgr.cancelAll();
            } catch (Exception e) {
            }
        }
    }

    private static boolean isNotifyDisabled() {
        return !mNotifyEnabled;
    }

    /**
     * True only when night mode is on and the local hour is 0 through 6. For example, 06:59 gives
     * hour 6 and returns true, while 07:00 gives 7 and returns false.
     */
    public static boolean isInNightMode() {
        if (mNightMode) {
            int hour = currentHour();
            if (hour < 7 && hour >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVibrateEnabled() {
        return mVibrateEnabled;
    }

    public static boolean isRingEnabled() {
        return mRingEnabled;
    }

    /**
     * Returns true when the chat's notify setting is off. If the lookup throws, the chat is
     * treated as enabled and false is returned, so a failed lookup never mutes a chat.
     */
    private static boolean isUnknownChat(Context context, long chatId) {
        boolean isNotifyOpen = true;
        try {
            isNotifyOpen = ChatNotifyUtils.isNotifyEnabled(context, chatId);
        } catch (Exception e) {
        }
        if (!isNotifyOpen) {
            return true;
        }
        return false;
    }

    /**
     * Precondition: message must be a YYSubAccountRNMessage, or the cast throws. notifyNewMessage
     * checks this with instanceof first. The content is parsed again here, and the push is shown
     * only when its display field is exactly "1".
     */
    private static boolean shouldShowTeamPush(YYMessage message) {
        YYSubAccountRNMessage teamMessage = (YYSubAccountRNMessage) message;
        teamMessage.parse(message.content);
        SdkLog.debug(LOG_TAG, "display:" + teamMessage.getDisplay());
        return "1".equals(teamMessage.getDisplay());
    }

    /**
     * Looks only at the top running task and compares its top activity class name with the name
     * the bound service reports. Returns false when there is no task list, no service, or an empty
     * current name.
     */
    private static boolean isTopActivityChat(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        SdkLog.debug(LOG_TAG, "top activity is:" + topActivity.getClassName());
        if (ServiceHolder.getService() == null) {
            return false;
        }
        String curActivity = ServiceHolder.getService().getCurrentActivityName();
        if (!TextUtils.isEmpty(curActivity) && curActivity.equals(topActivity.getClassName())) {
            return true;
        }
        return false;
    }

    /**
     * Tries three sources in order: the contact pool name for the formatted number, then the
     * contacts lookup, then the number formatted for display. The first non-empty result wins.
     * CallDatabaseFactory.init is called with the application context on every call, before any
     * lookup.
     */
    private static String resolveContactName(Context context, String number) {
        CallDatabaseFactory.init(context.getApplicationContext());
        String contactName = ContactPool.getInstance().getNameByFormatPhone(number);
        if (!TextUtils.isEmpty(contactName)) {
            return contactName;
        }
        String name = ContactInfoUtils.getNameByPhone(context, number);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return PhoneNumberFormatter.formatNumber(number, context);
    }

    /**
     * Posts or refreshes the notification for one chat. It checks the global gates, special-cases
     * chat 1000000, skips muted chats, builds title and text in detailed or summary form, then
     * applies lights, sound and vibration. It posts under the chat's tag with id 1001, schedules a
     * badge recount and reports a stat.
     */
    public static void notifyNewMessage(Context context, YYMessage info, int currentUnreadChats) {
        SdkLog.verbose("textone-biz", "notifyNewMessage notify:" + mNotifyEnabled + ", ring:" + mRingEnabled + ", vibrate:" + mVibrateEnabled + ", chatId=" + info.chatId + ", seq=" + info.seq);
        // Returns without posting when notifications are off, inside the night window, or when
        // QuietHours reports a secondary quiet period.
        if (!isNotifyDisabled() && !isInNightMode() && !QuietHours.isQuietNowSecondary()) {
            String title;
            String ticker;
            String desc;
            int unreadNum;
            int messagetype = 0;
            String whatscallTeamMessageType = "";
            // Chat 1000000 is accepted only for YYSubAccountRNMessage. Such a message is dropped
            // while isTopActivityChat is true or when its display flag is not "1". messagetype = 1
            // makes the open intent carry the mapped event type.
            if (info.chatId == 1000000L) {
                if (!(info instanceof YYSubAccountRNMessage)) {
                    return;
                }
                messagetype = 1;
                YYSubAccountRNMessage rnMessage = (YYSubAccountRNMessage) info;
                // The event map may have no entry for this event. TextUtils.isEmpty also covers
                // null, so the debug log is skipped in that case.
                whatscallTeamMessageType = YYSubAccountRNMessage.eventMap.get(rnMessage.getEvent());
                if (!TextUtils.isEmpty(whatscallTeamMessageType)) {
                    SdkLog.debug(LOG_TAG, "whatscall team push arrive messsagetype:" + Byte.decode(whatscallTeamMessageType).byteValue());
                }
                if (isTopActivityChat(context)) {
                    return;
                }
                if (!shouldShowTeamPush(info)) {
                    return;
                }
            }
            // A muted chat posts nothing, and its entry in mNotifiedChats is removed.
            if (isUnknownChat(context, info.chatId)) {
                mNotifiedChats.remove(Long.valueOf(info.chatId));
                return;
            }
            ConfigHolder.getInstance().pause();
            String senderName = null;
            String unRead = "";
            String content = info.content;
            // The message type is derived from the raw content. It picks the title and body branch
            // below and, later, the stat category in reportMessageStat.
            int type = YYMessage.typeOfMessage(content);
            // With sender names shown, each notification names its sender. A missing display name
            // falls back to a string resource.
            if (mShowSenderName) {
                MessageNameEntity messageNameEntity = info.getDisplayNameEntity();
                if (messageNameEntity != null) {
                    senderName = messageNameEntity.displayName;
                }
                if (TextUtils.isEmpty(senderName)) {
                    senderName = ResStub.getString(context, 2131231640);
                }
                String fromPhone = null;
                // Each case casts info to the class that matches its type, so the type must agree
                // with the object's class. Types 22, 24 and 25 title the entry with the sender's
                // number resolved to a name, or with senderName when no number is found. Type 25
                // parses the voicemail content into a new object to get that number. Unknown types
                // leave the title null.
                switch (type) {
                    case 0:
                        content = FaceTextParser.expandFaces(context, content);
                        // For this one chat id, the plain-text title comes from a string resource
                        // instead of the sender name.
                        if (info.chatId == 16017917500L) {
                            title = context.getResources().getString(2131231953);
                        } else {
                            title = senderName;
                        }
                        break;
                    case 22:
                        content = ((YYCPaaSSMSMessage) info).getMsgContent();
                        fromPhone = ((YYCPaaSSMSMessage) info).getFromNumber();
                        if (!TextUtils.isEmpty(fromPhone)) {
                            title = resolveContactName(context, fromPhone);
                        } else {
                            title = senderName;
                        }
                        break;
                    case 23:
                        title = ResStub.getString(context, 2131231301);
                        content = ((YYSubAccountRNMessage) info).getSmsTx();
                        break;
                    case 24:
                        content = ResStub.getString(context, 2131231607);
                        fromPhone = ((YYImageMessage) info).getFromNumber();
                        if (!TextUtils.isEmpty(fromPhone)) {
                            title = resolveContactName(context, fromPhone);
                        } else {
                            title = senderName;
                        }
                        break;
                    case 25:
                        content = ResStub.getString(context, 2131231608);
                        YYVoiceMailMessage vmMsg = new YYVoiceMailMessage();
                        if (vmMsg.parse(info.content)) {
                            fromPhone = vmMsg.fromNumber;
                        }
                        if (!TextUtils.isEmpty(fromPhone)) {
                            title = resolveContactName(context, fromPhone);
                        } else {
                            title = senderName;
                        }
                        break;
                    default:
                        title = null;
                        break;
                }
                // The per-chat unread count becomes display text. For example, 1 gives "1", 150
                // gives "99+", and 0 or less gives an empty string.
                unreadNum = ChatUnreadOutlet.getChatUnread(context, info.chatId);
                if (unreadNum >= 100) {
                    unRead = new StringBuilder().append(99).append("+").toString();
                } else if (unreadNum >= 1) {
                    unRead = String.valueOf(unreadNum);
                } else {
                    unRead = "";
                }
                // The unread suffix is added only when there is something unread and details are
                // not hidden. One unread uses a fixed string; any other count is formatted in. For
                // example, 42 passes "42" to the format resource.
                if (!(TextUtils.isEmpty(unRead) || mHideDetails)) {
                    if (unreadNum == 1) {
                        title = title + ResStub.getString(context, 2131231704);
                    } else {
                        title = title + ResStub.getFormattedString(context, 2131231641, unRead);
                    }
                }
                if (!TextUtils.isEmpty(null)) {
                    desc = (String) null + ": " + content;
                } else {
                    desc = content;
                }
                if (!TextUtils.isEmpty(null)) {
                    ticker = (String) null + ": " + content;
                } else {
                    // The ticker joins sender name and body, so a sender "name" and body "text"
                    // give "name: text".
                    ticker = senderName + ": " + content;
                }
            } else {
                // In summary mode, collectChatIds fills senderList with the ids of chats that have
                // unread messages and returns the unread total. If nothing is unread, every
                // message notification is cancelled and nothing is posted. For example, 5 unread
                // across 2 chats format the text with 2 and "5".
                Set<Long> senderList = new HashSet();
                unreadNum = MessageUtils.collectChatIds(context, senderList);
                if (unreadNum <= 0) {
                    cancelNotification(context, 1001);
                    return;
                }
                if (unreadNum >= 100) {
                    unRead = new StringBuilder().append(99).append("+").toString();
                } else if (unreadNum >= 1) {
                    unRead = String.valueOf(unreadNum);
                }
                ticker = ResStub.getFormattedString(context, 2131231300, unRead);
                title = ResStub.getString(context, 2131231301);
                desc = ResStub.getFormattedString(context, 2131231299, Integer.valueOf(senderList.size()), unRead);
            }
            // Lights come from the light switch. Sound is added only when ring is on and neither
            // call flag is set. Vibration is set only when vibrate is on and the local call flag
            // is clear.
            int defaults = 0;
            long[] vibrate = null;
            if (mLightEnabled) {
                defaults = Notification.DEFAULT_LIGHTS;
            }
            if (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (mVibrateEnabled && !isCallActive()) {
                vibrate = VIBRATE_PATTERN;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon()).setTicker(ticker).setContentTitle(title).setContentText(desc).setDefaults(defaults).setVibrate(vibrate);
            SdkLog.verbose("textone-biz", "notifyNewMessage chatId=" + info.chatId + ", seq=" + info.seq);
            // The intent carries the chat id and notification-origin flags. With
            // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, an existing instance of the
            // target activity is brought forward rather than stacked again.
            Intent intent = new Intent("net.call2me.OPEN_CHAT");
            intent.putExtra("extra_from_click_notification", true);
            intent.putExtra("extra_chat_id", info.chatId);
            intent.putExtra("extra_chat_is_from_notification", true);
            if (messagetype != 0) {
                intent.putExtra("notification_whatscall_team_messagetype", whatscallTeamMessageType);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code is the hash of the chat id string, so each chat keeps its own
            // PendingIntent. With FLAG_ONE_SHOT | FLAG_UPDATE_CURRENT extras are replaced by the
            // newest post, and the intent works for one click only.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, hashOfChatId(info.chatId), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setAutoCancel(true);
            // The LED blinks 500 ms on and 1000 ms off. These values are set again on the built
            // Notification below.
            if (mLightEnabled) {
                mBuilder.setLights(9072609, 500, 1000);
            }
            SdkLog.verbose("textone-biz", "ticker:" + ticker + ", title:" + title + ", text:" + desc);
            // Replaces the body with a generic count text when details are hidden and the screen
            // is locked, or the locked-screen option is on; one unread uses the singular string.
            // This runs after setContentText, so it changes only the custom content view built
            // below, not the builder text.
            if (mHideDetails && (mLockedScreenOn || mScreenLocked)) {
                desc = ResStub.getFormattedString(context, 2131231300, unRead);
                if (unreadNum == 1) {
                    desc = ResStub.getString(context, 2131231705);
                }
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            Notification notification = mBuilder.build();
            // This replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
            // FLAG_SHOW_LIGHTS is added back below only when lights are on.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (mLightEnabled) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.ledOnMS = 500;
                notification.ledOffMS = 1000;
                notification.ledARGB = 9072609;
            }
            // The custom layout replaces the builder's standard content. It shows title and body,
            // or only the body while details are hidden on a locked screen.
            notification.contentView = buildMissCallViews(context, title, desc);
            // The badge count is the per-chat unread number in detailed mode, or the total in
            // summary mode.
            setMessageBadge(notification, unreadNum);
            // Tagging with the chat id string means a new message replaces that chat's earlier
            // entry while other chats keep theirs. Summary mode is tagged per chat as well.
            mNotificationManager.notify(String.valueOf(info.chatId), 1001, notification);
            scheduleBadgeUpdate(context);
            reportMessageStat(context, type, info);
        }
    }

    /**
     * Maps message types to a content category: types 0, 22 and 23 become 1, type 24 becomes 2,
     * type 25 becomes 3, and any other type becomes 0. The report runs on the thread pool, where
     * the contact lookup also runs. The contact flag is 1 when the chat id string matches a stored
     * contact phone, otherwise 2.
     */
    private static void reportMessageStat(final Context context, int type, final YYMessage message) {
        int contentType = 0;
        switch (type) {
            case 0:
            case 22:
            case 23:
                contentType = 1;
                break;
            case 24:
                contentType = 2;
                break;
            case 25:
                contentType = 3;
                break;
        }
        final int finalMediaTypeReport = contentType;
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                ConfigHolder.getInstance().notifyBytesText((byte) 1, (byte) finalMediaTypeReport, ContactInfoUtils.hasContactWithPhone(context, String.valueOf(message.chatId)) ? (byte) 1 : (byte) 2, String.valueOf(message.chatId));
            }
        });
    }

    /**
     * Cancels the untagged 1001 entry, then each entry tagged with a chat id from
     * ChatUnreadOutlet.getNotifyOnUnreadChatIds. Entries for chats missing from that list stay.
     * One exception ends the loop early, and it is swallowed.
     */
    public static void cancelMessageNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.cancel(1001);
            long[] chatIds = ChatUnreadOutlet.getNotifyOnUnreadChatIds();
            if (chatIds != null) {
                for (int i = 0; i < chatIds.length; i++) {
                    notificationManager.cancel(String.valueOf(chatIds[i]), 1001);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the untagged 1002 entry, then one tagged entry for each number that still has unread
     * missed calls. Any exception stops the loop quietly.
     */
    public static void cancelMissCallNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.cancel(1002);
            for (Map.Entry<String, Integer> entry : CallRecordUtils.getUnreadMissCallCountByUser(context).entrySet()) {
                notificationManager.cancel(String.valueOf(entry.getKey()), 1002);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes only the missed-call entry tagged with this phone number.
     */
    public static void cancelMissCallForUser(Context context, String phone) {
        try {
            ((NotificationManager) context.getSystemService("notification")).cancel(phone, 1002);
        } catch (Exception e) {
        }
    }

    /**
     * Removes only this chat's entry. Unlike the other cancel helpers, it logs failures instead of
     * dropping them silently.
     */
    public static void cancelChatNotification(Context context, long chatId) {
        try {
            ((NotificationManager) context.getSystemService("notification")).cancel(String.valueOf(chatId), 1001);
        } catch (Exception e) {
            SdkLog.error(LOG_TAG, e.toString());
        }
    }

    /**
     * Uses the same global gates as messages, plus the per-chat mute check. If the total of unread
     * missed calls is zero, or no number has any, every missed-call entry is cancelled. Otherwise
     * each number with unread missed calls is posted again with its own count.
     */
    public static void notifyNewMissCall(Context context, MessageInfo history) {
        SdkLog.verbose("textone-biz", "notifyNewMissCall notify:" + mNotifyEnabled + ", ring:" + mRingEnabled + ", vibrate:" + mVibrateEnabled + ", chatId=" + history.endTs + ", seq=" + history.height);
        if (!isNotifyDisabled() && !isInNightMode() && !QuietHours.isQuietNowSecondary() && !isUnknownChat(context, history.endTs)) {
            int unReadMissCallNum = CallRecordUtils.getUnreadMissCallCount(context);
            if (unReadMissCallNum <= 0) {
                SdkLog.verbose("textone-biz", "notifyNewMissCall unReadMissCallNum <= 0");
                cancelNotification(context, 1002);
                return;
            }
            HashMap<String, Integer> unreadMissCallUserCount = CallRecordUtils.getUnreadMissCallCountByUser(context);
            if (unreadMissCallUserCount.size() <= 0) {
                SdkLog.verbose("textone-biz", "notifyNewMissCall unreadMissCallUserCount <= 0");
                cancelNotification(context, 1002);
                return;
            }
            for (Map.Entry<String, Integer> entry : unreadMissCallUserCount.entrySet()) {
                showMissCallNotification(context, entry.getKey(), entry.getValue().intValue());
            }
        }
    }

    /**
     * Posts one missed-call entry tagged with the phone number under id 1002. Its title is the
     * contact name or a formatted number, and its text is the singular string or the count.
     */
    private static void showMissCallNotification(Context context, String phone, int unReadMissCallNum) {
        String ticker;
        String title;
        ContactStruct contact = null;
        if (contact == null) {
            String missedCountTicker = ResStub.getFormattedString(context, 2131232072, Integer.valueOf(unReadMissCallNum));
            if (unReadMissCallNum == 1) {
                ticker = ResStub.getString(context, 2131231706);
            } else {
                ticker = missedCountTicker;
            }
        } else if (!TextUtils.isEmpty(contact.remark)) {
            ticker = ResStub.getFormattedString(context, 2131231611, contact.remark);
        } else if (contact != null) {
            String contactName = ContactInfoUtils.getNameByPhone(context, contact.phone);
            if (TextUtils.isEmpty(contactName)) {
                ticker = ResStub.getFormattedString(context, 2131231611, contact.name);
            } else {
                ticker = ResStub.getFormattedString(context, 2131231611, contactName);
            }
        } else {
            ticker = null;
        }
        // If splitting the country code throws, area stays null and the raw number is used as the
        // title.
        Pair<String, String> area = null;
        try {
            area = PhoneNumUtil.splitCountryCode(context, phone);
        } catch (Exception e) {
        }
        // Only a null name triggers the number fallback; an empty name is kept. For example, a
        // split into "+44" and "7911123456" gives "+44 791 112 3456", and "+1" uses the US
        // formatter on the local part.
        title = ContactInfoUtils.getNameByPhone(context, phone);
        if (title == null) {
            if (area == null) {
                title = phone;
            } else if ("+1".equals(area.first)) {
                title = PhoneNumberFormatter.formatUsNumber(area.second);
            } else {
                title = area.first + " " + formatPhoneNumber(area.second);
            }
        }
        // A single missed call uses a fixed string. Any other count is formatted into the count
        // resource.
        String text = ResStub.getFormattedString(context, 2131232072, Integer.valueOf(unReadMissCallNum));
        if (unReadMissCallNum == 1) {
            text = ResStub.getString(context, 2131231706);
        }
        int defaults = 0;
        long[] vibrate = null;
        if (mLightEnabled) {
            defaults = Notification.DEFAULT_LIGHTS;
        }
        if (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (mVibrateEnabled && !isCallActive()) {
            vibrate = VIBRATE_PATTERN;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon()).setDefaults(defaults).setVibrate(vibrate);
        // Opens the call log for this number, with the clear-log flag and fixed values for the
        // chat id, uid and end reason.
        Intent intent = new Intent("net.call2me.CALL_LOG_ACTION");
        intent.putExtra("extra_chat_id", 0);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_uid", 0);
        intent.putExtra("extra_clear_log", true);
        intent.putExtra("extra_end_reason", 6);
        // Using the phone's hash as request code gives each number its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, phone.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rv = new RemoteViews(context.getPackageName(), 2130903393);
        // Only the screen-locked flag is checked here, not mLockedScreenOn. When details are
        // hidden, the second line is removed and the count text moves into the first line.
        if (mHideDetails && mScreenLocked) {
            rv.setViewVisibility(2131690965, View.GONE);
            rv.setTextViewText(2131690964, text);
        } else {
            rv.setViewVisibility(2131690965, View.VISIBLE);
            rv.setTextViewText(2131690964, title);
            rv.setTextViewText(2131690965, text);
        }
        // Both clickable views and the whole notification fire the same one-shot PendingIntent.
        rv.setOnClickPendingIntent(2131690963, pendingIntent);
        rv.setOnClickPendingIntent(2131690900, pendingIntent);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        if (mLightEnabled) {
            mBuilder.setLights(9072609, 500, 1000);
        }
        SdkLog.verbose("textone-biz", "ticker:" + ticker + ", title:" + title + ", text:" + text);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
        // Cancelling first means the entry is removed and posted again instead of being updated in
        // place.
        mNotificationManager.cancel(phone, 1002);
        Notification notification = mBuilder.build();
        // Unlike notifyNewMessage, the builder's flags are kept here, and FLAG_SHOW_LIGHTS is ORed
        // in only when lights are on.
        if (mLightEnabled) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 500;
            notification.ledOffMS = 1000;
            notification.ledARGB = 9072609;
        }
        notification.contentView = rv;
        setMessageBadge(notification, unReadMissCallNum);
        mNotificationManager.notify(phone, 1002, notification);
        // Reports the user id text and the phone number whenever a missed-call entry is posted.
        if (ConfigHolder.getInstance() != null) {
            ConfigHolder.getInstance().notifyTextPair(getUserIdText(), phone);
        }
        scheduleBadgeUpdate(context);
    }

    /**
     * Groups the digits as 3 + rest + 4 when longer than 7, or as 3 + rest when longer than 3. For
     * example, "12345678" gives "123 4 5678", "1234567" gives "123 4567", and "123" is returned
     * unchanged.
     */
    private static String formatPhoneNumber(String number) {
        int len = number.length();
        if (len > 7) {
            number = new StringBuilder().append(number.substring(0, 3)).append(" ").append(number.substring(3, len - 4)).append(" ").append(number.substring(len - 4, len)).toString();
        } else if (number.length() > 3) {
            number = new StringBuilder().append(number.substring(0, 3)).append(" ").append(number.substring(3, len)).toString();
        }
        return number;
    }

    /**
     * Returns true whenever a call record exists for the id, even if the missed-call flow then
     * posts nothing because of its gates. It returns false only when no record is found.
     */
    public static boolean notifyExistingChat(Context context, long chatId) {
        boolean notifyNewMessage = false;
        MessageInfo updateHistory = CallRecordUtils.getCallRecordById(context, chatId);
        if (updateHistory != null) {
            notifyNewMessage = true;
        }
        if (updateHistory == null) {
            return notifyNewMessage;
        }
        notifyNewMissCall(context, updateHistory);
        return notifyNewMessage;
    }

    public static void notifyNewContact(Context context, String number) {
        showContactsNotification(context, number, true, false);
    }

    /**
     * With includeAllUnread, a fixed text and a count of 1 are used. Otherwise more than one
     * unread request gives a count text, and that number becomes the badge. For example, 3 pending
     * give count 3. A total of 0 or 1 uses the single-request text with the uid, and the badge
     * count equals that total.
     */
    public static void showContactsNotification(Context context, String uid, boolean alertUser, boolean includeAllUnread) {
        int num = 1;
        String text = null;
        int total = FriendRequestDao2.countUnread(context);
        if (includeAllUnread) {
            text = ResStub.getString(context, 2131231628);
        } else {
            if (total > 1) {
                text = ResStub.getFormattedString(context, 2131231624, Integer.valueOf(total));
                num = total;
            } else {
                text = ResStub.getFormattedString(context, 2131231620, uid);
                num = total;
            }
        }
        HashMap<String, String> extra = new HashMap();
        extra.put("tab", "contacts");
        postTabsNotification(context, text, "net.call2me.TABS", extra, alertUser, num);
        scheduleBadgeUpdate(context);
    }

    /**
     * With more than one unread introduction the text shows the count. Otherwise it shows the uid
     * and the greeting. The unread total becomes the badge count.
     */
    public static void showFriendNotification(Context context, String uid, String hello) {
        String text;
        int unread = FriendIntroduceDao.getUnreadCount(context);
        if (unread > 1) {
            text = context.getString(2131231625, new Object[]{Integer.valueOf(unread)});
        } else {
            text = context.getString(2131231622, new Object[]{uid, hello});
        }
        HashMap<String, String> extra = new HashMap();
        extra.put("tab", "contacts");
        postTabsNotification(context, text, "net.call2me.TABS", extra, true, unread);
        scheduleBadgeUpdate(context);
    }

    /**
     * Same pattern as showFriendNotification, with different strings and no greeting text.
     */
    public static void showNewFriendNotification(Context context, String uid) {
        String text;
        int unread = FriendIntroduceDao.getUnreadCount(context);
        if (unread > 1) {
            text = context.getString(2131231626, new Object[]{Integer.valueOf(unread)});
        } else {
            text = context.getString(2131231627, new Object[]{uid});
        }
        HashMap<String, String> extra = new HashMap();
        extra.put("tab", "contacts");
        postTabsNotification(context, text, "net.call2me.TABS", extra, true, unread);
        scheduleBadgeUpdate(context);
    }

    /**
     * Always alerts with a badge count of 1 and does not schedule a badge recount.
     */
    public static void showInviteNotification(Context context, String uid) {
        String text = ResStub.getFormattedString(context, 2131231619, uid);
        HashMap<String, String> extra = new HashMap();
        extra.put("tab", "contacts");
        postTabsNotification(context, text, "net.call2me.TABS", extra, true, 1);
    }

    /**
     * Posts nothing when no pending request needs a notification.
     */
    public static void showFriendPendingNotification(Context context, boolean alertUser) {
        int count = FriendRequestDao2.countPendingNotify(context);
        if (count >= 1) {
            String text = ResStub.getFormattedString(context, 2131231623, Integer.valueOf(count));
            HashMap<String, String> extra = new HashMap();
            extra.put("tab", "contacts");
            postTabsNotification(context, text, "net.call2me.TABS", extra, alertUser, count);
            scheduleBadgeUpdate(context);
        }
    }

    /**
     * First stores the event text as a message in chat 20000, so the chat list shows the latest
     * event. Then, when alerting is allowed, it posts untagged id 1004, so each call replaces the
     * previous tab notification. A failure in the storing step is logged, and posting still goes
     * ahead.
     */
    private static void postTabsNotification(Context context, String ticker, String action, HashMap<String, String> extras, boolean alert, int count) {
        try {
            YYMessage m = YYMessage.getInstanceAndValidate(ticker);
            m.totalMsgs = FriendRequestDao2.countUnreadTotal(context);
            // Status 8 is used while unread requests remain, and 7 otherwise.
            if (m.totalMsgs > 0) {
                m.status = 8;
            } else {
                m.status = 7;
            }
            m.uid = 20000;
            m.chatId = 20000L;
            // Casting the current millis to int keeps only the low 32 bits, so the sequence number
            // can be negative.
            m.seq = (int) System.currentTimeMillis();
            m.direction = 1;
            m.content = ticker;
            m.time = System.currentTimeMillis();
            Log.e("mark", "NotifyUtil.creating new friend msg...");
            // All earlier messages in chat 20000 are deleted before the save, so the chat keeps
            // just the newest stored event.
            MessageUtils.deleteChatMessages(context, 20000L);
            if (MessageSaver.getInstance() != null) {
                MessageSaver.getInstance().saveMessage(m);
            }
            Log.e("mark", "NotifyUtil.creating new friend msg done.");
        } catch (Exception e) {
            SdkLog.warn("mark", "NotifyUtil error", e);
        }
        // Checks the notify switch and night mode but, unlike the message and missed-call paths,
        // not quiet hours.
        if (alert && !isNotifyDisabled() && !isInNightMode()) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon()).setContentTitle(ResStub.getString(context, 2131231301)).setTicker(ticker).setContentText(ticker);
            Intent intent = new Intent(action);
            if (!(extras == null || extras.isEmpty())) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setAutoCancel(true);
            mBuilder.setLights(-16776961, 500, 1000);
            // Lights only when ring is off or a call is active.
            mBuilder.setDefaults((!mRingEnabled || YYClient.isCallActive() || isCallActive()) ? Notification.DEFAULT_LIGHTS : Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            if (mVibrateEnabled && !isCallActive()) {
                mBuilder.setVibrate(VIBRATE_PATTERN);
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            Notification notification = mBuilder.build();
            setMessageBadge(notification, count);
            mNotificationManager.notify(1004, notification);
        }
    }

    /**
     * Both ids are cancelled in one try block, so a failure cancelling 999 skips 1000.
     */
    public static void clearCallingNotifications(Context context) {
        if (context != null) {
            NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
            try {
                mgr.cancel(999);
                mgr.cancel(1000);
            } catch (Exception e) {
                SdkLog.warn("textone-app", "clearCallingNotification error", e);
            }
        }
    }

    // Sets the launcher badge count through the notification's "extraNotification" field, where the system provides one.
    private static void setMessageBadge(Notification notification, int count) {
        // Runs only once YYService is ready. If the platform Notification has no such field or
        // method, the reflective call throws. That exception is printed and the notification is
        // still posted without a count.
        if (YYService.isReady()) {
            try {
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", new Class[]{Integer.TYPE}).invoke(extraNotification, new Object[]{Integer.valueOf(count)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debounces recounts: the pending run is removed, then one is posted 1.5 seconds out. For
     * example, three posts within one second give a single recount 1.5 seconds after the last
     * post. Nothing is scheduled before YYService is ready.
     */
    private static void scheduleBadgeUpdate(Context context) {
        if (YYService.isReady()) {
            sBadgeUpdater.setContext(context);
            ThreadHandlers.getDaemonHandler().removeCallbacks(sBadgeUpdater);
            ThreadHandlers.getDaemonHandler().postDelayed(sBadgeUpdater, 1500L);
        }
    }

    /**
     * Posts at once, with no YYService check and no removal, so a delayed run already pending
     * still fires later.
     */
    public static void updateBadgeNow(Context context) {
        sBadgeUpdater.setContext(context);
        ThreadHandlers.getDaemonHandler().post(sBadgeUpdater);
    }

    /**
     * If no chat has unread messages, every message notification is cancelled and the task is not
     * posted. The body is the "desc" entry of the parsed extras, or empty. Id 1020 is cancelled
     * before notifying, so the entry is posted again rather than updated.
     */
    public static void notifyNewTask(Context context, TaskInfo taskInfo) {
        SdkLog.verbose("textone-biz", "notifyNewTask notify:" + mNotifyEnabled + ", ring:" + mRingEnabled + ", vibrate:" + mVibrateEnabled + ", taskInfo.taskID=" + taskInfo.mTaskId);
        if (!isNotifyDisabled() && !isInNightMode()) {
            if (MessageUtils.collectChatIds(context, new HashSet()) <= 0) {
                cancelNotification(context, 1001);
                return;
            }
            String title;
            String desc = "";
            Map<String, String> extraData = taskInfo.parseExtra();
            if (extraData != null && extraData.containsKey("desc")) {
                desc = extraData.get("desc");
            }
            title = ResStub.getString(context, 2131231301);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon()).setTicker(desc).setContentTitle(title).setContentText(desc).setDefaults((mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS).setVibrate((mVibrateEnabled && !isCallActive()) ? VIBRATE_PATTERN : null);
            Intent intent = new Intent("net.call2me.OPEN_TASK");
            intent.putExtra("enter_source", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 is also used by other paths. The distinct intent action keeps this
            // PendingIntent separate, and FLAG_UPDATE_CURRENT swaps in the new extras.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setAutoCancel(true);
            mBuilder.setLights(-16776961, 500, 1000);
            SdkLog.verbose("textone-biz", "ticker:" + desc + ", title:" + title + ", text:" + desc);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            mNotificationManager.cancel(1020);
            Notification notification = mBuilder.build();
            setMessageBadge(notification, 1);
            mNotificationManager.notify(1020, notification);
            scheduleBadgeUpdate(context);
        }
    }

    /**
     * The small icon for most paths. buildAndNotify uses the same drawable as its fallback when no
     * positive icon is supplied.
     */
    public static int getNotificationIcon() {
        return 2130838073;
    }

    /**
     * Turns the chat id into a PendingIntent request code through its decimal string. For example,
     * 42 becomes "42".hashCode() = 52*31 + 50 = 1662. Different ids can share a hash.
     */
    private static int hashOfChatId(long chatId) {
        return String.valueOf(chatId).hashCode();
    }

    /**
     * The large icon is loaded only on API 11 and later, and only for a non-zero resource id. A
     * drawable that is not a BitmapDrawable makes the cast throw. That is caught, and the
     * notification is posted without a large icon.
     */
    public static void showNotification(Context context, int notificationId, boolean autoCancel, int icon, int largeIconId, CharSequence title, CharSequence text, PendingIntent pendingIntent, boolean useTabs) {
        Bitmap largeIcon = null;
        if (largeIconId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                largeIcon = ((BitmapDrawable) context.getResources().getDrawable(largeIconId).mutate()).getBitmap();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        buildAndNotify(context, notificationId, autoCancel, icon, largeIcon, title, text, pendingIntent, useTabs);
    }

    /**
     * On API 11 and later, uses the platform builder with only-alert-once, auto-cancel as
     * requested, and ongoing set from useTabs. It calls build() from API 16 and getNotification()
     * before that. Older versions fill the Notification fields by hand and ignore useTabs.
     */
    @TargetApi(11)
    private static void buildAndNotify(Context context, int notificationId, boolean autoCancel, int icon, Bitmap largeIcon, CharSequence title, CharSequence text, PendingIntent pendingIntent, boolean useTabs) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.app.Notification.Builder builder = new android.app.Notification.Builder(context);
            builder.setSmallIcon(icon);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setTicker(text);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(autoCancel);
            builder.setOngoing(useTabs);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        } else {
            notification = new Notification();
            if (icon <= 0) {
                notification.icon = 2130838073;
            } else {
                notification.icon = icon;
            }
            // Before API 11 the flags are set by hand; FLAG_ONGOING_EVENT is set whenever an
            // intent is supplied.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            if (autoCancel) {
                notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
            }
            if (pendingIntent != null) {
                notification.flags = Notification.FLAG_ONGOING_EVENT | notification.flags;
            }
            notification.tickerText = text;
            // An empty broadcast PendingIntent stands in when none is supplied, so
            // setLatestEventInfo always gets an intent.
            if (pendingIntent == null) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
            }
            try {
                // Called by reflection, so this code needs no direct reference to a method that
                // newer SDKs lack. A failure is printed, and the notification is posted without
                // event info.
                notification.getClass().getDeclaredMethod("setLatestEventInfo", new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class}).invoke(notification, new Object[]{context, title, text, pendingIntent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posting errors of any kind are printed and swallowed.
        try {
            ((NotificationManager) context.getSystemService("notification")).notify(notificationId, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id 1042 without checking the notify switch or night mode. The request code matches the
     * id, and the custom update layout replaces the standard content.
     */
    public static void showUpdateVersionNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        // The request code equals the notification id; FLAG_UPDATE_CURRENT refreshes extras on
        // repeat posts.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1042, new Intent("net.call2me.OPEN_UPDATE_VERSION"), PendingIntent.FLAG_UPDATE_CURRENT);
        String string = context.getResources().getString(2131231996);
        mBuilder.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setTicker(Html.fromHtml(string)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setDefaults(defaults);
        mBuilder.setLights(-16776961, 500, 1000);
        Notification mNotification = mBuilder.build();
        mNotification.contentView = buildUpdateViews(context);
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            setMessageBadge(mNotification, 1);
            mNotificationManager.notify(1042, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This layout is shared with the ad and activation notifications. The amount view is hidden
     * here and shown with a credit amount in those paths.
     */
    private static RemoteViews buildUpdateViews(Context ctx) {
        RemoteViews rv = new RemoteViews(ctx.getPackageName(), 2130903356);
        rv.setTextViewText(2131690865, ctx.getResources().getString(2131231996));
        rv.setTextViewText(2131690866, ctx.getResources().getString(2131231994));
        rv.setViewVisibility(2131690864, View.GONE);
        return rv;
    }

    /**
     * Returns the uid as text, or an empty string when the service is not bound.
     */
    private static String getUserIdText() {
        String userId = "";
        try {
            return userId + AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return userId;
        }
    }

    /**
     * Reads the kick flag and reports a stat for it. Flag 30 returns without posting. Flag 300
     * switches the body text. Every other flag keeps the default text. The notification is posted
     * through showSimpleNotification, so the notify and night gates still apply, and nothing is
     * shown when the package has no launch intent.
     */
    @TargetApi(11)
    public static void showAppLaunchNotification(Context context) {
        if (context != null) {
            int textRes = 2131232003;
            int kicked_flag = YYClient.readKickFlag(context);
            switch (kicked_flag) {
                case 18:
                    if (ConfigHolder.getInstance() != null) {
                        ConfigHolder.getInstance().notifyIntIntText(8, 18, getUserIdText());
                        break;
                    }
                    break;
                case 30:
                    if (ConfigHolder.getInstance() != null) {
                        ConfigHolder.getInstance().notifyIntIntText(29, 30, getUserIdText());
                        return;
                    }
                    return;
                case 300:
                    textRes = 2131232121;
                    if (ConfigHolder.getInstance() != null) {
                        ConfigHolder.getInstance().notifyIntIntText(28, 300, getUserIdText());
                        break;
                    }
                    break;
                default:
                    if (ConfigHolder.getInstance() != null) {
                        ConfigHolder.getInstance().notifyIntIntText(30, kicked_flag, getUserIdText());
                        break;
                    }
                    break;
            }
            Intent openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (openApp != null) {
                // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, hence the guard.
                openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // The come_from extra tells the launched activity that it was opened from this
                // notification.
                openApp.putExtra("come_from", 1);
                showSimpleNotification(context, 1013, getNotificationIcon(), ResStub.getString(context, 2131232004), ResStub.getString(context, textRes), PendingIntent.getActivity(context, 0, openApp, 0));
            }
        }
    }

    /**
     * Applies the notify and night gates but not quiet hours. Sound and vibration follow the same
     * call-flag rules as the other paths, and the badge count is always 1.
     */
    private static void showSimpleNotification(Context context, int notificationId, int drawableId, String title, String text, PendingIntent pendingIntent) {
        SdkLog.verbose("textone-biz", "notifySimpleContent notify:" + mNotifyEnabled + ", ring:" + mRingEnabled + ", vibrate:" + mVibrateEnabled + ", mEnableNightMode=" + mNightMode);
        if (!isNotifyDisabled() && !isInNightMode()) {
            int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
            long[] vibrate = (mVibrateEnabled && !isCallActive()) ? VIBRATE_PATTERN : null;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(drawableId).setContentTitle(title).setTicker(title).setContentText(text).setDefaults(defaults).setVibrate(vibrate);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setOngoing(false);
            mBuilder.setAutoCancel(true);
            mBuilder.setLights(-16776961, 500, 1000);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            Notification notification = mBuilder.build();
            setMessageBadge(notification, 1);
            mNotificationManager.notify(notificationId, notification);
        }
    }

    /**
     * A "+" is added only when the number contains none anywhere. For example, "15551234" becomes
     * "+15551234", and null stays null. Id 1030 is posted with no gate, and the request code
     * matches the id, so a repeat post updates the extras.
     */
    public static void showSmsVerifyNotification(Context context, String mobile, String verifyCode) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        String fullMobile;
        if (mobile == null || mobile.contains("+")) {
            fullMobile = mobile;
        } else {
            fullMobile = "+" + mobile;
        }
        int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        Intent intent = new Intent("net.call2me.OPEN_SMS_VERIFY");
        intent.putExtra("notify_key", 1);
        intent.putExtra("notify_key_mobile", fullMobile);
        intent.putExtra("notify_key_verify", verifyCode);
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 1030, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle(context.getString(2131231914)).setContentText(context.getString(2131231908)).setTicker(context.getString(2131231908)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setDefaults(defaults);
        mBuilder.setLights(-16776961, 500, 1000);
        Notification notification = mBuilder.build();
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            setMessageBadge(notification, 1);
            mNotificationManager.notify(1030, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the earned credit as "+" and the formatted fee in the shared layout. A click sends a
     * broadcast rather than opening an activity. Request code and id are both 1037, so a newer ad
     * replaces the older entry and its extras.
     */
    public static void showAdInstallNotification(Context context, AdInstall adInstall) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), 2130903356);
        String string = context.getResources().getString(2131231707);
        int appMoney = adInstall.mFee;
        // String.format with no arguments still processes the template, so "%%" in the resource
        // shows as "%".
        Spanned title = Html.fromHtml(String.format(context.getResources().getString(2131231095), new Object[0]));
        Spanned desc = Html.fromHtml(String.format(context.getResources().getString(2131231053), new Object[0]));
        String money = "+" + CreditFormatter.format(appMoney);
        rv.setTextViewText(2131690865, title);
        rv.setTextViewText(2131690866, desc);
        rv.setTextViewText(2131690864, money);
        rv.setViewVisibility(2131690864, View.VISIBLE);
        int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("net.call2me.service.AD_NOTIFY_OPEN_APP");
        broadcastIntent.putExtra("open_app_package_name", "");
        broadcastIntent.putExtra("add_fee", 0);
        broadcastIntent.putExtra("net.call2me.money", adInstall.mFee);
        broadcastIntent.putExtra("net.call2me.install_time", adInstall.mTime);
        broadcastIntent.putExtra("net.call2me.platform", adInstall.mType);
        broadcastIntent.putExtra("net.call2me.packagename", adInstall.mPackageName);
        String offerId = adInstall.mOfferId;
        String gaid = TextHolder.cachedText;
        // A null offer id or cached text is replaced with an empty string before it goes into the
        // intent.
        if (offerId == null) {
            offerId = "";
        }
        broadcastIntent.putExtra("net.call2me.offerid", offerId);
        if (gaid == null) {
            gaid = "";
        }
        broadcastIntent.putExtra("net.call2me.gaid", gaid);
        mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 1037, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)).setWhen(System.currentTimeMillis()).setTicker(Html.fromHtml(string)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setDefaults(defaults);
        mBuilder.setLights(-16776961, 500, 1000);
        Notification notification = mBuilder.build();
        notification.contentView = rv;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            setMessageBadge(notification, 1);
            mNotificationManager.notify(1037, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports stat index 104 after each post, even when posting threw.
        reportNotifyStat(104, (byte) 0);
    }

    /**
     * Cancels id 1037; failures are logged.
     */
    public static void clearAppInstallNotification(Context context) {
        if (context != null) {
            NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
            try {
                mgr.cancel(1037);
            } catch (Exception e) {
                SdkLog.warn("textone-app", "clearAppInstallNotify error", e);
            }
        }
    }

    /**
     * The title resource depends on whether unlockFrom is 1013. The stat index is 101 for 2001 or
     * 2003, 102 for 1013 and 0 otherwise. For example, unlockFrom 2003 shows the other title and
     * reports 101.
     */
    public static void showAppActivatedNotification(Context context, int credit, int unlockFrom) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), 2130903356);
        String string = context.getResources().getString(2131231095);
        Spanned title = unlockFrom == 1013 ? Html.fromHtml(String.format(context.getResources().getString(2131231095), new Object[0])) : Html.fromHtml(String.format(context.getResources().getString(2131231093), new Object[0]));
        Spanned desc = Html.fromHtml(String.format(context.getResources().getString(2131231947), new Object[]{CreditFormatter.format(credit)}));
        String money = "+" + CreditFormatter.format(credit);
        rv.setTextViewText(2131690865, title);
        rv.setTextViewText(2131690866, desc);
        rv.setTextViewText(2131690864, money);
        rv.setViewVisibility(2131690864, View.VISIBLE);
        int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        Intent intent = new Intent("net.call2me.TABS");
        intent.putExtra("extra_click_app_ativiated_from", unlockFrom);
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 1038, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setWhen(System.currentTimeMillis()).setTicker(Html.fromHtml(string)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setDefaults(defaults);
        mBuilder.setLights(-16776961, 500, 1000);
        Notification notification = mBuilder.build();
        notification.contentView = rv;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            setMessageBadge(notification, 1);
            mNotificationManager.notify(1038, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportNotifyStat((unlockFrom == 2001 || unlockFrom == 2003) ? 101 : unlockFrom == 1013 ? 102 : 0, (byte) 0);
    }

    /**
     * Skipped when ConfigHolder has no instance.
     */
    private static void reportNotifyStat(int index, byte flag) {
        if (ConfigHolder.getInstance() != null) {
            ConfigHolder.getInstance().notifyIntByte(index, flag);
        }
    }

    /**
     * Cancels id 1038.
     */
    public static void clearAppActivatedNotification(Context context) {
        if (context != null) {
            NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
            try {
                mgr.cancel(1038);
            } catch (Exception e) {
                SdkLog.warn("textone-app", "clearAppInstallNotify error", e);
            }
        }
    }

    /**
     * Reads a comma-separated list from cloud config, which defaults to
     * "50,100,150,180,200,250,800". Day 2 gives 150. Days 0 and 7 both give 50, since 7 is past
     * the end and falls back to the first entry. A negative day or a non-numeric entry throws
     * inside the try, so the result is 0.
     */
    private static int getCheckInCredits(int day) {
        int credit = 0;
        try {
            List<String> creditList = Arrays.asList(CloudConfigManager.getInstance().getString("credits_setting_check_in", "each_day_setting", "50,100,150,180,200,250,800").split(","));
            if (creditList == null || creditList.size() <= day) {
                credit = Integer.parseInt(creditList.get(0));
            } else {
                credit = Integer.parseInt(creditList.get(day));
            }
        } catch (Exception e) {
        }
        return credit;
    }

    /**
     * Day 0 and day 7 use one pair of label strings, and every other day uses the other. The
     * amount shown is "+" with the formatted credits for that day.
     */
    private static RemoteViews buildCheckInViews(Context ctx, int day) {
        RemoteViews rv = new RemoteViews(ctx.getPackageName(), 2130903408);
        String money;
        String desc;
        if (day == 0 || day == 7) {
            money = ctx.getResources().getString(2131231231);
            desc = ctx.getResources().getString(2131231229);
        } else {
            money = ctx.getResources().getString(2131231232);
            desc = ctx.getResources().getString(2131231230);
        }
        rv.setTextViewText(2131691000, "+" + CreditFormatter.format(getCheckInCredits(day)));
        rv.setTextViewText(2131691001, money);
        rv.setTextViewText(2131691002, desc);
        return rv;
    }

    /**
     * Despite its name, notifyNewMessage uses this layout. With details hidden on a locked screen,
     * the second line is removed and the second message moves into the first. Escaped newlines are
     * turned back into line breaks, and the current time is stamped into the layout.
     */
    private static RemoteViews buildMissCallViews(Context ctx, String nameOrUnreadMessage, String missCallMessage) {
        RemoteViews rv = new RemoteViews(ctx.getPackageName(), 2130903352);
        if (mHideDetails && mScreenLocked) {
            rv.setViewVisibility(2131690855, View.GONE);
            rv.setTextViewText(2131690854, HtmlConverter.unescapeNewlines(missCallMessage));
        } else {
            rv.setViewVisibility(2131690855, View.VISIBLE);
            rv.setTextViewText(2131690854, nameOrUnreadMessage);
            rv.setTextViewText(2131690855, HtmlConverter.unescapeNewlines(missCallMessage));
        }
        rv.setTextViewText(2131690853, TimeUtil.getCurrentSystemStyledTimeString(ctx));
        return rv;
    }

    /**
     * Posts id 1031 without checking the notify or night switch. A click opens the tabs screen
     * with the sign-in flag, and the content shows that day's credits.
     */
    public static void showSignInNotification(Context context, int day) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        int defaults = (mRingEnabled && !YYClient.isCallActive() && !isCallActive()) ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        Intent intent = new Intent("net.call2me.TABS");
        intent.putExtra("extra_is_show_sign_in", true);
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 1031, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setWhen(System.currentTimeMillis()).setTicker(Html.fromHtml(context.getResources().getString(2131231297))).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setDefaults(defaults);
        mBuilder.setLights(-16776961, 500, 1000);
        Notification notification = mBuilder.build();
        notification.contentView = buildCheckInViews(context, day);
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            setMessageBadge(notification, 1);
            mNotificationManager.notify(1031, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
