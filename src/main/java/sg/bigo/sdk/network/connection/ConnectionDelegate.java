/*
 * Forwards every ConnectionApi call unchanged to one wrapped connection. A subclass can override
 * only the calls it wants to change and inherit plain pass-through for the rest. Each method
 * returns exactly what the wrapped connection returns and adds no state, locking or checks of its
 * own.
 */
package sg.bigo.sdk.network.connection;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.CancelToken;
import sg.bigo.svcapi.connection.ConnStatListener;
import sg.bigo.svcapi.stat.ConnStatsSender;
import sg.bigo.svcapi.connection.ConnectionApi;
import sg.bigo.svcapi.net.LinkdAddress;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.proto.ProtoCallback;

/**
 * The class is abstract although no method is abstract, so it can serve only as a base. Its
 * constructor has no access modifier, so only classes in this package can call it, which means
 * subclasses must live here too.
 */
abstract public class ConnectionDelegate implements ConnectionApi {
    /**
     * This is the wrapped connection, set once at construction. The constructor stores the
     * argument as given, so a null here makes every forwarded call throw NullPointerException.
     */
    protected final ConnectionApi delegate;

    ConnectionDelegate(ConnectionApi connection) {
        delegate = connection;
    }

    @Override
    public int getConnectState() {
        return delegate.getConnectState();
    }

    @Override
    public int getConnectionId() {
        return delegate.getConnectionId();
    }

    @Override
    public LinkdAddress getCurrentAddress() {
        return delegate.getCurrentAddress();
    }

    @Override
    public void connect2(ReconnectCallback l) {
        delegate.connect2(l);
    }

    @Override
    public boolean requestHeartbeat(CancelToken callback) {
        return delegate.requestHeartbeat(callback);
    }

    /**
     * Listener and callback registrations pass straight through to the wrapped instance; this
     * class keeps none of its own.
     */
    @Override
    public void addConnStatListener(ConnStatListener l) {
        delegate.addConnStatListener(l);
    }

    @Override
    public void disconnect(boolean resetRetry) {
        delegate.disconnect(resetRetry);
    }

    @Override
    public void login(ReconnectCallback callback) {
        delegate.login(callback);
    }

    @Override
    public boolean isConnecting() {
        return delegate.isConnecting();
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public boolean sendBuffer(ByteBuffer data) {
        return delegate.sendBuffer(data);
    }

    @Override
    public void sendPacket(ByteBuffer data, int timeout) {
        delegate.sendPacket(data, timeout);
    }

    @Override
    public boolean dispatchSend(ByteBuffer data, int netstate) {
        return delegate.dispatchSend(data, netstate);
    }

    @Override
    public void sendPacketEx(ByteBuffer data, int timeout, int priority) {
        delegate.sendPacketEx(data, timeout, priority);
    }

    @Override
    public void addPushListener(int uri, ProtoCallback handler) {
        delegate.addPushListener(uri, handler);
    }

    @Override
    public void removePushListener(int uri, ProtoCallback handler) {
        delegate.removePushListener(uri, handler);
    }

    @Override
    public int getRetryCount() {
        return delegate.getRetryCount();
    }

    @Override
    public void setDisconnectListener(DisconnectListener disconnectListener) {
        delegate.setDisconnectListener(disconnectListener);
    }

    @Override
    public void initChannel(ConnStatsSender channel) {
        delegate.initChannel(channel);
    }

    @Override
    public void setStatReporter(Callback statReporter) {
        delegate.setStatReporter(statReporter);
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        delegate.setScreenOn(screenOn);
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        delegate.setNetworkAvailable(available);
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }
}
