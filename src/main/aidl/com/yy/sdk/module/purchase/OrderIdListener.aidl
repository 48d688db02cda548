package com.yy.sdk.module.purchase;

interface OrderIdListener {
    void onGetOrderIdSuccess(int status, long orderId);
    void onGetOrderIdFailed(int errCode);
}
