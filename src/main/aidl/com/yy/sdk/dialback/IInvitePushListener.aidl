package com.yy.sdk.dialback;

interface IInvitePushListener {
    void onInvitePushed();
}
