package com.yy.sdk.service;

interface BytesResultListener {
    void onData(in byte[] data);
    void onStatus(int code);
}
