package com.yy.sdk.service;

interface IQueryNotOnLineTimeListener {
    void onTimeReceived(long time, int offset);
    void onFailure(int resCode);
}
