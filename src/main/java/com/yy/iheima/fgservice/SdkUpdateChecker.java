/*
 * Asks the server, at most about once a day, whether native libraries need updating, and hands the
 * answer to the library updater. checkSdkUpdate always initialises the updater singleton first. It
 * then stops if isUpdateDue finds a request within the last day, or if the link is down. Otherwise
 * it sends the client and audio SDK versions, and the callback converts each returned
 * SDKUpdateLibInfo into a LibInfo before scheduling the update.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.RequestOutlet;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;
import com.yy.sdk.update.UpdateCallback;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.lorlator.mobile.update.LibraryUpdater;
import com.lorlator.mobile.update.LibraryUpdaterSingleton;

import java.util.LinkedList;

public class SdkUpdateChecker {
    private static final String TAG = SdkUpdateChecker.class.getSimpleName();

    /**
     * The updater is set up before the due check, so it is initialised on every call even when no
     * request follows.
     */
    public static void checkSdkUpdate(Context context) {
        final Context appContext = context.getApplicationContext();
        LibraryUpdater updater = LibraryUpdaterSingleton.initAndGet(appContext);
        if (DebugHelper.enabled) {
            LibraryUpdater.enableDebug(true);
        }
        updater.initUpdate();
        if (!isUpdateDue(context)) {
            return;
        }
        // The singleton is checked here because the callback later calls
        // LibraryUpdaterSingleton.get() without a null test.
        if (!LinkdStatus.isConnected() || LibraryUpdaterSingleton.get() == null) {
            SdkLog.error(TAG, "linkd not connected or updater is null");
            return;
        }
        try {
            RequestOutlet.sendRequest(com.yy.sdk.config.AppConfig.getClientVersion(appContext),
                    com.lorlator.mobile.audio.AudioSdkInfo.getVersion(), new UpdateCallback.Stub() {
                        @Override
                        public void onCheckUpdateResult(int resCode, int puType,
                                SDKUpdateLibInfo[] updateLibInfos) throws RemoteException {
                            LibraryUpdater.UpdateInfo update = new LibraryUpdater.UpdateInfo();
                            update.resCode = resCode;
                            update.puType = puType;
                            update.libs = new LinkedList<LibraryUpdater.LibInfo>();
                            // A null array still schedules an update, with an empty lib list.
                            if (updateLibInfos!=null){
                                for (SDKUpdateLibInfo sl : updateLibInfos) {
                                    LibraryUpdater.LibInfo s = new LibraryUpdater.LibInfo();
                                    s.name = sl.name;
                                    s.version = sl.libVer;
                                    s.md5 = sl.md5;
                                    s.url = sl.url;
                                    update.libs.add(s);
                                }
                            }

                            LibraryUpdaterSingleton.get().scheduleUpdate(update);
                            // The request time is stored only when a result arrives; a failure or a
                            // throw leaves it unchanged, so the next call retries.
                            AppPrefs.setLastSdkUpdateReqTime(appContext);
                        }

                        @Override
                        public void onCheckUpdateFailed(int resCode) throws RemoteException {
                            // do nothing
                        }
                    });
        } catch (Exception e) {
            // A failure to send leaves the stored request time alone, so the next call tries
            // again.
            SdkLog.error(TAG, "failed to checkSDKUpdate");
        }
    }

    /**
     * Returns true when the stored time is zero, or when it is at least a day away in either
     * direction. Example: a last request at 08:00 and a current time of 11:00 give a delay of
     * three hours, so it logs the 21 hours left and returns false. A stored time less than a day
     * in the future also blocks.
     */
    private static boolean isUpdateDue(Context context) {
        long lastSdkUpdateReqTime = AppPrefs.getLastSdkUpdateReqTime(context);
        if (lastSdkUpdateReqTime != 0) {
            long delay = System.currentTimeMillis() - lastSdkUpdateReqTime;
            if (Math.abs(delay) < DateUtils.DAY_IN_MILLIS) {
                SdkLog.info(TAG, "delay=" + (DateUtils.DAY_IN_MILLIS - delay));
                return false;
            }
        }
        return true;
    }
}
