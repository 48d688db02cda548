/*
 * Supplies the per-message SMS price as a string. A value cached in prefs is served for two hours;
 * after that the price is requested from the server through SmsPriceRequest. A successful fetch
 * stores both the price and the fetch time. A failed one resets the time to 0, so the next call
 * fetches again. Network results are posted to the main thread.
 */
package com.cmcm.xiaohao.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.SmsPriceRequest;
import com.yy.sdk.util.DebugHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsPriceManager extends BaseManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SmsPriceManager instance;
    /**
     * Bound to the main Looper so network results reach the caller on the UI thread.
     */
    private Handler mainHandler;

    public interface PriceCallback {
        void onPriceLoaded(String priceStr);

        void onFailure();
    }

    private SmsPriceManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        tag = "SmsManager";
    }

    public static SmsPriceManager getInstance() {
        if (instance == null) {
            synchronized (SmsPriceManager.class) {
                if (instance == null) {
                    instance = new SmsPriceManager();
                }
            }
        }
        return instance;
    }


    public void fetchSmsPrice(PriceCallback callback) {
        //设置一次网络请求时间间隔
        long pieceOfTime = 2 * 60 * 60 * 1000;
        //获取发送短信的单价
        long getPriceTime = prefs.getLong("get_price_time", 0L);
        long now = System.currentTimeMillis();
        // Two hours is 7,200,000 ms. After a fetch at time T, calls up to T + 7,199,999 get the
        // cached price, and later calls fetch again. This branch calls back synchronously on the
        // caller's thread, unlike the posted network results.
        if (now - getPriceTime < pieceOfTime) {
            String price = prefs.getString("sms_price", "");
            callback.onPriceLoaded(price);
        } else {
            new SmsPriceRequest(new BaseRequest.Callback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The time is stored before parsing, so even a response without points starts
                    // a new two-hour cache window holding an empty price.
                    prefs.putLong("get_price_time", System.currentTimeMillis());

                    //成功
                    String priceStr = "";
                    int point = 0;
                    try {
                        point = (int) jsonObject.get("points");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A missing points key leaves point at 0, and 0 is stored as an empty string
                    // rather than "0".
                    if (point == 0) {
                        priceStr = "";
                    } else {
                        priceStr = String.valueOf(point);
                    }

                    prefs.putString("sms_price", priceStr);
                    final String finalPriceStr = priceStr;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPriceLoaded(finalPriceStr);
                        }
                    });
                }

                @Override
                public void onError(int errCode, Object errObj) {
                    // Resetting to 0 makes now - 0 exceed the interval, so the next call always
                    // sends a request.
                    prefs.putLong("get_price_time", 0L);
                    if (DebugHelper.enabled) {
                        Log.e(tag, "onFail: " + "errCode = " + errCode);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }).doRequest();
        }
    }
}
