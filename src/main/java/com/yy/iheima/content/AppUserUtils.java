/*
 * Maps app identities to uids through the app-user content provider. addOrUpdateAppUsers
 * bulk-inserts rows built from three parallel arrays, and getAppUserUid reads one uid back by app
 * id and identifier string. Both go through the ContentResolver, so the provider decides how a row
 * that already exists is handled.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.AppUserProvider;

public class AppUserUtils {
    /**
     * The three arrays are read by the same index up to phones.length, so uids and appIds must be
     * at least that long. A null or empty phones array does nothing.
     */
    public static void addOrUpdateAppUsers(Context context, long[] phones, int[] uids, int[] appIds) {
        if (phones != null && phones.length != 0) {
            int total = phones.length;
            ContentValues[] cvs = new ContentValues[total];
            for (int i = 0; i < total; i++) {
                ContentValues values = new ContentValues();
                values.put("phone", PhoneNumUtil.formatPhone(phones[i]));
                values.put("uid", Integer.valueOf(uids[i]));
                values.put("app_id", Integer.valueOf(appIds[i]));
                cvs[i] = values;
            }
            int ret = context.getContentResolver().bulkInsert(AppUserProvider.appUserUri, cvs);
            // bulkInsert returns how many rows the provider accepted. A shortfall is only logged
            // and is never reported to the caller.
            if (ret != total) {
                SdkLog.warn("AppUserUtils", "addOrUpdateAppUsers ret:" + ret + ",total:" + total);
            }
        }
    }

    /**
     * Returns 0 for an empty identifier, an appId of 0 or less, a null cursor or no matching row,
     * so 0 also means not found.
     */
    public static int getAppUserUid(Context context, int appId, String anonymous) {
        if (TextUtils.isEmpty(anonymous) || appId <= 0) {
            return 0;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(AppUserProvider.appUserUri, new String[]{"uid"}, "app_id=? AND phone=?", new String[]{Integer.toString(appId), anonymous}, null);
            if (c == null) {
                return 0;
            } else if (c.moveToNext()) {
                return c.getInt(c.getColumnIndex("uid"));
            } else {
                return 0;
            }
        } finally {
            IoUtils.closeCursor(c);
        }
    }
}
