package com.cmcm.adsdk;

import android.util.Log;

import com.cmcm.adsdk.adapter.NativeloaderAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps ad source keys to loader adapter classes and creates the adapters. Also the sink of the
 * layer's load and video reports, which go to the log.
 */
public class AdFactory {
    private static final String TAG = "AdFactory";

    private final Map<String, String> loaderClasses = new LinkedHashMap<String, String>();

    public synchronized void addLoaderClass(String key, String className) {
        loaderClasses.put(key, className);
    }

    /** The registered keys, in registration order. */
    public synchronized List<String> getLoaderKeys() {
        return new ArrayList<String>(loaderClasses.keySet());
    }

    /**
     * @return a new adapter for the key, or null when none is registered or its class cannot be
     * made
     */
    public NativeloaderAdapter createLoader(String key) {
        String className;
        synchronized (this) {
            className = loaderClasses.get(key);
        }
        if (className == null) {
            return null;
        }
        try {
            return (NativeloaderAdapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.w(TAG, "no loader for " + key + ": " + e);
            return null;
        }
    }

    public void doReportPicks(String posId, int code, long duration, int flag) {
        Log.d(TAG, "picks pos=" + posId + " code=" + code + " duration=" + duration + " flag=" + flag);
    }

    public void doVideoReport(Const.Event event, String adId, String type, long duration,
            InternalAdError error, Map<String, String> extras) {
        Log.d(TAG, "video " + event + " ad=" + adId + " type=" + type + " at=" + duration
                + (error == null ? "" : " error=" + error) + (extras == null ? "" : " " + extras));
    }
}
