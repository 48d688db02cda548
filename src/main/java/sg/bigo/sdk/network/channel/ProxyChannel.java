package sg.bigo.sdk.network.channel;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.MainThread;

/**
 * A UDP channel to a linkd server. Each datagram is one packet. When the key exchange has a
 * request, it is sent first and the channel counts as connected once the answer is accepted;
 * otherwise it is connected as soon as the socket is. Packets are encrypted and decrypted by the
 * key exchange.
 */
public class ProxyChannel extends BaseChannel implements NioRunnable {

    private static final String TAG = "UdpChannel";
    private static final int MAX_DATAGRAM = 65536;

    private DatagramChannel socket;
    private final ByteBuffer readBuffer = ByteBuffer.allocate(MAX_DATAGRAM);
    private final Handler handler = MainThread.getHandler();
    // 0 idle, 1 exchanging key, 2 ready, 3 closed
    private volatile int state = 0;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (claimKeyExchange()) {
                NetLog.info(TAG, "UDP key exchange timeout " + address);
                onError();
            }
        }
    };

    public ProxyChannel(InetSocketAddress address, ProxyInfo proxy, NetworkLink listener,
            KeyExchange cryptor) {
        super(address, proxy, listener, cryptor);
    }

    @Override
    public boolean connect() {
        LogHelper.info2(TAG, "UDP connecting to: " + address + " connId = " + connId);
        connectStartTime = SystemClock.elapsedRealtime();
        try {
            socket = DatagramChannel.open();
            socket.configureBlocking(false);
            socket.connect(address);
            NioRunner.getInstance().register(this, SelectionKey.OP_READ);
            connectedTime = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            LogHelper.error(TAG, "UDP connect to " + address + " failed", e);
            onError();
            return false;
        }

        ByteBuffer request = null;
        if (cryptor != null) {
            try {
                request = cryptor.createRequest();
            } catch (Exception e) {
                LogHelper.error(TAG, "UDP createRequest failed connId = " + connId, e);
                onError();
                return false;
            }
        }
        if (request != null) {
            state = 1;
            handler.postDelayed(timeoutTask, NetConfig.READ_TIMEOUT);
            return send(request) > 0;
        }
        onReady();
        return true;
    }

    private synchronized boolean claimKeyExchange() {
        if (state != 1) {
            return false;
        }
        state = 0;
        return true;
    }

    private void onReady() {
        state = 2;
        recvReadyTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public boolean onConnectable() {
        return false;
    }

    @Override
    public void onReadable() {
        DatagramChannel s = socket;
        if (s == null) {
            return;
        }
        lastReadTime = SystemClock.elapsedRealtime();
        try {
            readBuffer.clear();
            int n = s.read(readBuffer);
            if (n <= 0) {
                return;
            }
            readBytes += n;
            readBuffer.flip();
            ByteBuffer packet = ByteBuffer.allocate(n);
            packet.order(ByteOrder.LITTLE_ENDIAN);
            packet.put(readBuffer);
            packet.flip();
            dispatch(packet);
        } catch (IOException e) {
            NetLog.error(TAG, "UDP read exception @" + address, e);
            onError();
        }
    }

    private void dispatch(ByteBuffer packet) {
        if (state == 1) {
            if (!claimKeyExchange()) {
                return;
            }
            handler.removeCallbacks(timeoutTask);
            if (cryptor != null && cryptor.handleResponse(packet)) {
                onReady();
            } else {
                LogHelper.error(TAG, "UDP key exchange failed connId = " + connId);
                onError();
            }
        } else if (state == 2) {
            ByteBuffer plain = cryptor != null ? cryptor.decrypt(packet) : packet;
            if (plain != null && listener != null) {
                plain.order(ByteOrder.LITTLE_ENDIAN);
                listener.onData(plain);
            }
        }
    }

    private int send(ByteBuffer buf) {
        DatagramChannel s = socket;
        if (s == null || buf == null) {
            return -1;
        }
        try {
            return s.write(buf);
        } catch (IOException e) {
            NetLog.error(TAG, "UDP send exception, " + address, e);
            onError();
            return -1;
        }
    }

    @Override
    public boolean write(ByteBuffer buf) {
        if (state != 2) {
            return false;
        }
        ByteBuffer out = cryptor != null ? cryptor.encrypt(buf) : buf;
        int n = send(out);
        if (n > 0) {
            writtenBytes += n;
        }
        return n > 0;
    }

    @Override
    public SelectableChannel getChannel() {
        return socket;
    }

    @Override
    public void close() {
        if (state == 3) {
            return;
        }
        LogHelper.info2(TAG, "UDP close channel: " + address + " connId= " + connId);
        handler.removeCallbacks(timeoutTask);
        if (socket != null) {
            NioRunner.getInstance().closeDatagramChannel(socket);
            socket = null;
        }
        state = 3;
        closeTime = SystemClock.elapsedRealtime();
    }

    private void onError() {
        close();
        if (listener != null) {
            listener.onChannelError();
        }
    }
}
