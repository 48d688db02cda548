/*
 * Serves the privacy_contact_phone table as a content provider with one directory URI, using the
 * database CallDatabaseFactory returns. Errors are caught and printed or logged rather than
 * thrown, and callers get null, 0 or -1 instead. An unmatched URI yields null from query, insert
 * and getType, and -1 from update, delete and bulkInsert. Successful writes notify observers of
 * the request URI, which query registers on its cursor.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class PrivacyContactPhoneProvider extends ContentProvider {
    /**
     * Only this authority and path are registered, so a URI with a row id appended, such as the
     * one insert returns, does not match here.
     */
    public final static Uri CONTENT_URI =
            Uri.parse("content://net.call2me.provider.privacy_contact_phone/privacy_contact_phone");
    private final static int MATCHER_PRIVACY_CONTACT_PHONE = 0x0001;

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.privacy_contact_phone", "privacy_contact_phone", MATCHER_PRIVACY_CONTACT_PHONE);
    }

    @Override
    public boolean onCreate() {
        // Runs before any other method in the provider lifecycle, so the factory is initialised
        // before getDatabase is called.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactPhoneProvider#query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        Cursor c = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_PRIVACY_CONTACT_PHONE: {
                qb.setTables("privacy_contact_phone");
                // A failing query is printed and turned into a null cursor, the same result an
                // unmatched URI gets.
                try{
                     c = qb.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
                     // Lets the notifyChange calls made by this provider's writes reach cursors
                     // opened on this URI.
                     c.setNotificationUri(getContext().getContentResolver(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    c = null;
                }
                break;
            }
            default:
                break;
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_PRIVACY_CONTACT_PHONE:
                type = "vnd.android.cursor.dir/vnd.yy.privacy_contact_phone";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactPhoneProvider#insert");
        Uri t = null;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try{
            switch (URI_MATCHER.match(uri)) {
                case MATCHER_PRIVACY_CONTACT_PHONE:
                    boolean insertOrReplace = false;
                    // The marker key only selects replace over insert; it is stripped from a copy
                    // so it is not written as a column and the caller's values are not modified.
                    if (values.containsKey("__sql_insert_or_replace__")) {
                        insertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");

                        ContentValues tempValues = new ContentValues(values);
                        tempValues.remove("__sql_insert_or_replace__");
                        values = tempValues;
                    }

                    long rowId = -1;
                    if (insertOrReplace) {
                        rowId = db.replace("privacy_contact_phone", null, values);
                    } else {
                        rowId = db.insert("privacy_contact_phone", null, values);
                    }
                    // insert and replace return -1 on failure, leaving t null, so a null result
                    // means nothing was written; a new row 12 comes back as
                    // .../privacy_contact_phone/12.
                    if (rowId > 0) {
                        getContext().getContentResolver().notifyChange(uri, null);
                        t = ContentUris.withAppendedId(uri, rowId);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactPhoneProvider#delete");
        int count = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try {
            switch (URI_MATCHER.match(uri)) {
            case MATCHER_PRIVACY_CONTACT_PHONE:
                count = db.delete("privacy_contact_phone", selection, selectionArgs);
                // Nothing deleted means nothing to announce, so observers are notified only for a
                // positive count.
                if (count <= 0) {
                    return count;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
                default:
                    return -1;
            }
        } catch (Exception e) {
            // An exception before the delete finished leaves count at 0; one thrown by
            // notifyChange after a successful delete still returns the real count.
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // -1 is kept both for an unmatched URI and for an update that throws, while a matched
        // update that touches no rows returns 0.
        int count = -1;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        try {
            switch (URI_MATCHER.match(uri)) {
                case MATCHER_PRIVACY_CONTACT_PHONE:
                    count = db.update("privacy_contact_phone", values, selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;

        if (URI_MATCHER.match(uri) == MATCHER_PRIVACY_CONTACT_PHONE) {
            try {
                // One transaction covers every item; it commits only when the loop completes and
                // setTransactionSuccessful runs.
                db.beginTransaction();
                for (ContentValues item : values) {
                    boolean insertOrReplace = false;
                    if (item.containsKey("__sql_insert_or_replace__")) {
                        insertOrReplace = item
                                .getAsBoolean("__sql_insert_or_replace__");

                        item = new ContentValues(item);
                        item.remove("__sql_insert_or_replace__");
                    }
                    long rowId = -1;
                    if (insertOrReplace) {
                        rowId = db.replace("privacy_contact_phone", null, item);
                    } else {
                        rowId = db.insert("privacy_contact_phone", null, item);
                    }
                    // Rejected rows come back as -1 from insert or replace and are not counted:
                    // four items with one rejected commit three and return 3.
                    if (rowId > 0) {
                        ++count;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                SdkLog.warn("textone-contentprovider",
                        "bulk insert PrivacyContactPhone request error", e);
                // Any exception escaping the loop rolls the whole batch back in endTransaction, so
                // the count is reset to 0.
                count = 0;
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.warn("textone-contentprovider",
                            "bulk insert PrivacyContactPhone request error", e);
                    // A failure while ending the transaction is treated the same way, reporting 0
                    // rows and sending no notification.
                    count = 0;
                }
            }
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } else {
            // No transaction is started for an unmatched URI; -1 sets it apart from a matched
            // batch that wrote nothing.
            count = -1;
        }
        return count;
    }
}
