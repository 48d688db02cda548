package com.yy.sdk.service;

interface FbBindResultListener {
    void onBindResult(int resCode);
}
