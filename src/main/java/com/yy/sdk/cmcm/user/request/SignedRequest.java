/*
 * Sends a signed POST to the API, like BaseRequest but with a signing key made for each request.
 * initialize() runs three steps in order: common device fields, subclass fields from fillParams,
 * then doRequest, which checks its inputs, serializes params to JSON, signs the body and posts it.
 * The Authorization header comes from AuthSigner over the body, with a key derived from secretKey
 * and timestamp, so subclasses must set both before initialize(). Results and failures both arrive
 * through the ResponseCallback given to setCallback.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.security.util.MD5Util;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.cmcm.user.api.JsonMapper;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class SignedRequest implements NetworkConfigurator {
    private static final String TAG = SignedRequest.class.getSimpleName();

    /**
     * This must be set before initialize(); while it is null, doRequest logs and returns without
     * reporting anything.
     */
    private ResponseCallback serverCallback = null;
    protected String secretKey;
    protected Context context = null;
    protected Map<String, Object> params = null;
    protected String timestamp;


    public SignedRequest(Context context) {
        this.context = context;
        this.params = new HashMap();
    }

    @Override
    public void initialize() {
        addCommonParams();
        fillParams();
        doRequest();
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        serverCallback = callback;
    }


    public ApiResponse parseResponse(InputStream result) {
        return new ApiResponse(result);
    }

    @Override
    public void setSslSocketFactory(SSLSocketFactory socketFactory) {

    }

    /**
     * Fill params specified in subclass.
     */
    public abstract void fillParams();

    /**
     * Path of the URL for this request, appended to the base URL.
     *
     * @return the sub URL used with this request
     */

    public abstract String getSubUrl();

    /**
     * Add common params for all request.
     */
    private void addCommonParams() {
        // No channel, network MCC or location is sent here, unlike BaseRequest, and the timestamp
        // comes from the field rather than from the clock.
        params.put("xaid", DeviceInfo.getXaid(context));
        params.put("cv", "multiapk" + AppUtil.getVersionCode(context));
        params.put("mcc", DeviceInfo.getMcc(context));
        params.put("tstamp", timestamp);
    }


    /**
     * Do the actual request by http protocol.
     */
    private void doRequest() {
        if (serverCallback == null) {
            SdkLog.error(TAG, "mServerCallback = null!");
            return;
        }

        if (TextUtils.isEmpty(getSubUrl())) {
            SdkLog.error(TAG, "subUrl is empty");
            // All three validation failures report code 2 to the callback, whereas BaseRequest
            // uses 9, 2 and 1002.
            serverCallback.onServerResponse(2,
                    "subUrl is empty");
            return;
        }

        if (params == null || params.size() < 1) {
            SdkLog.error(TAG, "RequestData is empty");
            serverCallback.onServerResponse(2,
                    "RequestData is empty");
            return;
        }

        final String body = buildBody();
        if (body == null) {
            SdkLog.error(TAG, "RequestData is empty");
            serverCallback.onServerResponse(2,
                    "RequestData is empty");
            return;
        }

        // The key is the MD5 of secretKey followed by timestamp; a null in either is concatenated
        // as the text "null" rather than failing.
        String authKey = MD5Util.getStringMD5(secretKey + timestamp);
        String authBody = AuthSigner.sign(body, authKey);

        Map<String, String> httpHeaders = new HashMap<>();
        httpHeaders.put("Authorization", authBody);

        try {
            SdkLog.debug(TAG, "HttpClient is ready to do http!");
            // Called without the timeout arguments that BaseRequest passes, and no custom hostname
            // verifier or socket factory is applied to the connection.
            HttpClient.request(ApiUrls.getBaseUrl() + getSubUrl(), "POST",
                    httpHeaders, new ResponseHandler(null) {
                        @Override
                        public void writeBody(HttpURLConnection c) throws Exception {
                            HttpClient.writeContent(c, "application/json", body);
                        }
                    });
        } catch (Exception e) {
            // Every exception maps to 1004 with its message, unknown host included, whereas
            // BaseRequest gives unknown host its own code.
            SdkLog.error(TAG, "beginRequest catch exception! reason is " + e);
            serverCallback.onServerResponse(1004, e.getMessage());
        }
    }

    /**
     * Subclasses may override this to shape the body; returning null makes doRequest report code 2
     * without sending.
     */
    protected String buildBody() {
        return JsonMapper.toJsonString(params);
    }

    /**
     * HTTP response handler.
     */
    private class ResponseHandler extends HttpClient.HttpCallback {
        public ResponseHandler(HttpClient.HttpCallback2 listener) {
            super(listener);
        }

        @Override
        public void onResponse(final int httpStatusCode,
                               final String httpResponseMessage, final String responseBody,
                               final long contentLength, final InputStream result) throws Exception {

            // The callback receives the parsed ApiResponse along with its error code, whatever
            // HTTP status was passed in.
            final ApiResponse response = parseResponse(result);
            serverCallback.onServerResponse(response.getErrorCode(),
                    response);
        }

        @Override
        public void configureConnection(final HttpsURLConnection c) throws Exception {
            super.configureConnection(c);
        }
    }


}
