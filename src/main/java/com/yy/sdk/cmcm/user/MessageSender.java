/*
 * Sends an SMS message request on the shared thread pool and hands the server's answer back on the
 * Android main thread. sendMessage checks the message, wraps it in a SendSmsRequest2 and passes it
 * to sendRequest. sendRequest attaches a main-thread forwarding callback before starting the
 * request on a worker.
 */
package com.yy.sdk.cmcm.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.util.ThreadPoolUtil;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.bean.SendMessage;
import com.yy.sdk.cmcm.user.request.NetworkConfigurator;
import com.yy.sdk.cmcm.user.request.SendSmsRequest2;

public class MessageSender {

    private static final String tag = MessageSender.class.getSimpleName();

    private Context context = null;

    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread created this
     * object.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageSender(Context context){
        this.context = context;
    }

    public void sendMessage(SendMessage msg, ResponseCallback callback) {
        // A null message is reported at once on the caller's thread with code 2, and no request is
        // made.
        if (msg == null) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            SendSmsRequest2 request = new SendSmsRequest2(context);
            request.message = msg;
            sendRequest(request, callback);
        }
    }

    // Runs the request on a worker thread; its response is delivered on the main thread.
    private void sendRequest(final NetworkConfigurator request, final ResponseCallback callback) {
        if (null == request) {
            callback.onServerResponse(1001, "the IRequest is null");
        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The callback is attached before initialize so that any response the request
                    // produces goes through the main-thread wrapper.
                    request.setCallback(new MainThreadCallback(callback));
                    request.initialize();
                }
            });
        }
    }

    // Forwards server responses to the wrapped callback on the main thread.
    private class MainThreadCallback implements ResponseCallback {

        private ResponseCallback callback = null;

        public MainThreadCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServerResponse(final int rescode, final Object resp) {
            // With no wrapped callback, responses are discarded instead of posted.
            if (null != this.callback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadCallback.this.callback.onServerResponse(rescode, resp);
                    }
                });

            }
        }
    }

}
