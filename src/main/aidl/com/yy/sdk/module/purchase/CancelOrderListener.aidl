package com.yy.sdk.module.purchase;

interface CancelOrderListener {
    void onCancelSuccess(long orderId);
    void onCancelFailed(long orderId);
}
