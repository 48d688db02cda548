/*
 * Keeps one shared CallDatabaseHelper for the whole process. init builds it once, using
 * double-checked locking on the class. getDatabase is valid only after init: it returns the
 * helper's writable database, or throws IllegalStateException.
 */
package com.yy.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.yy.sdk.util.SdkLog;

public class CallDatabaseFactory {
    /**
     * Volatile so that a thread taking the unlocked fast path in init sees a fully built helper.
     */
    private static volatile CallDatabaseHelper instance = null;

    private CallDatabaseFactory() {
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CallDatabaseFactory.class) {
                if (instance == null) {
                    SdkLog.debug("textone-contentprovider",
                            "enter YYCallDatabaseFactory#Init");
                    instance = new CallDatabaseHelper(context);
                }
            }
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (instance != null) {
            return instance.getWritableDatabase();
        } else {
            throw new IllegalStateException(
                    "YYCallDatabaseFactory is not inited.");
        }
    }
}
