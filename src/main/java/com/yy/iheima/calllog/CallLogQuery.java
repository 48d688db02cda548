/*
 * Reads the app's call records from the content provider and turns them into CallLogItems sorted
 * newest first. loadCallLogs runs the steps in order: queryRecords reads every row of the
 * head-calls table, then buildItems drops unusable system records, attaches per-number unread
 * counts from queryUnreadCounts and sorts. Cursors are closed in finally blocks and failures are
 * printed rather than thrown. Callers therefore see null or a shorter list instead of an
 * exception.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.fgservice.SysCallLogImporter;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class CallLogQuery {

    public static List<CallLogItem> loadCallLogs(Context context) {
        List<CallLogItem> logs = null;
        // Returns null for a null context or when the record query produced no list; the timer
        // marks the time spent on each step.
        if (context != null) {
            TaskTimer timer = new TaskTimer("CallLogLoader", "load call logs");
            SdkLog.debug("calllog","CallLogLoader loadCallLogInBackground ");
            final List<MessageInfo> callRecords = queryRecords(context);
            timer.mark("load yycall record");
            if (callRecords != null) {
                logs = buildItems(callRecords, context);
            }
            timer.mark("handle YYCall Record");
            timer.stop();
        }
        return logs;
    }

    private static List<MessageInfo> queryRecords(Context context) {
        Cursor c = null;
        List<MessageInfo> records = null;
        try {
            c = context.getContentResolver().query(
                    CallLogProvider.headCallsUri, null, null, null, null);
            if (c != null) {
                // The list is created before reading, so an exception midway returns the rows read
                // so far. A null cursor, or an exception before this point, returns null.
                records = new ArrayList<MessageInfo>();
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {

                        records.add(CallRecordUtils.toCallRecordByIndex(c));

                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(c);
        }
        return records;
    }

    public static List<CallLogItem> buildItems(List<MessageInfo> callRecords,
                                       Context context) {
        // May be null when the unread query fails, and it is passed on as is.
        HashMap<String, Integer> numberCounts = queryUnreadCounts(context);
        List<CallLogItem> logs = new ArrayList<CallLogItem>();
        for (MessageInfo info : callRecords) {
            boolean filtered = false;
            // Records with duration 0 or -1 are kept only when the number is valid and md5 is not
            // the fixed marker string; every other duration is kept.
            if (info.duration == 0 || info.duration == -1) {
                // 系统记录需为有效号码且不是WhatsCall记录
                if (SysCallLogImporter.isValidNumber(info.thumbPath) && !isWhatsCall(info)) {
                    filtered = true;
                }
            } else {
                filtered = true;
            }
            if (filtered) {
                logs.add(CallRecordUtils.buildCallLogItemWithCounts(info,
                        numberCounts));
            }

        }
        // Sorts by descending time. With before.time 100 and after.time 200, cur.compareTo(pre) is
        // 1, so the older item sorts later. The two Calendar objects are reused across compares.
        Collections.sort(logs, new Comparator() {
            private Calendar pre = Calendar.getInstance();
            private Calendar cur = Calendar.getInstance();

            public int compare(Object lhs, Object rhs) {
                return compareTimes((CallLogItem) lhs, (CallLogItem) rhs);
            }

            public int compareTimes(CallLogItem before, CallLogItem after) {
                pre.setTimeInMillis(before.time);
                cur.setTimeInMillis(after.time);
                return cur.compareTo(pre);
            }
        });
        return logs;
    }

    private static boolean isWhatsCall(MessageInfo info) {
        return info != null && "WhatsCall".equals(info.md5);
    }

    /**
     * 统计未读通话记录数：号码或chat id -> 数量
     *
     * @param context
     * @return
     */
    private static HashMap<String, Integer> queryUnreadCounts(Context context) {
        Cursor c = null;
        HashMap<String, Integer> stats = null;
        // Null is returned when the cursor is null or the query throws before the map exists.
        try {
            c = context.getContentResolver().query(CallLogProvider.callsUri,
                    new String[]{"chat_id",
                            "cb_format_phone"},
                    "is_read = 0 ", null, null);

            String chatId = null;
            String cbFormatPhone = null;
            if (c != null) {
                stats = new HashMap<String, Integer>();
                // A non-empty cb_format_phone is the key; otherwise a positive chat_id is used as
                // a decimal string, and rows with neither are skipped. Example: three unread rows
                // with one phone map that phone to 3.
                while (c.moveToNext()) {
                    long chatIdd = c.getLong(0);
                    cbFormatPhone = c.getString(1);
                    if (!TextUtils.isEmpty(cbFormatPhone)) {
                        Integer count = stats.get(cbFormatPhone);
                        if (count != null) {
                            stats.put(cbFormatPhone, count.intValue() + 1);
                        } else {
                            stats.put(cbFormatPhone, 1);
                        }
                    } else if (chatIdd > 0) {
                        chatId = String.valueOf(chatIdd);
                        Integer count = stats.get(chatId);
                        if (count != null) {
                            stats.put(chatId, count.intValue() + 1);
                        } else {
                            stats.put(chatId, 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(c);
        }
        return stats;
    }

}
