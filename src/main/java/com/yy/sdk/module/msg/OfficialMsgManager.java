package com.yy.sdk.module.msg;

import android.content.Context;

import com.yy.sdk.module.setting.SettingManager;
import com.yy.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;

/**
 * Keeps the official-account uids whose messages MsgManager syncs, and whether that sync is
 * running. It is ready once a uid list has been set and no sync is running.
 */
public class OfficialMsgManager {

    private final Context context;
    private final SdkConnection conn;
    private final UserConfig config;
    private final MsgManager msgManager;
    private final SettingManager settings;
    private final List<Integer> uids = new ArrayList<Integer>();
    private boolean syncing;
    private boolean uidsSet;

    public OfficialMsgManager(Context context, SdkConnection conn, UserConfig config, MsgManager msgManager, SettingManager settings) {
        this.context = context;
        this.conn = conn;
        this.config = config;
        this.msgManager = msgManager;
        this.settings = settings;
    }

    public synchronized void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public synchronized boolean isSyncing() {
        return syncing;
    }

    public synchronized void setUids(List<Integer> officialUids) {
        uids.clear();
        uids.addAll(officialUids);
        uidsSet = true;
        LogUtil.debug("OfiicalMsg", "setUids size:" + uids.size());
    }

    public synchronized boolean hasUid(int uid) {
        return uids.contains(uid);
    }

    public synchronized boolean isReady() {
        return uidsSet && !syncing;
    }

    public synchronized void stop() {
        syncing = false;
    }

    public synchronized void release() {
        uids.clear();
        uidsSet = false;
        syncing = false;
    }
}
