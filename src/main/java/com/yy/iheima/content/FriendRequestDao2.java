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
     * Maps the current cursor row to a NotifyState. Column names differ from field names: uid goes
     * to msgId, name to content, leavemsg to tag, weight to subType, source to priority. hasShown
     * and need_show count as true only when they equal 1.
     */
    public static NotifyState readNotifyState(Cursor cursor) {
        int columnIndex;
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
        // The source column is optional. When it is absent, priority keeps its default value.
        columnIndex = cursor.getColumnIndex("source");
        if (columnIndex >= 0) {
            notifyState.priority = cursor.getInt(columnIndex);
        }
        return notifyState;
    }

    /**
     * This is the same mapping as readNotifyState, plus the channel.
     */
    public static NotifyState fromCursorExtended(Cursor cursor) {
        int columnIndex;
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
        columnIndex = cursor.getColumnIndex("source");
        if (columnIndex >= 0) {
            notifyState.priority = cursor.getInt(columnIndex);
        }
        // The channel is read from fixed position 13, not by name, so the cursor's projection must
        // put the channel value at index 13. Adding or reordering columns before it silently reads
        // the wrong value.
        notifyState.channel = cursor.getInt(13);
        return notifyState;
    }

    /**
     * Returns null for a null context, a null or empty collection, or a null cursor. Returns an
     * empty map when no row matches.
     */
    public static HashMap<Integer, NotifyState> getRequests(Context context, Collection<Integer> collection) {
        if (context == null || collection == null || collection.isEmpty()) {
            return null;
        }
        Cursor cursor = null;
        // The list holds only int values, so nothing needs quoting. For example, {5, 7} gives "uid
        // IN (5,7) ". A null element throws NullPointerException.
        StringBuilder append = new StringBuilder("uid IN (");
        int size = collection.size();
        int i = 0;
        for (Integer intValue : collection) {
            append.append(intValue.intValue());
            i++;
            if (i < size) {
                append.append(",");
            }
        }
        append.append(") ");
        try {
            cursor = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, append.toString(), null, "_id DESC");
            if (cursor == null) {
                return null;
            }
            HashMap<Integer, NotifyState> hashMap = new HashMap<>();
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("uid");
                int columnIndex2 = cursor.getColumnIndex("name");
                int columnIndex3 = cursor.getColumnIndex("leavemsg");
                int columnIndex4 = cursor.getColumnIndex("hasHandled");
                int columnIndex5 = cursor.getColumnIndex("isReaded");
                int columnIndex6 = cursor.getColumnIndex("type");
                int columnIndex7 = cursor.getColumnIndex("hasShown");
                int columnIndex8 = cursor.getColumnIndex("weight");
                int columnIndex9 = cursor.getColumnIndex("timestamp");
                int columnIndex10 = cursor.getColumnIndex("need_show");
                int columnIndex11 = cursor.getColumnIndex("extra");
                int columnIndex12 = cursor.getColumnIndex("source");
                do {
                    NotifyState notifyState = new NotifyState();
                    notifyState.msgId = cursor.getInt(columnIndex);
                    notifyState.content = cursor.getString(columnIndex2);
                    notifyState.tag = cursor.getString(columnIndex3);
                    notifyState.handled = cursor.getInt(columnIndex4);
                    notifyState.readState = cursor.getInt(columnIndex5);
                    notifyState.type = cursor.getInt(columnIndex6);
                    notifyState.hasShown = cursor.getInt(columnIndex7) == 1;
                    notifyState.subType = cursor.getInt(columnIndex8);
                    notifyState.timestamp = cursor.getLong(columnIndex9);
                    notifyState.needShow = cursor.getInt(columnIndex10) == 1;
                    notifyState.extra = cursor.getString(columnIndex11);
                    notifyState.priority = cursor.getInt(columnIndex12);
                    // Rows come ordered by _id DESC, so for a repeated uid the last put wins. The
                    // map keeps that uid's row with the smallest _id.
                    hashMap.put(Integer.valueOf(notifyState.msgId), notifyState);
                } while (cursor.moveToNext());
            }
            return hashMap;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns null when the context is null or no row matches. If several rows share the uid, only
     * the first is read.
     */
    public static NotifyState queryByUid(Context context, int uid) {
        NotifyState notifyState = null;
        Cursor query = null;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(uid)};
            try {
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "uid = ? ", selectionArgs, null);
                if (query != null && query.moveToFirst()) {
                    notifyState = readNotifyState(query);
                }
            } finally {
                IoUtils.closeCursor(query);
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
     * Counts type-6 rows whose timestamp lies in [ts0, ts1], with both ends included. Returns 0
     * for a null context or cursor.
     */
    public static int countRecommendsBetween(Context context, long ts0, long ts1) {
        int i = 0;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(ts0), String.valueOf(ts1)};
            Cursor query = null;
            try {
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"_id"}, "type = ?  AND timestamp >= ? AND timestamp <= ? ", selectionArgs, null);
                if (query != null) {
                    i = query.getCount();
                }
            } finally {
                IoUtils.closeCursor(query);
            }
        }
        return i;
    }

    /**
     * Counts type-6 rows with hasHandled equal to 0.
     */
    public static int countRecommends(Context context) {
        int i = 0;
        if (context != null) {
            String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(0)};
            Cursor query = null;
            try {
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"_id"}, "type = ?  AND hasHandled == ? ", selectionArgs, null);
                if (query != null) {
                    i = query.getCount();
                }
            } finally {
                IoUtils.closeCursor(query);
            }
        }
        return i;
    }

    /**
     * Only type 0 is counted here, and only rows that are both unread and unhandled.
     */
    public static int countUnread(Context context) {
        int i = 0;
        if (context != null) {
            Cursor query = null;
            try {
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "isReaded = 0 AND type = 0 AND hasHandled = 0", null, null);
                if (query != null) {
                    i = query.getCount();
                }
            } finally {
                IoUtils.closeCursor(query);
            }
        }
        return i;
    }

    /**
     * Adds the friend-introduce unread count to the unread visible requests. For example, 3 rows
     * plus 2 introductions gives 5.
     */
    public static int countUnreadTotal(Context context) {
        int i = 0;
        if (context != null) {
            Cursor query = null;
            int i2 = 0;
            try {
                // The COUNT(_id) projection returns one row holding the count, so the value is
                // read from that row rather than from getCount().
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, new String[]{"COUNT(_id)"}, "isReaded = 0 AND need_show = 1 ", null, null);
                if (query != null && query.moveToFirst()) {
                    i2 = query.getInt(0);
                }
            } finally {
                IoUtils.closeCursor(query);
            }
            // This count is added even when the query yielded no cursor.
            i = i2 + FriendIntroduceDao.getUnreadCount(context);
        }
        return i;
    }

    /**
     * Counts unread visible rows of types 1, 3, 6, 7 and 9 only.
     */
    public static int countPendingNotify(Context context) {
        int i = 0;
        if (context != null) {
            Cursor query = null;
            try {
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "isReaded = 0 AND need_show = 1 AND (type = 3 OR type = 1 OR type = 7 OR type = 6 OR type = 9)", null, null);
                if (query != null) {
                    i = query.getCount();
                }
            } finally {
                IoUtils.closeCursor(query);
            }
        }
        return i;
    }

    /**
     * hasShown and weight are not written, so the provider decides their initial values.
     */
    public static void insertRequest(Context context, NotifyState notifyState) {
        if (context != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(ContentProviderOperation.newInsert(FriendRequestProvider.friendRequestUri).withValue("uid", Integer.valueOf(notifyState.msgId)).withValue("name", notifyState.content).withValue("leavemsg", notifyState.tag).withValue("hasHandled", Integer.valueOf(notifyState.handled)).withValue("isReaded", Integer.valueOf(notifyState.readState)).withValue("type", Integer.valueOf(notifyState.type)).withValue("timestamp", Long.valueOf(notifyState.timestamp)).withValue("need_show", Boolean.valueOf(notifyState.needShow)).withValue("extra", notifyState.extra).withValue("source", Integer.valueOf(notifyState.priority)).build());
            // Failures are printed and swallowed, so the caller cannot tell whether the row was
            // stored.
            try {
                context.getContentResolver().applyBatch("net.call2me.provider.friendrequest", arrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e2) {
                e2.printStackTrace();
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Updates every row with this uid. A true flag also marks the rows unread (isReaded = 0).
     * Returns true when at least one row changed.
     */
    public static boolean markHandled(Context context, int uid, int handled, boolean preserveUnreadFlag) {
        boolean updated = false;
        if (context != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hasHandled", Integer.valueOf(handled));
            if (preserveUnreadFlag) {
                contentValues.put("isReaded", Integer.valueOf(0));
            }
            if (context.getContentResolver().update(FriendRequestProvider.friendRequestUri, contentValues, "uid=?", new String[]{String.valueOf(uid)}) > 0) {
                updated = true;
            }
        }
        return updated;
    }

    /**
     * hasShown and weight are never written here, so their stored values survive the update.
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
            // For handled values 3 and 1, the stored timestamp is kept, so handling a request does
            // not move its position in time order.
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
     * Deletes the row(s) for this uid and keeps conversation 20000 in step with the remaining
     * visible requests.
     */
    public static void deleteRequest(Context context, int uid) {
        Cursor query = null;
        if (context != null) {
            NotifyState latest;
            boolean isOnlyRecord;
            try {
                // This runs before the delete because it needs the newest visible rows while the
                // target row still exists. LIMIT 2 is enough to tell "one row" from "more than
                // one".
                query = context.getContentResolver().query(FriendRequestProvider.friendRequestUri, null, "need_show = 1 ", null, "timestamp DESC LIMIT 2");
                if (query != null) {
                    latest = query.moveToFirst() ? readNotifyState(query) : null;
                    // This is also true when no visible row exists at all, since both moves then
                    // fail.
                    isOnlyRecord = !query.moveToNext();
                } else {
                    latest = null;
                    isOnlyRecord = false;
                }
            } finally {
                IoUtils.closeCursor(query);
            }
            boolean isLatest = latest != null && latest.msgId == uid;
            // If nothing matched, the method returns before touching conversation 20000 or
            // FriendRequestDao.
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
            FriendRequestDao.deleteFriendRequests(context, uid);
        }
    }

    /**
     * Unlike insertRecord, this writes every column, including hasShown and weight. It also
     * carries the __sql_insert_or_replace__ marker for the provider. Errors are printed and
     * swallowed.
     */
    public static void addRequest(Context context, NotifyState notifyState) {
        if (context != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(ContentProviderOperation.newInsert(FriendRequestProvider.friendRequestUri).withValue("uid", Integer.valueOf(notifyState.msgId)).withValue("name", notifyState.content).withValue("leavemsg", notifyState.tag).withValue("hasHandled", Integer.valueOf(notifyState.handled)).withValue("isReaded", Integer.valueOf(notifyState.readState)).withValue("type", Integer.valueOf(notifyState.type)).withValue("timestamp", Long.valueOf(notifyState.timestamp)).withValue("need_show", Boolean.valueOf(notifyState.needShow)).withValue("hasShown", Boolean.valueOf(notifyState.hasShown)).withValue("weight", Integer.valueOf(notifyState.subType)).withValue("extra", notifyState.extra).withValue("source", Integer.valueOf(notifyState.priority)).withValue("__sql_insert_or_replace__", Boolean.valueOf(true)).build());
            try {
                context.getContentResolver().applyBatch("net.call2me.provider.friendrequest", arrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e2) {
                e2.printStackTrace();
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null context or a null or empty collection. Every row carries the same
     * insert-or-replace marker as insertOrReplace.
     */
    public static void updateRequests(Context context, Collection<NotifyState> collection) {
        if (context != null && collection != null && !collection.isEmpty()) {
            // The array is sized once from size(), so the collection must not change while the
            // loop fills it.
            ContentValues[] contentValuesArr = new ContentValues[collection.size()];
            int i = 0;
            for (NotifyState notifyState : collection) {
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
                contentValuesArr[i] = contentValues;
                i++;
            }
            context.getContentResolver().bulkInsert(FriendRequestProvider.friendRequestUri, contentValuesArr);
        }
    }
}
