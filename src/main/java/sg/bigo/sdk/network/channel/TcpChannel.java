/*
 * Drives one non-blocking TCP connection through an optional SOCKS5 proxy handshake and an
 * optional key exchange, then cuts the decrypted incoming bytes into frames for the listener.
 * connect opens the socket and registers it with the shared NioRunner. The selector thread then
 * calls onConnectable and onReadable, which move the numeric state through the steps listed on the
 * state field. A timeout posted to the main-thread handler is re-armed at each step and fails the
 * channel if it fires before state 6. Failure paths record a code with setConnState and call
 * onError, which closes the channel and tells the listener.
 */
package sg.bigo.sdk.network.channel;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.socks.SocksAuthReply;
import sg.bigo.sdk.network.socks.SocksAuthRequest;
import sg.bigo.sdk.network.socks.SocksConnectReply;
import sg.bigo.sdk.network.socks.SocksGreeting;
import sg.bigo.sdk.network.socks.SocksMethodReply;
import sg.bigo.sdk.network.proxy2.UdpHeader;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.sdk.network.stats.NetStatsManager.ProxyRecord;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.MainThread;

public class TcpChannel extends BaseChannel implements NioRunnable {

    /**
     * Holds the last recorded outcome. code starts at 51 and is overwritten at each failure site:
     * 52 in connect, 53 while finishing the connect, 54 for the key request or a send, 55 for the
     * key reply, 56 on timeout, 57 at end of stream, and 58 for read or framing errors.
     */
    public static class ConnState {

        public int code = 51;
        public int detail;
        public String reason;
        public boolean connected;
    }

    /**
     * Receives raw socket bytes. The handshake, key and data paths clear it after use, so the next
     * read starts at position 0; in state 6 decrypt may hand back a different buffer that replaces
     * it.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(1034);
    private SocketChannel socket;
    // 1 connecting, 2 socks greeting, 3 socks auth, 4 socks connect,
    // 5 key exchange, 6 receiving data, 7 closed
    int state = 0;
    private Handler handler = MainThread.getHandler();

    /**
     * Runs on the main thread and acts only while state is below 6. A timer that fires after the
     * channel is ready, or closed (7), does nothing.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            if (state < 6) {
                NetLog.info(TCP_CHANNEL, "TCP connecting timeout " + address);

                setConnState(56, 0, state, null);
                onError();
            }
        }
    };

    /**
     * Removing the old callback first leaves at most one pending timeout, so each step restarts
     * the clock instead of adding a second timer.
     */
    private void scheduleTimeout(long delay) {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, delay);
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    private void sendSocksConnect() {
        UdpHeader cmd = new UdpHeader();
        byte[] ip = address.getAddress().getAddress();
        short port = (short) address.getPort();
        cmd.magic = 5;
        cmd.flags = 1;
        cmd.version = 0;
        cmd.type = 0x1;
        cmd.intValue =
                (((ip[3] & 0xff) << 24) | ((ip[2] & 0xff) << 16) | ((ip[1] & 0xff) << 8) | ip[0]
                        & 0xff);
        // port with its two bytes swapped
        cmd.checksum = (short) (((port & 0xff) << 8) | ((port >> 8) & 0xff));
        try {
            socket.write(cmd.toBuffer());
        } catch (IOException e) {
            LogHelper.warning(TCP_CHANNEL, "send socks connect failed", e);
        }
    }

    /**
     * Copies the bytes just read into cryptBuffer, enlarging it when its current limit is below
     * the data length. It clears readBuffer for the next read before parsing, and any non-zero
     * reply code fails the channel.
     */
    private boolean readSocksConnectReply(ByteBuffer buf) {
        if (cryptBuffer.limit() < buf.limit()) {
            cryptBuffer = ByteBuffer.allocate(buf.limit());
        }
        cryptBuffer.clear();
        cryptBuffer.put(buf);
        cryptBuffer.flip();
        buf.clear();

        SocksConnectReply reply = new SocksConnectReply();
        reply.parse(cryptBuffer);
        if (reply.reply != 0) {
            // proxy error, close this connection
            LogHelper.error(TCP_CHANNEL,
                    "TCP socks5 connect failed connId = " + connId + ", reply = " + (int) reply.reply);
            onError();
            return false;
        }
        return true;
    }

    /**
     * Offers exactly one method, chosen by whether the proxy has authentication enabled.
     * dispatchRead checks the same flag to decide whether an auth step follows.
     */
    private void sendSocksGreeting() {
        SocksGreeting greet = new SocksGreeting();
        greet.version = 5;
        if (proxy.isAuthEnabled()) {
            greet.methods = new byte[] { 2 };
        } else {
            greet.methods = new byte[] { 0 };
        }
        try {
            socket.write(greet.toBuffer());
        } catch (IOException e) {
            LogHelper.warning(TCP_CHANNEL, "send socks exchange failed", e);
        }
    }

    /**
     * Uses the same copy-then-parse steps as readSocksConnectReply; a parsed method of -1 fails
     * the channel.
     */
    private boolean readSocksGreeting(ByteBuffer buf) {
        if (cryptBuffer.limit() < buf.limit()) {
            cryptBuffer = ByteBuffer.allocate(buf.limit());
        }
        cryptBuffer.clear();
        cryptBuffer.put(buf);
        cryptBuffer.flip();
        buf.clear();

        SocksMethodReply reply = new SocksMethodReply();
        reply.parse(cryptBuffer);
        if (reply.method == -1) {
            // proxy error, close this connection
            LogHelper.error(TCP_CHANNEL,
                    "TCP socks5 exchange cmd failed connId = " + connId);
            onError();
            return false;
        }
        return true;
    }

    /**
     * Sends the proxy user name and password; a write failure is only logged and left to the step
     * timeout.
     */
    private void sendSocksAuth() {
        SocksAuthRequest auth = new SocksAuthRequest();
        auth.version = 1;
        auth.userName = proxy.getUserName();
        auth.password = proxy.getPassword();
        try {
            socket.write(auth.toBuffer());
        } catch (IOException e) {
            LogHelper.warning(TCP_CHANNEL, "send socks auth failed", e);
        }
    }

    /**
     * Any status other than 0 fails the channel, and the status is logged as an unsigned byte
     * value.
     */
    private boolean readSocksAuth(ByteBuffer buf) {
        if (cryptBuffer.limit() < buf.limit()) {
            cryptBuffer = ByteBuffer.allocate(buf.limit());
        }
        cryptBuffer.clear();
        cryptBuffer.put(buf);
        cryptBuffer.flip();
        buf.clear();

        SocksAuthReply authReply = new SocksAuthReply();
        authReply.parse(cryptBuffer);
        if (authReply.status != 0x00) {
            // proxy error, close this connection
            LogHelper.error(TCP_CHANNEL,
                    "TCP socks5 auth failed connId = " + connId
                            + " , status = " + (authReply.status & 0xff));
            onError();
            return false;
        }
        return true;
    }

    /**
     * Scratch space for one frame; it grows to the frame length when a larger frame arrives and
     * keeps that size.
     */
    private byte[] frameBytes = new byte[2068];

    /**
     * Collects decrypted bytes in write mode, with position equal to the bytes held, until a whole
     * frame is present. It is only ever replaced by a larger buffer.
     */
    private ByteBuffer recvBuffer = ByteBuffer.allocate(2068);

    private static final String TCP_CHANNEL = "TCPChannel";

    private final int connectTimeout = NetConfig.CONNECT_TIMEOUT;
    private final int readTimeout = NetConfig.READ_TIMEOUT;

    /**
     * Shared scratch buffer for parsing handshake replies and copying frames; it is replaced by a
     * larger one when needed.
     */
    private ByteBuffer cryptBuffer = ByteBuffer.allocate(1034);

    ConnState connState = new ConnState();

    public TcpChannel(InetSocketAddress address, ProxyInfo proxyInfo, NetworkLink listener,
            KeyExchange cryptor) {
        super(address, proxyInfo, listener, cryptor);

    }

    /**
     * Starts a non-blocking connect to the proxy if one is set, otherwise straight to address,
     * with the connect timeout already running. Returning true only means the attempt began;
     * completion comes through onConnectable. On failure it records 52 and calls onError, which
     * already notifies the listener, then returns false.
     */
    @Override
    public boolean connect() {
        LogHelper.info2(TCP_CHANNEL,
                "TCP Connecting to: " + address + " proxy=" + proxy + " connId = " + connId);
        scheduleTimeout(connectTimeout);
        connectStartTime = SystemClock.elapsedRealtime();
        try {
            socket = SocketChannel.open();
            socket.configureBlocking(false);
            socket.socket().setSoTimeout(readTimeout);
            socket.socket().setTcpNoDelay(true);
            if (proxy != null) {
                socket.connect(proxy.getSocketAddress());
            } else {
                socket.connect(address);
            }
            state = 1;
            NioRunner.getInstance().register(this, SelectionKey.OP_CONNECT);
            return true;
        } catch (Exception e) {
            int dur = (int) (SystemClock.elapsedRealtime() - connectStartTime);
            LogHelper.error(TCP_CHANNEL,
                    "TCP connect to " + address + " proxy=" + proxy
                            + " failed, time use " + dur);
            cancelTimeout();
            setConnState(52, 0, state, e.toString());
            onError();
            return false;
        } catch (AssertionError e) {
            // AssertionError is an Error, not an Exception, so it needs its own handler; it gets
            // the same treatment as the handler above.
            int dur = (int) (SystemClock.elapsedRealtime() - connectStartTime);
            LogHelper.error(TCP_CHANNEL,
                    "TCP connect to " + address + " proxy=" + proxy
                            + " failed, time use " + dur);
            cancelTimeout();
            setConnState(52, 0, state, e.toString());
            onError();
            return false;
        }
    }

    /**
     * Called by the selector thread when the connect may be finished. A true result makes
     * NioRunner re-register the socket for reads. If finishConnect still reports progress, the
     * connect timeout keeps running and the method returns false.
     */
    @Override
    public boolean onConnectable() {
        try {
            if (!socket.isConnectionPending()) {
                LogHelper.error(TCP_CHANNEL,
                        "TCP is not in connection pending state.");
                cancelTimeout();
                setConnState(53, 0, state, null);
                onError();
                return false;
            } else if (!socket.finishConnect()) {
                LogHelper.error(TCP_CHANNEL,
                        "TCP still connecting..." + address + " proxy="
                                + proxy + " connId = "
                                + connId);
                return false;
            } else {
                LogHelper.info2(TCP_CHANNEL,
                        "TCP Connected to: " + address + " proxy=" + proxy + " connId = "
                                + connId);
                cancelTimeout();
                connectedTime = SystemClock.elapsedRealtime();
            }

            // With a proxy, the SOCKS greeting must come first; the key exchange waits until
            // dispatchRead sees the proxy's connect reply.
            if (proxy != null) {
                sendSocksGreeting();
                state = 2;
                scheduleTimeout(readTimeout);
                return true;
            }

            if (cryptor != null) {
                ByteBuffer cryptKey = null;
                try {
                    cryptKey = cryptor.createRequest();
                } catch (Exception e) {
                    LogHelper.error(TCP_CHANNEL,
                            "TCP getCryptKey failed connId = " + connId, e);
                    setConnState(54, 0, state, e.toString());
                    onError();
                    return false;
                }

                if (cryptKey != null) {
                    LogHelper.info2(TCP_CHANNEL, "TCP onConnected state ==> CONN_EXCHANGE_KEY");
                    state = 5;
                    scheduleTimeout(readTimeout);
                    // The doSend result, which is bytes written or a negative value on failure, is
                    // passed to notifySent as its retry count. The stats record is updated even
                    // when the send failed.
                    notifySent(doSend(cryptKey));
                } else {
                    // A cryptor with no request to send skips the key exchange, and the channel is
                    // ready at once.
                    state = 6;
                    LogHelper.info2(TCP_CHANNEL, "TCP onConnected state ==> CONN_RECV_DATA");
                    // end of connecting
                    if (listener != null) {
                        recvReadyTime = SystemClock.elapsedRealtime();
                        listener.onConnected();
                    }
                }
            } else {
                state = 6;
                LogHelper.info2(TCP_CHANNEL, "TCP onConnected state ==> CONN_RECV_DATA 2");
                // end of connecting
                if (listener != null) {
                    recvReadyTime = SystemClock.elapsedRealtime();
                    listener.onConnected();
                }
            }

            return true;
        } catch (IOException e) {
            LogHelper.error(TCP_CHANNEL,
                    "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            setConnState(53, 0, state, e.toString());
            onError();
            return false;
        } catch (NoConnectionPendingException e) {
            LogHelper.error(TCP_CHANNEL,
                    "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            setConnState(53, 0, state, e.toString());
            onError();
        } catch (NullPointerException e) {
            LogHelper.error(TCP_CHANNEL,
                    "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            setConnState(53, 0, state, e.toString());
            onError();
        }
        // Reached only from the NoConnectionPendingException and NullPointerException handlers,
        // which do not return on their own.
        return false;
    }

    /**
     * Appends whatever bytes are available to readBuffer, flips it and hands it to dispatchRead. A
     * read of 0 bytes is treated like end of stream and closes the channel with code 57.
     */
    @Override
    public void onReadable() {

        if (socket == null) {
            LogHelper.error(TCP_CHANNEL,
                    "TCP trying to read null channel " + address + " proxy=" + proxy
                            + " connId = " + connId);
            return;
        }
        lastReadTime = SystemClock.elapsedRealtime();
        try {
            int nread = socket.read(readBuffer);
            if (nread <= 0) {
                // server closed the connection

                NetLog.info(TCP_CHANNEL, "TCP read -1, server close conn: "
                        + address + " proxy=" + proxy);
                setConnState(57, 0, state, null);
                onError();
            } else {
                readBytes += nread;
                readBuffer.flip();
                dispatchRead();
            }

        } catch (IOException e) {
            NetLog.error(TCP_CHANNEL,
                    "TCP onRead exception @" + address + " proxy="
                            + proxy, e);
            setConnState(58, 0, state, e.toString());
            onError();
        } catch (NullPointerException e) {
            // A NullPointerException is only logged; onError is not called.
            NetLog.error(TCP_CHANNEL,
                    "TCP onRead exception @" + address + " proxy="
                            + proxy, e);
        }
    }

    /**
     * In states 2 to 4, each reply cancels the step timeout, is checked, and then the next request
     * is sent, state advances and the timeout is re-armed. Example without auth or key exchange:
     * state 2 for the greeting reply, then 4 for the connect reply, then 6, ready.
     */
    private void dispatchRead() {
        if (state == 2) {
            cancelTimeout();
            if (readSocksGreeting(readBuffer)) {
                if (proxy.isAuthEnabled()) {
                    sendSocksAuth();
                    state = 3;
                    scheduleTimeout(readTimeout);
                } else {
                    sendSocksConnect();
                    state = 4;
                    scheduleTimeout(readTimeout);
                }
            }
        } else if (state == 3) {
            cancelTimeout();
            if (readSocksAuth(readBuffer)) {
                sendSocksConnect();
                state = 4;
                scheduleTimeout(readTimeout);
            }
        } else if (state == 4) {
            cancelTimeout();
            if (readSocksConnectReply(readBuffer)) {

                if (cryptor != null) {
                    ByteBuffer cryptKey = null;
                    // A failure here calls onError without recording a connect-state code.
                    try {
                        cryptKey = cryptor.createRequest();
                    } catch (Exception e) {
                        LogHelper.error(TCP_CHANNEL,
                                "TCP getCryptKey failed connId = " + connId, e);
                        onError();
                        return;
                    }

                    if (cryptKey != null) {
                        state = 5;
                        scheduleTimeout(readTimeout);
                        doSend(cryptKey);
                    } else {
                        state = 6;
                        // end of connecting
                        if (listener != null) {
                            recvReadyTime = SystemClock.elapsedRealtime();
                            listener.onConnected();
                        }
                    }
                } else {
                    state = 6;
                    // end of connecting
                    if (listener != null) {
                        recvReadyTime = SystemClock.elapsedRealtime();
                        listener.onConnected();
                    }
                }
            }
        } else if (state == 5) {
            handleCryptKeyReply(readBuffer);
        } else if (state == 6) {
            // In the data state the cryptor, if any, decrypts the raw bytes. A null result is
            // treated as bad input and fails the channel.
            ByteBuffer data = readBuffer;
            if (cryptor != null) {
                data = cryptor.decrypt(readBuffer);
            }
            if (data != null) {
                // The returned buffer becomes readBuffer, so the next socket read goes into it
                // once handleRecvData has cleared it.
                readBuffer = data;
                handleRecvData(readBuffer);
            } else {
                readBuffer.clear();
                LogHelper.warning(TCP_CHANNEL,
                        "TCP receive data decrypt error");
                onError();
            }
        } else {
            // server receive in invalid state
            LogHelper.warning(TCP_CHANNEL,
                    "TCP receive data in invalid conn");
        }
    }

    /**
     * Repeated calls return at once, because state 7 marks a closed channel. The socket is closed
     * through NioRunner, which wakes and locks the selector first.
     */
    @Override
    public void close() {
        if (state == 7) {
            return;
        }

        LogHelper.info2(TCP_CHANNEL,
                "TCP close channel: " + address + " proxy=" + proxy + " connId= "
                        + connId);

        if (socket != null) {
            NioRunner.getInstance().closeSocketChannel(socket);
            // Nulling the socket makes later doSend and onReadable calls stop early. It also makes
            // getChannel return null, so the selector loop cancels any key left over.
            socket = null;
        }
        cancelTimeout();
        // listener is not notified here
        state = 7;
        closeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns -2 for a null buffer, -1 when the socket is missing, unconnected or fails, and 0
     * when encryption yields null. Otherwise it returns the bytes written after encryption, which
     * can differ from the plain length. Only an IOException records 54 and calls onError.
     */
    private int doSend(ByteBuffer buf) {
        int len = 0;
        try {
            if (buf == null) {
                return -2;
            }
            if (socket == null || !socket.isConnected()) {
                LogHelper.error(TCP_CHANNEL,
                        "TCP trying to write null or not connected channel " + address
                                + " connId = " + connId);
                return -1;
            }

            if (cryptor != null) {
                buf = cryptor.encrypt(buf);
            }

            if (buf != null) {
                // A non-blocking write may take only part of the buffer, so it repeats until
                // nothing remains. While the send buffer is full, it keeps retrying on the calling
                // thread.
                while (buf.hasRemaining()) {
                    len += socket.write(buf);
                }
            } else {
                LogHelper.error(TCP_CHANNEL,
                        "TCP doSend crypt failed");
            }
        } catch (IOException e) {
            NetLog.error(TCP_CHANNEL,
                    "TCP doSend exception, " + address + " proxy="
                            + proxy, e);

            setConnState(54, 0, state, e.toString());
            onError();
            len = -1;
        } catch (NullPointerException e) {
            NetLog.error(TCP_CHANNEL,
                    "TCP doSend exception, " + address + " proxy="
                            + proxy, e);
            len = -1;
        }
        return len;
    }

    /**
     * Handles the key exchange reply with the same copy-then-clear steps as the SOCKS replies, and
     * on success the channel becomes ready. On failure it records 55, with the TcpKeyExchange
     * status as detail when the cryptor is of that type.
     */
    private void handleCryptKeyReply(ByteBuffer buf) {
        // read the key exchange reply
        if (cryptBuffer.limit() < buf.limit()) {
            cryptBuffer = ByteBuffer.allocate(buf.limit());
        }
        cryptBuffer.clear();
        cryptBuffer.put(buf);
        cryptBuffer.flip();
        buf.clear();
        if (cryptor != null && cryptor.handleResponse(cryptBuffer)) {
            state = 6;
            cancelTimeout();
            // end of connecting
            if (listener != null) {
                recvReadyTime = SystemClock.elapsedRealtime();
                listener.onConnected();
            }
        } else {
            LogHelper.error(TCP_CHANNEL,
                    "TCP readCryptKey failed connId = " + connId);
            if (cryptor != null) {
                int detail = 0;
                if (cryptor instanceof TcpKeyExchange) {
                    detail = ((TcpKeyExchange) cryptor).getStatus();
                }
                setConnState(55, detail, state, null);
            }
            onError();
        }
    }

    /**
     * Appends new bytes to recvBuffer, then cuts complete frames off its front, giving each to the
     * listener as its own little-endian buffer. Once at least 4 bytes are held, the peeked length
     * counts the whole frame, prefix included. A length of 0 or less drops everything buffered and
     * fails the channel.
     */
    private void handleRecvData(ByteBuffer buf) {
        // Grows to exactly the held bytes plus the new ones. Example: 2000 of 2068 used with 100
        // arriving gives a 2100-byte buffer holding the old 2000.
        if (recvBuffer.capacity() - recvBuffer.position() < buf.limit()) {
            ByteBuffer temp = ByteBuffer.allocate(recvBuffer.position() + buf.limit());
            recvBuffer.flip();
            temp.put(recvBuffer);
            recvBuffer = temp;
        }
        recvBuffer.put(buf);
        buf.clear();
        // The order is set on every call, since a buffer newly allocated above starts big-endian.
        recvBuffer.order(ByteOrder.LITTLE_ENDIAN);

        while (recvBuffer.position() >= 4) {
            int frameLen = ProtoCodec.peekLength(recvBuffer);
            if (frameLen <= 0) {
                LogHelper.error(TCP_CHANNEL,
                        "TCP invalid frame length " + frameLen + " connId = " + connId);
                recvBuffer.clear();
                setConnState(58, 0, state, "invalid frame length " + frameLen);
                onError();
                return;
            }
            // Fewer bytes than the frame needs are kept until the next read.
            if (recvBuffer.position() < frameLen) {
                break;
            }

            if (frameBytes.length < frameLen) {
                frameBytes = new byte[frameLen];
            }
            recvBuffer.flip();
            recvBuffer.get(frameBytes, 0, frameLen);
            // compact moves the leftover bytes to the front and returns recvBuffer to write mode.
            // Example: 30 bytes held and a 20-byte frame leave 10, and since 10 >= 4 the loop
            // peeks again.
            recvBuffer.compact();
            if (cryptBuffer.capacity() < frameLen) {
                cryptBuffer = ByteBuffer.allocate(frameLen);
            }
            cryptBuffer.clear();
            cryptBuffer.put(frameBytes, 0, frameLen);
            cryptBuffer.flip();
            // Each frame gets a fresh buffer, so the listener can keep it after frameBytes and
            // cryptBuffer are reused.
            ByteBuffer real = ByteBuffer.allocate(cryptBuffer.limit());
            real.order(ByteOrder.LITTLE_ENDIAN);
            cryptBuffer.rewind();
            real.put(cryptBuffer);
            cryptBuffer.rewind();
            real.flip();
            if (listener != null) {
                listener.onData(real);
            }
        }
    }

    @Override
    public SelectableChannel getChannel() {
        return socket;
    }

    /**
     * Counts only successful sends in writtenBytes, and returns false for any non-positive doSend
     * result, including 0 after failed encryption.
     */
    @Override
    public boolean write(ByteBuffer buf) {
        int wlen = doSend(buf);
        if (wlen > 0) {
            writtenBytes += wlen;
        }
        return wlen > 0;
    }

    public ConnState getConnState() {
        return connState;
    }

    /**
     * The state argument, not the field, decides connected: it is true only for failures in state
     * 5 or 6, after the TCP link and any proxy handshake were up. Example: a timeout in state 3
     * records connected false.
     */
    public void setConnState(int code, int detail, int state, String reason) {
        this.connState.code = code;
        this.connState.detail = detail;
        this.connState.reason = reason;
        if (state == 5 || state == 6) {
            this.connState.connected = true;
        } else {
            this.connState.connected = false;
        }
    }

    /**
     * Marks the link connected and, when the stats manager has a record for this channel, stores
     * level 3 and the given count. Any exception is printed and ignored.
     */
    private void notifySent(int retryCount) {
        try {
            connState.connected = true;
            ProxyRecord record = NetStatsManager.getInstance().getRecord(this);
            if (record != null) {
                record.level = 3;
                record.retryCount = retryCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes first, then tells the listener. close returns early once closed, but onChannelError
     * is called on every onError call, so one channel can report more than one error.
     */
    public void onError() {
        LogHelper.error(TCP_CHANNEL,
                "TCP error happens: " + address + " proxy=" + proxy + " connId= "
                        + connId);

        close();
        if (listener != null) {
            listener.onChannelError();
        }
    }
}
