package com.cmcm.request;

/** Result of an HTTP request made by the service for a client: the result code and the reply text. */
interface RequestResultListener {
    void onRequestResult(int resultCode, String result);
}
