package sg.bigo.svcapi;

import android.os.Handler;
import android.util.SparseArray;

/**
 * Pending requests by sequence number. A request gets its number from the connection, is
 * registered with a timeout, and is taken back out when its answer arrives; if no answer comes
 * in time, its timeout callback runs on the handler instead.
 */
public class RequestManager {

    /** Time a request waits for its answer. */
    public static final int REQUEST_TIMEOUT = 20000;

    /** One pending request and what its caller keeps with it. */
    public static class RequestInfo {
        /** The sequence number; seq and seqId hold the same value. */
        public int seqId;
        public int seq;
        public Object listener;
        public Object callback;
        public Object extra;
        Runnable timeoutTask;
    }

    public interface TimeoutCallback {
        void onTimeout(RequestInfo info);
    }

    public interface RequestTimeoutCallback extends TimeoutCallback {
    }

    private final SdkConnection connection;
    private final Handler handler;
    private final SparseArray<RequestInfo> pending = new SparseArray<RequestInfo>();

    public RequestManager(SdkConnection connection, Handler handler) {
        this.connection = connection;
        this.handler = handler;
    }

    public RequestInfo newRequest() {
        RequestInfo info = new RequestInfo();
        info.seqId = connection.nextSequence();
        info.seq = info.seqId;
        return info;
    }

    public RequestInfo createRequest() {
        return newRequest();
    }

    /** Registers the request; the callback runs if it is still pending after the timeout. */
    public void addRequest(final RequestInfo info, final TimeoutCallback callback) {
        info.timeoutTask = new Runnable() {
            @Override
            public void run() {
                RequestInfo timedOut;
                synchronized (pending) {
                    timedOut = pending.get(info.seqId);
                    if (timedOut == info) {
                        pending.remove(info.seqId);
                    }
                }
                if (timedOut == info && callback != null) {
                    callback.onTimeout(info);
                }
            }
        };
        synchronized (pending) {
            pending.put(info.seqId, info);
        }
        handler.postDelayed(info.timeoutTask, REQUEST_TIMEOUT);
    }

    public void startTimeout(RequestInfo info, TimeoutCallback callback) {
        addRequest(info, callback);
    }

    /** Takes the request of an answer out (its timeout no longer runs); null when unknown. */
    public RequestInfo removeRequest(int seqId) {
        RequestInfo info;
        synchronized (pending) {
            info = pending.get(seqId);
            pending.remove(seqId);
        }
        if (info != null && info.timeoutTask != null) {
            handler.removeCallbacks(info.timeoutTask);
        }
        return info;
    }

    public RequestInfo takeRequest(int seqId) {
        return removeRequest(seqId);
    }
}
