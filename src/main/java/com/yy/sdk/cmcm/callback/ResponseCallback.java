package com.yy.sdk.cmcm.callback;

/**
 * Receives the answer of a request to the account/business servers: the result code (0 for
 * success) and the parsed reply, usually an ApiResponse.
 */
public interface ResponseCallback {
    void onServerResponse(int resultCode, Object result);
}
