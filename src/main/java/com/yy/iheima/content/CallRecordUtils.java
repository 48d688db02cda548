package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the calls table through CallLogProvider. A call record travels as a
 * MessageInfo whose fields stand for the columns:
 * duration = uid, endTs = chat_id, height = seq, status = type, width = direction,
 * startTs = date, sendState = duration, isRead = is_read, direction = end_reason (6: missed),
 * path = cb_bill_id, url = phone (stored formatted in cb_format_phone, read back as thumbPath, ""
 * for a call with no phone, such as a missed app-to-app call, as the call log's rows read it; the
 * call page's rows give the formatted phone as phone),
 * title = predict_name,
 * retries = network, curTs = traffic_stat, seq = _id; joined rows also give nickname
 * (contact_name), name and isVoice (show_phone).
 */
public class CallRecordUtils {
    private static final String TAG = "CallRecordUtils";

    /** Duration marker of a record that has no call time of its own. */
    public static final int KIND_NONE = -1;

    /** Call type of records imported from the system call log. */
    public static final int TYPE_SYSTEM = 3;

    /** end_reason of a missed call. */
    public static final int END_REASON_MISSED = 6;

    public static ContentValues toContentValues(MessageInfo info, long chatId) {
        ContentValues values = new ContentValues();
        values.put("uid", info.duration);
        values.put("chat_id", chatId);
        values.put("seq", info.height);
        values.put("type", info.status);
        values.put("direction", info.width);
        values.put("date", info.startTs);
        values.put("duration", info.sendState);
        values.put("is_read", info.isRead ? 1 : 0);
        values.put("end_reason", info.direction);
        values.put("cb_bill_id", info.path);
        values.put("phone", info.url);
        values.put("cb_format_phone", PhoneNumUtil.formatPhone(info.url));
        values.put("predict_name", info.title);
        values.put("network", info.retries);
        values.put("traffic_stat", info.curTs);
        return values;
    }

    /** Reads the current row; columns the cursor lacks leave their fields unset. */
    public static MessageInfo toCallRecordByIndex(Cursor c) {
        MessageInfo info = new MessageInfo();
        int i;
        if ((i = c.getColumnIndex("_id")) >= 0) info.seq = c.getLong(i);
        if ((i = c.getColumnIndex("uid")) >= 0) info.duration = c.getInt(i);
        if ((i = c.getColumnIndex("chat_id")) >= 0) info.endTs = c.getLong(i);
        if ((i = c.getColumnIndex("seq")) >= 0) info.height = c.getInt(i);
        if ((i = c.getColumnIndex("type")) >= 0) info.status = c.getInt(i);
        if ((i = c.getColumnIndex("direction")) >= 0) info.width = c.getInt(i);
        if ((i = c.getColumnIndex("date")) >= 0) info.startTs = c.getLong(i);
        if ((i = c.getColumnIndex("duration")) >= 0) info.sendState = c.getInt(i);
        if ((i = c.getColumnIndex("is_read")) >= 0) info.isRead = c.getInt(i) != 0;
        if ((i = c.getColumnIndex("end_reason")) >= 0) info.direction = c.getInt(i);
        if ((i = c.getColumnIndex("cb_bill_id")) >= 0) info.path = c.getString(i);
        if ((i = c.getColumnIndex("phone")) >= 0) info.url = c.getString(i);
        if ((i = c.getColumnIndex("unformat_phone")) >= 0 && info.url == null) info.url = c.getString(i);
        if ((i = c.getColumnIndex("cb_format_phone")) >= 0) info.thumbPath = c.isNull(i) ? "" : c.getString(i);
        else if ((i = c.getColumnIndex("phone")) >= 0) info.thumbPath = c.getString(i);
        if ((i = c.getColumnIndex("predict_name")) >= 0) info.title = c.getString(i);
        if ((i = c.getColumnIndex("network")) >= 0) info.retries = c.getInt(i);
        if ((i = c.getColumnIndex("traffic_stat")) >= 0) info.curTs = c.getLong(i);
        if ((i = c.getColumnIndex("contact_name")) >= 0) info.nickname = c.getString(i);
        if ((i = c.getColumnIndex("name")) >= 0) info.name = c.getString(i);
        if ((i = c.getColumnIndex("show_phone")) >= 0) info.isVoice = c.getInt(i) == 1;
        return info;
    }

    public static void insertWithChatId(Context context, MessageInfo info, long chatId)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(CallLogProvider.callsUri)
                .withValues(toContentValues(info, chatId)).build());
        context.getContentResolver().applyBatch(CallLogProvider.callsUri.getAuthority(), ops);
    }

    /** True when every record was written. */
    public static boolean bulkInsertCallRecords(Context context, List<MessageInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        ContentValues[] values = new ContentValues[infos.size()];
        int i = 0;
        for (MessageInfo info : infos) {
            values[i++] = toContentValues(info, info.endTs);
        }
        int count = 0;
        try {
            count = context.getContentResolver().bulkInsert(CallLogProvider.callsUri, values);
        } catch (Exception e) {
            SdkLog.error(TAG, "bulkInsertCallRecords failed: " + e);
        }
        return count == values.length;
    }

    /** Date of the newest record imported from the system call log, 0 when there is none. */
    public static long getLastCallDate(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri, new String[]{"date"},
                    "type = ?", new String[]{String.valueOf(TYPE_SYSTEM)}, "date DESC");
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "getLastCallDate failed: " + e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return 0;
    }

    /** Bill ids of the unread records imported from the system call log. */
    public static List<String> getUnreadSysCallBillIds(Context context) {
        List<String> ids = new ArrayList<String>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri, new String[]{"cb_bill_id"},
                    "type = ? AND is_read = 0", new String[]{String.valueOf(TYPE_SYSTEM)}, null);
            while (c != null && c.moveToNext()) {
                if (!c.isNull(0)) {
                    ids.add(c.getString(0));
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "getUnreadSysCallBillIds failed: " + e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return ids;
    }

    public static int getUnreadMissCallCount(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri, new String[]{"_id"},
                    "is_read = 0 AND end_reason = ?", new String[]{String.valueOf(END_REASON_MISSED)}, null);
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            SdkLog.error(TAG, "getUnreadMissCallCount failed: " + e);
            return 0;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /** Unread missed calls keyed by number, or by chat id when the record has no number. */
    public static HashMap<String, Integer> getUnreadMissCallCountByUser(Context context) {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri,
                    new String[]{"chat_id", "cb_format_phone"},
                    "is_read = 0 AND end_reason = ?", new String[]{String.valueOf(END_REASON_MISSED)}, null);
            while (c != null && c.moveToNext()) {
                String key = c.getString(1);
                if (TextUtils.isEmpty(key)) {
                    long chatId = c.getLong(0);
                    if (chatId <= 0) {
                        continue;
                    }
                    key = String.valueOf(chatId);
                }
                Integer n = counts.get(key);
                counts.put(key, n == null ? 1 : n + 1);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "getUnreadMissCallCountByUser failed: " + e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return counts;
    }

    /** The newest record of the chat, or null. */
    public static MessageInfo getCallRecordById(Context context, long chatId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri, null,
                    "chat_id = ?", new String[]{String.valueOf(chatId)}, "date DESC");
            if (c != null && c.moveToFirst()) {
                return toCallRecordByIndex(c);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "getCallRecordById failed: " + e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return null;
    }

    public static boolean isP2pMissCallSeqExist(Context context, int uid, int seq) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri, new String[]{"_id"},
                    "uid = ? AND seq = ? AND end_reason = ?",
                    new String[]{String.valueOf(uid), String.valueOf(seq), String.valueOf(END_REASON_MISSED)}, null);
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            SdkLog.error(TAG, "isP2pMissCallSeqExist failed: " + e);
            return false;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    private static int markRead(Context context, String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        try {
            return context.getContentResolver().update(CallLogProvider.callsUri, values,
                    where == null ? "is_read = 0" : "is_read = 0 AND (" + where + ")", args);
        } catch (Exception e) {
            SdkLog.error(TAG, "markRead failed: " + e);
            return 0;
        }
    }

    public static void markAllRead(Context context) {
        markRead(context, null, null);
    }

    public static void markReadByChatId(Context context, long chatId) {
        markRead(context, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static void markReadByPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        markRead(context, "cb_format_phone = ?", new String[]{phone});
    }

    /** Marks the records of the user (by uid as chat id) and of the number read. */
    public static void markReadByPhoneOrUid(Context context, int uid, String phone) {
        markRead(context, "chat_id = ? OR cb_format_phone = ?",
                new String[]{String.valueOf(uid & 0xFFFFFFFFL), phone == null ? "" : phone});
    }

    /**
     * Deletes the records of a chat id or number: the missed ones when missed is true, the others
     * when false. A chat id of 0 matches by number only.
     */
    public static int deleteCallRecords(Context context, long chatId, String phone, boolean missed) {
        String kind = missed ? "end_reason = " + END_REASON_MISSED : "end_reason <> " + END_REASON_MISSED;
        String where;
        String[] args;
        if (chatId != 0 && !TextUtils.isEmpty(phone)) {
            where = "(chat_id = ? OR cb_format_phone = ?) AND " + kind;
            args = new String[]{String.valueOf(chatId), phone};
        } else if (chatId != 0) {
            where = "chat_id = ? AND " + kind;
            args = new String[]{String.valueOf(chatId)};
        } else if (!TextUtils.isEmpty(phone)) {
            where = "cb_format_phone = ? AND " + kind;
            args = new String[]{phone};
        } else {
            return 0;
        }
        try {
            return context.getContentResolver().delete(CallLogProvider.callsUri, where, args);
        } catch (Exception e) {
            SdkLog.error(TAG, "deleteCallRecords failed: " + e);
            return 0;
        }
    }

    private static String unreadKey(MessageInfo info) {
        if (!TextUtils.isEmpty(info.thumbPath)) {
            return info.thumbPath;
        }
        return info.endTs > 0 ? String.valueOf(info.endTs) : null;
    }

    /** A list item for the record; its type is the record's unread count from counts. */
    public static CallLogItem buildCallLogItemWithCounts(MessageInfo info, HashMap<String, Integer> counts) {
        CallLogItem item = new CallLogItem();
        item.time = info.startTs;
        item.number = info.thumbPath;
        item.data = info;
        String key = unreadKey(info);
        Integer unread = (counts == null || key == null) ? null : counts.get(key);
        item.type = unread == null ? 0 : unread;
        return item;
    }

    /** A list item for the record, its unread count read from the database. */
    public static CallLogItem buildCallLogItem(Context context, MessageInfo info) {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        String key = unreadKey(info);
        if (key != null) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(CallLogProvider.callsUri, new String[]{"_id"},
                        "is_read = 0 AND (cb_format_phone = ? OR chat_id = ?)", new String[]{key, key}, null);
                counts.put(key, c != null ? c.getCount() : 0);
            } catch (Exception e) {
                SdkLog.error(TAG, "buildCallLogItem failed: " + e);
            } finally {
                IoUtils.closeCursor(c);
            }
        }
        return buildCallLogItemWithCounts(info, counts);
    }

    public static void sendSipMissCallBroadcast(Context context, String number) {
        Intent intent = new Intent("net.call2me.action.SIP_MISS_CALL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_sip_miss_number", number);
        context.sendBroadcast(intent);
    }

    public static void sendSipInboundCallBroadcast(Context context, String callId, String number, long time) {
        Intent intent = new Intent("net.call2me.action.SIP_INBOUND_CALL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_sip_inbound_call", callId);
        intent.putExtra("extra_sip_inbound_number", number);
        intent.putExtra("extra_sip_inbound_time", time);
        context.sendBroadcast(intent);
    }
}
