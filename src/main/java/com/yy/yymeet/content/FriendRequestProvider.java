/*
 * Exposes the friendrequest and friendrequestchat SQLite tables through a content provider,
 * addressed by two content URIs that the shared static matcher maps to codes 1 and 2. Each
 * operation resolves the URI to a table, throws IllegalArgumentException for any other URI, and
 * works on the database from CallDatabaseFactory, which onCreate initialises. Successful writes
 * notify observers of the URI, and query cursors register on that URI so they hear those
 * notifications. Writes to friendrequest may carry control keys that request replace semantics or
 * suppress notification.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class FriendRequestProvider extends ContentProvider {

    public static final Uri friendRequestUri = Uri.parse("content://" + "net.call2me.provider.friendrequest" + "/"
            + "friendrequest");
    
	public static final Uri friendRequestChatUri = Uri.parse("content://"
			+ "net.call2me.provider.friendrequest" + "/" + "friendrequestchat"); 


    /**
     * Code 1 selects friendrequest and code 2 selects friendrequestchat; any other URI matches as
     * NO_MATCH and falls into each method's default branch.
     */
    private static UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("net.call2me.provider.friendrequest", "friendrequest", 1);
        uriMatcher.addURI("net.call2me.provider.friendrequest", "friendrequestchat", 2);
    }

	@Override
	public boolean onCreate() {
		// The other methods call getDatabase, so this initialisation has to come first.
		CallDatabaseFactory.init(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SdkLog.debug("textone-contentprovider", "enter FriendRequestProvider#query");
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			queryBuilder.setTables("friendrequest");
			break;
		case 2:
			queryBuilder.setTables("friendrequestchat");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		// No grouping, having clause or limit is applied; only the caller's projection, selection
		// and sort order are used.
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder, null);
		// Registers the cursor on the request URI, so notifyChange calls from the write methods
		// reach whoever holds it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
    public String getType(Uri uri) {
		String type = null;
        // Only friendrequest has a MIME type; friendrequestchat and unmatched URIs return null.
        switch (uriMatcher.match(uri)) {
            case 1:
                type = "vnd.android.cursor.dir/vnd.yy.friendrequest";
                break;
        }
        return type;
    }

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SdkLog.debug("textone-contentprovider", "enter FriendRequestProvider#insert");
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		long rowId;
		switch (uriMatcher.match(uri)) {
		case 1: {
            boolean replace = false;
            // The control key is not a column, so it is removed from a copy, leaving the caller's
            // ContentValues untouched, before the row is written.
            if (values.containsKey("__sql_insert_or_replace__")) {
                replace = values.getAsBoolean("__sql_insert_or_replace__");
                values = new ContentValues(values);
                values.remove("__sql_insert_or_replace__");
            }
            // Replace deletes any row that conflicts on a unique key and then inserts, while plain
            // insert leaves the existing row in place.
            rowId = replace ? db.replace("friendrequest", null, values) : db.insert("friendrequest", null, values);
			break;
		}
		case 2:
			rowId = db.insert("friendrequestchat", null, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Insert and replace return -1 on failure; a new row id of 7 yields the request URI with
		// /7 appended, while observers are notified on the base URI.
		if (rowId > 0) {
			Uri returnUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			return returnUri;
		} else
			throw new SQLiteException("Failed to insert row into " + rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SdkLog.debug("textone-contentprovider", "enter FriendRequestProvider#delete");
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
        case 1:
            count = db.delete("friendrequest", selection, selectionArgs);
            break;
        case 2:
            count = db.delete("friendrequestchat", selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified only when at least one row was removed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int count;
		// Notification is on by default; only friendrequest honours notice_uri, so an update with
		// notice_uri false that changes 3 rows returns 3 and notifies nobody.
		boolean isNotifyUri = true;
        switch (uriMatcher.match(uri)) {
            case 1:
                if (values.containsKey("notice_uri")) {
                    isNotifyUri = values.getAsBoolean("notice_uri");
                    values = new ContentValues(values);
                    values.remove("notice_uri");
                }

                count = db.update("friendrequest", values, selection, selectionArgs);
                break;
            case 2:
                count = db.update("friendrequestchat", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (count > 0 && isNotifyUri) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valueArray) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // Bulk insert accepts only the friendrequest URI; the chat URI throws here.
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
        }
        int counter = 0;
        try {
            // All rows share one transaction. On any exception it ends without being marked
            // successful, so every row is rolled back, the error is logged and zero is returned.
            db.beginTransaction();
            for (ContentValues values : valueArray) {
                boolean replace = false;
                if (values.containsKey("__sql_insert_or_replace__")) {
                    replace = values.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(values);
                    values.remove("__sql_insert_or_replace__");
                }
                // A row whose insert returns -1 is skipped without aborting the batch, so 5 rows
                // with one rejected insert commit 4 and return 4.
                if ((replace ? db.replace("friendrequest", null, values) : db.insert("friendrequest", null, values)) > 0) {
                    counter++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            counter = 0;
            SdkLog.error("textone-contentprovider", "bulk insert friend request error", e);
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached, otherwise rolls back.
                db.endTransaction();
            } catch (Exception e2) {
                SdkLog.error("textone-contentprovider", "bulk insert friend request error", e2);
            }
        }
        // One notification covers the whole batch instead of one per row.
        if (counter > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return counter;
    }

}
