/*
 * Sums the duration column of every call row whose type is 0 or 4 and whose direction is 0,
 * reading the database that CallDatabaseFactory provides for the given context. The public method
 * just delegates to the private query, which returns 0 when no database is available or when no
 * row matches.
 */
package com.yy.sdk.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;

public class CallDurationQuery {
    public static int getCallDuration(Context context) {
        return queryCallDuration(context);
    }

    private static int queryCallDuration(Context context) {
        int duration = 0;
        Cursor cursor = null;
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db != null) {
            try {
                cursor = db.rawQuery("select duration from calls where (type=0 or type = 4) and direction=0 ", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        duration += cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                // A failure partway through the rows is only logged, and whatever sum was built up
                // before it is still returned.
                e.printStackTrace();
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return duration;
    }
}
