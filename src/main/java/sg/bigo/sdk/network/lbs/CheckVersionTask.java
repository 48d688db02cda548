/*
 * Asks the LBS server for the newest app version and hands the outcome to a ReconnectCallback as a
 * Bundle. execute registers this task as the handler for 260097, starts the timer and sends a
 * CheckVersionRequest encoded under 259841. onResponse then removes that handler, cancels the
 * timer and decodes the reply, while onTimer removes the same handler if no reply arrives. A
 * decoded reply is copied into an AppVersion, and the optional versionInfo JSON fills in the name,
 * explain text, md5 and patch list. Each path ends in one notifyResult call: 0 with the version,
 * or 15, 12 or 13 with a null version.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.network.lbs.proto.messages.CheckVersionRequest;
import sg.bigo.sdk.network.lbs.proto.messages.CheckVersionResponse;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.sdk.network.util.NetworkUtil2;
import sg.bigo.svcapi.AppVersion;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;

public class CheckVersionTask extends LbsTask implements ProtoCallback {
    private UserConfig config;
    private ReconnectCallback listener;
    /**
     * Sent as the request's client app id. The request's appId field is filled from config
     * instead, so the two app ids can differ.
     */
    private int appId;
    private int lang;
    private String channel;

    public CheckVersionTask(Context context, ServiceHost serviceHost,
                            UserConfig config, Callback loginCallback,
                            ReconnectCallback listener, int appId, int lang,
                            String channel) {
        super(context, serviceHost, loginCallback);

        this.config = config;
        this.listener = listener;
        this.appId = appId;
        this.lang = lang;
        this.channel = channel;
    }

    @Override
    public boolean handleResult(Object message) {
        return message instanceof CheckVersionTask;
    }

    @Override
    protected int execute() {
        LogHelper.verbose("LbsCheckVersion", "LbsCheckVersion.doExecute, appid = " + this.config.getAppId());
        // The handler is added before send, so a reply that arrives at once still reaches
        // onResponse.
        this.manager.addHandler(260097, this);
        CheckVersionRequest req = new CheckVersionRequest();
        req.setPlatform(NetworkUtil2.getPlatform());
        req.setVersionCode(NetworkUtil2.getVersionCode(this.context));
        req.setAppId(this.config.getAppId());
        req.setClientAppId(this.appId);
        req.setLang(this.lang);
        req.setChannel(this.channel);
        LogHelper.verbose("LbsCheckVersion", "req: " + req.toString());
        // The timer is started before sending, so onTimer covers the whole round trip.
        startTimer();
        this.manager.send(ProtoCodec.encode(259841, req), 260097);
        return 0;
    }

    @Override
    public void onResponse(int uri, ByteBuffer payload, boolean isMock) {
        // The handler is removed and the timer cancelled first, so neither a late timer nor a
        // second reply can act on this task once a reply has arrived.
        this.manager.removeHandler(260097, this);
        cancelTimer();
        // Replies are decoded little-endian. A mock payload still carries its header, which is
        // skipped before unmarshalling.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (isMock) {
            ProtoCodec.skipHeader(payload);
        }
        CheckVersionResponse resp = new CheckVersionResponse();
        try {
            resp.unmarshall(payload);
            handleResponse(resp);
        } catch (InvalidProtocolData e) {
            LogHelper.error("LbsCheckVersion", "LbsCheckVersion fail InvalidProtocolData", e);
            notifyResult(15, null);
            this.manager.disconnect();
        } catch (Exception e) {
            LogHelper.error("LbsCheckVersion", "LbsCheckVersion fail ", e);
            notifyResult(12, null);
            this.manager.disconnect();
        }
    }

    private void handleResponse(CheckVersionResponse resp) {
        LogHelper.debug("LbsCheckVersion", resp.toString());
        AppVersion version = new AppVersion();
        version.setVersionCode(resp.versionCode);
        version.setMiniVersionCode(resp.minVersionCode);
        version.setUrl(resp.url);
        version.setLang(resp.lang);
        // When versionInfo is empty, the listener gets only the version code, minimum version
        // code, url and lang.
        if (!TextUtils.isEmpty(resp.versionInfo)) {
            String json = null;
            try {
                // Assigned before parsing so that the catch below can fall back to the raw text.
                json = resp.versionInfo;
                JSONObject mJSON = new JSONObject(json);
                // getString throws JSONException when a key is missing, and the remaining reads
                // are skipped. For example, if Explain is missing, VersionName stays set while md5
                // and the patches stay unset.
                version.setVersionName(mJSON.getString("VersionName"));
                version.setExplain(mJSON.getString("Explain"));
                version.setMd5Value(mJSON.getString("md5"));
                try {
                    // Patch parsing has its own catch, so a bad DiffUpdate list keeps the name,
                    // explain text and md5 already read and only skips setPatchInfos.
                    JSONArray  array = mJSON.optJSONArray("DiffUpdate");
                    if (array!=null) {
                        AppVersion.PatchInfo[] infos = null;
                        // The array is allocated at the first element. An empty DiffUpdate array
                        // therefore leaves infos null, and setPatchInfos receives null.
                        for (int i = 0; i < array.length(); i++) {
                            if (infos == null) {
                                infos = new AppVersion.PatchInfo[array.length()];
                            }
                            JSONObject jsonObject = array.getJSONObject(i);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                // Each key is a patch version written as a decimal string. For
                                // example, {"412": {"url":…, "md5":…, "size":…}} gives version
                                // 412. A non-numeric key throws NumberFormatException, which the
                                // patch catch logs.
                                String uverString = keys.next();
                                JSONObject uver = jsonObject.getJSONObject(uverString);
                                infos[i] = version.new PatchInfo();
                                infos[i].setVersion(Integer.valueOf(uverString));
                                infos[i].setUrl(uver.getString("url"));
                                infos[i].setMd5(uver.getString("md5"));
                                infos[i].setSize(uver.getString("size"));
                            }
                        }
                        version.setPatchInfos(infos);
                    }
                } catch (Exception e) {
                    LogHelper.warning("LbsCheckVersion", "parse patch info failed", e);
                }
            } catch (JSONException e) {
                LogHelper.warning("LbsCheckVersion", "parse version json failed", e);
                // Reached only when the JSON is malformed or VersionName, Explain or md5 is
                // missing. If no explain text was read, the raw versionInfo string becomes the
                // explain text.
                if (version.getExplain() == null || version.getExplain().isEmpty()) {
                    version.setExplain(json);
                }
            }
        }
        notifyResult(0, version);
    }

    /**
     * Runs when the timer fires before a reply: it drops the pending handler and the connection
     * and notifies 13 with no version.
     */
    @Override
    public void onTimer() {
        LogHelper.debug("LbsCheckVersion", "LbsCheckVersion.onFailed");
        this.manager.removeHandler(260097, this);
        this.manager.disconnect();
        notifyResult(13, null);
    }

    @Override
    public void onTimeout() {
        Report report = new Report();
        report.category = 7;
        report.stage = 1;
        report.uri = 259841;
        report.setServerAddress(this.manager.getServerAddress());
        report.setConnectInfo(this.manager.getConnectInfo());
        report.setStartTime(this.startTime);
        this.connection.onReport(report);
    }

    private void notifyResult(int result, AppVersion version) {
        // With no listener the result is dropped. The version is null on every failure path.
        if (this.listener != null) {
            Bundle data = new Bundle();
            data.putInt("result_code", result);
            data.putParcelable("app_version", version);
            this.listener.onResult(data);
        }
    }
}
