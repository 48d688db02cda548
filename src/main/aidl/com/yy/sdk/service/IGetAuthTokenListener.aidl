package com.yy.sdk.service;

interface IGetAuthTokenListener {
    void onTokenReceived(int uid, String token, int expired);
    void onError(int errCode);
}
