/*
 * Keeps a set of long-lived background HandlerThreads, one per named purpose, each returned by a
 * static getter that calls get() on a Singleton holder whose create() override builds that thread.
 * Callers hand work to a thread through post, postDelayed or removeCallback instead of touching
 * the thread directly. Every one of those calls, and getHandler, first runs ensureThreadLocked,
 * which starts the thread at most once and binds a Handler to its Looper, so callers never call
 * start() themselves. All of these instance methods are synchronized on the thread object, so two
 * callers cannot both build the handler.
 */
package com.alterel.watcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alterel.security.util.Singleton;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * common async thread class, stores in global instance we can use it in most cases
 */
public class CommonAsyncThread extends HandlerThread {

    /** for common use, use it and do not stop*/
    private static Singleton<CommonAsyncThread> sInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread();
        }
    };
    /**
     * Each holder yields a separately named thread, so tasks queued for one area run on their own
     * looper and do not wait behind tasks queued on another.
     */
    private static Singleton<CommonAsyncThread> sAppLockInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread("AppLockAsync");
        }
    };
    private static Singleton<CommonAsyncThread> sAppLockAdInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread("AppLockAsyncAd");
        }
    };
    private static Singleton<CommonAsyncThread> sScreenSaverAdInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread("ScreenSaverAd");
        }
    };
    private static Singleton<CommonAsyncThread> sPrivateBrowsingAdInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread("PrivateBrowsingAd");
        }
    };
    private static Singleton<CommonAsyncThread> sCallBlockAdInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            return new CommonAsyncThread("CallBlockAd");
        }
    };
    private static Singleton<CommonAsyncThread> sFileLogInstance = new Singleton<CommonAsyncThread>() {
        @Override
        protected CommonAsyncThread create() {
            // The file-log thread alone is built with background priority; all the others use the
            // default priority.
            return new CommonAsyncThread("FileLog", Process.THREAD_PRIORITY_BACKGROUND);
        }
    };
    
    public static CommonAsyncThread getIns() {
        return sInstance.get();
    }
    
    public static CommonAsyncThread getAppLockIns() {
        return sAppLockInstance.get();
    }

    public static CommonAsyncThread getAppLockAdIns() {
        return sAppLockAdInstance.get();
    }

    public static CommonAsyncThread getScreenSaverAdIns() {
        return  sScreenSaverAdInstance.get();
    }

    public static CommonAsyncThread getPrivateBrowsingAdIns() {
        return  sPrivateBrowsingAdInstance.get();
    }

    public static CommonAsyncThread getFileLogIns() {
        return  sFileLogInstance.get();
    }

    public static CommonAsyncThread getCallBlockAdIns() {
        return  sCallBlockAdInstance.get();
    }
    
    private Handler mHandler;
    /**
     * Records that start() has already been called, because calling start() twice on a Thread
     * throws IllegalThreadStateException.
     */
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    
    public CommonAsyncThread() {
        super("CommonAsyncThread", Process.THREAD_PRIORITY_DEFAULT);
    }
    
    public CommonAsyncThread(String tag) {
        super(tag, Process.THREAD_PRIORITY_DEFAULT);
    }

    public CommonAsyncThread(String tag, int priority) {
        super(tag, priority);
    }
    
    /** starts the thread if needed and creates the handler on its looper*/
    private synchronized void ensureThreadLocked() {
        // The handler acts as the marker for "ready": once it exists, every later call skips
        // straight to using it.
        if (mHandler == null) {
            try {
                if(!mStarted.get()) {
                    start();
                    mStarted.set(true);
                }
            } catch (Exception e) {
            }
            
            // HandlerThread.getLooper() waits until the started thread has prepared its Looper, so
            // the Handler is bound to this thread's queue and not to the caller's.
            mHandler = new Handler(getLooper());
        }
    }
    
    /**
     * Exposes the handler for Message-based use; the thread is started on first request like the
     * other entry points.
     */
    public synchronized Handler getHandler() {
        ensureThreadLocked();
        return mHandler;
    }
    
    public synchronized void post(Runnable task) {
        ensureThreadLocked();
        mHandler.post(task);
    }
    
    public synchronized void postDelayed(Runnable task, long delay) {
        ensureThreadLocked();
        mHandler.postDelayed(task, delay);
    }

    /**
     * Removes pending posts of this exact Runnable instance; because ensureThreadLocked runs
     * first, calling it on a never-used instance also starts the thread.
     */
    public synchronized void removeCallback(Runnable task) {
        ensureThreadLocked();
        mHandler.removeCallbacks(task);
    }
    
}
