/*
 * Client-side handle to BubblesService over Binder: a shared instance, reached through Builder,
 * binds to the service, keeps a requested bubble state and forwards add, remove, show and hide
 * calls. bind needs a context already set through Builder. The service field stays null until
 * onServiceConnected stores the interface, pushes the saved state and notifies the ready callback.
 * Forwarded calls made before then are dropped with at most a log line, while setBubbleState's
 * value is replayed on connection. unbind asks the service to remove all bubbles before it
 * releases the binding.
 */
package com.renretor.bubbles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alterel.security.util.Singleton;

public class BubblesServiceClient {
    private static final String TAG = BubblesServiceClient.class.getSimpleName();
    /**
     * Built lazily through the Singleton helper's create, which delegates to createInstance.
     */
    private static Singleton<BubblesServiceClient> instance = new Singleton<BubblesServiceClient>() {
        @Override // com.alterel.security.util.Singleton
        protected BubblesServiceClient create() {
            return createInstance();
        }

        protected BubblesServiceClient createInstance() {
            return new BubblesServiceClient();
        }
    };
    private ServiceReadyListener callback;
    /**
     * Last state the caller requested, kept so it can be sent again once the service connects.
     */
    private int bubbleState;
    private Context context;
    private IBubblesService service;
    /**
     * Set by bind and cleared by unbind, so unbindService runs at most once per bindService call.
     */
    private boolean bindRequested;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(BubblesServiceClient.TAG, "onServiceConnected");
            // asInterface returns the local object when the service runs in this process, and a
            // Proxy otherwise.
            BubblesServiceClient.this.service = IBubblesService.Stub.asInterface(iBinder);
            // Sends any state set before the connection, so it is not lost.
            BubblesServiceClient.this.syncBubbleState();
            if (BubblesServiceClient.this.callback != null) {
                BubblesServiceClient.this.callback.onServiceReady();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(BubblesServiceClient.TAG, "onServiceDisconnected");
        }
    };

    /**
     * Called from each Builder constructor, so the latest context replaces any earlier one. If
     * that context is null, a later bind or unbind does nothing.
     */
    private static synchronized BubblesServiceClient getInstance(Context context2) {
        BubblesServiceClient bubblesServiceClient;
        synchronized (BubblesServiceClient.class) {
            bubblesServiceClient = instance.get();
            if (bubblesServiceClient != null) {
                bubblesServiceClient.context = context2;
            }
        }
        return bubblesServiceClient;
    }

    private BubblesServiceClient() {
    }

    /**
     * Asks the service itself. Any exception, including the NullPointerException thrown while
     * service is still null, gives false.
     */
    public boolean isBound() {
        try {
            return this.service.isBound();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Failures, including the case with no connection yet, are ignored; onServiceConnected calls
     * this again.
     */
    private void syncBubbleState() {
        try {
            this.service.setBubbleState(this.bubbleState);
        } catch (Exception e) {
        }
    }

    /** Keeps the state and sends it to the service now if connected, else on connection. */
    public void setBubbleState(int state) {
        this.bubbleState = state;
        syncBubbleState();
    }

    public void bind() {
        if (this.context != null) {
            Log.i(TAG, "initialize");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running;
            // the interface arrives later in onServiceConnected.
            this.context.bindService(new Intent(this.context, BubblesService.class), this.serviceConnection, 1);
            this.bindRequested = true;
        }
    }

    public void unbind() {
        if (this.context != null) {
            try {
                Log.d(TAG, "begin to remove all bubbles across process");
                // Runs before unbinding, so the removal request goes out while the binding still
                // exists; a failure is logged and unbinding goes ahead.
                this.service.removeAllBubbles();
            } catch (Exception e) {
                Log.e(TAG, "recycle: " + e);
            }
            Log.d(TAG, "begin to unbind service");
            try {
                // Unbinds only when a bind was requested. An IllegalArgumentException from
                // unbinding is logged, not thrown.
                if (this.bindRequested) {
                    this.bindRequested = false;
                    this.context.unbindService(this.serviceConnection);
                }
            } catch (IllegalArgumentException e2) {
                Log.e(TAG, "unbindService: " + e2);
            }
        }
    }

    /**
     * The two ints are passed on unchanged as the x and y of IBubblesService.addBubble. isBound is
     * itself a remote call, so each forwarded call makes two transactions.
     */
    public void addBubble(BubbleLayoutParam bubbleLayoutParam, IBubbleClickListener iBubbleClickListener, IBubbleMoveListener iBubbleMoveListener, int i, int i2) {
        if (isBound()) {
            try {
                Log.d(TAG, "begin to call addBubble");
                this.service.addBubble(bubbleLayoutParam, iBubbleClickListener, iBubbleMoveListener, i, i2);
            } catch (Exception e) {
                Log.e(TAG, "addBubble: " + e);
            }
        } else {
            Log.w(TAG, "addBubble interrupt because service is not bound");
        }
    }

    public void removeBubble(int i) {
        if (isBound()) {
            try {
                Log.d(TAG, "begin to call removeBubble");
                this.service.removeBubble(i);
            } catch (Exception e) {
                Log.e(TAG, "removeBubble: " + e);
            }
        } else {
            Log.w(TAG, "removeBubble interrupt because service is not bound");
        }
    }

    /**
     * Unlike add and remove, show and hide log nothing when unbound or when the call fails.
     */
    public void showBubble(int i) {
        if (isBound()) {
            try {
                this.service.showBubble(i);
            } catch (Exception e) {
            }
        }
    }

    public void hideBubble(int i) {
        if (isBound()) {
            try {
                this.service.hideBubble(i);
            } catch (Exception e) {
            }
        }
    }

    public static class Builder {
        private BubblesServiceClient client;

        public Builder(Context context) {
            // Builder only configures the shared client; build hands back that same object.
            this.client = BubblesServiceClient.getInstance(context);
        }

        public Builder setCallback(ServiceReadyListener serviceReadyListener) {
            this.client.callback = serviceReadyListener;
            return this;
        }

        public BubblesServiceClient build() {
            return this.client;
        }
    }
}
