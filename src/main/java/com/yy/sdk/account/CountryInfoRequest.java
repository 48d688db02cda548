/*
 * Runs one country-info lookup and relays its outcome to an IResultListenerEx. execute hands the
 * stored CountryInfoResponse to doRequest, which wraps it in the request package's SendSmsRequest
 * and passes that to dispatch. dispatch queues a job on BackgroundExecutor that installs a
 * MainThreadCallback and calls initialize. Each response is then posted to the main looper before
 * onServerResponse forwards the JSON or the error code to the listener.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcm.util.BackgroundExecutor;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.bean.CountryInfoResponse;
import com.yy.sdk.cmcm.user.request.SendSmsRequest;
import com.yy.sdk.cmcm.user.request.NetworkConfigurator;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class CountryInfoRequest implements ResponseCallback {
    private CountryInfoResponse request;
    private IResultListenerEx listener;
    private Context context;
    /**
     * Bound to the main looper, so a runnable posted from any thread runs on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public CountryInfoRequest(Context context, CountryInfoResponse request, IResultListenerEx listener) {
        this.request = request;
        this.listener = listener;
        this.context = context;
    }

    public void execute() {
        doRequest(request, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        if (code == 0) {
            String json;
            try {
                // Success assumes the result is an ApiResponse with JSON. Only a RemoteException
                // from the listener is caught here, so other exceptions go to whatever delivered
                // the response.
                json = ((ApiResponse) result).getJson().toString();
                listener.onResultEx(json, 0);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                listener.onError(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void doRequest(CountryInfoResponse request, ResponseCallback l) {
        // A null request reports code 2 at once, on the calling thread, without going through the
        // main-thread handler.
        if (request == null) {
            if (l != null) {
                l.onServerResponse(2, null);
            }
            return;
        }
        // This SendSmsRequest is the one imported from the cmcm request package. The single-type
        // import gives it precedence over the same-named class in this package.
        SendSmsRequest countryRequest = new SendSmsRequest(this.context);
        countryRequest.countryInfo = request;
        dispatch(countryRequest, l);
    }
    
    private void dispatch(final NetworkConfigurator configurator, final ResponseCallback callback) {
        if (configurator == null) {
            callback.onServerResponse(1001, "the IRequest is null");
        } else {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The callback is set before initialize so that any response initialize
                    // produces already reaches the wrapper.
                    configurator.setCallback(new MainThreadCallback(callback));
                    configurator.initialize();
                }
            });
        }
    }

    // Forwards responses to the wrapped callback on the main thread.
    private class MainThreadCallback implements ResponseCallback {
        private ResponseCallback delegate = null;

        public MainThreadCallback(ResponseCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServerResponse(final int code, final Object result) {
            // With no delegate the response is dropped instead of being posted.
            if (this.delegate != null) {
                CountryInfoRequest.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadCallback.this.delegate.onServerResponse(code, result);
                    }
                });
            }
        }
    }
}
