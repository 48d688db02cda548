/*
 * Manages one login session to a linkd server: a TCP channel that carries the login handshake,
 * keep-alives and control messages, plus up to two optional UDP channels (L1 and L2). connect()
 * opens TCP. TcpListener.onConnected sends the first login request, and the response handled in
 * onData sends the second. When the second succeeds, UDP L1 may start through a key exchange
 * carried over TCP. Incoming packets on every channel are looked up in uriHandlers, then posted to
 * the main-thread handler. Each lookup either calls this class's onData or forwards the packet to
 * the LinkdManager. Timers on that same handler drive the login resend loop, the periodic and push
 * pings and the ping-balance checks. Any fatal condition goes through disconnect(), which reports
 * to the login callback or the listener and then reset()s everything.
 */
package sg.bigo.sdk.network.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.NetworkConfig;
import sg.bigo.sdk.network.channel.BaseChannel;
import sg.bigo.sdk.network.channel.NetworkLink;
import sg.bigo.sdk.network.channel.TcpChannel;
import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.keyexchange.UdpL1KeyExchange;
import sg.bigo.sdk.network.keyexchange.UdpL2KeyExchange;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.KeepAlive;
import sg.bigo.sdk.network.keyexchange.protocol.PrepareLoginRes;
import sg.bigo.sdk.network.keyexchange.protocol.PrepareUdpLoginRes;
import sg.bigo.sdk.network.keyexchange.protocol.UdpKeyRequest;
import sg.bigo.sdk.network.keyexchange.protocol.UdpL1LoginReq;
import sg.bigo.sdk.network.keyexchange.protocol.UdpL1LoginRes;
import sg.bigo.sdk.network.keyexchange.protocol.UdpL2LoginReq;
import sg.bigo.sdk.network.keyexchange.protocol.UdpL2LoginRes;
import sg.bigo.sdk.network.keyexchange.protocol.UdpPing;
import sg.bigo.sdk.network.keyexchange.protocol.UdpL2Ping;
import sg.bigo.sdk.network.keyexchange.protocol.UdpPause;
import sg.bigo.sdk.network.keyexchange.protocol.CookieRes;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkd;
import sg.bigo.sdk.network.keyexchange.protocol.PushPing;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkdRes;
import sg.bigo.sdk.network.keyexchange.protocol.KickNotice;
import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.util.NetworkUtil2;
import sg.bigo.svcapi.NetworkExtrasApi;
import sg.bigo.svcapi.CryptoUtil;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.WakeLockController;
import sg.bigo.svcapi.net.LinkdAddress;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;
import sg.bigo.svcapi.UserConfig;

/**
 * Implements ProtoCallback so it can register itself in uriHandlers and receive its own protocol
 * responses through onData.
 */
public class LinkdConnection implements ProtoCallback {
	private Context context;
	private ConnListener listener;
	/**
	 * Also serves as the ConnListener (see the constructor), so close notifications and unhandled
	 * packets both go to this manager.
	 */
	private LinkdManager networkState;
	private NetworkExtrasApi screenMonitor;
	private ConnStatManager netMonitor;

	private BaseChannel tcpChannel;
	private BaseChannel udpL1Channel;
	private BaseChannel udpL2Channel;

	private InetSocketAddress tcpAddress;
	private InetSocketAddress udpL1Address;
	private InetSocketAddress udpL2Address;
	private LinkdAddress currentAddress;
	private Callback reporter;

	/**
	 * loggedIn becomes true only after the second login step returns 200; disconnect() uses it to
	 * choose between onClosed and the login callback.
	 */
	private boolean loggedIn;
	private boolean udpL1LoggedIn;
	private boolean udpL2LoggedIn;
	/**
	 * Set by pauseUdp and cleared by startUdpL1Connect; it makes isUdpL1Available false without
	 * closing the L1 channel.
	 */
	private boolean paused;
	/**
	 * Updated on every L2 packet; isUdpL2Available drops L2 once this is more than 90 seconds old.
	 */
	private long udpL2LastRecvTime;

	private ReconnectCallback loginCallback;
	private boolean fromLbs;
	private long loginStartTime;
	private long loginUseTime;
	private long tcpConnectTime;

	/**
	 * One pending TCP login request plus its resend schedule. The total timeout is split into
	 * maxResend + 1 equal slots, and the request is resent at the end of each slot until the
	 * resends run out.
	 */
	static class LoginAttempt {
		ByteBuffer buffer;
		int timeoutMs;
		int maxResend;
		int resendCount;
		int uri;
		long startTime;
		long nextCheckTime;
		/**
		 * The login timeout equals the ping interval from NetConfig; with defaultRetryLimit 2 the
		 * request is sent at most three times.
		 */
		static int baseTimeout = NetConfig.pingInterval;
		static int defaultRetryLimit = 2;

		public LoginAttempt(ByteBuffer buffer, int timeoutMs, int maxResend) {
			this.buffer = buffer;
			this.timeoutMs = timeoutMs;
			this.maxResend = maxResend;
			resendCount = 0;
			startTime = SystemClock.elapsedRealtime();
			// For example, with timeoutMs 9000 and maxResend 2, the first check is due 3000 ms
			// after start.
			nextCheckTime = startTime + timeoutMs / (maxResend + 1);
		}
	}

	private UdpL1KeyExchange udpKey;
	private LoginAttempt loginAttempt;
	/**
	 * Records ping send and pong times so getPingRtt can report a round-trip time; pauseUdp resets
	 * it.
	 */
	private PingTracker pingTracker = new PingTracker();
	private Handler handler = MainThread.getHandler();
	/**
	 * Polls once a second instead of scheduling the exact deadline. A fire-time check therefore
	 * lands up to about a second late. Trace with maxResend 2 and timeout T: resends happen at T/3
	 * and 2T/3, and at T the count is 2, so the connection is failed.
	 */
	private Runnable loginTimeoutTask = new Runnable() {
		@Override
		public void run() {
			// A null attempt stops the polling loop, because nothing reschedules it.
			if (loginAttempt == null) {
				return;
			}
			// The deadline has not arrived yet, so the task only re-arms itself for another
			// second.
			if (loginAttempt.nextCheckTime > SystemClock.elapsedRealtime()) {
				scheduleTimeoutCheck();
				return;
			}

			LogHelper.info2("LinkdConn", "TCP login timeout check resend count(" + loginAttempt.resendCount + ") max(" + loginAttempt.maxResend + ")");
			// The resends are used up. The failure is recorded as code 56, and disconnect(13)
			// reports it to the login callback, since loggedIn is still false at this point.
			if (loginAttempt.resendCount >= loginAttempt.maxResend) {
				setConnStatus(false, false, 56);
				disconnect(13);
			} else {
				LogHelper.info2("LinkdConn", "TCP login timeout check resend");
				loginAttempt.resendCount += 1;
				// Advances the deadline by one slot from the previous deadline rather than from
				// now, so the polling delay does not stretch the total timeout.
				loginAttempt.nextCheckTime += loginAttempt.timeoutMs / (loginAttempt.maxResend + 1);
				sendTcp(loginAttempt.buffer);
				scheduleTimeoutCheck();
			}
		}
	};

	/**
	 * Three counters, one per channel. Each is reset to 0 by any inbound data on its channel. The
	 * TCP one counts unanswered pings for checkTcpPing and checkPushPing. The UDP ones pace how
	 * often UDP pings go out.
	 */
	private AtomicInteger tcpPingCount = new AtomicInteger();
	private AtomicInteger udpL1PingCount = new AtomicInteger();
	private AtomicInteger udpL2PingCount = new AtomicInteger();
	/**
	 * Periodic keep-alive loop that runs only while logged in. It sends a TCP KeepAlive on every
	 * run. UDP L1 pings go out only on runs where the L1 counter reaches a multiple of 3, and UDP
	 * L2 pings on multiples of 5. It then checks the TCP balance and reschedules itself.
	 */
	private Runnable pingTask = new Runnable() {
		@Override
		public void run() {
			if (!loggedIn) {
				return;
			}

			KeepAlive ka = new KeepAlive();
			boolean screenOn = screenMonitor.isScreenOn();
			ka.setScreenOn(screenOn);
			// The elapsed-time milliseconds are truncated to int and used as the sequence id. The
			// tracker later receives this id plus the receive time to compute the RTT.
			ka.seqId = (int) SystemClock.elapsedRealtime();
			sendTcp(ProtoCodec.encode(791, ka));
			pingTracker.onTcpPingSent(ka.seqId, ka.seqId);
			if (isUdpL1Available()) {
				// Inbound L1 data resets this counter to 0, so while L1 traffic keeps arriving the
				// counter rarely reaches a multiple of 3 and the ping is skipped.
				if (udpL1PingCount.incrementAndGet() % 3 == 0) {
					UdpPing udpPing = new UdpPing();
					udpPing.seqId = (int) SystemClock.elapsedRealtime();
					sendUdpL1(ProtoCodec.encode(3863, udpPing));
					pingTracker.onUdpPingSent(udpPing.seqId, udpPing.seqId);
					if (LogHelper.loggable) {
						NetLog.info("LinkdConn", "UDP L1 send ping");
					}
				}
			}
			if (isUdpL2Available()) {
				// The L2 ping is written straight to the channel and is not recorded in the
				// pingTracker.
				if (udpL2PingCount.incrementAndGet() % 5 == 0) {
					UdpL2Ping udpPing = new UdpL2Ping();
					udpL2Channel.write(ProtoCodec.encode(67351, udpPing));
					if (LogHelper.loggable) {
						NetLog.info("LinkdConn", "UDP L2 send ping");
					}
				}
			}

			if (LogHelper.loggable) {
				NetLog.info("LinkdConn", "TCP sendPing, screenOn=" + screenOn + " seqId=" + ka.seqId + " isForeground=" + networkState.isForeground() + " tcpPingCount=" + tcpPingCount.get());
			}
			checkTcpPing();

			// In the background with the screen off, the loop slows to 20 seconds; otherwise it
			// runs at half the ping interval.
			if (!networkState.isForeground() && !networkState.isScreenOn()) {
				handler.postDelayed(pingTask, 20000);
			} else {
				handler.postDelayed(pingTask, NetConfig.pingInterval / 2);
			}
		}
	};

	/**
	 * One-shot keep-alive used in sleep mode and when the screen turns on. If the write fails or
	 * throws, the connection is closed with error 11.
	 */
	private Runnable pushPingTask = new Runnable() {
		@Override
		public void run() {
			try {
				ByteBuffer bb = ProtoCodec.encode(11799, new PushPing());
				if (sendTcp(bb)) {
					// A push ping weighs 2 in the TCP balance counter, so a second unanswered push
					// ping (count 4) closes the connection.
					checkPushPing();
					NetLog.info("LinkdConn", "TCP send a keep-alive:" + LinkdConnection.this +
							", tcpPingCount=" + tcpPingCount.get());
				} else {
					NetLog.info("LinkdConn", "TCP send push ping failed, close cur conn.");
					setConnStatusCode(false, 59);
					disconnect(11);
				}
			} catch (Exception e) {
				LogHelper.warning("LinkdConn", "send push ping failed", e);
				setConnStatusCode(false, 59);
				disconnect(11);
			}
		}
	};
	private WakeLockController wakeLock = null;
	/**
	 * Maps a protocol uri to its handler. It is written from connect/startPing and read from the
	 * channel listeners, which is why every access is synchronized on the array. reset() empties
	 * it.
	 */
	private SparseArray<ProtoCallback> uriHandlers = new SparseArray<ProtoCallback>();

	public LinkdConnection(Context context, LinkdManager networkState, NetworkExtrasApi screenMonitor, ConnStatManager netMonitor, Callback reporter) {
		this.context = context;
		this.networkState = networkState;
		// The same LinkdManager acts as both the state source and the close listener.
		this.listener = networkState;
		this.screenMonitor = screenMonitor;
		this.netMonitor = netMonitor;
		this.reporter = reporter;
	}

	@Override
	public String toString() {
		return "LinkdConn(" + tcpAddress + ")";
	}

	private void notifyDisconnect(int err) {
		AppUtil.logCall("LinkdConn", this);
		if (listener != null) {
			listener.onClosed(this, err);
		}
	}

	private void notifyData(int code, byte[] cookie) {
		AppUtil.logCall("LinkdConn", this);
		if (listener != null) {
			listener.onClosedWithData(this, code, cookie);
		}
	}

	/**
	 * Completes the login at most once per callback: the callback receives result_code 0 and is
	 * then cleared. The elapsed login time is measured only the first time, because loginUseTime
	 * stays non-zero afterwards.
	 */
	private void onLoginSucceed(int resCode) {
		loggedIn = true;
		cancelTimeoutCheck();

		if (loginCallback != null) {
			Bundle result = new Bundle();
			result.putInt("result_code", 0);
			loginCallback.onResult(result);
			loginCallback = null;
		}

		// loginStartTime comes from setLoginTiming; if that was never called, the value is the
		// full elapsed realtime.
		if (loginUseTime == 0) {
			loginUseTime = SystemClock.elapsedRealtime() - loginStartTime;
			NetLog.info("LinkdConn", "notifyLoginSucceed, fromLbs=" + fromLbs + ", useTime=" + loginUseTime);
		}
	}

	/**
	 * Reports resCode to the pending login callback and then clears it, so later failures on the
	 * same connection are not reported twice.
	 */
	private void onLoginFailed(int resCode) {
		loggedIn = false;
		cancelTimeoutCheck();

		if (loginCallback != null) {
			Bundle result = new Bundle();
			result.putInt("result_code", resCode);
			loginCallback.onResult(result);
			loginCallback = null;
		}
	}

	/**
	 * Starts a fresh TCP connection to addr and stores the UDP addresses for later. It registers
	 * this object as handler for the login, kick, cookie and UDP-setup uris and returns whether
	 * the channel connect started. The login itself begins asynchronously in
	 * TcpListener.onConnected.
	 */
	public boolean connect(LinkdAddress addr, ProxyInfo proxy, ReconnectCallback callback) {
		LogHelper.info2("LinkdConn", "connect to" + addr);

		if (netMonitor != null && AppUtil.isNetworkAvailable(context)) {
			netMonitor.addConnectionTimes();
		}

		tcpAddress = addr.tcpAddress;
		udpL1Address = addr.udpL1Address;
		udpL2Address = addr.udpL2Address;
		currentAddress = addr;

		loginCallback = callback;
		tcpChannel = BaseChannel.createChannel(tcpAddress, proxy, new TcpListener(), new TcpKeyExchange());
		tcpChannel.setStatus(AppUtil.getNetType(context));

		// Registration must happen here because reset() clears the whole map. After a reset,
		// packets with these uris would otherwise go to networkState.onPacket.
		registerUriHandler(512535, this);
		registerUriHandler(513047, this);
		registerUriHandler(34839, this);
		registerUriHandler(128279, this);
		registerUriHandler(3095, this);
		registerUriHandler(4375, this);
		registerUriHandler(3863, this);
		registerUriHandler(77079, this);
		registerUriHandler(67351, this);
		registerUriHandler(516119, this);

		reportConnect();
		return tcpChannel.connect();
	}

	/**
	 * Begins the UDP L1 setup: it creates the key exchange and channel, then sends a fresh key
	 * over TCP. The channel connects only once the matching response (handled in onData) supplies
	 * the decrypt key.
	 */
	public void startUdpL1Connect() {
		NetLog.info("LinkdConn", "startUdpL1Connect: " + udpL1Address + ", channel=" + udpL1Channel);
		// An existing channel is reused, and the key exchange is not repeated; only the paused
		// flag is cleared.
		if (udpL1Address != null && udpL1Channel == null) {
			UserConfig config = networkState.getAppConfig();
			udpKey = new UdpL1KeyExchange(config.getAppId());
			udpL1Channel = BaseChannel.createProxyChannel(udpL1Address, null, new UdpL1Listener(), udpKey);
			sendUdpKey();
		}
		paused = false;
	}

	public void startUdpL2Connect() {
		NetLog.info("LinkdConn", "startUdpL2Connect: " + udpL2Address + ", channel=" + udpL2Channel);
		if (udpL2Address != null && udpL2Channel == null) {
			UserConfig config = networkState.getAppConfig();
			UdpL2KeyExchange key = new UdpL2KeyExchange(config.getAppId());
			udpL2Channel = BaseChannel.createProxyChannel(udpL2Address, null, new UdpL2Listener(), key);
			udpL2Channel.connect();
		}
	}

	/**
	 * Asks the server to pause L1 and stops using L1 locally.
	 */
	public void pauseUdp() {
		NetLog.info("LinkdConn", "pauseUDP channel1:" + udpL1Channel + ", channel2:" + udpL2Channel);
		// This check must run before paused is set, because isUdpL1Available returns false once
		// paused is true, and the pause message would then never be sent.
		if (isUdpL1Available()) {
			UdpPause pause = new UdpPause();
			sendTcp(ProtoCodec.encode(5399, pause));
		}
		paused = true;
		pingTracker.reset();
	}

	private void scheduleTimeoutCheck() {
		handler.postDelayed(loginTimeoutTask, 1000);
	}

	private void cancelTimeoutCheck() {
		handler.removeCallbacks(loginTimeoutTask);
	}

	/**
	 * Returns the uri of the most recent login step. loginAttempt is only replaced, never cleared,
	 * so after login this still returns the second step's uri; it returns 0 only before the first
	 * login request.
	 */
	public int getPendingUri() {
		return loginAttempt == null ? 0 : loginAttempt.uri;
	}

	public long getTcpConnectTime() {
		return tcpConnectTime;
	}

	/**
	 * First login step. It builds a CallRecord from the app config, device and network state, arms
	 * the resend timer and sends the record over TCP. Its response is handled under uri 512535 in
	 * onData.
	 */
	private boolean sendTcpLogin() {
		UserConfig config = networkState.getAppConfig();
		CallRecord record = new CallRecord();
		record.appId = config.getAppId();
		record.appKey = config.getAppKey();
		record.platform = NetworkConfig.getInstance().appPlatform;
		record.appName = config.name();
		record.version = config.getVersion();
		int netType = CryptoUtil.getNetTypeCode(AppUtil.getNetType(context));
		record.netType = CryptoUtil.toNetType(netType, NetworkConfig.getInstance().netMode);
		if (networkState.isInSleepMode()) {
			// Sleep mode is sent as 7 and awake mode as 0.
			record.sleepMode = 7;
		} else {
			record.sleepMode = 0;
		}
		record.clientType = config.getClientType();
		record.networkInfo = NetworkUtil2.getCarrierInfo(context);
		record.flags = 0;
		record.deviceInfo = AppUtil.getDeviceInfo(context);
		LogHelper.debug("LinkdConn", record.toString());
		NetLog.info("LinkdConn", "TCP prepare login netType=" + netType + ", isInSleepMode=" + networkState.isInSleepMode());

		ByteBuffer bb = ProtoCodec.encode(512279, record);
		loginAttempt = new LoginAttempt(bb, LoginAttempt.baseTimeout, LoginAttempt.defaultRetryLimit);
		loginAttempt.uri = 512279;
		// Cancelling first keeps only one timeout task queued, so a timer left over from an
		// earlier attempt cannot run in parallel.
		cancelTimeoutCheck();
		scheduleTimeoutCheck();
		// Stats levels on the proxy record move forward through the login: 5 at connect, 6 once
		// the TCP connect is seen, 7 here, 8 at the second step and 9 on success.
		NetStatsManager.ProxyRecord proxyRecord = NetStatsManager.getInstance().getRecord(tcpChannel);
		if (proxyRecord != null) {
			proxyRecord.state = 2;
			proxyRecord.level = 7;
			proxyRecord.valid = true;
		}
		return sendTcp(bb);
	}

	/**
	 * Generates four random ints as the client encryption key for UDP L1 and sends them to the
	 * server over TCP.
	 */
	private boolean sendUdpKey() {
		UdpKeyRequest req = new UdpKeyRequest();
		SecureRandom rand = new SecureRandom();
		int[] key = new int[4];
		for (int i = 0; i < key.length; ++i) {
			key[i] = rand.nextInt();
		}

		// The 16 bytes are little-endian, the same order used when the server's reply cookie is
		// decoded into the decrypt key.
		ByteBuffer buf = ByteBuffer.allocate(16);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(key[0]);
		buf.putInt(key[1]);
		buf.putInt(key[2]);
		buf.putInt(key[3]);
		req.key = buf.array();
		// The local key exchange must hold the same key that was sent; it is null only if this is
		// called before startUdpL1Connect.
		if (udpKey != null) {
			udpKey.setEncryptKey(key);
		}
		return sendTcp(ProtoCodec.encode(2839, req));
	}

	/**
	 * Although this is the UDP L1 login, it is sent over TCP. The UDP L1 listener marks L1 logged
	 * in as soon as this write succeeds.
	 */
	private boolean sendUdpL1Login() {
		UserConfig config = networkState.getAppConfig();
		UdpL1LoginReq req = new UdpL1LoginReq();
		req.appId = config.getAppId();
		req.appKey = config.getAppKey();
		req.version = config.getVersion();
		req.appName = config.name();
		NetLog.info("LinkdConn", req.toString());
		return sendTcp(ProtoCodec.encode(4119, req));
	}

	private boolean sendUdpL2Login() {
		UserConfig config = networkState.getAppConfig();
		UdpL2LoginReq req = new UdpL2LoginReq();
		req.appId = config.getAppId();
		req.appKey = config.getAppKey();
		req.version = config.getVersion();
		req.appName = config.name();
		NetLog.info("LinkdConn", req.toString());
		ByteBuffer bb = ProtoCodec.encode(76823, req);
		// The L2 login, unlike the L1 login, goes over the L2 channel itself.
		return udpL2Channel.write(bb);
	}

	/**
	 * L1 is usable only after the TCP login, a successful L1 login send and while not paused.
	 */
	public boolean isUdpL1Available() {
		return loggedIn && udpL1LoggedIn && !paused;
	}

	/**
	 * Checking availability has a side effect. If L2 is logged in but has received nothing for
	 * more than 90 seconds, the channel is closed and set to null, and the method returns false.
	 */
	public boolean isUdpL2Available() {
		if (loggedIn && udpL2LoggedIn) {
			long now = SystemClock.elapsedRealtime();
			if (now - udpL2LastRecvTime > 90 * 1000) {
				if (udpL2Channel != null) {
					udpL2Channel.close();
					udpL2Channel = null;
				}
				udpL2LoggedIn = false;
			}
		}
		return loggedIn && udpL2LoggedIn;
	}

	/**
	 * Second login step, sent after the first step returns 200. It replaces the pending attempt so
	 * the resend loop now repeats this request, and its response is handled under uri 513047.
	 */
	private boolean sendLoginLinkd() {
		NetLog.debug("LinkdConn", "TCP login send PCS_LoginLinkd");
		ByteBuffer bb = ProtoCodec.encode(512791, new LoginLinkd());
		loginAttempt = new LoginAttempt(bb, LoginAttempt.baseTimeout, LoginAttempt.defaultRetryLimit);
		loginAttempt.uri = 512791;
		cancelTimeoutCheck();
		scheduleTimeoutCheck();
		NetStatsManager.ProxyRecord proxyRecord = NetStatsManager.getInstance().getRecord(tcpChannel);
		if (proxyRecord != null) {
			proxyRecord.state = 2;
			proxyRecord.level = 8;
			proxyRecord.valid = true;
		}
		return sendTcp(bb);
	}

	/**
	 * Each TCP ping adds 1, and any inbound TCP data resets the count to 0. The fourth consecutive
	 * ping with nothing received in between gives a count of 4, which is above 3, so the
	 * connection closes with error 11.
	 */
	private void checkTcpPing() {
		if (tcpPingCount.incrementAndGet() > 3) {
			NetLog.warning("LinkdConn", "TCP closed as ping not balance. count=" + tcpPingCount.get());
			setConnStatusCode(false, 56);
			disconnect(11);
		}
	}

	private void checkPushPing() {
		if (tcpPingCount.addAndGet(2) > 3) {
			NetLog.warning("LinkdConn", "TCP closed as push ping not balance. count=" + tcpPingCount.get());
			setConnStatusCode(false, 56);
			disconnect(11);
		}
	}

	/**
	 * Sends one push ping now and tells the manager to start watching for it; the regular pingTask
	 * is not started.
	 */
	public void startPushPing() {
		handler.post(pushPingTask);
		networkState.startPushPingWatch();
	}

	/**
	 * The keep-alive uri is registered here rather than in connect, so pong replies reach onData
	 * only after pinging starts.
	 */
	public void startPing() {
		registerUriHandler(791, this);
		handler.post(pingTask);
	}

	public void stopPing() {
		handler.removeCallbacks(pingTask);
	}

	public void onScreenOn() {
		handler.post(pushPingTask);
		networkState.startScreenPingWatch();
	}

	public void onNetworkPause() {
		networkState.pausePingWatch();
	}

	/**
	 * In sleep mode the regular ping loop is swapped for one push ping; otherwise the watch is
	 * paused and the ping loop restarted, which sends a ping right away.
	 */
	public void onNetworkChange() {
		if (networkState.isInSleepMode()) {
			stopPing();
			onScreenOn();
		} else {
			onNetworkPause();
			stopPing();
			startPing();
		}
	}

	public int getPingRtt() {
		return pingTracker.getRtt();
	}

	public LinkdAddress getAddress() {
		return currentAddress;
	}

	/**
	 * Creates the proxy stats record at level 5, keyed by the TCP channel object. Later code finds
	 * the record with getRecord(tcpChannel).
	 */
	private void reportConnect() {
		if (NetStatsManager.getInstance().isEnabled()) {
			if (tcpAddress != null) {
				final NetStatsManager.ProxyRecord record = new NetStatsManager.ProxyRecord();
				record.state = 2;
				record.level = 5;
				record.address = tcpAddress;
				record.networkKey = tcpChannel;
				NetStatsManager.getInstance().addRecord(record);
			}
		}
	}

	private void setConnStatusCode(boolean channelError, int code) {
		setConnStatus(false, channelError, code);
	}
	/**
	 * Updates the stats record for this channel, and only when stats are enabled and the record
	 * exists. loginDone sets level 9. A channel error copies the TcpChannel connect state and
	 * raises level 5 to 6 if the socket had connected. Any other case stores code in the latency
	 * field.
	 */
	private void setConnStatus(boolean loginDone, boolean channelError, int code) {
		if (NetStatsManager.getInstance().isEnabled()) {
			NetStatsManager.ProxyRecord record = NetStatsManager.getInstance().getRecord(tcpChannel);
			if (record != null) {
				if (loginDone) {
					record.level = 9;
				} else {
					if (channelError) {
						if (tcpAddress != null && tcpChannel != null && tcpChannel instanceof TcpChannel) {
							TcpChannel.ConnState state = ((TcpChannel) tcpChannel).getConnState();
							record.latency = state.code;
							record.connectCount = state.detail;
							record.host = state.reason;
							if (state.connected) {
								if (record.level == 5) {
									record.level = 6;
								}
							}
						}
					} else {
						record.latency = code;
					}
				}
			}
		}
	}

	public void setLoginTiming(long loginTime, boolean fromLbs) {
		this.loginStartTime = loginTime;
		this.fromLbs = fromLbs;
	}

	/**
	 * Stops all timers, empties the handler map, releases any held wake lock and closes all three
	 * channels. It also clears the logged-in flags, but the channel fields are left non-null.
	 */
	public synchronized void reset() {
		stopPing();
		onNetworkPause();
		cancelTimeoutCheck();

		// The map has its own lock because the listeners read it without holding the connection's
		// monitor.
		synchronized (uriHandlers) {
			uriHandlers.clear();
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		if (tcpChannel != null) {
			tcpChannel.close();
		}
		loggedIn = false;

		if (udpL1Channel != null) {
			udpL1Channel.close();
		}
		udpL1LoggedIn = false;

		if (udpL2Channel != null) {
			udpL2Channel.close();
		}
		udpL2LoggedIn = false;
	}

	/**
	 * Before login succeeds, the error goes to the login callback; afterwards it goes to the
	 * listener. Either way the connection is then fully reset.
	 */
	private void disconnect(int err) {
		if (loggedIn) {
			notifyDisconnect(err);
		} else {
			onLoginFailed(err);
		}
		reset();
	}

	public boolean sendTcp(ByteBuffer data) {
		return tcpChannel.write(data);
	}

	public boolean sendUdpL1(ByteBuffer data) {
		int uri = ProtoCodec.getUri(data);
		// The uri is logged as high part and low byte; for example 791 logs as 3|23. The log
		// happens before the availability check, so packets that are dropped are logged too.
		NetLog.info("LinkdConn", "UDP L1 send: " + (uri >> 8) + "|" + (uri & 0xff) + " len=" + data.limit());
		if (!isUdpL1Available()) {
			return false;
		}
		return udpL1Channel.write(data);
	}

	public boolean sendUdpL2(ByteBuffer data) {
		int uri = ProtoCodec.getUri(data);
		NetLog.info("LinkdConn", "UDP L2 send: " + (uri >> 8) + "|" + (uri & 0xff) + " len=" + data.limit());
		if (!isUdpL2Available()) {
			return false;
		}
		return udpL2Channel.write(data);
	}

	private void registerUriHandler(int uri, ProtoCallback cb) {
		synchronized (uriHandlers) {
			uriHandlers.put(uri, cb);
		}
	}

	private ProtoCallback uriHandler(int uri) {
		synchronized (uriHandlers) {
			return uriHandlers.get(uri);
		}
	}

	/**
	 * Restarts pinging while holding the given wake lock. Any previous lock is released first. The
	 * new lock is released when a screen-off keep-alive reply arrives or on reset. In sleep mode
	 * the lock is released at once and nothing is sent.
	 */
	public void runPingWithWakeLock(WakeLockController wakeLock) {
		if (!networkState.isInSleepMode()) {
			if (this.wakeLock != null) {
				this.wakeLock.release();
			}
			this.wakeLock = wakeLock;
			stopPing();
			startPing();
		} else {
			wakeLock.release();
		}
	}

	/**
	 * Receives TCP channel events and hops each one onto the main-thread handler, so login and
	 * dispatch run on the same thread as the timers.
	 */
	private class TcpListener implements NetworkLink {
		/**
		 * Set when the TCP connect succeeds, not when login succeeds. onError uses it to choose
		 * error 11 (it had connected) or 10 (it never connected).
		 */
		private boolean loginSucceeded;

		@Override
		public void onConnected() {
			LogHelper.verbose("LinkdConn", "TCP onConnected");
			loginSucceeded = true;
			tcpConnectTime = SystemClock.elapsedRealtime();
			// The first login step runs on the handler. A failed write closes the connection with
			// status 59 and error 11.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!sendTcpLogin()) {
						NetLog.warning("LinkdConn", "TCP login failed");
						setConnStatusCode(false, 59);
						disconnect(11);
					}
				}
			});
			if (netMonitor != null && tcpChannel != null) {
				netMonitor.addConnectionSuccessTimes((int) tcpChannel.getConnectCost());
			}
		}

		@Override
		public void onError() {
			LogHelper.verbose("LinkdConn", "TCP onError");
			setConnStatusCode(true, 0);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Traffic statistics are recorded only for a connection that had actually
					// connected.
					if (loginSucceeded) {
						disconnect(11);
						if (netMonitor != null && tcpChannel != null) {
							netMonitor.addTrafficInfo(tcpChannel.getStatus(), (int) tcpChannel.getWrittenBytes(), (int) tcpChannel.getReadBytes());
						}
					} else {
						disconnect(10);
					}
				}
			});
		}

		@Override
		public void onData(final ByteBuffer in) {
			// Any TCP packet counts as proof of life, which rebalances both the regular ping and
			// the push ping checks.
			tcpPingCount.set(0);

			final int uri = ProtoCodec.getUri(in);
			LogHelper.verbose("LinkdConn", "TCP onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + in.limit());

			// The handler is looked up on the channel thread before posting. A reset that happens
			// in between does not change which handler runs.
			final ProtoCallback cb = uriHandler(uri);

			// Handlers get copyData true, so each one strips the protocol header itself before
			// unmarshalling.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cb != null) {
						cb.onData(uri, in, true);
					} else {
						networkState.onPacket(uri, in, true);
					}
				}
			});
			// Only these fixed uris are logged at info level; all other packets are logged
			// verbosely.
			if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808 || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
				LogHelper.info2("LinkdConn", "TCP received: " + (uri >> 8) + "|" + (uri & 0xff) + " len=" + in.limit());
			}
		}
	}

	/**
	 * Decodes the responses this connection registered for and drives the login state machine. A
	 * decode failure on any case is caught at the bottom and only logged, so the connection stays
	 * open and no callback fires.
	 */
	@Override
	public void onData(int type, ByteBuffer in, boolean copyData) {
		try {
			switch (type) {
				case 512535: {
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					PrepareLoginRes res = new PrepareLoginRes();
					try {
						res.unmarshall(in);
						LogHelper.debug("LinkdConn", res.toString());
						if (res.resCode == 200) {
							// A 200 that is sent successfully leaves through break. A failed send,
							// a non-200 code or a decode failure falls through to the failure path
							// below. A 200 with a failed send therefore ends in onLoginFailed(16)
							// with no report.
							if (sendLoginLinkd()) {
								break;
							}
						}
					} catch (InvalidProtocolData e) {
						LogHelper.warning("LinkdConn", "unmarshal PCS_PrepareLoginLinkdRes failed", e);
					}

					// The server result code is converted into a proxy error code for the stats
					// record.
					setConnStatusCode(false, NetStatsManager.toProxyErrorCode(res.resCode));

					// Server codes 526, 527, 528, 530 and 531 map to 21 through 25, 453 passes
					// through unchanged, and any other code becomes 16.
					if (res.resCode == 527) {
						onLoginFailed(22);
					} else if (res.resCode == 530) {
						onLoginFailed(24);
					} else if (res.resCode == 531) {
						onLoginFailed(25);
					} else if (res.resCode == 526) {
						onLoginFailed(21);
					} else if (res.resCode == 528) {
						onLoginFailed(23);
					} else if (res.resCode == 453) {
						onLoginFailed(453);
					} else {
						onLoginFailed(16);
					}

					// A report goes out for every failure except codes 527 and 404.
					if (res.resCode != 200 && res.resCode != 527 && res.resCode != 404) {
						Report r = new Report();
						r.type = 7;
						r.stage = 2;
						r.uri = 512279;
						r.resCode = res.resCode;
						r.setAddress(tcpAddress == null ? null : tcpAddress.toString());
						reporter.report(r);
					}
					break;
				}
				case 513047: {
					LoginLinkdRes res = new LoginLinkdRes();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					res.unmarshall(in);
					LogHelper.debug("LinkdConn", res.toString());
					if (res.resCode == 200) {
						setConnStatus(true, false, 0);
					} else {
						setConnStatusCode(false, NetStatsManager.toProxyErrorCode(res.resCode));
					}
					// After a successful login, UDP L1 is started only in the foreground;
					// onLoginSucceed then cancels the resend timer.
					if (res.resCode == 200) {
						if (networkState.isForeground()) {
							startUdpL1Connect();
						} else {
							LogHelper.info2("LinkdConn", "UDP L1 needn't login in background");
						}
						onLoginSucceed(200);
					} else if (res.resCode == 527) {
						onLoginFailed(22);
					} else if (res.resCode == 530) {
						onLoginFailed(24);
					} else if (res.resCode == 531) {
						onLoginFailed(25);
					} else if (res.resCode == 526) {
						onLoginFailed(21);
					} else if (res.resCode == 528) {
						onLoginFailed(23);
					} else if (res.resCode == 453) {
						onLoginFailed(453);
					} else {
						onLoginFailed(16);
					}

					if (res.resCode != 200 && res.resCode != 527 && res.resCode != 404) {
						Report r = new Report();
						r.type = 7;
						r.stage = 2;
						r.uri = 512791;
						r.resCode = res.resCode;
						r.setAddress(tcpAddress == null ? null : tcpAddress.toString());
						reporter.report(r);
					}
					break;
				}
				case 791: {
					KeepAlive ka = new KeepAlive();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					ka.unmarshall(in);
					if (LogHelper.loggable) {
						LogHelper.verbose("LinkdConn", "TCP receive keep-alive response. seqId=" + ka.seqId);
					}

					// Only a reply to a screen-off ping releases the wake lock taken in
					// runPingWithWakeLock.
					if (wakeLock != null && ka.isScreenOff()) {
						NetLog.verbose("LinkdConn", "TCP release wakelock for screen off ping");
						wakeLock.release();
						wakeLock = null;
					}

					pingTracker.onTcpPong(ka.seqId, (int) SystemClock.elapsedRealtime());
					break;
				}
				case 34839: {
					KickNotice globalKick = new KickNotice();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					globalKick.unmarshall(in);
					NetLog.info("LinkdConn", "globalKick.kickCause = " + (int) globalKick.cause);
					setConnStatusCode(false, 60);

					// On a relogin kick the connection is closed with error 29, and the listener
					// then also gets onClosedWithData with code 1 and no data.
					if (globalKick.cause == KickNotice.CAUSE_RELOGIN) {
						disconnect(29);
						notifyData(1, null);
					} else {
						disconnect(18);
					}
					break;
				}
				case 516119: {
					CookieRes cookie = new CookieRes();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					cookie.unmarshall(in);
					NetLog.info("LinkdConn", "cookieRes.resCode = " + (int) cookie.resCode);
					// The cookie is stored and pending state is cleared only on RES_CODE_OK; other
					// results are logged and ignored.
					if (cookie.resCode == CookieRes.RES_CODE_OK) {
						networkState.getAppConfig().setCookie(cookie.cookie);
						networkState.getAppConfig().clearPending();
						notifyData(0, cookie.cookie);
					}
					break;
				}
				case 3095: {
					PrepareUdpLoginRes res = new PrepareUdpLoginRes();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					res.unmarshall(in);
					try {
						// The reply cookie holds the server key as four little-endian ints. The L1
						// channel connects only after the key and sequence are set. A cookie
						// shorter than 16 bytes throws here, gets logged, and L1 never connects.
						ByteBuffer bb = ByteBuffer.wrap(res.cookie);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						int[] key = new int[4];
						key[0] = bb.getInt();
						key[1] = bb.getInt();
						key[2] = bb.getInt();
						key[3] = bb.getInt();
						if (udpKey != null) {
							udpKey.setSeq(res.seq);
							udpKey.setDecryptKey(key);
						}
						if (udpL1Channel != null) {
							udpL1Channel.connect();
						}
					} catch (Exception e) {
						LogHelper.warning("LinkdConn", "unmarshal PCS_PrepareUdpLoginRes failed", e);
					}
					break;
				}
				case 4375: {
					UdpL1LoginRes res = new UdpL1LoginRes();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					res.unmarshall(in);
					// Success changes nothing, because the L1 listener already set the flag when
					// the login write succeeded. Failure revokes it.
					if (res.resCode == 200) {
						NetLog.info("LinkdConn", "UDP L1 login success from UdpLoginRes");
					} else {
						udpL1LoggedIn = false;
						NetLog.info("LinkdConn", "UDP L1 login failed from UdpLoginRes");
					}
					break;
				}
				case 3863: {
					UdpPing ping = new UdpPing();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					ping.unmarshall(in);
					if (LogHelper.loggable) {
						LogHelper.verbose("LinkdConn", "UDP L1 receive PCS_UdpPing, seqId=" + ping.seqId);
					}
					pingTracker.onUdpPong(ping.seqId, (int) SystemClock.elapsedRealtime());
					break;
				}
				case 77079: {
					UdpL2LoginRes res = new UdpL2LoginRes();
					if (copyData) {
						ProtoCodec.consumeHeader(in);
					}
					res.unmarshall(in);
					// L2 counts as logged in only after this explicit 200 reply.
					if (res.resCode == 200) {
						udpL2LoggedIn = true;
						NetLog.info("LinkdConn", "UDP L2 login success");
					}
					break;
				}
				case 67351:
					NetLog.info("LinkdConn", "UDP L2 get ping");
					break;
			}
		} catch (InvalidProtocolData e) {
			LogHelper.warning("LinkdConn", "unmarshal failed uri=0x" + Integer.toHexString(type), e);
		}
	}

	/**
	 * Events from the UDP L1 channel. Incoming packets go through the same handler map as TCP
	 * packets.
	 */
	private class UdpL1Listener implements NetworkLink {
		@Override
		public void onConnected() {
			// With the counter preset to 2, the next pingTask run increments it to 3 and sends a
			// UDP ping right away.
			udpL1PingCount.set(2);
			UdpPing ping = new UdpPing();
			// This ping is written straight to the channel because isUdpL1Available is still false
			// at this point.
			udpL1Channel.write(ProtoCodec.encode(3863, ping));
			// The login is sent 500 ms after connect. The L1 flag reflects only whether the TCP
			// write succeeded; a failure reply under uri 4375 clears it later.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sendUdpL1Login()) {
						udpL1LoggedIn = true;
						NetLog.info("LinkdConn", "UDP L1 login success");
					} else {
						udpL1LoggedIn = false;
						NetLog.info("LinkdConn", "UDP L1 login failed");
					}
				}
			}, 500);
		}

		@Override
		public void onError() {
			udpL1LoggedIn = false;
			NetLog.warning("LinkdConn", "UDP L1 onError");
		}

		@Override
		public void onData(final ByteBuffer in) {
			// Inbound L1 data resets the pacing counter, which delays the next UDP L1 ping.
			udpL1PingCount.set(0);

			final int uri = ProtoCodec.getUri(in);
			LogHelper.verbose("LinkdConn", "UDP L1 onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + in.limit());

			final ProtoCallback cb = uriHandler(uri);

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cb != null) {
						cb.onData(uri, in, true);
					} else {
						networkState.onPacket(uri, in, true);
					}
				}
			});
			if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808 || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
				LogHelper.info2("LinkdConn", "UDP L1 received: " + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + in.limit());
			}
		}
	}

	/**
	 * Events from the UDP L2 channel. The login is sent over the channel itself, and every packet
	 * refreshes the 90-second liveness window.
	 */
	private class UdpL2Listener implements NetworkLink {
		@Override
		public void onConnected() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A failed login write is only logged. L2 stays not logged in until a 200
					// reply arrives.
					if (!sendUdpL2Login()) {
						NetLog.warning("LinkdConn", "UDP L2 login failed");
					}
				}
			});
		}

		@Override
		public void onError() {
			udpL2LoggedIn = false;
			NetLog.warning("LinkdConn", "UDP L2 onError");
		}

		@Override
		public void onData(final ByteBuffer in) {
			udpL2PingCount.set(0);
			// This timestamp is what keeps isUdpL2Available from closing the L2 channel.
			udpL2LastRecvTime = SystemClock.elapsedRealtime();
			final int uri = ProtoCodec.getUri(in);
			LogHelper.verbose("LinkdConn", "UDP L2 onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + in.limit());

			final ProtoCallback cb = uriHandler(uri);

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cb != null) {
						cb.onData(uri, in, true);
					} else {
						networkState.onPacket(uri, in, true);
					}
				}
			});
			if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808 || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
				LogHelper.info2("LinkdConn", "UDP L2 received: " + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + in.limit());
			}
		}
	}

	/**
	 * onClosed receives the error given to disconnect() after login. onClosedWithData carries code
	 * 0 with a new cookie, or code 1 with null after a relogin kick.
	 */
	public static interface ConnListener {
		void onClosed(LinkdConnection conn, int err);
		void onClosedWithData(LinkdConnection conn, int code, byte[] data);
	}
}
