package com.yy.sdk.account;

interface CheckPhoneListener {
    void onSmsReply(in byte[] cookie);
    void onCheckResult(int code, in byte[] cookie, String pwdMd5);
}
