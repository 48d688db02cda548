package com.yy.sdk.cmcm.user.api;

import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the account server. The body is a JSON object
 * <pre>{"code": 0, "message": "...", "show_message": false, "data": {...}}</pre>
 * where code 0 means success and data holds the result. The stream is read and parsed in the
 * constructor; subclasses read their fields in parseJson after calling super.parseJson().
 */
public class ApiResponse {

    private static final String TAG = "ApiResponse";

    /** The stream could not be read. */
    public static final int ERROR_IO = 1003;
    /** The body is not the JSON the server sends. */
    public static final int ERROR_FORMAT = 1004;

    private String rawBody;
    private int errorCode = ERROR_FORMAT;
    private String message;
    private boolean showMessage;
    private JSONObject json;
    private String body;

    public ApiResponse(InputStream in) {
        try {
            rawBody = in == null ? null : readAll(in);
        } catch (IOException e) {
            SdkLog.warn(TAG, "read response failed", e);
            rawBody = null;
            errorCode = ERROR_IO;
        }
        parseJson();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Reads code, message and data from the body. */
    protected void parseJson() {
        if (rawBody == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(rawBody);
            errorCode = root.optInt("code", ERROR_FORMAT);
            message = root.optString("message", null);
            showMessage = root.optBoolean("show_message", false);
            json = root.optJSONObject("data");
            body = json != null ? json.toString() : root.optString("data", null);
        } catch (JSONException e) {
            SdkLog.warn(TAG, "bad response body", e);
            errorCode = ERROR_FORMAT;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    /** Whether the server asks the app to show getMessage() to the user. */
    public boolean isShowMessage() {
        return showMessage;
    }

    /** The data object of the reply, or null. */
    public JSONObject getJson() {
        return json;
    }

    /** The data of the reply as JSON text, or null. */
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ApiResponse code=" + errorCode + ", message=" + message;
    }
}
