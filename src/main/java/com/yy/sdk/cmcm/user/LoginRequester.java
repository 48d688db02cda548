/*
 * Builds a phone login request as JSON, signs it and posts it to the login endpoint. The result
 * goes to a ResponseCallback. The field map is serialized once and that string is signed with the
 * shared secret for the Authorization header. The same string is then written as the body, so the
 * signature covers exactly what is sent. Parsed server results, a serialization failure (1002) and
 * exceptions thrown out of HttpClient.request (1004) all reach that one callback.
 */
package com.yy.sdk.cmcm.user;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.cmcm.user.api.JsonMapper;
import com.yy.sdk.cmcm.user.response.LoginResponseParser;
import com.yy.sdk.util.AppUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class LoginRequester {
    private Context context;


    public LoginRequester(Context context) {
        this.context = context;
    }

    /**
     * A null callback is allowed; each result path checks it before calling.
     */
    public void login(String phone, String password, String encryptedPassword, final ResponseCallback callback) {
        Map request = new HashMap();
        request.put("phone", phone);
        // Only one password field is sent: a non-empty encryptedPassword wins and the plain
        // password is left out. Null and empty strings both count as empty.
        if (TextUtils.isEmpty(encryptedPassword)) {
            request.put("pwd", password);
        } else {
            request.put("enc_pwd", encryptedPassword);
        }
        request.put("xaid", DeviceInfo.getXaid(context));
        request.put("cnl", ApiConfig.apiVersion);
        // App version prefixed with multiapk, e.g. version 5.2 gives "multiapk5.2".
        request.put("cv", "multiapk" + AppUtil.getAppVersion(context));
        request.put("mcc", DeviceInfo.getMcc(context));
        // Millisecond timestamp sent as a decimal string.
        request.put("tstamp", System.currentTimeMillis() + "");

        final String json = JsonMapper.toJsonString(request);
        if (json == null) {
            if (callback != null) callback.onServerResponse(1002, null);
        } else {
            // The signature is computed over json, which writeBody later sends unchanged; changing
            // the body after this point would make the header no longer match it.
            String authh = AuthSigner.sign(json, ApiConfig.secret);
            Map<String,String> headers = new HashMap<>();
            headers.put("Authorization", authh);
            try {
                HttpClient.request(ApiUrls.getBaseUrl() + "/login", "POST", headers, new HttpClient.HttpCallback(null) {
                    @Override
                    public void writeBody(HttpURLConnection conn) throws Exception {
                        HttpClient.writeContent(conn, "application/json", json);
                    }

                    @Override
                    public void onResponse(int statusCode, String url, String contentType,
                                           long contentLength, InputStream stream) throws Exception {
                        // The parser reads the response stream, and its error code and login
                        // response are passed straight to the callback.
                        LoginResponseParser parser = new LoginResponseParser(stream);
                        if (callback != null)
                            callback.onServerResponse(parser.getErrorCode(),
                                    parser.getLoginResponse());
                    }

                    @Override
                    public void configureConnection(HttpsURLConnection conn) throws Exception {
                        super.configureConnection(conn);
                    }

                });
            } catch (Exception e) {
                // Exceptions raised from the request report code 1004 with the exception message
                // as the response object.
                if (callback != null) {
                    callback.onServerResponse(1004, e.getMessage());
                }
            }
        }
    }
}
