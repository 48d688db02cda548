/*
 * Keeps per-chat-type bookkeeping in the "app_last_msg_prefs" SharedPreferences file. For each
 * chat type it stores the last successful message and the last received sequence number, and it
 * also stores one last sent sequence. Last-message records are JSON strings that LastMsgInfo
 * builds and parses. The synchronized getters and setters for simple info and received seq work on
 * in-memory maps keyed by chat type and fill them from preferences on demand. The static update
 * methods write straight to preferences and read the old value through sInstance, so a
 * LastMsgManager must be constructed before they are called, and resetAll wipes both memory and
 * storage.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.content.MessageUtils;
import com.yy.sdk.util.SdkLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LastMsgManager {
    private static LastMsgManager sInstance;
    private Context context;
    /**
     * Cached records per chat type, filled lazily by getLastMsgSimpleInfo and by
     * setLastMsgSimpleInfo; nothing here writes these entries back to preferences.
     */
    private HashMap<Byte, LastMsgInfo> simpleInfoCache = new HashMap<>();
    /**
     * Received seq per chat type; once an entry is loaded or set, it shadows the stored value
     * until clearCaches runs.
     */
    private HashMap<Byte, Long> recvSeqCache = new HashMap<>();
    private HashMap<Byte, Long> seqCache = new HashMap<>();

    static class LastMsgInfo {
        byte flag;
        long seq;
        long timestamp;

        LastMsgInfo() {
        }

        /**
         * Returns true only when "timestamp", "seq" and "flag" are all present and non-null; the
         * fields are still assigned, with 0 for missing keys, even when it returns false, while
         * malformed text leaves them untouched and returns false.
         */
        private boolean fromJson(String jsonString) {
            boolean isValid = false;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                isValid = !jsonObject.isNull("timestamp") && !jsonObject.isNull("seq") && !jsonObject.isNull("flag");
                this.timestamp = jsonObject.optLong("timestamp");
                this.seq = jsonObject.optLong("seq");
                // The flag is narrowed to a byte, so a stored int of 300 comes back as 44.
                this.flag = (byte) jsonObject.optInt("flag");
                return isValid;
            } catch (JSONException e) {
                e.printStackTrace();
                return isValid;
            }
        }

        /**
         * Serializes the three fields into a JSON object string in the format fromJson reads;
         * updateLastMsgInfo both logs and stores this string.
         */
        private String clearCaches() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", this.timestamp);
                jsonObject.put("seq", this.seq);
                jsonObject.put("flag", this.flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Registers this object as sInstance, which resetAll and the static update methods rely on;
     * constructing another instance replaces it.
     */
    public LastMsgManager(Context appContext) {
        this.context = appContext;
        sInstance = this;
    }

    /**
     * Dumps all stored last-message preferences into a text file in the app's external files directory.
     */
    public static void exportPrefsToFile(Context appContext, String uid) {
        // The file name joins uid and the device model: uid "42" on model "X1" gives
        // huanju_42_app_last_msg_prefs_X1.txt.
        File file = new File(appContext.getExternalFilesDir(null), "huanju_" + uid + "_app_last_msg_prefs_" + Build.MODEL + ".txt");
        Map<String, ?> all = appContext.getSharedPreferences("app_last_msg_prefs", Context.MODE_MULTI_PROCESS).getAll();
        if (all != null) {
            StringBuilder builder = new StringBuilder();
            for (String key : all.keySet()) {
                try {
                    // Each preference becomes one "key=value" line with the value rendered by
                    // String.valueOf, so a long 5 under last_send_seq writes "last_send_seq=5".
                    builder.append(key).append("=").append(String.valueOf(all.get(key))).append("\n");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the preferences are empty, nothing is toasted or written, but the final "done"
            // log line still runs.
            if (builder.length() > 0) {
                String toast = "exporting data file:app_last_msg_prefs -> " + file;
                SdkLog.error("textone-biz", toast);
                Toast.makeText(appContext, toast, Toast.LENGTH_LONG).show();
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                BufferedWriter writer = null;
                try {
                    // FileWriter truncates an existing file, so each export replaces the previous
                    // dump.
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(builder.toString());
                    writer.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }
        }
        SdkLog.error("textone-biz", "exporting data file done.");
    }

    public void clearCaches() {
        this.simpleInfoCache.clear();
        this.recvSeqCache.clear();
        this.seqCache.clear();
    }

    /**
     * Does nothing if no LastMsgManager has been constructed; otherwise it clears the memory
     * caches first, then empties the preference file with a synchronous commit.
     */
    public static void resetAll() {
        if (sInstance != null) {
            sInstance.clearCaches();
            sInstance.clearPrefs();
        }
    }

    private synchronized void clearPrefs() {
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.clear();
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context appContext) {
        return appContext.getSharedPreferences("app_last_msg_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key or the stored JSON lacks a field; chatType
     * is appended in decimal, so 3 reads "last_success_msg_type_3" and -1 reads
     * "last_success_msg_type_-1".
     */
    private LastMsgInfo loadLastMsgInfo(byte chatType) {
        LastMsgInfo lastMsgInfo = null;
        SdkLog.debug("textone-message", "LastMsgManager loadLastMsgInfo.");
        String json = getPrefs(this.context).getString("last_success_msg_type_" + chatType, "");
        if (!TextUtils.isEmpty(json)) {
            LastMsgInfo info = new LastMsgInfo();
            if (info.fromJson(json)) {
                lastMsgInfo = info;
            }
        }
        return lastMsgInfo;
    }

    private long loadLastRecvSeq(byte chatType) {
        // Defaults to 0 when the chat type has never been stored.
        long seqId = getPrefs(this.context).getLong("last_receive_msg_type_" + chatType, 0);
        SdkLog.warn("textone-message", "loadLastMsgRecSeq, seqId = " + seqId);
        return seqId;
    }

    public long getLastSendSeq() {
        long sendSeq = getPrefs(this.context).getLong("last_send_seq", 0);
        SdkLog.verbose("textone-message", "LastMsgManager lastSendSeq. seq=" + sendSeq);
        return sendSeq;
    }

    public void setLastSendSeq(long sendSeq) {
        SdkLog.verbose("textone-message", "LastMsgManager lastSendSeq. sendSeq=" + sendSeq);
        // Uses commit, which blocks until the write finishes, unlike the apply used by the static
        // update methods.
        SharedPreferences.Editor sharedPrefsCommitEditor = getPrefs(this.context).edit();
        sharedPrefsCommitEditor.putLong("last_send_seq", sendSeq);
        sharedPrefsCommitEditor.commit();
    }

    /**
     * Persists msgInfo only when MessageUtils.isValidTimestamp accepts its seq and its timestamp
     * is not older than the stored record; equal timestamps overwrite, so with 1000 stored a new
     * 1000 is written and 999 is rejected with an error log. It reads the old record through
     * sInstance but writes through the given context, and it leaves simpleInfoCache unchanged.
     */
    public static void updateLastMsgInfo(Context context, byte chatType, LastMsgInfo msgInfo) {
        SdkLog.verbose("textone-message", "LastMsgManager updateLastMsgInfo.");
        if (msgInfo == null) {
            SdkLog.error("textone-message", "LastMsgManager updateLastMsgInfo return msgInfo is null.");
            return;
        }
        SdkLog.verbose("textone-message", "LastMsgManager updateLastMsgInfo:" + msgInfo.clearCaches());
        if (MessageUtils.isValidTimestamp(msgInfo.seq)) {
            LastMsgInfo lastInfo = sInstance.loadLastMsgInfo(chatType);
            if (lastInfo == null || lastInfo.timestamp <= msgInfo.timestamp) {
                SharedPreferences.Editor sharedPrefsApplyEditor = getPrefs(context).edit();
                sharedPrefsApplyEditor.putString("last_success_msg_type_" + chatType, msgInfo.clearCaches());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPrefsApplyEditor.apply();
                return;
            }
            SdkLog.error("textone-message", "LastMsgManager updateLastMsgInfo return lastInfo.timestamp(" + lastInfo.timestamp + ") > msgInfo.timestamp(" + msgInfo.timestamp + ").");
            return;
        }
        SdkLog.error("textone-message", "LastMsgManager updateLastMsgInfo return msgInfo.seq(" + msgInfo.seq + ") not new IM seq.");
    }

    /**
     * Packs the values into a new LastMsgInfo and runs the same checks as the overload above.
     */
    public static void updateLastMsgInfo(Context context, byte chatType, long serverTime, long newSeq, byte flag) {
        SdkLog.verbose("textone-message", "LastMsgManager updateLastMsgInfo serviceType=" + chatType + ", timestamp=" + serverTime + ", seq=" + newSeq + ", flag=" + flag);
        LastMsgInfo info = new LastMsgInfo();
        info.flag = flag;
        info.seq = newSeq;
        info.timestamp = serverTime;
        updateLastMsgInfo(context, chatType, info);
    }

    /**
     * Persists seq unless it is strictly smaller than the stored value: with 50 stored, 50 or 60
     * is written and 49 is dropped. It needs sInstance to be set and does not touch recvSeqCache.
     */
    public static void updateLastRecvMsg(Context context, byte chatType, long seq) {
        SdkLog.verbose("textone-message", "LastMsgManager updateLastRecvMsg serviceType=" + chatType + ", seq=" + seq);
        long lastSeq = sInstance.loadLastRecvSeq(chatType);
        if (lastSeq > seq) {
            SdkLog.debug("textone-message", "LastMsgManager updateLastRecvMsg return, seq(" + seq + ") < lastRecSeqId(" + lastSeq + ")");
            return;
        }
        SdkLog.warn("LastMsgManager", "begin to update received message seqId: " + seq);
        SharedPreferences.Editor sharedPrefsApplyEditor = getPrefs(context).edit();
        sharedPrefsApplyEditor.putLong("last_receive_msg_type_" + chatType, seq);
        sharedPrefsApplyEditor.apply();
    }

    /**
     * On a cache miss it loads from preferences but caches only a non-null result, so a chat type
     * with nothing stored is re-read on every call.
     */
    public synchronized LastMsgInfo getLastMsgSimpleInfo(byte chatType) {
        SdkLog.debug("textone-message", "LastMsgManager getLastMsgSimpleInfo.");
        LastMsgInfo info = this.simpleInfoCache.get(Byte.valueOf(chatType));
        if (info == null) {
            info = loadLastMsgInfo(chatType);
            if (info != null) {
                this.simpleInfoCache.put(Byte.valueOf(chatType), info);
            }
        }
        return info;
    }

    public synchronized void setLastMsgSimpleInfo(byte chatType, long serverTime, long newSeq, byte flag) {
        SdkLog.debug("textone-message", "LastMsgManager setLastMsgSimpleInfo. serviceType=" + chatType + ", timestamp=" + serverTime + ", seq=" + newSeq + ", flag=" + flag);
        // A miss does not consult preferences: a fresh record with timestamp 0 is cached at once,
        // even if the update below is rejected, so later getLastMsgSimpleInfo calls return that
        // zeroed record.
        LastMsgInfo info = this.simpleInfoCache.get(Byte.valueOf(chatType));
        if (info == null) {
            info = new LastMsgInfo();
            this.simpleInfoCache.put(Byte.valueOf(chatType), info);
        }
        if (info == null) {
            SdkLog.error("textone-message", "LastMsgManager setLastMsgSimpleInfo return error info is null.");
        } else if (serverTime < info.timestamp) {
            SdkLog.error("textone-message", "LastMsgManager setLastMsgSimpleInfo return timestamp(" + serverTime + ") < info.timestamp(" + info.timestamp + ").");
        } else if (MessageUtils.isValidTimestamp(newSeq)) {
            info.flag = flag;
            info.seq = newSeq;
            info.timestamp = serverTime;
        } else {
            SdkLog.error("textone-message", "LastMsgManager setLastMsgSimpleInfo return seq(" + newSeq + ") not new IM seq");
        }
    }

    public synchronized long getLastRecvMsg(byte chatType) {
        // Loads once per chat type and caches the result, including the default 0.
        Long seqId = this.recvSeqCache.get(Byte.valueOf(chatType));
        if (seqId == null) {
            seqId = Long.valueOf(loadLastRecvSeq(chatType));
            this.recvSeqCache.put(Byte.valueOf(chatType), seqId);
        }
        return seqId.longValue();
    }

    public synchronized void setLastRecvMsg(byte chatType, long seq) {
        SdkLog.debug("textone-message", "LastMsgManager setLastRecvMsg. serviceType=" + chatType + ", seq=" + seq);
        // Only an existing cache entry is compared; with no entry, any seq is accepted without
        // reading preferences, and an equal seq is also accepted.
        if (this.recvSeqCache.containsKey(Byte.valueOf(chatType))) {
            long lastSeq = this.recvSeqCache.get(Byte.valueOf(chatType)).longValue();
            if (lastSeq > seq) {
                SdkLog.error("textone-message", "LastMsgManager setLastRecvMsg return seq(" + seq + ") < lastSeq(" + lastSeq + ").");
                return;
            }
        }
        this.recvSeqCache.put(Byte.valueOf(chatType), Long.valueOf(seq));
    }
}
