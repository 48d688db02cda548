/*
 * Base for LBS requests run on the main thread: run calls execute, and startTimer arms a one-shot
 * timeout of NetConfig.requestTimeout that cancelTimer removes.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;

import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.util.MainThread;

public abstract class LbsTask implements Runnable {
    private final Handler handler = MainThread.getHandler();
    protected final BaseLbsManager manager;
    protected final Context context;
    protected Callback connection;

    protected long startTime;

    public LbsTask(Context context, BaseLbsManager manager, Callback connection) {
        this.context = context;
        this.manager = manager;
        this.connection = connection;
    }

    @Override
    public void run() {
        execute();
    }

    protected void startTimer() {
        startTime = System.currentTimeMillis();
        handler.postDelayed(timeoutTask, NetConfig.requestTimeout);
    }

    protected void cancelTimer() {
        handler.removeCallbacks(timeoutTask);
    }

    public abstract void onTimeout();
    public abstract void onTimer();
    protected abstract int execute();
    public abstract boolean handleResult(Object result);

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimer();
            long d = System.currentTimeMillis() - startTime;
            // onTimer runs each time the timer fires, but onTimeout runs only when the wall-clock
            // time since startTimer is above 0 and below twice requestTimeout. With 10000 ms, a
            // firing 10000 ms after start calls both, while a clock set back a minute makes d
            // negative and skips onTimeout.
            if (d > 0 && d < NetConfig.requestTimeout * 2) {
                onTimeout();
            }
        }
    };
}
