/*
 * Serves the privacy_contact table as a content provider with a single directory URI, in the same
 * shape as PrivacyContactPhoneProvider. Each method matches the URI first, then reads or writes
 * through the database CallDatabaseFactory returns. Exceptions are swallowed and turned into null,
 * 0 or -1 results instead of reaching the caller. Writes that change rows notify observers of the
 * request URI. query attaches that URI to its cursor, so those observers requery.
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

public class PrivacyContactProvider extends ContentProvider {
    public final static Uri CONTENT_URI =
            Uri.parse("content://net.call2me.provider.privacy_contact/privacy_contact");
    private final static int MATCHER_PRIVACY_CONTACT = 0x0001;

    /**
     * Static and filled once; any URI other than the registered table path matches NO_MATCH,
     * including one with a row id appended.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.privacy_contact", "privacy_contact", MATCHER_PRIVACY_CONTACT);
    }

    @Override
    public boolean onCreate() {
        // The lifecycle runs onCreate first, so the factory is initialised before any method asks
        // it for the database.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactProvider#query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        Cursor c = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_PRIVACY_CONTACT: {
                // Null is returned both for an unmatched URI and when the query throws, so callers
                // cannot tell the two apart.
                qb.setTables("privacy_contact");
                try{
                     c = qb.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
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
            case MATCHER_PRIVACY_CONTACT:
                type = "vnd.android.cursor.dir/vnd.yy.privacy_contact";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactProvider#insert");
        Uri t = null;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try{
            switch (URI_MATCHER.match(uri)) {
                case MATCHER_PRIVACY_CONTACT:
                    boolean insertOrReplace = false;
                    // When the marker key is present, its boolean decides between replace and
                    // insert. A copy without the key is written, so the flag never reaches SQLite
                    // as a column and the caller's object is left as it was.
                    if (values.containsKey("__sql_insert_or_replace__")) {
                        insertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");

                        ContentValues tempValues = new ContentValues(values);
                        tempValues.remove("__sql_insert_or_replace__");
                        values = tempValues;
                    }

                    long rowId = -1;
                    if (insertOrReplace) {
                        rowId = db.replace("privacy_contact", null, values);
                    } else {
                        rowId = db.insert("privacy_contact", null, values);
                    }
                    // A -1 row id means the row was rejected: no notification is sent and null is
                    // returned, instead of .../privacy_contact/5 for row 5.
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
	    SdkLog.debug("textone-contentprovider", "enter PrivacyContactProvider#delete");
        int count = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try{
            switch (URI_MATCHER.match(uri)) {
            case MATCHER_PRIVACY_CONTACT:
                count = db.delete("privacy_contact", selection, selectionArgs);
                // A delete that matched no rows returns its count without notifying observers.
                if(count <= 0) {
                    return count;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            default:
                // Unmatched URIs return -1, kept apart from 0, which means a matched delete
                // removed nothing.
                return -1;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Starts at -1, so an unmatched URI or a failing update reports -1, unlike a matched
        // update of zero rows.
        int count = -1;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        try{
            switch (URI_MATCHER.match(uri)) {
                case MATCHER_PRIVACY_CONTACT:
                    count = db.update("privacy_contact", values, selection, selectionArgs);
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

        if (URI_MATCHER.match(uri) == MATCHER_PRIVACY_CONTACT) {
            try {
                // The batch runs in one transaction so its rows commit together;
                // setTransactionSuccessful is reached only after every item has been tried.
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
                        rowId = db.replace("privacy_contact", null, item);
                    } else {
                        rowId = db.insert("privacy_contact", null, item);
                    }
                    // insert and replace return -1 for a rejected row instead of throwing, so that
                    // row is skipped while the rest still commit: five items with two rejected
                    // return 3.
                    if (rowId > 0) {
                        ++count;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception escaping the loop means endTransaction rolls back all rows, so 0 is
                // reported.
                count = 0;
                SdkLog.warn("textone-contentprovider",
                        "bulk insert PrivacyContact request error", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    // A failure in endTransaction itself is handled the same way, so no change is
                    // announced.
                    count = 0;
                    SdkLog.warn("textone-contentprovider",
                            "bulk insert PrivacyContact request error", e);
                }
            }
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } else {
            // -1 marks an unmatched URI; no transaction is started for it.
            count = -1;
        }
        return count;
    }
}
