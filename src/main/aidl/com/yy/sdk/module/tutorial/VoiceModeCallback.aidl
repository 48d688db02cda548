package com.yy.sdk.module.tutorial;

/** Answer to a voice-mode or float-window query: the key/value results, or an error code. */
oneway interface VoiceModeCallback {
    void onSuccess(in Map results);
    void onFailed(int code);
}
