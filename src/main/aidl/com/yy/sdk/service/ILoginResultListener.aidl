package com.yy.sdk.service;

interface ILoginResultListener {
    void onLoginSuccess();
    void onLoginFailure(int errCode, String errMsg);
}
