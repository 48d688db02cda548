/*
 * Static facade that forwards ad calls to the ICMAdClient returned by YYGlobals.getAdManager(),
 * looking the client up afresh on every call and keeping no state beyond a log tag. Each method
 * skips the remote call when the lookup returns null and catches RemoteException by printing its
 * stack trace, so getters fall back to a fixed per-method default and void methods quietly do
 * nothing. The value a getter returns is whatever its forwarded remote method yields; for example
 * getAdCount returns the remote getStatus() result. Listener-taking methods wrap the caller's
 * listener in a new CMResultAdapter or CreditResultAdapter before handing it across, and
 * YYServiceUnboundException is never caught here, so it reaches the caller.
 */
package com.cmcm.ipc;

import android.os.RemoteException;

import com.cmcm.ad.ICMAdClient;
import com.cmcm.request.AddFeeResultListener;
import com.cmcm.request.CMResultAdapter;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.CreditResultAdapter;
import com.cmcm.request.IGetSpecificUserInfoResultListener;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.util.SdkLog;

/** 广告代理 */
public class AdClient {

    /**
     * Log tag, used only by the SdkLog messages in signIn.
     */
    private static final String TAG = AdClient.class.getSimpleName();

    /**
     * Returns the remote isEnabled() flag; the fallback is true, so a null client or a
     * RemoteException reports ads as enabled rather than disabled.
     */
    public static boolean isAdEnabled() throws YYServiceUnboundException {
        boolean ret = true;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.isEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the remote getStatus() value, or 0 when the client is null or the call throws
     * RemoteException.
     */
    public static int getAdCount() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getCount() value, or 0 when no client is available or the call fails.
     */
    public static int getAdType() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getPriority() value; the fallback here is 100, not 0, so callers cannot
     * tell a real 100 from a failed lookup.
     */
    public static int getAdLimit() throws YYServiceUnboundException {
        int ret = 100;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.getPriority();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the remote getLimit() value, falling back to 100 on a null client or
     * RemoteException.
     */
    public static int getAdTimeout() throws YYServiceUnboundException {
        int ret = 100;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.getLimit();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards all four arguments unchanged to requestAdWithCallback; unlike the CMResultListener
     * methods, the callback is passed through without an adapter.
     */
    public static void requestAd(String slotId, String adportal, int timeout, AddFeeResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.requestAdWithCallback(slotId, adportal, timeout, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the remote client to clearCache(); when no client is bound nothing happens and no error
     * reaches the caller.
     */
    public static void pauseAds() throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.clearCache();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getVersion() value; -1 is the fallback, so a negative result means no
     * value was obtained.
     */
    public static int getAdStatus() throws YYServiceUnboundException {
        int ret = -1;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes the ten event fields to reportEvent in exactly the order received; reordering
     * parameters here would silently mislabel the report.
     */
    public static void reportAdEvent(String slotId,
                                     String adportal,
                                     int eventType,
                                     long adid,
                                     long reportTimestamp,
                                     byte equipment,
                                     String acivitynum,
                                     boolean isadopposite,
                                     boolean ischargefee,
                                     int positionNumber) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.reportEvent(slotId, adportal, eventType, adid, reportTimestamp, equipment, acivitynum, isadopposite, ischargefee, positionNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands setListener a newly created CMResultAdapter around callback, so every call registers a
     * distinct adapter object.
     */
    public static void registerListener(CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setListener(new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getTimeout() value, or 0 on a null client or RemoteException.
     */
    public static int getAdPriority() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getTimeout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getRetryCount() value; -1 is the fallback when nothing was obtained.
     */
    public static int getAdErrorCode() throws YYServiceUnboundException {
        int ret = -1;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getRetryCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getBatchSize() value, or 0 when the client is missing or the call fails.
     */
    public static int getAdCacheSize() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getBatchSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getMaxSize() value, or 0 on fallback.
     */
    public static int getAdLoadCount() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getMaxSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getMinSize() value; the fallback is 100.
     */
    public static int getAdMaxCount() throws YYServiceUnboundException {
        int ret = 100;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getMinSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getRefreshInterval() value; the fallback is 300.
     */
    public static int getAdInterval() throws YYServiceUnboundException {
        int ret = 300;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getRefreshInterval();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getSlotCount() value; the fallback is 120.
     */
    public static int getAdRefreshSeconds() throws YYServiceUnboundException {
        int ret = 120;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getSlotCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getFillRate() value, or 0 on fallback.
     */
    public static int getAdShowCount() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getFillRate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getImpressionCount() value; the fallback is 100.
     */
    public static int getAdClickLimit() throws YYServiceUnboundException {
        int ret = 100;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getImpressionCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getClickCount() value; the fallback is 1000.
     */
    public static int getAdBudget() throws YYServiceUnboundException {
        int ret = 1000;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getClickCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Registers callback, wrapped in a new CMResultAdapter, through addObserver; the null-client
     * case, the attempt itself and any RemoteException are all written with SdkLog.error under
     * TAG.
     */
    public static void signIn(CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient cmClient = YYGlobals.getAdManager();
        if (cmClient == null) {
            SdkLog.error(TAG, "ICMAdClient is null!");
        } else {
            try {
                SdkLog.error(TAG, "CMAdClientLet is ready to do sign in!");
                cmClient.addObserver(new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                SdkLog.error(TAG, "CMAdClientLet do sign in catch execption! reason is " + e);
            }
        }
    }

    /**
     * Wraps callback in a new CMResultAdapter and passes it to removeObserver; does nothing when
     * the client is null.
     */
    public static void signOut(CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient cmClient = YYGlobals.getAdManager();
        if (cmClient != null) {
            try {
                cmClient.removeObserver(new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a new CMResultAdapter around callback to the remote addListener.
     */
    public static void unregisterListener(CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.addListener(new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the listener in a CreditResultAdapter and sends it with adId to setCallbackWithId.
     */
    public static void requestAdById(long adId, IGetSpecificUserInfoResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setCallbackWithId(adId, new CreditResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getLoadState() value; the fallback is 2.
     */
    public static int getAdRetryCount() throws YYServiceUnboundException {
        int ret = 2;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getLoadState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getDisplayMode() value; the fallback is 3000.
     */
    public static int getAdTimeoutMs() throws YYServiceUnboundException {
        int ret = 3000;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getDisplayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Calls the remote pause(); a null client makes this a no-op.
     */
    public static void resetAds() throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a new CMResultAdapter around callback to the remote unregisterCallback.
     */
    public static void addListener(CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.unregisterCallback(new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the seven request fields in the given order, followed by the wrapped callback, to
     * requestAdFull; slotId and adId are ints here, unlike the String slotId used elsewhere.
     */
    public static void requestAdWithParams(int slotId,
                                           int adId,
                                           boolean shake,
                                           String portal,
                                           String label,
                                           int count,
                                           String location,
                                           CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.requestAdFull(slotId, adId, shake, portal, label, count, location, new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards slotId, portal, count and location with a wrapped callback to requestAdWithTag.
     */
    public static void requestAdForSlot(String slotId,
                                        String portal,
                                        int count,
                                        String location,
                                        CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.requestAdWithTag(slotId, portal, count, location, new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote isBlocked(slotId) result; the fallback is true, so an unavailable client
     * reports the slot as blocked.
     */
    public static boolean checkAdSlot(String slotId) throws YYServiceUnboundException {
        boolean ret = true;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.isBlocked(slotId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the remote getAppId() value; returns early with an empty string when no client is
     * bound, and keeps that empty string if the call throws.
     */
    public static String getOfferPackage() throws YYServiceUnboundException {
        String ret = "";
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient == null ) {
            return ret;
        }
        try {
            ret = adClient.getAppId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the remote getLastUpdateTime() value as a long, or 0 on fallback.
     */
    public static long getOfferInstallTime() throws YYServiceUnboundException {
        long ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getLastUpdateTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getUserAgent() value, or an empty string when the client is null or the
     * call fails.
     */
    public static String getOfferId() throws YYServiceUnboundException {
        String ret = "";
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient == null ) {
            return ret;
        }
        try {
            ret = adClient.getUserAgent();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls start() and then stop() in that order inside one try; if start() throws
     * RemoteException, stop() is never reached.
     */
    public static void flushAds() throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.start();
                adClient.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getPoolSize() value; the fallback is 100.
     */
    public static int getOfferMoney() throws YYServiceUnboundException {
        int ret = 100;
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                ret = adClient.getPoolSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the remote getCountryCode() value, or an empty string on a null client or
     * RemoteException.
     */
    public static String getOfferPlatform() throws YYServiceUnboundException {
        String ret = "";
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient == null ) {
            return ret;
        }
        try {
            ret = adClient.getCountryCode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Forwards the seven report strings in the order received, plus the wrapped callback, to
     * loadAdWithListener.
     */
    public static void reportAdCredits(String slotId,
                                         String portal,
                                         String prePositionReport,
                                         String impr_report,
                                         String click_report,
                                         String creditAddResult,
                                         String download_report,
                                         CMResultListener callback) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.loadAdWithListener(slotId, portal, prePositionReport, impr_report, click_report, creditAddResult, download_report, new CMResultAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getSessionCount() value, or 0 on fallback.
     */
    public static int getAdLoadStatus() throws YYServiceUnboundException {
        int ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getSessionCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Passes slotId unchanged to the remote setMaxRetry.
     */
    public static void setAdSlot(int slotId) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setMaxRetry(slotId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the flag unchanged to the remote setDebug.
     */
    public static void setAdEnabled (boolean enabled) throws YYServiceUnboundException{
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setDebug(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote isOnline() flag; the fallback is false, the opposite of isAdEnabled.
     */
    public static boolean isAdReady() throws YYServiceUnboundException {
        boolean ret = false;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.isOnline();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Calls the remote reconnect(); a null client makes this a no-op.
     */
    public static void refreshAds() throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.reconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the remote release(); a null client makes this a no-op.
     */
    public static void disableAds() throws YYServiceUnboundException{
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote getLastRequestTime() value as a long, or 0 on fallback.
     */
    public static long getLastUpdateTime() throws YYServiceUnboundException {
        long ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getLastRequestTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Passes the long value unchanged to the remote setTimeout.
     */
    public static void setAdTimestamp(long ts) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setTimeout(ts);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes limit unchanged to the remote setSlotLimit.
     */
    public static void setAdLimit(int limit) throws YYServiceUnboundException {
        ICMAdClient adClient = YYGlobals.getAdManager();
        if( adClient != null ) {
            try {
                adClient.setSlotLimit(limit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the remote hasSlot(slotType) result; the fallback is false.
     */
    public static boolean isAdPlaced(int slotType) throws YYServiceUnboundException {
        boolean ret = false;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.hasSlot(slotType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns the remote getCacheAge() value as a long, or 0 on fallback.
     */
    public static long getAdDuration() throws YYServiceUnboundException {
        long ret = 0;
        ICMAdClient client = YYGlobals.getAdManager();
        if( client != null ) {
            try {
                ret = client.getCacheAge();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    // The remote value is a semicolon-separated list.
    public static String[] getAdSlotIds() throws YYServiceUnboundException {
        // Splits the remote getConfig() string, so "a;b" yields two ids; because String.split
        // drops trailing empty strings, "a;b;" also yields two. A null client or any caught
        // exception leaves the string empty, and splitting that gives a one-element array, never a
        // zero-length one.
        String result = "";
        ICMAdClient client = YYGlobals.getAdManager();
        if( client == null ) {
            return result.split(";");
        }

        try {
            result = client.getConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        catch (Exception e){
        }
        return result.split(";");
    }

}
