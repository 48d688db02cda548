/*
 * Opens the app's SQLite database through SQLiteOpenHelper and hands each schema class its part of
 * creating or upgrading it. A new database gets every table from createAllTables. An older one
 * goes through onUpgrade, which passes the old and new version to every table's hook, and each
 * hook decides whether that step concerns it. recreateAllTables works on the database held by
 * CallDatabaseFactory rather than on this instance.
 */
package com.yy.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import com.yy.iheima.content.db.schema.AppUserTable;
import com.yy.iheima.content.db.schema.ChatsTable;
import com.yy.iheima.content.db.schema.CallsTable;
import com.yy.iheima.content.db.schema.ContactsTable;
import com.yy.iheima.content.db.schema.DataTable;
import com.yy.iheima.content.db.schema.FriendIntroduceTable;
import com.yy.iheima.content.db.schema.FriendRequestChatTable;
import com.yy.iheima.content.db.schema.FriendRequestTable;
import com.yy.iheima.content.db.schema.MessagesTable;
import com.yy.iheima.content.db.schema.NewFriendTable;
import com.yy.iheima.content.db.schema.OrderHistoryTable;
import com.yy.iheima.content.db.schema.PrivacyContactPhoneTable;
import com.yy.iheima.content.db.schema.PrivacyContactTable;
import com.yy.iheima.content.db.schema.SearchMessagesTable;
import com.yy.iheima.content.db.schema.SipCallsTable;
import com.yy.iheima.content.db.schema.StrangerInfoTable;
import com.yy.iheima.content.db.schema.SubPhonebookTable;
import com.yy.iheima.content.db.schema.TaskTable;
import com.yy.sdk.util.SdkLog;

public class CallDatabaseHelper extends SQLiteOpenHelper {
    private final static String TAG = CallDatabaseHelper.class.getSimpleName();
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time it opens a database stored
     * at a lower version.
     */
    private static final int DATABASE_VERSION = 4;

    private Context appContext;

    public CallDatabaseHelper(Context context) {
        super(context, "huanju.db", null, DATABASE_VERSION);

        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file has no schema yet, so onUpgrade never
        // runs for a fresh database.
        createAllTables(db);
    }

    // use when re-create table
    private static void createCoreTables(SQLiteDatabase db) {
        // Covers only calls, messages and chats, the same three tables that recreateAllTables
        // drops first.
        CallsTable.createTable(db);
        MessagesTable.createTable(db);
        ChatsTable.createTable(db);
    }

    /**
     * Each schema class runs its own CREATE statements. An exception from any of them ends
     * onCreate, and SQLiteOpenHelper rolls back the transaction it wraps onCreate in.
     */
    private static void createAllTables(SQLiteDatabase db) {
        CallsTable.createTable(db);
        MessagesTable.createTable(db);
        SipCallsTable.createTable(db);
        ChatsTable.createTable(db);
        FriendRequestTable.createTable(db);
        ContactsTable.createTable(db);
        TaskTable.createTable(db);
        SearchMessagesTable.createTable(db);
        DataTable.createTable(db);
        FriendIntroduceTable.createTable(db);
        NewFriendTable.createTable(db);
        PrivacyContactTable.createTable(db);
        PrivacyContactPhoneTable.createTable(db);
        FriendRequestChatTable.createTable(db);
        AppUserTable.createTable(db);
        OrderHistoryTable.createTable(db);
        SubPhonebookTable.createTable(db);
        StrangerInfoTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("mark", "SQLiteDB onUpgrade:" + oldVersion + " -> " + newVersion);
        long start = SystemClock.uptimeMillis();

        // Every hook gets the same two versions whatever the starting point. For example, going
        // from 2 to 4 runs the hooks that act when newVersion is 4, such as the two privacy
        // contact tables. It skips MessagesTable, which acts only when newVersion is 3, and
        // NewFriendTable, which acts only when it is 2.
        CallsTable.onUpgrade(db, oldVersion, newVersion);
        MessagesTable.upgradeTable(db, oldVersion, newVersion);
        SipCallsTable.upgradeTable(db, oldVersion, newVersion);
        ChatsTable.onUpgrade(appContext, db, oldVersion, newVersion);
        FriendRequestTable.upgradeTable(db, oldVersion, newVersion);
        ContactsTable.onUpgrade(appContext, db, oldVersion, newVersion);
        SubPhonebookTable.upgradeTable(appContext, db, oldVersion, newVersion);
        StrangerInfoTable.upgradeTable(appContext, db, oldVersion, newVersion);
        TaskTable.upgradeTable(db, oldVersion, newVersion);
        SearchMessagesTable.upgradeTable(db, oldVersion, newVersion);
        DataTable.upgradeTable(appContext, db, oldVersion, newVersion);
        FriendIntroduceTable.upgradeTable(db, oldVersion, newVersion);
        NewFriendTable.upgradeTable(db, oldVersion, newVersion);
        PrivacyContactTable.upgradeTable(db, oldVersion, newVersion);
        PrivacyContactPhoneTable.upgradeTable(db, oldVersion, newVersion);
        FriendRequestChatTable.upgradeTable(db, oldVersion, newVersion);
        AppUserTable.onUpgrade(db, oldVersion, newVersion);
        OrderHistoryTable.upgradeTable(db, oldVersion, newVersion);

        Log.e("mark", "SQLiteDB onUpgrade done, time:"
                + (SystemClock.uptimeMillis() - start));
    }

    /**
     * Drops calls, messages and chats and rebuilds them empty in one transaction, leaving the
     * other tables alone. Errors are logged, not thrown. If setTransactionSuccessful is not
     * reached, the transaction rolls back and the dropped tables come back.
     */
    public static void recreateAllTables(Context context) {
        long start = SystemClock.uptimeMillis();
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try {
            db.beginTransaction();

            db.execSQL("DROP TABLE IF EXISTS calls");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS chats");
            SdkLog.debug(TAG, "## drop tables cost:"
                    + (SystemClock.uptimeMillis() - start) + "ms");
            // The timer restarts here, so the final log reports only the time spent after the
            // drops.
            start = SystemClock.uptimeMillis();
            createCoreTables(db);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            SdkLog.warn(TAG, "## re-creating table fail", e);
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached and rolls back otherwise. A
                // failure here is also only logged, so nothing is thrown from this step.
                db.endTransaction();
            } catch (Exception e2) {
                SdkLog.warn(TAG, "## re-creating table fail", e2);
            }
        }
        SdkLog.debug(TAG, "## drop and re-create all tables cost:"
                + (SystemClock.uptimeMillis() - start) + "ms");
    }
}
