/*
 * Fetches offline messages from the server and hands them to listeners grouped by message type.
 * The constructor registers this object on the connection for uris 1716 and 523139, and
 * requestOfflineMsgs schedules requestTask, which sends an OfflineMsgReq under uri 1460. When a
 * uri 1716 packet arrives, onData decodes it as an OfflineMsgRes. handleOfflineMsgs then sends an
 * OfflineMsgAck under uri 1972, buckets the messages by msgType and calls the OfflineDataListener
 * registered for each type. Listeners must be registered with registerHandler before the response
 * arrives, or their messages are only logged.
 */
package com.yy.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.yy.sdk.protocol.offline.OfflineMessage;
import com.yy.sdk.protocol.offline.OfflineMsgAck;
import com.yy.sdk.protocol.offline.OfflineMsgGroup;
import com.yy.sdk.protocol.offline.OfflineMsgReq;
import com.yy.sdk.protocol.offline.OfflineMsgRes;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.callback.Callback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class OfflineMsgManager implements ProtoCallback {

    private Context context;

    private SdkConnection connection;
    private UserConfig session;
    private Callback config;

    final HashMap<Integer, Object> cache;
    private Handler workHandler;
    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the manager, and requestTask runs on that thread.
     */
    private Handler handler = new Handler();
    private int lastSeq = -1;

    public OfflineMsgManager(SdkConnection connection, UserConfig session, Context context, Callback config) {
        this.connection = connection;
        this.session = session;
        this.context = context;
        this.config = config;
        cache = new HashMap<Integer, Object>();
        workHandler = ThreadHandlers.getWorkHandler();

        connection.regUriHandler(1716, this);
        connection.regUriHandler(523139, this);

    }

    /**
     * Keyed by msgType, the value handleOfflineMsgs groups by; registering the same key again
     * replaces the earlier listener.
     */
    private SparseArray<OfflineDataListener> uriHandlers = new SparseArray<OfflineDataListener>();

    public void registerHandler(int uri, OfflineDataListener listener){
        uriHandlers.put(uri, listener);
    }

    private Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            OfflineMsgReq req = new OfflineMsgReq();
            connection.send(ProtoCodec.protoToByteBuffer(1460, req));
            SdkLog.verbose("textone-offline", "request offline msg");
        }
    };

    // Debounced: repeated calls within a second send only one request.
    public void requestOfflineMsgs() {
        // Removing the pending run before reposting restarts the 1000 ms delay, so calls at 0 ms
        // and 600 ms produce one request at about 1600 ms.
        handler.removeCallbacks(requestTask);
        handler.postDelayed(requestTask, 1000);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean responsed) {
        // Byte order is forced to little-endian before decoding, whatever order the caller left on
        // the buffer.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When responsed is true the protocol header is still in the buffer and is skipped so
        // unmarshall starts at the body.
        if (responsed) {
            ProtoCodec.skipHeader(data);
        }

        if (uri == 1716) {
            OfflineMsgRes res = null;
            // A packet that fails to unmarshall is dropped after printing the trace; no ack is
            // sent and no listener is called.
            try {
                res = new OfflineMsgRes();
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                res = null;
            }
            if (res != null)
                handleOfflineMsgs(res);
        }
    }

    private void handleOfflineMsgs(OfflineMsgRes res) {
        SdkLog.verbose("textone-offline", "handleOfflineMsg res msg size:"+(res.groups==null?0:res.groups.size()));
        // The ack goes out before any listener runs, so it is sent even when no listener is
        // registered for the contained types.
        OfflineMsgAck ack = new OfflineMsgAck();
        connection.send(ProtoCodec.protoToByteBuffer(1972, ack));
        // Maps msgType to its messages; within one type, messages keep the order in which the
        // groups and their msgs lists were iterated.
        HashMap<Integer, ArrayList<OfflineMessage>> msgMaps = new HashMap<Integer, ArrayList<OfflineMessage>>();
        for (OfflineMsgGroup item : res.groups.values()) {
            for (OfflineMessage entry : item.msgs) {

                // Own messages are skipped unless they are of type 7 or 8.
                if (entry.uid != session.uid() || entry.msgType == 8 || entry.msgType == 7) {
                    int uri = entry.msgType;
                    // The mask prints msgType as unsigned, so a msgType of -1 is logged as
                    // 4294967295.
                    SdkLog.debug("textone-offline", "handleOfflineMsg uri:"+(((long)uri)&0xFFFFFFFFL));
                    ArrayList<OfflineMessage> msgList;
                    // The first message of a type creates its list; later ones append to it.
                    if (!msgMaps.containsKey(uri)) {
                        msgList = new ArrayList<OfflineMessage>();
                        msgList.add(entry);
                        msgMaps.put(uri, msgList);
                    } else {
                        msgList = msgMaps.get(uri);
                        msgList.add(entry);
                    }
                }
            }
        }
        Set<Map.Entry<Integer, ArrayList<OfflineMessage>>> entrySet = msgMaps.entrySet();
        // HashMap iteration order is unspecified, so listeners for different types are called in
        // no fixed order, each once per response with its whole list.
        for (Map.Entry<Integer, ArrayList<OfflineMessage>> entry : entrySet) {
            int key = entry.getKey();
            ArrayList<OfflineMessage> value = entry.getValue();

            SdkLog.debug("textone-offline", "[offline]msg uri=" + key + ", count=" + value.size());
            // Without a listener the messages of that type are logged and discarded.
            OfflineDataListener listener = uriHandlers.get(key);
            if (listener != null){
                listener.onOfflineData(key, value);
            }else{
                SdkLog.verbose("textone-offline", "onOfflineData UriDataHandler not found for uri=" + key);
            }
        }
    }

}
