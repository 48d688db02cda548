/*
 * Keeps a process-wide map of share texts and settings, filled from a JSON document that is cached
 * in SharedPreferences and refreshed over HTTP. refresh first fills the map from the cached JSON
 * when the map is empty. It then sends a request if none is in flight and the stored timestamp is
 * old enough; the request path carries the app's versionCode, a language code and the last iVer.
 * The response handler flattens an accepted document into the same map, stores it and broadcasts a
 * change. getConfig and getInviteMinute return only defaults until refresh has filled the map.
 */
package com.yy.iheima.util.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Iterator;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareResourceManager {
    private static ShareResourceManager instance;
    private final String baseUrl = "http://www.share-config.example/web/document/";
    /**
     * Flattened keys mapped to string values; shared by refresh and the HTTP callback, and cleared
     * by the callback when a fetched document lacks a required key.
     */
    private HashMap<String, String> configMap;
    private final long credibility = 43200000;
    /**
     * True from the moment a request is sent until its callback runs, so refresh issues no second
     * request meanwhile.
     */
    private boolean fetching;
    private AsyncHttpClient httpClient;
    private final String prefName = "pref_ShareResourceManager";
    private final String timeSuffix = "_time";
    private final String versionSuffix = "iVer";

    private ShareResourceManager() {
        this.fetching = false;
        this.httpClient = new AsyncHttpClient();
        this.configMap = new HashMap<>();
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized ShareResourceManager getInstance() {
        if (instance == null) {
            instance = new ShareResourceManager();
        }
        return instance;
    }

    /**
     * A key that is absent or mapped to an empty string yields defaultValue.
     */
    public String getConfig(String key, String defaultValue) {
        String result = this.configMap.get(key);
        return !TextUtils.isEmpty(result) ? result : defaultValue;
    }

    public String getInviteMinute() {
        String text = getConfig("contentinvite_minute", "20");
        // Falls back to "20" when the text has any non-digit, so "15" passes but "1.5" or "-3"
        // gives "20".
        return !TextUtils.isDigitsOnly(text) ? "20" : text;
    }

    public void refresh(Context context) {
        int i = 0;
        String language = getLanguage(context);
        String content = "";
        SharedPreferences preferences = context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE);
        // The cache is read only into an empty map, so entries from an earlier call or fetch are
        // not overwritten; a corrupt cached JSON is ignored and the map stays empty.
        if (this.configMap.size() == 0) {
            content = preferences.getString(language, null);
            if (!TextUtils.isEmpty(content)) {
                try {
                    flattenConfig(new JSONObject(content), "");
                } catch (Exception e) {
                }
            }
        }
        // Fetch the remote config at most once every 12 hours.
        if (!this.fetching && System.currentTimeMillis() - preferences.getLong(language + "_time", 0) > 43200000) {
            // A missing timestamp reads as 0, so the first refresh always fetches; with a stored
            // time T, the next fetch happens only once now minus T exceeds 43200000 ms.
            this.fetching = true;
            try {
                // This versionCode becomes cVer; if the package lookup fails it stays 0 and is
                // still sent.
                i = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
            }
            // The last stored iVer, or 0 when none, goes into the request path.
            requestConfig(context, language, buildUrl(i, language, preferences.getInt(language + "iVer", 0)), i);
        }
    }

    /**
     * The callback captures context, language and cVer; a response is accepted only when its cVer
     * equals the one sent.
     */
    private void requestConfig(Context context, String language, String requestUrl, int cVer) {
        SdkLog.debug("textone-app", "GetRemoteShareConfigUtil requestUrl:" + requestUrl);
        this.httpClient.get(context, requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // Cleared first so every completed response, accepted or not, lets the next
                // refresh fetch again.
                ShareResourceManager.this.fetching = false;
                SdkLog.debug("textone-app", "GetRemoteShareConfigUtil statusCode:" + statusCode);
                // Only a 200 with a body is processed; any other success code leaves the timestamp
                // unchanged, so the next refresh tries again.
                switch (statusCode) {
                    case 200:
                        if (body != null) {
                            String json = new String(body);
                            SdkLog.debug("textone-app", "GetRemoteShareConfigUtil json:" + json);
                            try {
                                JSONObject response = new JSONObject(json);
                                // A response without cVer throws JSONException and is only logged;
                                // a mismatched cVer or a missing top-level section is dropped
                                // without touching the map.
                                if (cVer == response.getInt("cVer") && ShareResourceManager.this.isValidConfig(response)) {
                                    // Entries are merged into the existing map before the key
                                    // check, so keys not in the response keep their earlier
                                    // values.
                                    ShareResourceManager.this.flattenConfig(response, "");
                                    if (ShareResourceManager.this.hasRequiredKeys()) {
                                        SharedPreferences.Editor editor = context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE).edit();
                                        // Timestamp, iVer and raw JSON are stored under
                                        // language-prefixed keys, matching what refresh reads back
                                        // next time.
                                        editor.putLong(language + "_time", System.currentTimeMillis());
                                        editor.putInt(language + "iVer", response.optInt("iVer"));
                                        editor.putString(language, response.toString());
                                        editor.apply();
                                        // The broadcast is sent only after both the map and the
                                        // stored copy are updated.
                                        context.sendBroadcast(new Intent("share_resource_change_broadcast"));
                                        return;
                                    }
                                    // If any required flattened key is missing, the whole map is
                                    // emptied, including entries loaded from the cache, so reads
                                    // return defaults until the next successful load.
                                    ShareResourceManager.this.configMap.clear();
                                    return;
                                }
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                ShareResourceManager.this.fetching = false;
                SdkLog.debug("textone-app", "GetRemoteShareConfigUtil err:" + e);
                // Not modified: the cached config is still current.
                if ((e instanceof HttpResponseException) && ((HttpResponseException) e).getStatusCode() == 304) {
                    SdkLog.debug("textone-app", "GetRemoteShareConfigUtil 304");
                    // A 304 only renews the timestamp, postponing the next fetch by a full
                    // interval; other failures leave it, so the next refresh retries.
                    SharedPreferences.Editor editor = context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE).edit();
                    editor.putLong(language + "_time", System.currentTimeMillis());
                    editor.apply();
                }
            }
        });
    }

    private String buildUrl(int cVer, String language, int iVer) {
        // For versionCode 105, language zh and iVer 3 the path ends in /2/105/zh/3.
        return "http://www.share-config.example/web/document/2/" + cVer + "/" + language + "/" + iVer;
    }

    /**
     * Integers and strings are stored as text; other value types are skipped. A nested object's
     * own key becomes the prefix of its members, so {"content":{"sms":"a"}} stores "contentsms"
     * mapped to "a".
     */
    private void flattenConfig(JSONObject config, String prefix) {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof Integer) {
                this.configMap.put(prefix + key, String.valueOf(value));
            } else if (value instanceof String) {
                this.configMap.put(prefix + key, (String) value);
            } else if (value instanceof JSONObject) {
                flattenConfig((JSONObject) value, key);
            }
        }
    }

    /**
     * Returns zh for every context; this code keys the cached JSON, timestamp and iVer and fills
     * the language segment of the request path.
     */
    private String getLanguage(Context context) {
        return "zh";
    }

    /**
     * JSONObject.get throws for an absent key, so the result is true only when all five top-level
     * entries exist; their types are not checked.
     */
    private boolean isValidConfig(JSONObject object) {
        try {
            object.get("ShareToGainCharge");
            object.get("MyYFriends");
            object.get("content");
            object.get("DialbackChargeInfo");
            object.get("iVer");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Checks flattened names, a section name joined to a member name, so each listed section must
     * have arrived as a nested object holding those members.
     */
    private boolean hasRequiredKeys() {
        return this.configMap.containsKey("contentdefault") && this.configMap.containsKey("contentsms") && this.configMap.containsKey("contentcircle") && this.configMap.containsKey("contentqq") && this.configMap.containsKey("contentqq") && this.configMap.containsKey("contentweixin") && this.configMap.containsKey("MyYFriendstip1") && this.configMap.containsKey("ShareToGainChargetip1") && this.configMap.containsKey("ShareToGainChargetip2") && this.configMap.containsKey("DialbackChargeInfotip1") && this.configMap.containsKey("DialbackChargeInfotip2") && this.configMap.containsKey("DialbackChargeInfotip3") && this.configMap.containsKey("DialbackChargeInfotip4") && this.configMap.containsKey("DialbackChargeInfotip5") && this.configMap.containsKey("DialbackChargeInfotip6") && this.configMap.containsKey("DialbackChargeInfotip7") && this.configMap.containsKey("contentinvite_minute");
    }
}
