/*
 * Base for the xiaohao server requests. It wraps the superclass request with a busy flag, a retry
 * counter and a caller-facing Callback. doRequest marks the request busy and queues requestTask on
 * ThreadPoolUtil. That task registers responseCallback through setCallback and calls initialize().
 * responseCallback clears the busy flag, then either reports success, re-runs doRequest, or
 * reports the error.
 */
package com.cmcm.xiaohao.request;

import android.os.Handler;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.util.SdkLog;

import org.json.JSONObject;

/**
 * Base of the xiaohao server requests; a failed request is retried once.
 */
public abstract class BaseRequest extends com.yy.sdk.cmcm.user.request.BaseRequest {
    /**
     * Counts retries of the current request. It is reset to 0 after success and after an error is
     * reported. Example: the first failure sees 0, so it retries and sets 1. A second failure sees
     * 1, so onError is called and the count goes back to 0.
     */
    private int retryCount;
    /**
     * Volatile because it is set under the lock in doRequest but cleared from responseCallback,
     * which holds no lock.
     */
    private volatile boolean inRequest;
    private Handler handler;
    /**
     * Runs on a pool thread. It reads responseCallback at run time, so that field is initialized
     * by then even though it is declared further down.
     */
    private Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            setCallback(responseCallback);
            initialize();
        }
    };
    private Callback callback;

    public interface Callback {
        void onSuccess(JSONObject result);

        void onError(int code, Object errObj);
    }

    public BaseRequest(Callback callback) {
        super(AppContextHolder.getContext());
        this.callback = callback;
    }

    /**
     * A call made while a request is in flight is logged and dropped. It does not queue a second
     * request.
     */
    public synchronized void doRequest() {
        if (inRequest) {
            SdkLog.debug("xiaohao_request", getClass() + " is requesting, just return!");
            return;
        }
        SdkLog.debug("xiaohao_request", getClass() + " begin request: mInRequest = " + inRequest);
        inRequest = true;
        ThreadPoolUtil.execute(requestTask);
    }

    private ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onServerResponse(int resCode, Object resObj) {
            // Cleared first so that the retry below can pass the busy check in doRequest.
            inRequest = false;

            if(handler != null){
                handler.removeCallbacks(null);
            }

            if (resCode == 0) {
                // A result code of 0 means success. Only in that case is resObj cast to
                // ApiResponse and its JSON handed to onSuccess.
                ApiResponse apiResponse = (ApiResponse) resObj;

                if (callback != null) {
                    callback.onSuccess(apiResponse.getJson());
                }
                retryCount = 0;
            } else {
                // Each request gets at most two attempts. The counter is updated even when
                // callback is null.
                if (retryCount < 1) {
                    doRequest();
                    ++retryCount;
                    SdkLog.debug("xiaohao_request", getClass() + ", request retry!");
                } else {
                    if (callback != null) {
                        callback.onError(resCode, resObj);
                    }
                    retryCount = 0;
                }
            }
        }
    };
}
