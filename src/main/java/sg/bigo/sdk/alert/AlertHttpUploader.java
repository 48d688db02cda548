/*
 * Posts an alert JSON body over HTTP with one shared async client that makes no retries and times
 * out after 3 seconds. post captures the time in seconds, then, on the main thread, builds the URL
 * from the network config and calls doPost. doPost adds an Authorization header of Base64
 * "appId:timestamp" and passes the response to the optional callback.
 */
package sg.bigo.sdk.alert;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import sg.bigo.sdk.network.NetworkConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.MainThread;

public class AlertHttpUploader {

    interface AlertCallback {
        void onSuccess(int statusCode, String body);
        void onFailure(int statusCode, String body, Throwable throwable);
    }

    private final static AsyncHttpClient client;
    static {
        client = new AsyncHttpClient();
        // Zero retries, so a failed request is reported once and not sent again.
        client.setMaxRetriesAndTimeout(0, 0);
        // Timeout in milliseconds.
        client.setTimeout(3000);
        client.setUserAgent("DemoClient");
    }

    static void post(final Context context, final String json,
                    final int defaultAppId, final AlertCallback callback) {
        // Taken at call time in whole seconds, not when the posted task runs.
        final long timestamp = System.currentTimeMillis() / 1000;
        // The response handler is created on the main thread, so its callbacks run on the main
        // looper.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                doPost(context, json, defaultAppId, callback, NetworkConfig.httpBaseUrl("http://events.example") + "/", timestamp);
            }
        });
    }

    private static void doPost(Context context, String json,
                               int defaultAppId, final AlertCallback callback, String url, long timestamp) {
        // Example: app id 14 and timestamp 1000 give "14:1000"; NO_WRAP keeps the encoded header
        // on one line without a newline.
        String auth = defaultAppId + ":" + timestamp;
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Authorization",
                android.util.Base64.encodeToString(auth.getBytes(), android.util.Base64.NO_WRAP)));
        client.post(context, url,
                headers.toArray(new Header[headers.size()]),
                entity, "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers,
                                           String s, Throwable throwable) {
                        LogHelper.error("HttpUtils", "post failed:" + s, throwable);
                        // callback may be null; HttpAlertReporter passes null.
                        if (callback != null) {
                            callback.onFailure(i, s, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                           Header[] headers, String result) {
                        LogHelper.info("HttpUtils", "post success. code=" + statusCode + ",result=" + result);
                        if (callback != null) {
                            callback.onSuccess(statusCode, result);
                        }
                    }
                });
    }
}
