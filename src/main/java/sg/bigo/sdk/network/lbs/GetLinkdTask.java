/*
 * Logs in through the LBS server to obtain linkd TCP and UDP addresses and the user's session
 * data. execute registers for LinkdResponse.URI and builds a LinkdRequest from the constructor
 * arguments, the global NetworkConfig and device data. It then starts the timer, sends the request
 * and marks the active NetStatsManager proxy record as logging in. A 200 reply stores the
 * addresses in the AddressStore, updates and saves UserConfig, and passes config data to the
 * manager. Other codes are mapped to client codes, and some are also reported. notifyResult
 * updates the proxy record before calling the listener, so every outcome, including decode errors
 * and the timer, also lands in the net stats.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.NetworkConfig;
import sg.bigo.sdk.network.lbs.util.ConnectionManager;
import sg.bigo.sdk.network.lbs.util.SignatureUtil;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdRequest;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdResponse;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.sdk.network.util.AddressConverter;
import sg.bigo.sdk.network.util.NetworkUtil2;
import sg.bigo.svcapi.CryptoUtil;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.util.AppUtil;

/**
 * Get ip address of linkd
 */
public class GetLinkdTask extends LbsTask implements ProtoCallback {
    /**
     * Listener receiving the result code.
     */
    private ReconnectCallback listener;
    /**
     * Chooses which payload, channel and connection event buildRequest uses.
     */
    private int loginType;
    private byte[] payload;
    private String token;
    private UserConfig userConfig;
    private String extraData;
    /**
     * Read only for loginType 3. It stays zero unless the channel constructor is used.
     */
    private int channel;
    /**
     * OR-ed into the request flags on top of bit 0, which is always set.
     */
    private short flags = 0;

    public GetLinkdTask(Context context, ServiceHost serviceHost,
                        UserConfig userConfig, Callback loginCallback, ReconnectCallback listener,
                        int loginType, String token, byte[] payload, String extraData, short flags) {
        super(context, serviceHost, loginCallback);

        this.userConfig = userConfig;
        this.listener = listener;
        this.loginType = loginType;
        this.payload = payload;
        this.token = token;
        this.extraData = extraData;
        this.flags = flags;
    }

    /**
     * The shorter constructors leave token, extraData and channel at null or zero and flags at 0.
     * The chained ones then add only token, or token and channel.
     */
    public GetLinkdTask(Context context, ServiceHost serviceHost,
                        UserConfig userConfig, Callback loginCallback, ReconnectCallback listener,
                        int loginType, byte[] payload) {
        super(context, serviceHost, loginCallback);

        this.userConfig = userConfig;
        this.listener = listener;
        this.loginType = loginType;
        this.payload = payload;
    }

    public GetLinkdTask(Context context, ServiceHost serviceHost,
                        UserConfig userConfig, Callback loginCallback, ReconnectCallback listener,
                        int loginType, String token, byte[] payload) {
        this(context, serviceHost, userConfig, loginCallback, listener, loginType, payload);

        this.token = token;
    }

    public GetLinkdTask(Context context, ServiceHost serviceHost,
                        UserConfig userConfig, Callback loginCallback, ReconnectCallback listener,
                        int loginType, int channel, String token, byte[] payload) {
        this(context, serviceHost, userConfig, loginCallback, listener, loginType, token, payload);

        this.channel = channel;
    }

    @Override
    public boolean handleResult(Object message) {
        return message instanceof GetLinkdTask;
    }

    private LinkdRequest buildRequest() {
        LinkdRequest req = new LinkdRequest();
        req.appId = NetworkConfig.getInstance().appId;
        req.appKey = NetworkConfig.getInstance().appKey;
        req.loginType = this.loginType;
        req.token = this.token;
        req.signature = SignatureUtil.getSignature(this.context);
        req.netInfo = NetworkUtil2.getNetInfo(this.context);
        // The device id is hashed and then encrypted with the configured crypt key, so the request
        // carries that encrypted hash in place of the id itself.
        req.deviceId = CryptoUtil.encrypt(CryptoUtil.hash(AppUtil.getDeviceId(this.context)), NetworkConfig.getInstance().cryptKey);
        // The timestamp is always sent as zero.
        req.timestamp = 0L;
        req.model = android.os.Build.MODEL;
        req.loginInfo = this.manager.getLoginInfo();
        // Bit 0 is always set, and the caller's flags are added on top, e.g. flags 2 gives 3 and
        // flags 0 gives 1.
        req.flags = 1;
        req.flags |= this.flags;
        req.extraData = this.extraData;
        // Types 0 and 4 send no payload. Types 1 and 2 fire connection event 6 and fall through to
        // 5, which sends the payload. Type 3 also sets the channel and fires event 6. Type 7 sends
        // the payload without an event. Any other type leaves the payload as LinkdRequest creates
        // it.
        switch (this.loginType) {
            case 0:
            case 4:
                req.payload = null;
                break;
            case 1:
            case 2:
                ConnectionManager.getInstance().onEvent(6);
                // fall through
            case 5:
                req.payload = this.payload;
                break;
            case 3:
                req.channel = this.channel;
                ConnectionManager.getInstance().onEvent(6);
                req.payload = this.payload;
                break;
            case 7:
                req.payload = this.payload;
                break;
        }
        LogHelper.debug("LbsGetLinkd", req.toString());
        return req;
    }

    @Override
    protected int execute() {
        LogHelper.verbose("LbsGetLinkd", "LbsGetLinkd.doExecute");
        // Registered before sending so an early reply is not missed.
        this.manager.addHandler(LinkdResponse.URI, this);
        LinkdRequest req = buildRequest();
        startTimer();
        this.manager.send(ProtoCodec.encode(LinkdRequest.URI, req), LinkdResponse.URI);
        // Runs after the send, so the proxy record shows level 4 while the reply is awaited.
        // notifyResult later replaces the latency, and sets level 5 only on success.
        updateLoginState();
        return 0;
    }

    @Override
    public void onResponse(int uri, ByteBuffer payload, boolean isMock) {
        this.manager.removeHandler(LinkdResponse.URI, this);
        cancelTimer();
        // Little-endian. Mock payloads keep a header that is skipped.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (isMock) {
            ProtoCodec.skipHeader(payload);
        }
        LinkdResponse resp = new LinkdResponse();
        try {
            resp.unmarshall(payload);
            handleResponse(resp);
        } catch (InvalidProtocolData e) {
            LogHelper.error("LbsGetLinkd", "LbsGetLinkd fail InvalidProtocolData", e);
            notifyResult(15, null);
            this.manager.disconnect();
        } catch (Exception e) {
            LogHelper.error("LbsGetLinkd", "LbsGetLinkd fail", e);
            // Any exception thrown from handleResponse, after the decode, also ends here as 12 and
            // drops the connection.
            notifyResult(12, null);
            this.manager.disconnect();
        }
    }

    private void handleResponse(LinkdResponse resp) {
        LogHelper.debug("LbsGetLinkd", resp.toString());
        if (resp.resCode == 200) {
            LogHelper.info2("LbsGetLinkd", "==  Linkd tcp address return by LBS  ==");
            for (IpInfo addr : resp.tcpAddrs) {
                LogHelper.info2("LbsGetLinkd", addr.toString());
            }
            LogHelper.info2("LbsGetLinkd", "==  Linkd tcp address return by LBS  ==");
            LogHelper.info2("LbsGetLinkd", "==  Linkd udp address return by LBS  ==");
            for (IpInfo addr : resp.udpAddrs) {
                LogHelper.info2("LbsGetLinkd", addr.toString());
            }
            LogHelper.info2("LbsGetLinkd", "==  Linkd udp address return by LBS  ==");
            // The addresses are stored before the uid check, so they are saved even when the uid
            // changes.
            this.userConfig.getAddressStore().putLinkdAddress(AddressConverter.convert(resp.tcpAddrs), AddressConverter.convert(resp.udpAddrs));
            // A stored uid of 0 counts as none. A different nonzero uid triggers onUidChanged with
            // the old and new values before the new uid is written.
            if (this.userConfig.getUid() != 0L && this.userConfig.getUid() != resp.uid) {
                // Masking with 0xffffffffL prints the low 32 bits as an unsigned number, so -1
                // logs as 4294967295.
                LogHelper.error("LbsGetLinkd", "login lbs result uid is not consistent with user config. res.uid=" + (resp.uid & 0xffffffffL) + ", config.uid=" + (this.userConfig.getUid() & 0xffffffffL));
                this.userConfig.onUidChanged(this.userConfig.getUid(), resp.uid);
            }
            this.userConfig.setUid(resp.uid);
            this.userConfig.setCookie(resp.cookie);
            this.userConfig.setTimestamp(resp.timestamp);
            this.userConfig.setUserName(resp.userName);
            // A non-positive appId keeps the app id already in the config.
            if (resp.appId <= 0) {
                LogHelper.warning("LbsGetLinkd", "oops appId is not positive");
            } else {
                this.userConfig.setAppId(resp.appId);
            }
            this.userConfig.setUserFlag(resp.userFlag);
            this.userConfig.save();
            // The login extra is set after save, only for loginType 7 and only when the server
            // sent a non-empty value.
            if (this.loginType == 7 && !TextUtils.isEmpty(resp.loginExtra)) {
                this.userConfig.getLoginConfig().setExtra(resp.loginExtra);
            }
            // Hands the server's config version and data to the manager after the user data is
            // saved, and before the listener hears 0.
            this.manager.updateConfig(resp.configVersion, resp.configData);
            notifyResult(0, null);
        } else {
            LogHelper.debug("LbsGetLinkd", "lbs login fail: " + resp.resCode + ", res.aux_data=" + resp.auxData);
            // Map LBS result codes to client result codes
            if (resp.resCode == 526) {
                notifyResult(21, null);
            } else if (resp.resCode == 527) {
                notifyResult(22, null);
            } else if (resp.resCode == 401) {
                notifyResult(23, null);
            } else if (resp.resCode == 528) {
                notifyResult(23, null);
            } else if (resp.resCode == 530) {
                notifyResult(24, null);
            } else if (resp.resCode == 531) {
                notifyResult(25, null);
            } else if (resp.resCode == 421 && (resp.flags & 1) != 0) {
                notifyResult(421, resp.auxData);
            } else {
                notifyResult(resp.resCode, null);
            }
            // Codes in this list are notified without a stats report. For example, 500 is notified
            // as 500 and reported, while 421 is never reported, with or without the flag.
            if (resp.resCode != 527 && resp.resCode != 530 && resp.resCode != 531 &&
                    resp.resCode != 526 && resp.resCode != 528 &&
                    resp.resCode != 453 && resp.resCode != 401 && resp.resCode != 404
                    && resp.resCode != 521 && resp.resCode != 524 && resp.resCode != 421) {
                Report report = new Report();
                report.category = 7;
                report.stage = 2;
                report.uri = LinkdRequest.URI;
                report.resCode = resp.resCode;
                report.setServerAddress(this.manager.getServerAddress());
                this.connection.onReport(report);
            }
        }
    }

    @Override
    public void onTimer() {
        // Timer expiry: it unregisters, disconnects and notifies 13, which also writes 13 into the
        // proxy record's latency through notifyResult.
        LogHelper.debug("LbsGetLinkd", "LbsGetLinkd.onFailed");
        this.manager.removeHandler(LinkdResponse.URI, this);
        this.manager.disconnect();
        notifyResult(13, null);
    }

    @Override
    public void onTimeout() {
        // The stage-1 report is skipped when reporting is disabled in the login config. No
        // listener is notified here.
        if (this.userConfig.getLoginConfig().isReportEnabled()) {
            Report report = new Report();
            report.category = 7;
            report.stage = 1;
            report.uri = LinkdRequest.URI;
            report.resCode = 0;
            report.setServerAddress(this.manager.getServerAddress());
            report.setConnectInfo(this.manager.getConnectInfo());
            report.setStartTime(this.startTime);
            this.connection.onReport(report);
        }
    }

    private void notifyResult(int result, String resultData) {
        // Runs before the listener check, so the net stats are updated even when no listener is
        // set.
        reportLoginState(result == 0, result);
        if (this.listener != null) {
            Bundle data = new Bundle();
            data.putInt("result_code", result);
            data.putString("result_data", resultData);
            // Every result carries the current net stats JSON report, taken after reportLoginState
            // has updated the proxy record.
            data.putString("login_report_data", NetStatsManager.getInstance().toJsonReport(this.context));
            this.listener.onResult(data);
        }
    }

    /**
     * Marks the active proxy record as logging in.
     */
    private void updateLoginState() {
        // Acts only when net stats are enabled and a proxy record is active; otherwise nothing
        // changes.
        if (NetStatsManager.getInstance().isEnabled()) {
            NetStatsManager.ProxyRecord activeProxy = NetStatsManager.getInstance().findActiveRecord();
            if (activeProxy != null) {
                activeProxy.level = 4;
            }
        }
    }

    /**
     * update the active proxy status
     */
    private void reportLoginState(boolean suc, int resultCode) {
        if (NetStatsManager.getInstance().isEnabled()) {
            NetStatsManager.ProxyRecord activeProxy = NetStatsManager.getInstance().findActiveRecord();
            if (activeProxy != null) {
                // latency first holds the result code, e.g. 13 after the timer or 22 for server
                // code 527. On success it is replaced with 51, and level is set to 5.
                activeProxy.latency = resultCode;
                if (suc) {
                    activeProxy.level = 5;
                    activeProxy.latency = 51;
                }
            }
        }
    }
}
