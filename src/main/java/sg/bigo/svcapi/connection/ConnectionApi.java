package sg.bigo.svcapi.connection;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.CancelToken;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.net.LinkdAddress;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.ConnStatsSender;

/**
 * A connection of the SDK: the LBS connection (requests answered through ReconnectCallback) or
 * the linkd connection (login, heartbeat, packets and pushes). Each kind supports its part of
 * the calls; a call the connection does not support throws UnsupportedOperationException, as
 * the LBS manager does for its disabled requests.
 */
public interface ConnectionApi extends SdkConnection {

    /** Told when the connection closes, with the error code. */
    interface DisconnectListener {
        void onDisconnect(int error);
    }

    // ------------------------------------------------------------ packets

    @Override
    default boolean send(ByteBuffer packet) {
        return sendBuffer(packet);
    }

    @Override
    default void send(ByteBuffer packet, int resUri) {
        sendPacket(packet, resUri);
    }

    @Override
    default void sendPacket(ByteBuffer packet, int resUri) {
        throw new UnsupportedOperationException();
    }

    default boolean sendBuffer(ByteBuffer packet) {
        throw new UnsupportedOperationException();
    }

    default boolean dispatchSend(ByteBuffer packet, int netState) {
        return sendBuffer(packet);
    }

    /** One send on the channels of the net state, as the resend queue of the connection makes it. */
    @Override
    default boolean sendRetry(ByteBuffer packet, int netState) {
        return dispatchSend(packet, netState);
    }

    default void sendPacketEx(ByteBuffer packet, int resUri, int priority) {
        sendPacket(packet, resUri);
    }

    @Override
    default void registerHandler(int uri, ProtoCallback handler) {
        addPushListener(uri, handler);
    }

    @Override
    default void unregisterHandler(int uri, ProtoCallback handler) {
        removePushListener(uri, handler);
    }

    default void addPushListener(int uri, ProtoCallback handler) {
        throw new UnsupportedOperationException();
    }

    default void removePushListener(int uri, ProtoCallback handler) {
        throw new UnsupportedOperationException();
    }

    /** Sequence numbers shared by the connections of the process. */
    AtomicInteger SEQUENCE = new AtomicInteger((int) (System.currentTimeMillis() & 0x7FFFFFFF));

    @Override
    default int nextSequence() {
        return SEQUENCE.incrementAndGet();
    }

    // ------------------------------------------------------------ state

    default void disconnect() {
        disconnect(false);
    }

    default void disconnect(boolean resetRetry) {
        throw new UnsupportedOperationException();
    }

    default int getState() {
        return getConnectState();
    }

    default int getConnectState() {
        return isConnected() ? 2 : isConnecting() ? 1 : 0;
    }

    default int getConnectionId() {
        return 0;
    }

    default LinkdAddress getCurrentAddress() {
        return null;
    }

    default int getRetryCount() {
        return 0;
    }

    default boolean isEnabled() {
        return true;
    }

    default void setDisconnectListener(DisconnectListener listener) {
        throw new UnsupportedOperationException();
    }

    default void addConnStatListener(ConnStatListener listener) {
        throw new UnsupportedOperationException();
    }

    default void setStatReporter(Callback reporter) {
        setConnection(reporter);
    }

    default void setConnection(Callback reporter) {
        throw new UnsupportedOperationException();
    }

    default void initChannel(ConnStatsSender sender) {
        throw new UnsupportedOperationException();
    }

    default void setScreenOn(boolean screenOn) {
    }

    default void setNetworkAvailable(boolean available) {
    }

    // ------------------------------------------------------------ linkd login

    default void connect2(ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default void login(ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean requestHeartbeat(CancelToken token) {
        throw new UnsupportedOperationException();
    }

    // ------------------------------------------------------------ LBS requests

    default boolean sendRequest(long seq, int uri, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean sendRequestNoResponse(long seq, int uri, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean sendRequestToService(int serviceId, int uri, String service, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean cancelRequest(long seq, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean removeCallback(ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean sendData(long seq, byte[] data, boolean compress, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean sendDataWithTag(long seq, byte[] data, String tag, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean resolveHost(String hostType, String host, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean resolveHostWithPort(String hostType, String host, short port, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }

    default boolean sendLogin(long seq, String version, String loginModel, boolean compress, String channel,
            String[] hosts, String[] ips, String key, ReconnectCallback callback) {
        throw new UnsupportedOperationException();
    }
}
