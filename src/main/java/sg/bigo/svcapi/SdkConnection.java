package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoCallback;

/**
 * A connection to the servers that sends whole packets (see
 * {@link sg.bigo.svcapi.proto.ProtoCodec#encode}) and hands the packets that arrive to the
 * handlers registered for their uri.
 *
 * Callers use several names for the same operations; the extra names are defaults passing on to
 * the main ones.
 */
public interface SdkConnection {

    boolean isConnected();

    /** Sends once on the current link; false when there is none. */
    boolean send(ByteBuffer packet);

    /** Sends, resending until a packet of {@code resUri} arrives or the sender gives up. */
    void send(ByteBuffer packet, int resUri);

    void registerHandler(int uri, ProtoCallback handler);

    void unregisterHandler(int uri, ProtoCallback handler);

    /** A new sequence number for a request. */
    int nextSequence();

    default boolean isConnecting() {
        return false;
    }

    /** One plain send of a packet the resend queue holds; the int names the channel, if any. */
    default boolean sendRetry(ByteBuffer packet, int channel) {
        return send(packet);
    }

    default void send(ByteBuffer packet, int resUri, int cycleTimes) {
        send(packet, resUri);
    }

    default void sendPacket(ByteBuffer packet) {
        send(packet);
    }

    default void sendPacket(ByteBuffer packet, int resUri) {
        send(packet, resUri);
    }

    default void sendRequest(ByteBuffer packet, int resUri) {
        send(packet, resUri);
    }

    default void sendMessage(ByteBuffer packet, int resUri) {
        send(packet, resUri);
    }

    default void addHandler(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void register(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void registerCallback(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void registerListener(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void registerUriHandler(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void regUriHandler(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default void regPushHandler(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    default int nextSeqId() {
        return nextSequence();
    }

    default int nextSeq() {
        return nextSequence();
    }

    default int getNextSeq() {
        return nextSequence();
    }

    default int getNextSeqId() {
        return nextSequence();
    }

    /** The uid the connection is logged in with, 0 when not logged in. */
    default int getUid() {
        return 0;
    }

    /** The client's address as the server saw it, 0 when not known. */
    default int getClientIp() {
        return 0;
    }
}
