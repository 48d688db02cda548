package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Receives the packets of the uris it was registered for. The connection calls
 * {@link #onData(int, ByteBuffer, boolean)}; handlers name the same call in whichever of the
 * forms below fits them, and each form passes on to the next until one is overridden.
 *
 * The flag's meaning is the sender's (whether the packet still has its header, came over TCP,
 * was mocked, ...).
 */
public interface ProtoCallback {

    default void onData(int uri, ByteBuffer data, boolean flag) {
        onPacket(uri, data, flag);
    }

    default void onPacket(int uri, ByteBuffer data, boolean flag) {
        onPush(uri, data, flag);
    }

    default void onPush(int uri, ByteBuffer data, boolean flag) {
        onMessage(uri, data, flag);
    }

    default void onMessage(int uri, ByteBuffer data, boolean flag) {
        onResponse(uri, data, flag);
    }

    default void onResponse(int uri, ByteBuffer data, boolean flag) {
    }
}
