package com.yy.sdk.cmcm.error;

import com.yy.sdk.util.SdkLog;

/**
 * Turns a failed account-request code into the code and message handed to the caller.
 */
public final class ErrorDispatcher {

    private static final String TAG = "ErrorDispatcher";

    private ErrorDispatcher() {
    }

    public interface ErrorCallback {
        void onError(int code, String message);
    }

    /**
     * Calls back at once on the caller's thread; log writes the failure to the SDK log too.
     */
    public static void dispatchError(int code, ErrorCallback callback, boolean log) {
        String message = messageOf(code);
        if (log) {
            SdkLog.error(TAG, "request failed: " + code + " " + message);
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    static String messageOf(int code) {
        switch (code) {
            case 0:
                return "no result";
            case 2:
            case 1002:
                return "request data is empty";
            case 9:
                return "request path is empty";
            case 1003:
                return "reply could not be read";
            case 1004:
                return "request failed";
            case 1007:
                return "server not reachable";
            default:
                return "server error " + code;
        }
    }
}
