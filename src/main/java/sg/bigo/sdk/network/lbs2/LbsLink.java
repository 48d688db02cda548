/*
 * Wraps one TCP channel to an LBS address for an LbsLinkManager. connect builds the channel with a
 * key exchange and starts it, and the channel's callbacks are relayed on the main thread to the
 * manager or to a URI data handler. Once close has set the closed flag, success reports no longer
 * reach the manager. When stats are enabled, connection attempts are also recorded in
 * NetStatsManager, keyed by the channel object.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import sg.bigo.sdk.network.ProxySettings;
import sg.bigo.sdk.network.channel.BaseChannel;
import sg.bigo.sdk.network.channel.NetworkLink;
import sg.bigo.sdk.network.channel.TcpChannel;
import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

public class LbsLink implements NetworkLink {
	private BaseChannel transport = null;
	private InetSocketAddress address = null;
	private Context context = null;
	LbsLinkManager listener = null;
	boolean closed = false;
	private final Handler handler = MainThread.getHandler();

	public LbsLink(Context context, LbsLinkManager listener) {
		this.context = context;
		this.listener = listener;
	}

	public boolean connect(InetSocketAddress address, ProxyInfo proxy) {
		// Returns early, touching neither the channel nor the stats, when the device has no
		// connection.
		if (!AppUtil.isNetworkConnected(context)) {
			NetLog.warning("LbsLink", "network not available when lbs.connect");
			return false;
		}

		// With the global proxy setting on, the target becomes the configured proxy host and port
		// and the per-call proxy is dropped, so the channel connects straight to that address.
		if (!ProxySettings.getInstance().useProxy) {
			this.address = address;
		} else {
			this.address = new InetSocketAddress(ProxySettings.getInstance().proxyHost, ProxySettings.getInstance().proxyPort);
			proxy = null;
		}
		transport = BaseChannel.createChannel(this.address, proxy, this, new TcpKeyExchange());

		transport.setStatus(AppUtil.getNetworkType(context));
		NetLog.info("LbsLink", "connecting to " + this.address.toString());
		// The stats record is added before connecting, so updateTransportStats can find it by
		// channel if the connect fails.
		reportTransport();

		return transport.connect();
	}
	
	public void close(boolean clean){
		LogHelper.debug("LbsLink", "closeLink " + (address==null?"":address.toString()) + ", isClosed = "+closed);
		// Only the first call closes the channel; later calls just log.
		if (!closed) {
			closed = true;
			if (transport != null) {
				transport.close();
			}
		}
	}

	public InetSocketAddress getAddress() {
		return this.address;
	}

	public boolean isConnected() {
		return transport != null && transport.hasProxy();
	}
	
	public boolean send(ByteBuffer data) {
		// Returns false when there is no channel, so a send before connect is refused rather than
		// thrown.
		return (transport != null && transport.write(data));
	}

	@Override
	public void onConnected() {
		LogHelper.info2("LbsLink", "connected to " + address.toString());
		// Checked here and again on the main thread, because close can run between posting and
		// running.
		if (!closed) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!closed) {
						listener.onConnected(LbsLink.this);
					}
				}
			});
		}
	}

	@Override
	public void onConnectFailed() {
		LogHelper.warning("LbsLink", "failed to connect " + address.toString());
		updateTransportStats();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 11: connect error
				listener.onError(LbsLink.this, 11);
			}
		});
	}

	ProtoCallback uriDataHandler;
	public void setUriDataHandler(ProtoCallback h) {
		uriDataHandler = h;
	}

	@Override
	public void onData(final ByteBuffer data) {
		// The URI is read on the calling thread, while the buffer is handed over without copying
		// and handled later on the main thread.
		final int uri = ProtoCodec.getUri(data);
		LogHelper.verbose("LbsLink", "onData uri=" + uri + ", len=" + data.limit());
		if (uriDataHandler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					uriDataHandler.onData(uri, data, true);
				};
			});
		} else {
			// Without a handler the data is dropped after this warning.
			LogHelper.warning("LbsLink", "LbsLink.onData UriDataHandler not found for uri=" + uri);
		}
	}

	@Override
	public String toString() {
		// The address doubles as the readable name, so once connect has run, callers and logs see
		// the host and port.
		return address != null ? address.toString() : super.toString();
	}

	/*--------------------------------------------------
	 *   Network statistics
	 *-------------------------------------------------*/

	public NetStatsManager.ProxyRecord getTransportInfo() {
		return NetStatsManager.getInstance().getRecord(transport);
	}

	private void reportTransport() {
		if (NetStatsManager.getInstance().isEnabled()) {
			NetStatsManager.ProxyRecord record = new NetStatsManager.ProxyRecord();
			record.state = 1;
			record.level = 2;
			record.address = address;
			record.networkKey = transport;
			NetStatsManager.getInstance().addRecord(record);
		}
	}

	private void updateTransportStats() {
		// Only TCP channels expose a ConnState; for other channels the record is left untouched.
		if (NetStatsManager.getInstance().isEnabled() && transport != null && transport instanceof TcpChannel) {
			TcpChannel.ConnState cn = ((TcpChannel) transport).getConnState();
			NetStatsManager.ProxyRecord record = NetStatsManager.getInstance().getRecord(transport);
			if (record != null) {
				record.latency = cn.code;
				record.connectCount = cn.detail;
				record.host = cn.reason;
				// A record still at its starting level 2 is raised to 3 when the channel reports
				// connected; other levels are left alone.
				if (cn.connected && record.level == 2) {
					record.level = 3;
				}
			}
		}
	}
}
