// Stand-in for the AppsFlyer attribution SDK (not served; v is the shrunk name of its library
// object): keeps the user id, flags, device id and dev key it is given and marks tracking as
// started for the application. It sends nothing anywhere.
package com.appsflyer;

import android.app.Application;

public class v {

    private static final v instance = new v();

    private String customerUserId;
    private boolean debugLog;
    private boolean collectAndroidId;
    private String androidId;
    private String devKey;
    private Object conversionListener;
    private Application trackedApplication;

    public static v x() {
        return instance;
    }

    /** The app's own id for the user. */
    public synchronized void y(String userId) {
        customerUserId = userId;
    }

    /** Debug logging of the SDK. */
    public synchronized void y(boolean enabled) {
        debugLog = enabled;
    }

    /** Whether the Android id is collected. */
    public synchronized void z(boolean collect) {
        collectAndroidId = collect;
    }

    /** The Android id given by the app. */
    public synchronized void z(String id) {
        androidId = id;
    }

    /** Sets the dev key and the listener for conversion data (may be null). */
    public synchronized void z(String key, Object listener) {
        devKey = key;
        conversionListener = listener;
    }

    /** Starts tracking for the application; without a dev key nothing starts. */
    public synchronized void z(Application application) {
        if (devKey == null || devKey.length() == 0) {
            return;
        }
        trackedApplication = application;
    }
}
