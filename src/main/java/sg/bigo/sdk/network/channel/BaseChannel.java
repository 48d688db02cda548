/*
 * Holds what every network channel shares: an id, the target address, the optional proxy, the
 * cryptor, the listener, and the timing and byte counters that subclasses fill in. Static
 * factories pick the concrete subclass, and subclasses implement connect, close and write.
 */
package sg.bigo.sdk.network.channel;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.proxy.ProxyInfo;

public abstract class BaseChannel {

    /**
     * Taken from the static counter, so ids start at 1, rise in creation order and differ for each
     * channel in the process.
     */
    protected final int connId;

    protected final InetSocketAddress address;

    protected final ProxyInfo proxy;

    protected final KeyExchange cryptor;

    protected final NetworkLink listener;

    protected int status;

    private static final AtomicInteger connIdGen = new AtomicInteger(0);

    public BaseChannel(InetSocketAddress address, ProxyInfo proxy, NetworkLink listener,
            KeyExchange cryptor) {
        this.address = address;
        this.proxy = proxy;
        this.listener = listener;
        this.cryptor = cryptor;
        this.connId = connIdGen.incrementAndGet();
    }

    public boolean hasProxy() {
        return (proxy != null);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    protected long connectStartTime;

    protected long connectedTime;

    protected long recvReadyTime;

    protected long lastReadTime;

    protected long closeTime;

    protected long writtenBytes;

    protected long readBytes;

    /**
     * Measures the time from starting the connect to being ready to receive, clamped at 0.
     * Example: a channel that never became ready still has recvReadyTime 0, so a start of 5000
     * gives -5000, reported as 0.
     */
    public long getConnectCost() {
        long diff = recvReadyTime - connectStartTime;
        return diff < 0 ? 0 : diff;
    }

    public long getWrittenBytes() {
        return writtenBytes;
    }

    public long getReadBytes() {
        return readBytes;
    }

    /**
     * Always builds a TcpChannel, even when proxy is non-null; TcpChannel itself connects through
     * the proxy when one is given.
     */
    public static BaseChannel createChannel(InetSocketAddress address, ProxyInfo proxy,
            NetworkLink listener, KeyExchange cryptor) {
        return new TcpChannel(address, proxy, listener, cryptor);
    }

    public static BaseChannel createProxyChannel(InetSocketAddress address, ProxyInfo proxy,
            NetworkLink listener, KeyExchange cryptor) {
        return new ProxyChannel(address, proxy, listener, cryptor);
    }

    public abstract boolean connect();

    public abstract void close();

    public abstract boolean write(ByteBuffer buf);
}
