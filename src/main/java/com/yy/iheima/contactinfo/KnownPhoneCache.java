/*
 * Keeps one lazily created set of known phone strings loaded from app preferences and answers
 * membership checks under the instance lock. A missing stored set becomes an empty one.
 */
package com.yy.iheima.contactinfo;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.SdkLog;

import java.util.HashSet;
import java.util.Set;

/**
 * In-memory cache of known phone numbers loaded from the app preferences.
 */
public class KnownPhoneCache {
    private static volatile KnownPhoneCache instance;
    private Context context;
    private Set<String> knownUids;

    private KnownPhoneCache(Context context) {
        this.context = context;
        knownUids = AppPrefs.getCachedKnownPhones(context);
        if (knownUids == null) {
            knownUids = new HashSet<String>();
        }
        SdkLog.info("mark", "## init cached phone uids:" + knownUids.size());
    }

    /**
     * Null or empty input returns false without a lookup. Matching is exact string equality, so
     * the same number written another way does not match.
     */
    public synchronized boolean isKnownPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean contains = knownUids.contains(phone);
        SdkLog.info("mark", "## queryKnownPhone:" + phone + " -> " + contains);
        return contains;
    }

    public static KnownPhoneCache getInstance() {
        if (instance == null) {
            synchronized (KnownPhoneCache.class) {
                if (instance == null) {
                    // The instance is built from the application context, not from any caller's
                    // context.
                    instance = new KnownPhoneCache(MyApplication.getAppContext());
                }
            }
        }
        return instance;
    }

}
