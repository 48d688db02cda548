package com.yy.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile as the server last sent it (phone, nickname, avatar, bound
 * accounts), kept in the service process's private preferences.
 */
public class AppUserData {

    private static final String PREF_NAME = "app_user_data";

    private final Context context;
    public long phoneNo;
    public String nickName;
    public String url;
    public int bindStatus;
    public String huanjuId;
    public String email;
    /** The privacy switches the server keeps (data3), one bit each. */
    public int privacyFlags;
    /** The phone number the server currently holds for the user (current_phone). */
    public long curPhoneOnSvr;

    public AppUserData(Context context) {
        this.context = context;
        load();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        SharedPreferences sp = prefs();
        phoneNo = sp.getLong("phone_no", 0);
        nickName = sp.getString("nick_name", null);
        url = sp.getString("url", null);
        bindStatus = sp.getInt("bind_status", 0);
        huanjuId = sp.getString("huanju_id", null);
        email = sp.getString("email", null);
        privacyFlags = sp.getInt("privacy_flags", 0);
        curPhoneOnSvr = sp.getLong("cur_phone_on_svr", 0);
    }

    public synchronized void save() {
        prefs().edit()
                .putLong("phone_no", phoneNo)
                .putString("nick_name", nickName)
                .putString("url", url)
                .putInt("bind_status", bindStatus)
                .putString("huanju_id", huanjuId)
                .putString("email", email)
                .putInt("privacy_flags", privacyFlags)
                .putLong("cur_phone_on_svr", curPhoneOnSvr)
                .apply();
    }

    public synchronized void clear() {
        phoneNo = 0;
        nickName = null;
        url = null;
        bindStatus = 0;
        huanjuId = null;
        email = null;
        privacyFlags = 0;
        curPhoneOnSvr = 0;
        prefs().edit().clear().apply();
    }
}
