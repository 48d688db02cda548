/*
 * Reads the device's system call log through the content resolver into plain entries, optionally
 * keeping only those dated after a cutoff. readCallLogs queries newest-first by _id and builds one
 * CallLogEntry per row. It returns the list oldest-first. Any failure is logged, and whatever rows
 * were read before it are returned.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.cmcm.util.IoUtils;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallLogReader {

    /**
     * One row of the system call log; isRead is false only for an unread missed call on API 14 and
     * later.
     */
    public static class CallLogEntry {
        public int id;
        public String number;
        public long duration;
        public int type;
        public long date;
        public boolean isRead;

        @Override
        public String toString() {
            return "[syscalllog]phone:" + number + ",duration:" + duration + ",isRead:" + isRead + ",type:" + type;
        }
    }

    /**
     * A fromDate of zero or less reads every row with a non-negative duration. A positive value
     * keeps only rows strictly newer than it: with fromDate 1000, a row dated exactly 1000 is
     * dropped. The result is never null.
     */
    public static List<CallLogEntry> readCallLogs(Context context, long fromDate) {
        List<CallLogEntry> callLogEntries = new ArrayList<CallLogEntry>();
        Cursor cur = null;
        try {
            // The is_read column is requested only from API 14 on, so older devices are never
            // asked for it.
            String from[] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    ? new String[] { "_id", "number", "date", "duration", "type", "is_read" }
                    : new String[] { "_id", "number", "date", "duration", "type" };
            String selection;
            if (fromDate > 0) {
                selection = "duration >= 0 " + " AND date > " + fromDate;
            } else {
                selection = "duration >= 0 ";
            }

            cur = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, from, selection, null, "_id DESC");
            if (cur != null) {
                int idIndex = cur.getColumnIndex("_id");
                int numberIndex = cur.getColumnIndex("number");
                int durationIndex = cur.getColumnIndex("duration");
                int dateIndex = cur.getColumnIndex("date");
                int typeIndex = cur.getColumnIndex("type");
                // Below API 14 this index is never read, so its value there does not matter.
                int isReadIndex = cur.getColumnIndex("is_read");

                while (cur.moveToNext()) {
                    CallLogEntry c = new CallLogEntry();
                    c.id = cur.getInt(idIndex);
                    c.number = cur.getString(numberIndex);
                    c.duration = cur.getLong(durationIndex);
                    c.date = cur.getLong(dateIndex);
                    c.type = cur.getInt(typeIndex);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // only missed calls (type 3) can be unread
                        c.isRead = c.type != 3 || cur.getInt(isReadIndex) != 0;
                    } else {
                        c.isRead = true;
                    }
                    callLogEntries.add(c);
                }
            }

        } catch (Exception e) {
            SdkLog.warn("textone-app", "readFullCallLogs failed", e);
        } catch (Error err) {
            // Errors are logged the same way as exceptions. The finally block still closes the
            // cursor, and the rows read so far are returned.
            SdkLog.warn("textone-app", "readFullCallLogs failed", err);
        } finally {
            IoUtils.closeCursor(cur);
        }

        // Call logs are pushed into list in descend order. Reverse them, so we
        // can import the latest ones at last
        if (!callLogEntries.isEmpty()) {
            Collections.reverse(callLogEntries);
        }

        return callLogEntries;
    }

}
