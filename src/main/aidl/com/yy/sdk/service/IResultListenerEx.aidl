package com.yy.sdk.service;

interface IResultListenerEx {
    void onResultEx(String result, int code);
    void onError(int errCode);
}
