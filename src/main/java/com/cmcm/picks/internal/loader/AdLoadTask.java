package com.cmcm.picks.internal.loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.cmcm.util.cloudconfig.CloudConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the ads of one position from the picks ad server (its url is the cloud config "picks",
 * "ad_url"). With cache mode 1 a reply younger than CACHE_MILLIS is used instead of a request.
 * The result arrives on the main thread through onLoadFinished or onLoadFailed.
 */
public abstract class AdLoadTask extends AsyncTask<Void, Void, AdResponse> {
    /** No server url is configured. */
    public static final int ERROR_NO_SERVER = 112;
    /** The request failed or the server answered with an error. */
    public static final int ERROR_NETWORK = 113;

    private static final long CACHE_MILLIS = 30 * 60 * 1000L;
    private static final long DEFAULT_TIMEOUT = 10 * 1000L;
    private static final Map<String, CachedResponse> CACHE = new HashMap<String, CachedResponse>();

    private final int type;
    private final int count;
    private final String posId;
    private final boolean isApp;
    private final int cacheMode;
    private final Map<String, String> extras;
    private long jumpTimeout = DEFAULT_TIMEOUT;
    private int errorCode;

    protected long startTime;
    protected boolean fromCache;

    public AdLoadTask(int type, int count, String posId, boolean isApp, int cacheMode, Map<String, String> extras) {
        this.type = type;
        this.count = count;
        this.posId = posId;
        this.isApp = isApp;
        this.cacheMode = cacheMode;
        this.extras = extras;
        this.startTime = System.currentTimeMillis();
    }

    public void setJumpTimeout(long jumpTimeout) {
        this.jumpTimeout = jumpTimeout;
    }

    public abstract void onLoadFailed(int errorCode);

    /** Keeps a reply from the network for later cache-mode loads. */
    public void onLoadFinished(AdResponse response) {
        if (!fromCache && response != null) {
            synchronized (CACHE) {
                CACHE.put(posId, new CachedResponse(response, System.currentTimeMillis()));
            }
        }
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected AdResponse doInBackground(Void... params) {
        if (cacheMode == 1) {
            synchronized (CACHE) {
                CachedResponse cached = CACHE.get(posId);
                if (cached != null && System.currentTimeMillis() - cached.time < CACHE_MILLIS) {
                    fromCache = true;
                    return cached.response;
                }
            }
        }
        String server = CloudConfigManager.getInstance().getString("picks", "ad_url", "");
        if (TextUtils.isEmpty(server)) {
            errorCode = ERROR_NO_SERVER;
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            StringBuilder url = new StringBuilder(server);
            url.append(server.contains("?") ? '&' : '?');
            url.append("posid=").append(URLEncoder.encode(posId, "UTF-8"));
            url.append("&n=").append(count).append("&type=").append(type).append("&app=").append(isApp ? 1 : 0);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    url.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout((int) jumpTimeout);
            connection.setReadTimeout((int) jumpTimeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errorCode = ERROR_NETWORK;
                return null;
            }
            in = connection.getInputStream();
            JSONObject reply = new JSONObject(IoUtils.readStreamToString(in));
            List<Ad> ads = new ArrayList<Ad>();
            JSONArray array = reply.optJSONArray("ads");
            for (int i = 0; array != null && i < array.length() && ads.size() < count; i++) {
                ads.add(Ad.fromJson(array.getJSONObject(i), posId));
            }
            return new AdResponse(ads);
        } catch (Exception e) {
            errorCode = ERROR_NETWORK;
            return null;
        } finally {
            IoUtils.closeStream(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(AdResponse response) {
        if (errorCode != 0) {
            onLoadFailed(errorCode);
        } else {
            onLoadFinished(response);
        }
    }

    private static class CachedResponse {
        final AdResponse response;
        final long time;

        CachedResponse(AdResponse response, long time) {
            this.response = response;
            this.time = time;
        }
    }
}
