package com.yy.sdk.module.appuser;

/** Answer to an uploaded feedback post: the server's response code. */
oneway interface FeedbackCallback {
    void onResult(int responseCode);
}
