/*
 * Copies new system call-log rows into the app's own call-record store and syncs read flags into
 * it. importSysCallLogs runs serialised on the class and starts from the date of the newest stored
 * record. On API 14 and later it first marks the records listed as unread as read. It then reads
 * system rows newer than that date, drops invalid numbers, maps each entry onto MessageInfo fields
 * and bulk inserts them, broadcasting locally when the insert succeeds. The result comes from the
 * insert when anything was inserted, and otherwise from the read-flag sync.
 */
package com.yy.iheima.fgservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.iheima.calllog.CallLogHook;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.fgservice.CallLogReader.CallLogEntry;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SysCallLogImporter {

    public synchronized static boolean importSysCallLogs(Context context, CallLogHook hook) {
        boolean ret = false;
        long fromDate = CallRecordUtils.getLastCallDate(context);
        // With fromDate zero or less the sync is skipped, and CallLogReader reads every row.
        if (fromDate > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Sync unread status first.
                ret = syncUnreadSysCallLogs(context);
            }
        }

        // read calllog entries from system db.
        List<CallLogEntry> callLogEntries = new ArrayList<CallLogEntry>();
        callLogEntries.addAll(CallLogReader.readCallLogs(context, fromDate));
        if (callLogEntries == null || callLogEntries.isEmpty()) {
            return ret;
        }

        Date now = Calendar.getInstance().getTime();
        // Holds the current time in milliseconds. Unread rows dated more than 24 hours before it
        // are imported as read.
        long todayZero = now.getTime();
        SdkLog.debug("textone-biz", "start of day:" + now);

        List<MessageInfo> infoList = new ArrayList<MessageInfo>();
        for (CallLogEntry entry : callLogEntries) {
            if (!isValidNumber(entry.number)) {
                continue;
            }

            // sendState carries the system call duration
            MessageInfo info = new MessageInfo();
            info.duration = 0;
            info.height = 0;
            // MessageInfo fields are reused for call data. path holds the system row id, and width
            // is 0 for type 2 and 1 otherwise. direction is 6 for a missed call (type 3) and 1
            // otherwise.
            info.path = String.valueOf(entry.id);
            info.width = entry.type == 2 ? 0 : 1;
            if (entry.isRead) {
                info.isRead = true;
            } else if (entry.date < (todayZero - 86400000L)) {
                info.isRead = true;
            } else {
                info.isRead = false;
            }

            info.status = 3;
            info.sendState = (int) entry.duration;
            info.direction = entry.type == 3 ? 6 : 1;
            info.endTs = ChatDbUtils.getFlag(info.duration);
            info.startTs = entry.date;
            info.url = entry.number;
            // The display name falls back to the raw number when no contact name is found or the
            // name is blank.
            String name = PhoneNumUtil.getContactName(context, entry.number);
            if (name == null || name.trim().length() == 0) {
                info.thumbPath = entry.number;
            } else {
                info.thumbPath = name;
            }
            
            infoList.add(info);
        }

        if (!infoList.isEmpty()) {
            ret = CallRecordUtils.bulkInsertCallRecords(context, infoList);
            if (ret) {
                // broadcast that the import is done.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("net.call2me.ui.sys_calllog_imported"));
            }
        }

        SdkLog.debug("calllog", "SysCallLogImporter importSysCallLogs return = " + ret);
        return ret;
    }

    private static boolean syncUnreadSysCallLogs(Context context) {
        boolean ret = false;
        List<String> billIds = CallRecordUtils.getUnreadSysCallBillIds(context);
        if (billIds == null || billIds.isEmpty()) {
            return ret;
        }
        // Builds a clause such as " IN (4, 9)" from bill ids 4 and 9, which is appended to the
        // cb_bill_id column name.
        StringBuilder idsBuffer = new StringBuilder(" IN (");
        int count = billIds.size();
        int index = 0;
        for (String id : billIds) {
            idsBuffer.append(id);
            if (++index < count) {
                idsBuffer.append(", ");
            }
        }
        idsBuffer.append(")");

        // 修改是否已读状态
        ContentValues values = new ContentValues();
        values.put("is_read", true);
        int rowsUpdate = 0;
        try {
            rowsUpdate = context.getContentResolver().update(CallLogProvider.callsUri, values,
                    "cb_bill_id" + idsBuffer.toString(), null);
        } catch (Exception e) {
            SdkLog.warn("textone-database", "syncUnreadSysCallLogs update fail", e);
        }

        SdkLog.info("mark", "call log: update to read status " + idsBuffer.toString());
        if (rowsUpdate > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Rejects null, blank, and any number whose trimmed form starts with "-". Otherwise it keeps a
     * '+' only as the first kept character plus every digit, and rejects the number only when the
     * result is exactly one character. Example: "+1 (5)" becomes "+15" and passes, while "+" or
     * "7" alone fails.
     */
    public static boolean isValidNumber(String phone) {
        if (phone == null || phone.trim().length() == 0) {
            SdkLog.warn("textone-biz", "ignore empty number");
            return false;
        }

        /* filter out the numbers begin with "-" */
        String trim = phone.trim();
        if (trim.indexOf("-") == 0) {
            SdkLog.warn("textone-biz", "ignore number :" + phone);
            return false;
        }

        // reformat input number
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); ++i) {
            char ch = phone.charAt(i);
            if (ch == '+' && sb.length() == 0) {
                sb.append(ch);
            }
            else if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }
        String number = sb.toString();
        if (number.trim().length() == 1) {
            SdkLog.warn("textone-biz", "ignore one number:" + number);
            return false;
        }

        return true;
    }
}
