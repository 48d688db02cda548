package com.yy.sdk.service;

interface IIntResultListener {
    void onSuccess(int result);
    void onFailure(int reason);
}
