package com.yy.sdk.module.buddy;

interface NeighborCallback {
    void onFindAck(int seqId);
    void onFindResult(int neighbors);
    void onFailed(int code);
    void onStopped();
}
