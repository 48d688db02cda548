package com.yy.sdk.service;

interface IResultListener {
    void onSuccess();
    void onError(int errCode);
}
