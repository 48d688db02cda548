/*
 * Routes offline messages to protocol handlers by each message's own uri field. Handlers are
 * registered per uri with registerHandler. onOfflineData then walks the batch in order, wraps
 * every non-empty payload in a little-endian ByteBuffer and calls the matching ProtoCallback with
 * responsed set to false. Messages with no payload or no registered handler are logged and
 * skipped, and the rest of the batch still runs.
 */
package com.yy.sdk.offline;

import android.util.SparseArray;

import com.yy.sdk.protocol.offline.OfflineMessage;
import com.yy.sdk.util.SdkLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import sg.bigo.svcapi.proto.ProtoCallback;

public class OfflineMsgDispatcher implements OfflineDataListener {

    /**
     * Keyed by OfflineMessage.uri; a second registerHandler for the same uri replaces the first.
     */
    private SparseArray<ProtoCallback> handlers = new SparseArray<ProtoCallback>();

    public void registerHandler(int uri, ProtoCallback handler) {
        handlers.put(uri, handler);
    }

    @Override
    public void onOfflineData(int uri, List<OfflineMessage> messages) {
        for (OfflineMessage offlineMsg : messages) {

            if (offlineMsg.payload != null && offlineMsg.payload.length > 0) {
                SdkLog.verbose("textone-offline", "offline uri = " + offlineMsg.uri);
                // wrap shares the payload array instead of copying it. The byte order is set
                // because a new ByteBuffer starts big-endian.
                ByteBuffer data = ByteBuffer.wrap(offlineMsg.payload);
                data.order(ByteOrder.LITTLE_ENDIAN);
                ProtoCallback handler = handlers.get(offlineMsg.uri);
                if (handler != null){
                    handler.onData(offlineMsg.uri, data, false);
                }else{
                    SdkLog.verbose("textone-offline", "onOfflineData UriDataHandler not found for uri=" + offlineMsg.uri);
                }
            } else {
                SdkLog.warn("textone-offline", "offlineMsg empty OfflineMsgRec.payload");
            }
        }
    }

}
