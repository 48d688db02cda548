package com.yy.sdk.account;

interface AudioAuthCodeListener {
    void onSuccess(long phoneNumber, String authCode);
    void onFailure(int code);
}
