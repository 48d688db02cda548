package com.yy.sdk.service;

interface IReloginMailListener {
    void onMailResult(int resCode, String token);
}
