package com.yy.sdk.module.purchase;

interface ProductListListener {
    void onGetProductListSuccess(int resultCode, in String[] productIds);
    void onGetProductListFailed(int errCode);
}
