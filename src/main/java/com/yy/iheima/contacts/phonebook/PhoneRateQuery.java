/*
 * Looks up call rates for phone numbers, serving them from an in-memory cache that lasts one day
 * or fetching them from the dialback service. getRate first consults lookupRate, which clears the
 * cache whenever the day of year changes and also tries the number with its other international
 * prefix. On a miss, or when a differentiated-SIM caller needs a countryISP that the cached entry
 * lacks, the number is sent alone to DialbackOutlet. The returned rate is saved through
 * RateInfoStore, cached, and passed to the callback. init sets appContext, which the server path
 * uses to format numbers and to open the store.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.dialback.QueryTelRateResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.util.LruCache2;
import com.yy.sdk.util.SdkLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhoneRateQuery {
    private static PhoneRateQuery instance;
    private static final String logTag = PhoneRateQuery.class.getSimpleName();
    static Context appContext;
    private static int cacheLimit = 50;

    public static PhoneRateQuery getInstance() {
        if (instance == null) {
            instance = new PhoneRateQuery();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static class RateLookup {
        public static class RateCache extends LruCache2<String, RateInfo> {
            public RateCache(int cacheLimit) {
                super(cacheLimit);
            }

            @Override
            protected int sizeOf(String key, RateInfo value) {
                return super.sizeOf(key, value);
            }
        }

        /**
         * Shared by all lookups and keyed by the number exactly as getRate received it.
         */
        private static RateCache cache = new RateCache(1500);

        /**
         * Day of year at class load or at the last clearing; refreshIfNewDay compares against it.
         */
        private static int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        private static void cacheRate(String phone, RateInfo rate) {
            if (!TextUtils.isEmpty(phone)) {
                cache.put(phone, rate);
            }
        }

        /**
         * Returns (false, null) for an empty number or on the first lookup of a new day; otherwise
         * returns (true, rate), where rate is null on a miss. Example: "+86123" is tried as given
         * and then as "0086123". "0086123" is retried as "+86123". Any other number gets only one
         * try.
         */
        public static Pair<Boolean, RateInfo> lookupRate(String phone) {
            Pair<Boolean, RateInfo> rateInfoPair = null;
            if (!TextUtils.isEmpty(phone) && refreshIfNewDay()) {
                RateInfo rate = cache.get2(phone);

                if (rate == null) {
                    if (phone.startsWith("+")) {
                        phone = phone.replaceFirst("\\+", "00");
                    } else {
                        if (phone.startsWith("00")) {
                            phone = phone.replaceFirst("00", "+");
                        }
                    }

                    rate = cache.get2(phone);
                }
                rateInfoPair = new Pair<Boolean, RateInfo>(true, rate);
            } else {
                rateInfoPair = new Pair<Boolean, RateInfo>(false, null);
            }
            return rateInfoPair;
        }

        /**
         * Any change of day of year empties the cache and makes this call report failure, so that
         * lookup counts as a miss and the rate is fetched again.
         */
        private static boolean refreshIfNewDay() {
            int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            boolean pass = true;
            if (dayOfYear != currentDayOfYear) {
                cache.evictAll();
                dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                pass = false;
            }
            return pass;
        }

        public static interface RateCallback {

            public void onResult(String phone, RateInfo rate);

            public void onRefresh();
        }

        public static void getRate(String phone, RateCallback callback) {
            getRate(phone, true, callback);
        }

        public static void getRate(String phone, boolean useCache, RateCallback callback) {
            getRate(phone, useCache, callback, false);
        }

        /**
         * When useCache is false or the cache misses, the server is asked. diff marks a
         * differentiated-SIM request: a cached hit then counts only if it has a countryISP, and
         * otherwise the rate is fetched from the server. The callback may be null on every path.
         */
        public static void getRate(final String phone, boolean useCache, final RateCallback callback, boolean diff) {

            final boolean isDifferenciatedSim = diff;

            Pair<Boolean, RateInfo> rateInfoPair;
            if (useCache) {
                rateInfoPair = lookupRate(phone);
                boolean lookupSuccess = rateInfoPair.first.booleanValue();
                RateInfo ifnoHit = rateInfoPair.second;

                boolean hit = (lookupSuccess && ifnoHit != null) ? true : false;
                if (hit) {
                    if (!isDifferenciatedSim ||
                            (isDifferenciatedSim && !TextUtils.isEmpty(ifnoHit.countryISP))) {
                        if (callback != null) {
                            callback.onResult(phone, ifnoHit);
                        }
                        return;
                    }
                }
            }

            //query the rate from server
            String ownerTel = null;
            if (appContext != null) {
                // The request uses the formatted number, while saving and caching below use phone
                // as received, so later lookups hit with the caller's form.
                ownerTel = PhoneNumUtil.formatPhone(appContext, phone);
            } else {
                ownerTel = phone;
            }
            String[] targetTelsArray = new String[1];
            targetTelsArray[0] = ownerTel;

            try {
                DialbackOutlet.requestDialbackBatch(targetTelsArray,
                        new QueryTelRateResListener() {

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }

                            @Override
                            public void onTelRates(String[] requestTels, int[] maxDurations, String memo, Map rates) throws RemoteException {
                                try {
                                    // The map is cast to a HashMap; a map of another type, or
                                    // null, throws and ends in the catch below.
                                    HashMap<String, RateInfo> rateMap = (HashMap<String, RateInfo>) rates;
                                    RateInfo rateInfo = null;
                                    Iterator<Map.Entry<String, RateInfo>> entryIterator = rateMap.entrySet().iterator();
                                    // Only the first entry is read, since the request named a
                                    // single number.
                                    if (entryIterator.hasNext()) {
                                        Map.Entry<String, RateInfo> next = entryIterator.next();
                                        rateInfo = next.getValue();
                                    }

                                    // When there is no entry, a RateInfo with rate 0 is created,
                                    // then saved and cached like a real result.
                                    if (rateInfo == null) {
                                        rateInfo = new RateInfo();
                                        rateInfo.rate = 0;
                                    }

                                    // add rate tobe persisted.
                                    RateInfoStore store = RateInfoStore.getInstance(appContext);
                                    store.saveRate(phone, rateInfo);

                                    // add rate to cache.
                                    rateInfo.updateTime = System.currentTimeMillis();
                                    cacheRate(phone, rateInfo);

                                    if (callback != null) {
                                        callback.onResult(phone, rateInfo);
                                    }
                                    SdkLog.debug(logTag, "tel:" + phone + " rate:" + maxDurations);
                                } catch (Exception ex) {
                                    SdkLog.warn(logTag, "QueryRateEx", ex);
                                    if (callback != null) {
                                        // Errors here report an empty number and a null rate,
                                        // unlike the unbound case below, which keeps the number.
                                        callback.onResult("", null);
                                    }
                                }
                            }


                            @Override
                            public void onTelRateError(int errCode) throws RemoteException {
                                if (callback != null) {
                                    // Server errors call onRefresh instead of onResult, and
                                    // nothing is cached.
                                    callback.onRefresh();
                                }
                            }
                        });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(phone, null);
                }
            }
        }
    }
}
