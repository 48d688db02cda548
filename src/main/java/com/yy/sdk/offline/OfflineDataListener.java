/*
 * Declares the callback that receives a batch of offline messages grouped under one uri key.
 */
package com.yy.sdk.offline;

import com.yy.sdk.protocol.offline.OfflineMessage;

import java.util.List;

public interface OfflineDataListener {


    /**
     * 处理离线数据
     * @param messages
     */
    void onOfflineData(int uri, List<OfflineMessage> messages);
}
