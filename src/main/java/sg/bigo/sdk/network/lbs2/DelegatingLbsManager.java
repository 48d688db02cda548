/*
 * Passes every ConnectionApi call unchanged to a wrapped implementation fixed at construction, and
 * returns its result as is. A subclass chooses the implementation by what it hands to the
 * constructor, and it can override single methods while the rest keep forwarding. No state is kept
 * beyond the delegate, so connection state, handlers and callbacks all live in the wrapped object.
 */
package sg.bigo.sdk.network.lbs2;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.connection.ConnectionApi;
import sg.bigo.svcapi.proto.ProtoCallback;

public abstract class DelegatingLbsManager implements ConnectionApi {
    /**
     * Final, so a manager stays bound to one implementation for its whole life; it is taken from
     * the constructor argument without a null check.
     */
    protected final ConnectionApi delegate;

    /**
     * Package-private, so only subclasses in this package, such as DefaultLbsManager, can call it.
     */
    DelegatingLbsManager(ConnectionApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean sendRequest(long seqId, int req, ReconnectCallback conn) {
        return delegate.sendRequest(seqId, req, conn);
    }

    @Override
    public boolean sendRequestNoResponse(long seqId, int req, ReconnectCallback conn) {
        return delegate.sendRequestNoResponse(seqId, req, conn);
    }

    @Override
    public boolean sendRequestToService(int seqId, int req, String service, ReconnectCallback conn) {
        return delegate.sendRequestToService(seqId, req, service, conn);
    }

    @Override
    public boolean cancelRequest(long seqId, ReconnectCallback conn) {
        return delegate.cancelRequest(seqId, conn);
    }

    @Override
    public boolean removeCallback(ReconnectCallback conn) {
        return delegate.removeCallback(conn);
    }

    @Override
    public boolean sendData(long seqId, byte[] data, boolean isNeedCompress, ReconnectCallback conn) {
        return delegate.sendData(seqId, data, isNeedCompress, conn);
    }

    @Override
    public boolean sendDataWithTag(long seqId, byte[] data, String tag, ReconnectCallback conn) {
        return delegate.sendDataWithTag(seqId, data, tag, conn);
    }

    @Override
    public boolean resolveHost(String hostType, String host, ReconnectCallback conn) {
        return delegate.resolveHost(hostType, host, conn);
    }

    @Override
    public boolean resolveHostWithPort(String hostType, String host, short port, ReconnectCallback conn) {
        return delegate.resolveHostWithPort(hostType, host, port, conn);
    }

    @Override
    public boolean sendLogin(long seqId, String version, String loginModel, boolean isNeedCompress, String channel, String[] hosts, String[] ips, String key, ReconnectCallback conn) {
        return delegate.sendLogin(seqId, version, loginModel, isNeedCompress, channel, hosts, ips, key, conn);
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    /**
     * The sink reaches only the delegate, so any status reporting depends on the delegate.
     */
    @Override
    public void setConnection(Callback conn) {
        delegate.setConnection(conn);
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
    public boolean send(ByteBuffer data) {
        return delegate.send(data);
    }

    @Override
    public void send(ByteBuffer data, int delay) {
        delegate.send(data, delay);
    }

    @Override
    public boolean sendRetry(ByteBuffer data, int delay) {
        return delegate.sendRetry(data, delay);
    }

    @Override
    public void send(ByteBuffer data, int delay, int retry) {
        delegate.send(data, delay, retry);
    }

    @Override
    public void registerHandler(int uri, ProtoCallback handler) {
        delegate.registerHandler(uri, handler);
    }

    @Override
    public void unregisterHandler(int uri, ProtoCallback handler) {
        delegate.unregisterHandler(uri, handler);
    }

    /**
     * State codes are whatever the delegate reports; nothing is mapped here.
     */
    @Override
    public int getState() {
        return delegate.getState();
    }
}
