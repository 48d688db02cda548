// Stand-in for the cloud config library (not served): downloads the config sections from the
// configured server (GET with channel, product and version), stores them, records the time in
// "last_request_version_time" and broadcasts the data-change action inside the app.
package com.ijinshan.cloudconfig.deepcloudconfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ijinshan.cloudconfig.core.CloudConfigSdk;
import com.ijinshan.cloudconfig.env.AppEnvironment;
import com.ijinshan.cloudconfig.env.CloudConfigEnv;
import com.ijinshan.cloudconfig.pref.CloudConfigPref;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CloudConfigRequester {
    public static final String DATA_CHANGE_ACTION =
            "com.ijinshan.krcmd.deepcloudconfig.CloudDataChangeReceiver.datachange";
    private static final String TAG = "CloudConfigRequester";
    private static final CloudConfigRequester INSTANCE = new CloudConfigRequester();

    private boolean running;

    private CloudConfigRequester() {
    }

    public static CloudConfigRequester getInstance() {
        return INSTANCE;
    }

    /** Starts a download in the background unless one is running. */
    public synchronized void requestConfig() {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestConfigNow();
                } finally {
                    synchronized (CloudConfigRequester.this) {
                        running = false;
                    }
                }
            }
        }, TAG).start();
    }

    /** Downloads and stores the config now; true when a new config was stored. */
    public boolean requestConfigNow() {
        Context context = CloudConfigSdk.getContext();
        if (context == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            Uri.Builder uri = Uri.parse(CloudConfigSdk.getServerUrl()).buildUpon();
            appendParam(uri, "channel", CloudConfigSdk.getChannel());
            appendParam(uri, "product", CloudConfigSdk.getProduct());
            AppEnvironment env = CloudConfigEnv.getAppInfoProvider();
            if (env != null) {
                appendParam(uri, "version", env.getVersion());
            }
            conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "config request failed: " + conn.getResponseCode());
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            if (!DeepCloudConfigManager.getInstance().store(out.toString("UTF-8"))) {
                return false;
            }
            CloudConfigPref.getInstance().putLong("last_request_version_time", System.currentTimeMillis());
            Intent changed = new Intent(DATA_CHANGE_ACTION);
            changed.setPackage(context.getPackageName());
            context.sendBroadcast(changed);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "config request failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void appendParam(Uri.Builder uri, String key, String value) {
        if (value != null) {
            uri.appendQueryParameter(key, value);
        }
    }
}
