/*
 * Reads and writes friend-request rows through the friend-request content provider, mapping each
 * row to and from a NotifyState. The readers build NotifyState objects from cursor columns, the
 * counters return row counts for several filters, and the writers insert, update, bulk-insert or
 * delete rows keyed by uid. Each query hands its cursor to IoUtils.closeCursor in a finally block,
 * and each method taking a Context returns null, zero or false, or does nothing, when that Context
 * is null. deleteRequest also keeps the request conversation in the history store in step with the
 * remaining visible rows.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.NotifyState;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.FriendRequestProvider;
import com.yy.yymeet.content.HistoryProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class FriendRequestDao2 {
    /**
     * Copies one row at the cursor's current position into a new NotifyState, and the caller must
     * have moved the cursor onto a row first. Columns are found by name, so their order does not
     * matter. Stored integer flags hasShown and need_show become booleans only when equal to 1, so
     * a stored 2 reads as false.
     */
    public static NotifyState readNotifyState(Cursor cursor) {
        int sourceIndex;
        NotifyState notifyState = new NotifyState();
        notifyState.msgId = cursor.getInt(cursor.getColumnIndex("uid"));
        notifyState.content = cursor.getString(cursor.getColumnIndex("name"));
        notifyState.tag = cursor.getString(cursor.getColumnIndex("leavemsg"));
        notifyState.handled = cursor.getInt(cursor.getColumnIndex("hasHandled"));
        notifyState.readState = cursor.getInt(cursor.getColumnIndex("isReaded"));
        notifyState.type = cursor.getInt(cursor.getColumnIndex("type"));
        notifyState.hasShown = cursor.getInt(cursor.getColumnIndex("hasShown")) == 1;
        notifyState.subType = cursor.getInt(cursor.getColumnIndex("weight"));
        notifyState.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        notifyState.needShow = cursor.getInt(cursor.getColumnIndex("need_show")) == 1;
        notifyState.extra = cursor.getString(cursor.getColumnIndex("extra"));
        // The source column is optional; when the projection lacks it, getColumnIndex returns -1
        // and priority keeps the NotifyState default.
        sourceIndex = cursor.getColumnIndex("source");
        if (sourceIndex >= 0) {
            notifyState.priority = cursor.getInt(sourceIndex);
        }
        return notifyState;
    }

    /**
     * Same mapping as readNotifyState, plus the channel field.
     */
    public static NotifyState fromCursorExtended(Cursor cursor) {
        int sourceIndex;
        NotifyState notifyState = new NotifyState();
        notifyState.msgId = cursor.getInt(cursor.getColumnIndex("uid"));
        notifyState.content = cursor.getString(cursor.getColumnIndex("name"));
        notifyState.tag = cursor.getString(cursor.getColumnIndex("leavemsg"));
        notifyState.handled = cursor.getInt(cursor.getColumnIndex("hasHandled"));
        notifyState.readState = cursor.getInt(cursor.getColumnIndex("isReaded"));
        notifyState.type = cursor.getInt(cursor.getColumnIndex("type"));
        notifyState.hasShown = cursor.getInt(cursor.getColumnIndex("hasShown")) == 1;
        notifyState.subType = cursor.getInt(cursor.getColumnIndex("weight"));
        notifyState.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        notifyState.needShow = cursor.getInt(cursor.getColumnIndex("need_show")) == 1;
        notifyState.extra = cursor.getString(cursor.getColumnIndex("extra"));
        sourceIndex = cursor.getColumnIndex("source");
        if (sourceIndex >= 0) {
            notifyState.priority = cursor.getInt(sourceIndex);
        }
        // Unlike the other fields, channel is read by position, so the query behind this cursor
        // must return the channel value as its fourteenth column.
        notifyState.channel = cursor.getInt(13);
        return notifyState;
    }

    /**
     * Returns the newest row for each given uid, keyed by uid. It returns null for a null context,
     * a null or empty collection, or a null cursor, and an empty map when no row matches. A null
     * element in uids throws a NullPointerException at intValue.
     */
    public static HashMap<Integer, NotifyState> getRequests(Context context, Collection<Integer> uids) {
        if (context == null || uids == null || uids.isEmpty()) {
            return null;
        }
        Cursor cursor = null;
        // The uids are written straight into the IN list as integers, so no selection args are
        // needed; for uids {5, 9} the selection becomes "uid IN (5,9) ".
        StringBuilder selection = new StringBuilder("uid IN (");
        int size = uids.size();
        int i = 0;
        for (Integer uid : uids) {
            selection.append(uid.intValue());
            i++;
            // The comma goes after every element but the last, counted against the collection size
            // taken before the loop.
            if (i < size) {
                selection.append(",");
            }
        }
        selection.append(") ");
        try {
            // Rows come back newest _id first; when one uid has several rows, later puts overwrite
            // earlier ones, so the row with the smallest _id ends up in the map.
            cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, selection.toString(), null, "_id DESC");
            if (cursor == null) {
                return null;
            }
            HashMap<Integer, NotifyState> requestsByUid = new HashMap<>();
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once and reused for every row instead of on each
                // iteration.
                int uidIndex = cursor.getColumnIndex("uid");
                int nameIndex = cursor.getColumnIndex("name");
                int leaveMsgIndex = cursor.getColumnIndex("leavemsg");
                int handledIndex = cursor.getColumnIndex("hasHandled");
                int readIndex = cursor.getColumnIndex("isReaded");
                int typeIndex = cursor.getColumnIndex("type");
                int shownIndex = cursor.getColumnIndex("hasShown");
                int weightIndex = cursor.getColumnIndex("weight");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                int needShowIndex = cursor.getColumnIndex("need_show");
                int extraIndex = cursor.getColumnIndex("extra");
                int sourceIndex = cursor.getColumnIndex("source");
                do {
                    NotifyState notifyState = new NotifyState();
                    notifyState.msgId = cursor.getInt(uidIndex);
                    notifyState.content = cursor.getString(nameIndex);
                    notifyState.tag = cursor.getString(leaveMsgIndex);
                    notifyState.handled = cursor.getInt(handledIndex);
                    notifyState.readState = cursor.getInt(readIndex);
                    notifyState.type = cursor.getInt(typeIndex);
                    notifyState.hasShown = cursor.getInt(shownIndex) == 1;
                    notifyState.subType = cursor.getInt(weightIndex);
                    notifyState.timestamp = cursor.getLong(timestampIndex);
                    notifyState.needShow = cursor.getInt(needShowIndex) == 1;
                    notifyState.extra = cursor.getString(extraIndex);
                    // Here source is read without the presence check that readNotifyState makes.
                    notifyState.priority = cursor.getInt(sourceIndex);
                    requestsByUid.put(Integer.valueOf(notifyState.msgId), notifyState);
                } while (cursor.moveToNext());
            }
            return requestsByUid;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns the first row matching uid, or null when the context is null, the cursor is null, or
     * no row matches. No sort order is given, so with duplicate uids the chosen row is up to the
     * provider.
     */
    public static NotifyState queryByUid(Context context, int uid) {
        NotifyState notifyState = null;
        Cursor cursor = null;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(uid)};
            try {
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "uid = ? ", selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    notifyState = readNotifyState(cursor);
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return notifyState;
    }

    /**
     * The request row of this uid, or null; the same read as queryByUid.
     */
    public static NotifyState getRequest(Context context, int uid) {
        return queryByUid(context, uid);
    }

    /**
     * Counts type-6 rows whose timestamp lies in [startTs, endTs], with both ends included.
     * Returns 0 for a null context or cursor.
     */
    public static int countRecommendsBetween(Context context, long startTs, long endTs) {
        int count = 0;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(startTs), String.valueOf(endTs)};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"_id"}, "type = ?  AND timestamp >= ? AND timestamp <= ? ", selectionArgs, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * Counts type-6 rows whose hasHandled is 0, selecting only _id since just the row count is
     * used.
     */
    public static int countRecommends(Context context) {
        int count = 0;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(0)};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"_id"}, "type = ?  AND hasHandled == ? ", selectionArgs, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * Counts type-0 rows that are both unread and unhandled, with no dependence on need_show.
     */
    public static int countUnread(Context context) {
        int count = 0;
        if (context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "isReaded = 0 AND type = 0 AND hasHandled = 0", null, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * Sums unread visible rows in this table with FriendIntroduceDao.getUnreadCount; the second
     * count is added only when the context is not null.
     */
    public static int countUnreadTotal(Context context) {
        int total = 0;
        if (context != null) {
            Cursor cursor = null;
            int requestCount = 0;
            try {
                // Asks the provider for COUNT(_id) rather than fetching rows, so the answer is the
                // single value in column 0 of the first row, and it stays 0 when the cursor is
                // null or empty.
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"COUNT(_id)"}, "isReaded = 0 AND need_show = 1 ", null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    requestCount = cursor.getInt(0);
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
            total = requestCount + FriendIntroduceDao.getUnreadCount(context);
        }
        return total;
    }

    public static int countPendingNotify(Context context) {
        int count = 0;
        if (context != null) {
            Cursor cursor = null;
            try {
                // Counts unread visible rows limited to types 3, 1, 7, 6 and 9, so rows of other
                // types never add to this total.
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "isReaded = 0 AND need_show = 1 AND (type = 3 OR type = 1 OR type = 7 OR type = 6 OR type = 9)", null, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * Inserts one row through a single-operation batch on the provider authority. Unlike
     * addRequest, it writes neither hasShown nor weight. Batch, remote and SQL failures are
     * printed and swallowed, so the caller gets no sign that the insert failed.
     */
    public static void insertRequest(Context context, NotifyState notifyState) {
        if (context != null) {
            ArrayList operations = new ArrayList();
            // need_show is written as a Boolean, which the readers above get back as 1 or 0 and
            // compare with 1.
            operations.add(ContentProviderOperation.newInsert(FriendRequestProvider.friendRequestUri).withValue("uid", Integer.valueOf(notifyState.msgId)).withValue("name", notifyState.content).withValue("leavemsg", notifyState.tag).withValue("hasHandled", Integer.valueOf(notifyState.handled)).withValue("isReaded", Integer.valueOf(notifyState.readState)).withValue("type", Integer.valueOf(notifyState.type)).withValue("timestamp", Long.valueOf(notifyState.timestamp)).withValue("need_show", Boolean.valueOf(notifyState.needShow)).withValue("extra", notifyState.extra).withValue("source", Integer.valueOf(notifyState.priority)).build());
            try {
                context.getContentResolver().applyBatch("net.call2me.provider.friendrequest", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets hasHandled on every row with this uid, and when markUnread is true also resets isReaded
     * to 0 in the same update. It returns true only when at least one row changed, so an unknown
     * uid gives false.
     */
    public static boolean markHandled(Context context, int uid, int handled, boolean markUnread) {
        boolean updated = false;
        if (context != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hasHandled", Integer.valueOf(handled));
            if (markUnread) {
                contentValues.put("isReaded", Integer.valueOf(0));
            }
            if (context.getContentResolver().update(FriendRequestProvider.friendRequestUri, contentValues, "uid=?", new String[]{String.valueOf(uid)}) > 0) {
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Overwrites the row or rows with notifyState.msgId using the NotifyState's fields and returns
     * whether any row changed; hasShown and weight are left unchanged.
     */
    public static boolean updateRequest(Context context, NotifyState notifyState) {
        boolean updated = false;
        if (context != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", Integer.valueOf(notifyState.msgId));
            contentValues.put("name", notifyState.content);
            contentValues.put("leavemsg", notifyState.tag);
            contentValues.put("hasHandled", Integer.valueOf(notifyState.handled));
            contentValues.put("isReaded", Integer.valueOf(notifyState.readState));
            contentValues.put("type", Integer.valueOf(notifyState.type));
            // When handled is 3 or 1 the timestamp column is left out of the update, so the stored
            // time is kept; for example handled=1 with a new timestamp keeps the old time, while
            // handled=0 writes the new one.
            if (!(notifyState.handled == 3 || notifyState.handled == 1)) {
                contentValues.put("timestamp", Long.valueOf(notifyState.timestamp));
            }
            contentValues.put("need_show", Boolean.valueOf(notifyState.needShow));
            contentValues.put("extra", notifyState.extra);
            contentValues.put("source", Integer.valueOf(notifyState.priority));
            if (context.getContentResolver().update(FriendRequestProvider.friendRequestUri, contentValues, "uid=?", new String[]{String.valueOf(notifyState.msgId)}) > 0) {
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Deletes the rows for uid and then adjusts the request conversation, chat 20000, in the
     * history store. The two newest visible rows are read before the delete, because afterwards it
     * is too late to tell whether the deleted uid was the newest one or the only one.
     */
    public static void deleteRequest(Context context, int uid) {
        Cursor cursor = null;
        if (context != null) {
            NotifyState latest;
            boolean isOnlyRecord;
            try {
                // LIMIT 2 is appended to the sort order so at most two rows come back; that is
                // enough to tell zero, one or more visible rows apart.
                cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "need_show = 1 ", null, "timestamp DESC LIMIT 2");
                if (cursor != null) {
                    latest = cursor.moveToFirst() ? readNotifyState(cursor) : null;
                    // On an empty cursor moveToNext also fails, so isOnlyRecord is true both for
                    // no visible rows and for exactly one; it is false only when a second row
                    // exists. A null cursor sets it to false.
                    isOnlyRecord = !cursor.moveToNext();
                } else {
                    latest = null;
                    isOnlyRecord = false;
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
            boolean isLatest = latest != null && latest.msgId == uid;
            // When no row was deleted the method logs and returns early, leaving the conversation
            // and FriendRequestDao untouched.
            if (context.getContentResolver().delete(FriendRequestProvider.friendRequestUri, "uid=?", new String[]{String.valueOf(uid)}) == 0) {
                SdkLog.error("FriendRequestUtils", "no record");
                return;
            }
            if (isOnlyRecord && (latest == null || isLatest)) {
                // No visible request remains, so the request conversation is removed
                ChatDbUtils.deleteChat(context, 20000L);
                context.getContentResolver().delete(HistoryProvider.MESSAGES_URI, "chat_id = 20000", null);
            } else if (isLatest) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", "");
                context.getContentResolver().update(HistoryProvider.MESSAGES_URI, contentValues, "chat_id = 20000", null);
            }
            // Runs only after a row was actually deleted, and then removes this uid through
            // FriendRequestDao as well.
            FriendRequestDao.deleteFriendRequests(context, uid);
        }
    }

    /**
     * Like insertRequest, but it also writes hasShown and weight and sets the
     * __sql_insert_or_replace__ key to true in the inserted values. Failures are printed and
     * swallowed in the same way.
     */
    public static void addRequest(Context context, NotifyState notifyState) {
        if (context != null) {
            ArrayList operations = new ArrayList();
            operations.add(ContentProviderOperation.newInsert(FriendRequestProvider.friendRequestUri).withValue("uid", Integer.valueOf(notifyState.msgId)).withValue("name", notifyState.content).withValue("leavemsg", notifyState.tag).withValue("hasHandled", Integer.valueOf(notifyState.handled)).withValue("isReaded", Integer.valueOf(notifyState.readState)).withValue("type", Integer.valueOf(notifyState.type)).withValue("timestamp", Long.valueOf(notifyState.timestamp)).withValue("need_show", Boolean.valueOf(notifyState.needShow)).withValue("hasShown", Boolean.valueOf(notifyState.hasShown)).withValue("weight", Integer.valueOf(notifyState.subType)).withValue("extra", notifyState.extra).withValue("source", Integer.valueOf(notifyState.priority)).withValue("__sql_insert_or_replace__", Boolean.valueOf(true)).build());
            try {
                context.getContentResolver().applyBatch("net.call2me.provider.friendrequest", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one ContentValues per NotifyState, with every column and the
     * __sql_insert_or_replace__ key, and sends them all in one bulkInsert. A null or empty
     * collection, or a null context, skips the call.
     */
    public static void updateRequests(Context context, Collection<NotifyState> requests) {
        if (context != null && requests != null && !requests.isEmpty()) {
            // The array is sized from the collection before the loop, so the collection must not
            // change size while the rows are built.
            ContentValues[] rows = new ContentValues[requests.size()];
            int i = 0;
            for (NotifyState notifyState : requests) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", Integer.valueOf(notifyState.msgId));
                contentValues.put("name", notifyState.content);
                contentValues.put("leavemsg", notifyState.tag);
                contentValues.put("hasHandled", Integer.valueOf(notifyState.handled));
                contentValues.put("isReaded", Integer.valueOf(notifyState.readState));
                contentValues.put("type", Integer.valueOf(notifyState.type));
                contentValues.put("timestamp", Long.valueOf(notifyState.timestamp));
                contentValues.put("need_show", Boolean.valueOf(notifyState.needShow));
                contentValues.put("hasShown", Boolean.valueOf(notifyState.hasShown));
                contentValues.put("weight", Integer.valueOf(notifyState.subType));
                contentValues.put("extra", notifyState.extra);
                contentValues.put("source", Integer.valueOf(notifyState.priority));
                contentValues.put("__sql_insert_or_replace__", Boolean.valueOf(true));
                rows[i] = contentValues;
                i++;
            }
            context.getContentResolver().bulkInsert(FriendRequestProvider.friendRequestUri, rows);
        }
    }
}
