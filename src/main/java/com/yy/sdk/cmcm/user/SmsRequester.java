/*
 * Requests an SMS verification code for a phone number. The fields are serialized to JSON, signed
 * with the shared secret into an Authorization header and posted to the SMS request endpoint. The
 * parsed result goes to the caller's callback. On success, a returned SMS template is saved
 * together with the phone number through ServiceSpManager. A serialization failure reports 1002
 * and exceptions from the HTTP call report 1004.
 */
package com.yy.sdk.cmcm.user;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.cmcm.user.api.JsonMapper;
import com.yy.sdk.cmcm.user.bean.SendSMSResponse;
import com.yy.sdk.cmcm.user.response.SendSmsResponseParser;
import com.yy.sdk.util.AppUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class SmsRequester {

    private Context context;

    public SmsRequester(Context context) {
        this.context = context;
    }

    public void requestSmsCode(String itc, final String phone, String geo,
                               final ResponseCallback callback) {
        // Carries itc, phone and geo as given, plus device and app identifiers; there is no
        // password field.
        Map request = new HashMap();
        request.put("itc", itc);
        request.put("phone", phone);
        request.put("geo", geo);
        request.put("xaid", DeviceInfo.getXaid(context));
        request.put("cnl", ApiConfig.apiVersion);
        request.put("cv", "multiapk" + AppUtil.getAppVersion(context));
        request.put("mcc", DeviceInfo.getMcc(context));
        request.put("tstamp", System.currentTimeMillis() + "");

        final String json = JsonMapper.toJsonString(request);
        if (json == null) {
            if (callback != null) callback.onServerResponse(1002, null);
        } else {
            // The signature covers json exactly as writeBody sends it, so the body must not change
            // after signing.
            String authh = AuthSigner.sign(json, ApiConfig.secret);
            Map<String,String> headers = new HashMap<>();
            headers.put("Authorization", authh);
            try {
                HttpClient.request(ApiUrls.getBaseUrl() + "/reg/phone/request/sms", "POST", headers,
                        new HttpClient.HttpCallback(null) {

                            @Override
                            public void writeBody(HttpURLConnection conn) throws Exception {
                                HttpClient.writeContent(conn, "application/json", json);
                            }

                            @Override
                            public void onResponse(int statusCode, String url, String contentType,
                                                   long contentLength, InputStream stream) throws Exception {
                                SendSmsResponseParser parser = new SendSmsResponseParser(stream);
                                // The callback runs before the phone and template are saved, so
                                // code inside it that reads those settings synchronously still
                                // sees the previous values.
                                if (callback != null)
                                    callback.onServerResponse(parser.getErrorCode(),
                                            parser.getSendSmsResponse());

                                // Values are saved only for error code 0 with a non-empty smsTemp;
                                // in every other case the values saved earlier are left as they
                                // were.
                                if (parser.getErrorCode() == 0) {
                                    SendSMSResponse resp = parser.getSendSmsResponse();

                                    // Remember the number and template for verifying the incoming SMS.
                                    if (resp != null && !TextUtils.isEmpty(resp.smsTemp)) {
                                        ServiceSpManager.getInstance().setSmsVerifyMobile(phone);
                                        ServiceSpManager.getInstance().setSmsVerifyTemplate(resp.smsTemp);
                                    }
                                }

                            }

                            @Override
                            public void configureConnection(HttpsURLConnection conn) throws Exception {
                                super.configureConnection(conn);
                            }

                        });
            } catch (Exception e) {
                // Exceptions thrown out of the request call report 1004 with the exception
                // message.
                if (callback != null) {
                    callback.onServerResponse(1004, e.getMessage());
                }
            }
        }
    }

}
