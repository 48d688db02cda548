/*
 * Keeps one user's login credentials, app identity and notification preferences in a single
 * serializable object that persists itself to a private file in the app's files directory. Saving
 * serializes the whole object, encrypts the bytes with ConfigCipher and writes them; loading reads
 * the file back, decrypts it, deserializes a temporary instance and copies its fields into this
 * one. Both constructors load first, so the stored state is in place before any notification flags
 * are pushed to NotificationHelper. The two clear methods reset different subsets of fields: one
 * deletes the file, the other writes the reduced state back.
 */
package com.yy.sdk.config;

import android.content.Context;

import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SDKUserData implements Serializable {
    /**
     * Java serialization checks this value against the one stored in the file, so changing it
     * makes every existing file fail to deserialize and load falls back to field defaults.
     */
    private static final long serialVersionUID = 1000;
    private static final String FILE_NAME = "yyuser.dat";
    public String appIdStr;
    public String appSecret;
    public String broadcastAction;
    public String cmAccessToken;
    public String cmToken;
    public String cmUid;
    public byte[] cookie;
    /**
     * Transient, so the context is never written to the file; it is set by the constructors before
     * load runs.
     */
    private transient Context mContext;
    public String name;
    public boolean enableGroupRing;
    public boolean enableMsgVibrate;
    public boolean enableGroupVibrate;
    public boolean enableLedTwinkle;
    public boolean enableNightMode;
    public boolean enableKeypadTone;
    public boolean enableSaveDataFlow;
    public boolean enable1v1MediaCall;
    public boolean enableGroupMediaCall;
    public boolean isFirstActivated;
    /**
     * Only a fresh object with no readable file keeps these initializer values; booleans then
     * start false, unlike the mostly true values clear assigns.
     */
    public int appId = -1;
    public int clientIp;
    public boolean enableMsgRing;
    public boolean enableMsgNotify;
    public boolean enableMsgDetailed;
    public int[] encryptedPasswordMd5;
    public boolean enableSnsMsgPush;
    public String loginIMSI;
    public boolean mEnableLed;
    public boolean mEnableHideMsgSwitch;
    public boolean mEnableHideMsgSummary;
    public boolean mEnableHideMsgSenderSummary;
    public boolean keepBackground;
    public int loginTS;
    public int uid;

    public SDKUserData(Context context) {
        this.mContext = context;
        load();
        initNotifySetting();
    }

    /**
     * Passing any value other than 1 loads the stored data but leaves NotificationHelper's
     * settings untouched.
     */
    public SDKUserData(Context context, int init) {
        this.mContext = context;
        load();
        if (init == 1) {
            initNotifySetting();
        }
    }

    /**
     * Passes eleven of the stored flags to NotificationHelper setters, one flag per setter; the
     * pairing follows these lines as written, so renaming a field or setter needs the mapping
     * checked here.
     */
    void initNotifySetting() {
        NotificationHelper.setNotifyEnabled(this.enableMsgNotify);
        NotificationHelper.setRingEnabled(this.enableMsgRing);
        NotificationHelper.setCacheEnabled(this.enableGroupRing);
        NotificationHelper.setVibrateEnabled(this.enableMsgVibrate);
        NotificationHelper.setCompact(this.enableGroupVibrate);
        NotificationHelper.setShowSenderName(this.enableMsgDetailed);
        NotificationHelper.setNightMode(this.enableNightMode);
        NotificationHelper.setLightEnabled(this.mEnableLed);
        NotificationHelper.setLockedScreenOn(this.mEnableHideMsgSummary);
        NotificationHelper.setScreenLocked(this.mEnableHideMsgSenderSummary);
        NotificationHelper.setHideDetails(this.mEnableHideMsgSwitch);
    }

    /**
     * A null cookie and a zero-length cookie both count as invalid.
     */
    public boolean isCookieValid() {
        return this.cookie != null && this.cookie.length > 0;
    }

    /**
     * Copies every persisted field from a freshly deserialized instance; arrays such as cookie are
     * shared by reference, not cloned. A new field must be added here too, or it is saved but
     * never restored.
     */
    private void copy(SDKUserData o) {
        this.uid = o.uid;
        this.name = o.name;
        this.cookie = o.cookie;
        this.loginTS = o.loginTS;
        this.appId = o.appId;
        this.clientIp = o.clientIp;
        this.keepBackground = o.keepBackground;
        this.broadcastAction = o.broadcastAction;
        this.appIdStr = o.appIdStr;
        this.appSecret = o.appSecret;
        this.enableMsgNotify = o.enableMsgNotify;
        this.enableMsgRing = o.enableMsgRing;
        this.enableGroupRing = o.enableGroupRing;
        this.enableMsgVibrate = o.enableMsgVibrate;
        this.enableGroupVibrate = o.enableGroupVibrate;
        this.enableLedTwinkle = o.enableLedTwinkle;
        this.enableMsgDetailed = o.enableMsgDetailed;
        this.enableNightMode = o.enableNightMode;
        this.enableSaveDataFlow = o.enableSaveDataFlow;
        this.enableKeypadTone = o.enableKeypadTone;
        this.enable1v1MediaCall = o.enable1v1MediaCall;
        this.enableGroupMediaCall = o.enableGroupMediaCall;
        this.isFirstActivated = o.isFirstActivated;
        this.encryptedPasswordMd5 = o.encryptedPasswordMd5;
        this.loginIMSI = o.loginIMSI;
        this.enableSnsMsgPush = o.enableSnsMsgPush;
        this.cmUid = o.cmUid;
        this.cmToken = o.cmToken;
        this.cmAccessToken = o.cmAccessToken;
        this.mEnableLed = o.mEnableLed;
        this.mEnableHideMsgSwitch = o.mEnableHideMsgSwitch;
        this.mEnableHideMsgSummary = o.mEnableHideMsgSummary;
        this.mEnableHideMsgSenderSummary = o.mEnableHideMsgSenderSummary;
    }

    /**
     * Runs only from the constructors; on any failure the object keeps its initializer values, so
     * callers cannot tell a missing file from a corrupt one.
     */
    private synchronized void load() {
        ObjectInputStream objectInputStream = null;
        try {
            byte[] bytes = AppUtil.readFile(new File(this.mContext.getFilesDir(), FILE_NAME));
            // No file yet, as on first run or after clear, is not an error and nothing is logged.
            if (bytes == null) {
                return;
            }
            byte[] decrypted = ConfigCipher.decrypt(this.mContext, bytes);
            // Undecryptable bytes are deleted so later loads do not retry them; the next save
            // recreates the file.
            if (decrypted == null) {
                SdkLog.error("lorlator-svc", "## sdk user data decrypt failed, remove.");
                this.mContext.deleteFile(FILE_NAME);
                return;
            }
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decrypted));
            // Throws ClassCastException if the stream holds another type; the general catch below
            // logs it like any other read failure.
            copy((SDKUserData) objectInputStream.readObject());
        } catch (Exception e) {
            SdkLog.warn("lorlator-svc", "SdkUserData load failed", e);
        } catch (OutOfMemoryError e) {
            // the stored data is left unread
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close SdkUserData input stream failed", e);
                }
            }
        }
    }

    /**
     * Serializes this object as a whole, so every non-transient field is written; the file is left
     * unchanged if encryption returns null or an exception occurs.
     */
    public synchronized void save() {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(baos);
            // The flush pushes buffered object data into baos before its bytes are taken for
            // encryption.
            objectOutputStream.writeObject(this);
            objectOutputStream.flush();
            byte[] data = ConfigCipher.encrypt(this.mContext, baos.toByteArray());
            if (data == null) {
                SdkLog.error("lorlator-svc", "## sdk user data encrypt failed.");
                return;
            }
            AppUtil.writeFile(new File(this.mContext.getFilesDir(), FILE_NAME), data);
        } catch (Exception e) {
            SdkLog.warn("lorlator-svc", "SdkUserData save failed", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close SdkUserData output stream failed", e);
                }
            }
        }
    }

    /**
     * Resets credentials and most flags in memory and deletes the file without saving, so a new
     * object built afterwards loads initializer defaults rather than these values. Fields not
     * assigned here, such as enableKeypadTone, enableSnsMsgPush, mEnableLed and the hide-message
     * flags, keep their current values.
     */
    public synchronized void clear() {
        this.uid = 0;
        this.name = "";
        this.cookie = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.enableMsgNotify = false;
        this.enableMsgRing = true;
        this.enableGroupRing = true;
        this.enableMsgVibrate = true;
        this.enableGroupVibrate = true;
        this.enableLedTwinkle = true;
        this.enableMsgDetailed = true;
        this.enableNightMode = false;
        this.enableSaveDataFlow = false;
        this.enable1v1MediaCall = true;
        this.enableGroupMediaCall = true;
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        this.cmUid = null;
        this.cmToken = null;
        this.cmAccessToken = null;
        this.mContext.getFileStreamPath(FILE_NAME).delete();
    }

    /**
     * Unlike clear, keeps uid, name and every notification flag, and persists the result at once;
     * save is synchronized too, and the monitor is reentrant, so calling it here does not block.
     */
    public synchronized void clearForLogout() {
        this.cookie = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        this.cmUid = null;
        this.cmToken = null;
        this.cmAccessToken = null;
        save();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SDKUserData uid=").append(this.uid);
        builder.append(", name=").append(this.name);
        builder.append(", cookie=").append(this.cookie == null ? "null" : Integer.valueOf(this.cookie.length));
        builder.append(", loginTS=").append(this.loginTS);
        builder.append(", appId=").append(this.appId);
        builder.append(", clientIp=").append(this.clientIp);
        builder.append(", keepBackground=").append(this.keepBackground);
        builder.append(", broadcastAction=").append(this.broadcastAction);
        builder.append(", appIdStr=").append(this.appIdStr);
        builder.append(", appSecret=").append(this.appSecret == null ? "null" : Integer.valueOf(this.appSecret.length()));
        builder.append(", enableMsgNotify=").append(this.enableMsgNotify);
        builder.append(", enableMsgRing=").append(this.enableMsgRing);
        builder.append(", enableGroupRing=").append(this.enableGroupRing);
        builder.append(", enableMsgVibrate=").append(this.enableMsgVibrate);
        builder.append(", enableGroupVibrate=").append(this.enableGroupVibrate);
        builder.append(", enableLedTwinkle=").append(this.enableLedTwinkle);
        builder.append(", enableMsgDetailed=").append(this.enableMsgDetailed);
        builder.append(", enableNightMode=").append(this.enableNightMode);
        builder.append(", enableSaveDataFlow=").append(this.enableSaveDataFlow);
        builder.append(", enable1v1MediaCall=").append(this.enable1v1MediaCall);
        builder.append(", enableGroupMediaCall=").append(this.enableGroupMediaCall);
        builder.append(", isFirstActivated=").append(this.isFirstActivated);
        builder.append(", encryptedPasswordMd5=").append(this.encryptedPasswordMd5 == null ? "null" : Integer.valueOf(this.encryptedPasswordMd5.length));
        builder.append(", loginIMSI=").append(this.loginIMSI == null ? "null" : Integer.valueOf(this.loginIMSI.length()));
        builder.append(", cmUid=").append(this.cmUid);
        builder.append(", cmToken=").append(this.cmToken == null ? "null" : Integer.valueOf(this.cmToken.length()));
        builder.append(", cmAccessToken=").append(this.cmAccessToken == null ? "null" : Integer.valueOf(this.cmAccessToken.length()));
        return builder.toString();
    }
}
