/*
 * Collects diagnostics about proxy connection attempts for one session and turns them into a JSON
 * report. start clears earlier records, marks collection enabled and notes the network type, Wi-Fi
 * state and start time. While collection is enabled, addRecord keeps one ProxyRecord per
 * BaseChannel, and setResolveResult stores a DNS outcome and appends addresses. toJsonReport reads
 * all of this plus the current network state. The record map and the address list each have their
 * own monitor, and the scalar fields are read and written without locks.
 */
package sg.bigo.sdk.network.stats;

import android.content.Context;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import sg.bigo.sdk.network.channel.BaseChannel;
import sg.bigo.svcapi.util.AppUtil;

public class NetStatsManager {
    private static NetStatsManager instance = new NetStatsManager();

    /**
     * Maps six specific codes to 0x3d through 0x42 in order, so 0x212 gives 0x3e; every other
     * value gives 0x43.
     */
    public static int toProxyErrorCode(int origin) {
        int code;
        switch(origin) {
            case 0x20f:
                code = 0x3d;
                break;
            case 0x212:
                code = 0x3e;
                break;
            case 0x213:
                code = 0x3f;
                break;
            case 0x20e:
                code = 0x40;
                break;
            case 0x210:
                code = 0x41;
                break;
            case 0x1c5:
                code = 0x42;
                break;
            default:
                code = 0x43;
        }
        return code;
    }

    public static NetStatsManager getInstance() {
        return  instance;
    }

    /**
     * Used as JSON names through string concatenation, so keyBestLevel becomes the name "7".
     */
    public int keyStartTime = 1;
    public int keyNetworkType = 2;
    public int keyWifi = 3;
    public int keyTimestamp = 4;
    public int keyCurrentNetworkType = 5;
    public int keyCurrentWifi = 6;
    public int keyBestLevel = 7;
    public int keyBestLatency = 8;
    public int keyProxyRecords = 9;
    public int keyReserved = 10;
    public int keyAddresses = 11;

    public boolean resolved;
    public long resolvedIp;
    public ArrayList<InetAddress> addresses = new ArrayList<>();

    /**
     * Keyed by channel, so adding a record for a channel already present replaces the old one.
     */
    private HashMap<BaseChannel, ProxyRecord> proxyRecords = new HashMap<>();

    public static class ProxyRecord {
        public boolean active = false;
        public String name;
        public InetSocketAddress address;
        public BaseChannel channel;
        public int type;
        public int extraErrorCode;
        /**
         * errorCode 1 marks the records that findActiveRecord and toJsonReport consider. latency
         * 51 equals the default latency the report uses when no record qualifies.
         */
        public int errorCode = 1;
        public int errorLevel = 2;
        public int latency = 51;
        /** 1 connecting, 2 logging in. */
        public int state;
        /** How far the connection got: 2 dialing, 3 connected, 4 adopted, 5 connect, 7-8 login steps. */
        public int level;
        public boolean valid;
        public BaseChannel networkKey;
        public int connectCount;
        public String host;
        public int retryCount;
    }

    public void addRecord(ProxyRecord r) {
        // Records that arrive before start or after stop are dropped. So are records without a
        // channel, since the channel is the map key.
        if (!enabled) {
            return;
        }
        if (r.channel == null) {
            return;
        }
        synchronized (proxyRecords) {
            proxyRecords.put(r.channel, r);
        }
    }

    public ProxyRecord findActiveRecord() {
        ProxyRecord result = null;
        synchronized (proxyRecords) {
            // HashMap order is unspecified, so when several records qualify, which one is returned
            // is arbitrary.
            for (BaseChannel key : proxyRecords.keySet()) {
                result = proxyRecords.get(key);
                if (result == null) continue;
                if (result.errorCode != 1) continue;
                if (!result.active) continue;
                return result;
            }
        }
        return null;
    }

    public ProxyRecord getRecord(BaseChannel ch) {
        synchronized (proxyRecords) {
            return proxyRecords.get(ch);
        }
    }

    public void setResolveResult(boolean resolved, long resolvedIp, List<InetAddress> ipList) {
        this.resolved = resolved;
        this.resolvedIp = resolvedIp;
        // The flag and ip are overwritten each time, but addresses are appended. Repeated calls
        // before the next start therefore accumulate entries, duplicates included, and a null or
        // empty list leaves them untouched.
        if (ipList != null && ipList.size() > 0) {
            synchronized (addresses) {
                addresses.addAll(ipList);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean enabled;
    public long startTime;
    public boolean wifi;
    public int networkType;

    public void start(Context context) {
        synchronized (proxyRecords) {
            proxyRecords.clear();
        }
        enabled = true;
        wifi = AppUtil.isWifi(context);
        networkType = AppUtil.getNetworkType(context);
        startTime = System.currentTimeMillis();

        resolved = false;
        resolvedIp = 0L;
        synchronized (addresses) {
            addresses.clear();
        }
    }

    public void stop() {
        // Only stops new records; collected data stays available for the report until the next
        // start.
        enabled = false;
    }

    public String toJsonReport(Context context) {
        JSONObject jsonObj = new JSONObject();
        String result = null;
        try {
            jsonObj.put("" + keyStartTime, startTime);
            jsonObj.put("" + keyNetworkType, networkType);
            jsonObj.put("" + keyWifi, wifi);
            jsonObj.put("" + keyTimestamp, System.currentTimeMillis());

            jsonObj.put("" + keyCurrentNetworkType, AppUtil.getNetworkType(context));
            jsonObj.put("" + keyCurrentWifi, AppUtil.isWifi(context));

            synchronized (proxyRecords) {
                boolean hasActiveRecord = false;
                // Any record with errorCode 1 qualifies, active or not. The first one seeds the
                // latency, and a record with a strictly higher errorLevel takes over both level
                // and latency. Records (level 2, 30 ms) then (level 3, 80 ms) yield level 3 and 80
                // ms; with equal levels, the record met first keeps its place.
                int levelKey = 1;
                int latencyKey = 51;
                StringBuilder log = new StringBuilder();
                for (BaseChannel key : proxyRecords.keySet()) {
                    ProxyRecord r = proxyRecords.get(key);
                    if (r == null) {
                        continue;
                    }
                    if (r.errorCode != 1) {
                        continue;
                    }
                    if (!hasActiveRecord) {
                        latencyKey = r.latency;
                    }
                    hasActiveRecord = true;
                    String error = "" + r.latency;
                    // Level 3 entries append the extra code: latency 120 with extra code 7 logs
                    // "120/7".
                    if (r.errorLevel == 3) {
                        error += "/" + r.extraErrorCode;
                    }
                    log.append("(" + r.address + "," + r.errorCode + "," + r.errorLevel + "," + error + ") ");
                    if (levelKey < r.errorLevel) {
                        levelKey = r.errorLevel;
                        latencyKey = r.latency;
                    }
                }
                if (hasActiveRecord) {
                    // The level goes in as a JSON string when any record qualified and as the
                    // number 1 otherwise.
                    jsonObj.put("" + keyBestLevel, "" + levelKey);
                    jsonObj.put("" + keyBestLatency, latencyKey);
                } else {
                    jsonObj.put("" + keyBestLevel, levelKey);
                    jsonObj.put("" + keyBestLatency, latencyKey);
                }
                if (hasActiveRecord)
                    jsonObj.put("" + keyProxyRecords, log.toString());
            }
            // resolvedIp is masked to its low 32 bits and printed unsigned, followed by each
            // stored address.
            String addrStr = resolved + ", " + (resolvedIp & 0xFFFFFFFFL);
            synchronized (addresses) {
                for (InetAddress addr : addresses) {
                    addrStr += ", " + addr.getHostAddress();
                }
            }
            jsonObj.put("" + keyAddresses, "" + addrStr);
            result = jsonObj.toString();
        } catch (Exception e) {
            // Any failure while building, such as a JSONException, is printed and leaves result
            // null, so callers receive null.
            e.printStackTrace();
        }
        return result;
    }
}
