package com.cmcm.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;

import java.util.UUID;

/**
 * Keeps one random id for this installation's sessions, made on first need and kept in
 * preferences.
 */
public class SessionIdLoader {
    static final String PREFS = "remote_session";
    static final String KEY_SESSION_ID = "session_id";

    /**
     * Makes the session id if there is none yet.
     *
     * @return the id, or null without a context
     */
    public static synchronized String ensureSessionId() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_SESSION_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_SESSION_ID, id).apply();
        }
        return id;
    }
}
