package com.cmcm.push.api;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import sg.bigo.sdk.network.NetworkConfig;

/**
 * Client of the push server: registers the device's push token, reports received and clicked
 * pushes. Every call posts form fields and answers the callback with the "ret" code of the JSON
 * reply (0 is success) and the reply text, or -1 and the error when no usable reply came.
 */
public class PushApiClient {
    public static final String DEFAULT_SERVER = "https://push.example";

    private static final int SOURCE_ANDROID = 1;

    private final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /** Set by setServerUrl; otherwise the push server, or the test server while one is set. */
    private String serverUrl;

    public PushApiClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    private interface Delivery {
        void deliver(int resultCode, Object result);
    }

    /** Reports that the push pushId reached the device with the token. */
    public void uploadToken(String pushId, String token, int type, String extra,
                            final com.yy.sdk.cmcm.callback.ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pushid", pushId);
        params.put("regid", token);
        params.put("type", type);
        putIfSet(params, "extra", extra);
        post("push/received", params, callback == null ? null : new Delivery() {
            @Override
            public void deliver(int resultCode, Object result) {
                callback.onServerResponse(resultCode, result);
            }
        });
    }

    /** Reports that the push pushId was opened. */
    public void reportClick(String pushId, String token, int type, String extra,
                            final com.yy.sdk.cmcm.callback.ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pushid", pushId);
        params.put("regid", token);
        params.put("type", type);
        putIfSet(params, "extra", extra);
        post("push/click", params, callback == null ? null : new Delivery() {
            @Override
            public void deliver(int resultCode, Object result) {
                callback.onServerResponse(resultCode, result);
            }
        });
    }

    /** Sends a new push token with what is known of its owner. */
    public void sendToken(String token, String account, String uid, String yyid, int channel,
                          int source, final com.yy.sdk.cmcm.callback.ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("regid", token);
        putIfSet(params, "account", account);
        putIfSet(params, "uid", uid);
        putIfSet(params, "yyid", yyid);
        params.put("channel", channel);
        params.put("source", source);
        params.put("os", SOURCE_ANDROID);
        params.put("osver", Build.VERSION.RELEASE);
        post("push/token", params, callback == null ? null : new Delivery() {
            @Override
            public void deliver(int resultCode, Object result) {
                callback.onServerResponse(resultCode, result);
            }
        });
    }

    /** Ties the token to the signed-in account (by account name or uid). */
    public void reportUserDevice(String phone, String account, String uid, String yyid, int type,
                                 String token, final com.yy.sdk.cmcm.callback.ResponseCallback callback) {
        post("push/device", deviceParams(phone, account, uid, yyid, type, token),
                callback == null ? null : new Delivery() {
                    @Override
                    public void deliver(int resultCode, Object result) {
                        callback.onServerResponse(resultCode, result);
                    }
                });
    }

    /** Same as reportUserDevice, for callers that sign in with a phone. */
    public void registerDevice(String account, String phone, String uid, String yyid, int type,
                               String token, final com.yy.sdk.cmcm.callback.ResponseCallback callback) {
        post("push/device", deviceParams(phone, account, uid, yyid, type, token),
                callback == null ? null : new Delivery() {
                    @Override
                    public void deliver(int resultCode, Object result) {
                        callback.onServerResponse(resultCode, result);
                    }
                });
    }

    private static RequestParams deviceParams(String phone, String account, String uid, String yyid,
                                              int type, String token) {
        RequestParams params = new RequestParams();
        putIfSet(params, "phone", phone);
        putIfSet(params, "account", account);
        putIfSet(params, "uid", uid);
        putIfSet(params, "yyid", yyid);
        params.put("type", type);
        params.put("regid", token);
        return params;
    }

    private static void putIfSet(RequestParams params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private void post(String path, RequestParams params, final Delivery delivery) {
        String base = serverUrl != null ? serverUrl : NetworkConfig.httpBaseUrl(DEFAULT_SERVER) + "/";
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (delivery != null) {
                    delivery.deliver(parseResult(responseString), responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (delivery != null) {
                    delivery.deliver(-1, throwable);
                }
            }
        };
        // callers post from worker threads with no looper (the push executor), so answers come on
        // the pool thread
        handler.setUsePoolThread(true);
        client.post(context, base + path, params, handler);
    }

    /** The "ret" field of the reply; -1 when the reply is not such JSON. */
    static int parseResult(String response) {
        try {
            return new JSONObject(response).getInt("ret");
        } catch (Exception e) {
            return -1;
        }
    }
}
