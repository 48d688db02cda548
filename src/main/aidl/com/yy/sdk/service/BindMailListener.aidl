package com.yy.sdk.service;

interface BindMailListener {
    void onMailBind(int resCode, String token);
}
