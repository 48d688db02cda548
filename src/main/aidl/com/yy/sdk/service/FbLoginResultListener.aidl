package com.yy.sdk.service;

interface FbLoginResultListener {
    void onLoginResult(int resCode, int state, int reserved, String phone);
}
