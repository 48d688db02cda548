/*
 * Exposes one read-only value, the monthly balance left, as a one-row cursor under MONTH_LEFT_URI.
 * query reads an int from the private "dialback_callinfo" preferences, but only while
 * YYClient.loginUid is nonzero, and divides it by 60. insert, update and delete only log and
 * change nothing.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;

public class ChargeProvider extends ContentProvider {
    public static final Uri MONTH_LEFT_URI = Uri.parse("content://net.call2me.provider.charge/month_left");
    private static final UriMatcher URI_MATCHER;

    public static final String[] PROJECTION = new String[] { "charge_month_left" };

    private static final int URI_MATCH_MONTH_LEFT = 1;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // getPath() yields "/month_left", and substring(1) drops the leading slash, so the
        // registered path is "month_left", the same path MONTH_LEFT_URI carries.
        URI_MATCHER.addURI("net.call2me.provider.charge", MONTH_LEFT_URI.getPath().substring(1), URI_MATCH_MONTH_LEFT);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        switch(URI_MATCHER.match(uri)) {
        case URI_MATCH_MONTH_LEFT:
            // An item type fits because the matched URI always yields a cursor with exactly one
            // row.
            type = "vnd.android.cursor.item/vnd.yy.charge_month_left";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("ChargeProvider", "enter ChargeProvider#insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("ChargeProvider", "enter ChargeProvider#delete");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SdkLog.debug("ChargeProvider", "enter ChargeProvider#update");
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SdkLog.debug("ChargeProvider", "enter ChargeProvider#query");

        MatrixCursor cursor = null;
        int monthLeft = -1;

        switch(URI_MATCHER.match(uri)) {
        case URI_MATCH_MONTH_LEFT:
            // -1 when nobody is logged in
            if (YYClient.loginUid != 0) {
                // A missing key reads as 0, so a logged-in user with nothing stored gets 0, not
                // -1.
                int charge = getContext().getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE).getInt("month_left", 0);
                // Integer division truncates: a stored 150 gives 2, and 59 gives 0.
                monthLeft = (charge / 60);
            }
            // The caller's projection is ignored here; the cursor has only the single PROJECTION
            // column.
            cursor = new MatrixCursor(PROJECTION);
            cursor.addRow(new Integer[] { monthLeft });
            break;
        default:
            break;
        }

        // Any URI other than MONTH_LEFT_URI yields null rather than an exception.
        return cursor;
    }

}
