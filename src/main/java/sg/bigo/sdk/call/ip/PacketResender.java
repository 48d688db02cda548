package sg.bigo.sdk.call.ip;

import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.MainThread;

/**
 * Resends the call messages sent to the peer until their answer comes: each packet is kept under
 * the uri it was sent with and sent again every RESEND_INTERVAL_MS, at most MAX_RESENDS times.
 * stopResend(resUri, reqUri) drops the packet of reqUri, or, with reqUri 0, the packet that resUri
 * answers.
 */
class PacketResender {
    static final int RESEND_INTERVAL_MS = 2000;
    static final int MAX_RESENDS = 5;

    /** Answer uri -> the uri of the message it answers. */
    private static final Map<Integer, Integer> ANSWERS = new HashMap<Integer, Integer>();

    static {
        ANSWERS.put(7112, 6088);
        ANSWERS.put(8648, 7112);
        ANSWERS.put(8904, 8648);
        ANSWERS.put(7368, 6600);
        ANSWERS.put(9160, 6344);
        ANSWERS.put(9672, 9416);
        ANSWERS.put(8392, 8136);
        for (int i = 0; i < MediaServerPicker.pagingUris.length; i++) {
            ANSWERS.put(MediaServerPicker.pagingResendUris[i], MediaServerPicker.pagingUris[i]);
        }
    }

    private final SdkConnection sender;
    private final Handler handler = MainThread.getHandler();
    private final Map<Integer, ByteBuffer> packets = new HashMap<Integer, ByteBuffer>();
    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
    private int myProtoVersion;
    private int peerProtoVersion;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (PacketResender.this) {
                Iterator<Map.Entry<Integer, ByteBuffer>> it = packets.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ByteBuffer> entry = it.next();
                    int count = counts.containsKey(entry.getKey()) ? counts.get(entry.getKey()) : 0;
                    if (count >= MAX_RESENDS) {
                        LogHelper.warn("sdk-call", "resend gave up uri:" + entry.getKey());
                        counts.remove(entry.getKey());
                        it.remove();
                        continue;
                    }
                    counts.put(entry.getKey(), count + 1);
                    send(entry.getValue());
                }
                if (!packets.isEmpty()) {
                    handler.postDelayed(this, RESEND_INTERVAL_MS);
                }
            }
        }
    };

    PacketResender(SdkConnection sender) {
        this.sender = sender;
    }

    synchronized void setProtoVersions(int mine, int peer) {
        myProtoVersion = mine;
        peerProtoVersion = peer;
    }

    synchronized void addResendPacket(int uri, ByteBuffer packet) {
        boolean idle = packets.isEmpty();
        packets.put(uri, packet);
        counts.put(uri, 0);
        if (idle) {
            handler.postDelayed(tick, RESEND_INTERVAL_MS);
        }
    }

    /** Sends the packet kept under uri again now. */
    synchronized void resend(int uri) {
        ByteBuffer packet = packets.get(uri);
        if (packet != null) {
            send(packet);
        }
    }

    synchronized void stopResend(int resUri, int reqUri) {
        int uri = reqUri;
        if (uri == 0) {
            Integer answered = ANSWERS.get(resUri);
            if (answered == null) {
                return;
            }
            uri = answered;
        }
        packets.remove(uri);
        counts.remove(uri);
        if (packets.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }

    synchronized void stopAll() {
        packets.clear();
        counts.clear();
        handler.removeCallbacks(tick);
    }

    private void send(ByteBuffer packet) {
        ByteBuffer copy = packet.duplicate();
        ((Buffer) copy).rewind();
        sender.send(copy);
    }
}
