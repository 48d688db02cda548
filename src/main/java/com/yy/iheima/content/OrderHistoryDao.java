/*
 * Reads and writes purchase-order rows, partly through raw SQL on the call database and partly
 * through the order-history content provider. fromCursor and toContentValues map between columns
 * and RequestRecord fields, and the lookup and insert methods use them. Most calls catch their own
 * errors and return a default (0, null or false). updateOrderStatus does not catch, and
 * insertOrder catches only SQLException.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.yymeet.content.OrderHistoryProvider;

/**
 * 订单操作.
 */
public final class OrderHistoryDao
{

    public static int getMaxSeqId(Context context)
    {
        int maxSeqId = 0;
        if (context == null)
        {
            return maxSeqId;
        }

        Cursor cursor = null;
        try
        {
            // The shared database must be initialised before getDatabase is used, so this call
            // comes first on every query.
            CallDatabaseFactory.init(context);
            // On an empty table max() still returns one row holding NULL, which is read as 0, so
            // the first sequence id in use is 0.
            cursor = CallDatabaseFactory.getDatabase().rawQuery("select max(seqid) from orderhistory", null);
            if (cursor != null && cursor.moveToFirst())
            {
                // Any failure leaves maxSeqId at 0, the same value as an empty table.
                maxSeqId = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            IoUtils.closeCursor(cursor);
        }

        return maxSeqId;
    }

    /**
     * The cursor must already be positioned on a row that has every named column, or
     * getColumnIndex returns -1 and the read throws. Columns go into RequestRecord fields whose
     * names differ from the column names, for example seqid into uid and time into weight.
     * toContentValues writes them back under the same column names.
     */
    public static RequestRecord fromCursor(Cursor cursor)
    {
        long bigoOrderId = cursor.getLong(cursor.getColumnIndex("bigosvr_orderid"));
        String playstoreOrderId = cursor.getString(cursor.getColumnIndex("playstore_orderid"));
        String token = cursor.getString(cursor.getColumnIndex("token"));
        String productId = cursor.getString(cursor.getColumnIndex("productid"));
        RequestRecord newRecord = new RequestRecord(bigoOrderId, playstoreOrderId, productId, token);
        newRecord.uid = cursor.getInt(cursor.getColumnIndex("seqid"));
        newRecord.title = cursor.getString(cursor.getColumnIndex("productname"));
        newRecord.score = cursor.getFloat(cursor.getColumnIndex("price"));
        newRecord.avatarUrl = cursor.getString(cursor.getColumnIndex("currency_unit"));
        newRecord.sortOrder = cursor.getShort(cursor.getColumnIndex("quantity"));
        newRecord.weight = cursor.getInt(cursor.getColumnIndex("time"));
        newRecord.kind = cursor.getShort(cursor.getColumnIndex("charge_type"));
        newRecord.source = cursor.getInt(cursor.getColumnIndex("charge"));
        newRecord.level = cursor.getShort(cursor.getColumnIndex("curstep"));
        newRecord.state = cursor.getShort(cursor.getColumnIndex("status"));

        return newRecord;
    }

    public static RequestRecord getOrderById(Context context, long id)
    {
        if (context == null)
        {
            return null;
        }

        Cursor cursor = null;
        RequestRecord record = null;
        try
        {
            // Several rows can share one server order id; sorting by time DESC and reading only
            // the first row returns the newest of them.
            cursor = context.getContentResolver().query(OrderHistoryProvider.CONTENT_URI, null, "bigosvr_orderid" + " = ?", new String[]{String.valueOf(id)}, "time DESC");
            if (cursor != null && cursor.moveToFirst())
            {
                // Any query or mapping error is swallowed, so the caller sees null both for "not
                // found" and for "failed".
                record = fromCursor(cursor);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            IoUtils.closeCursor(cursor);
        }

        return record;
    }

    public static boolean updateOrderStatus(Context context, long bigoorderId, int CurStep, int status)
    {
        ContentValues updateValues = new ContentValues();
        updateValues.put("curstep", CurStep);
        updateValues.put("status", status);

        // Returns true when at least one row with this server order id was changed, so an unknown
        // id gives false.
        return context.getContentResolver().update(OrderHistoryProvider.CONTENT_URI, updateValues, "bigosvr_orderid" + "=\"" + bigoorderId + "\"", null) > 0;
    }

    public static Uri insertOrder(Context context, int seqid, long bigoorderId, String productid, int uid, int time)
    {
        ContentValues values = toContentValues(new RequestRecord(seqid, bigoorderId, productid, uid, time));

        Uri uri = null;
        try
        {
            // Only SQLException is caught here; the caller gets null for that failure and for a
            // provider that returns no row URI.
            uri = context.getContentResolver().insert(OrderHistoryProvider.CONTENT_URI, values);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Returns the content values for the specified order record.
     *
     * @param record The desired order record.
     * @return The content values for the specified order record.
     */
    public static ContentValues toContentValues(RequestRecord record)
    {
        final ContentValues values = new ContentValues();

        // The timestamp field holds the server order id, matching the bigosvr_orderid read in
        // fromCursor.
        values.put("bigosvr_orderid", Long.valueOf(record.timestamp));

        // Null strings are left out rather than stored, so those columns are absent from the
        // values entirely.
        if (record.leaveMsg != null)
        {
            values.put("playstore_orderid", record.leaveMsg);
        }

        if (record.extra != null)
        {
            values.put("token", record.extra);
        }

        if (record.name != null)
        {
            values.put("productid", record.name);
        }

        if (record.title != null)
        {
            values.put("productname", record.title);
        }

        // Numeric fields are always written, so unset values are stored as 0.
        values.put("price", record.score);

        if (record.avatarUrl != null)
        {
            values.put("currency_unit", record.avatarUrl);
        }

        values.put("quantity", record.sortOrder);
        values.put("seqid", record.uid);
        values.put("time", record.weight);
        values.put("charge_type", record.kind);
        values.put("charge", record.source);
        values.put("curstep", record.level);
        values.put("status", record.state);
        // Written under uid from the type field; fromCursor never reads this column back.
        values.put("uid", record.type);

        return values;
    }
}
