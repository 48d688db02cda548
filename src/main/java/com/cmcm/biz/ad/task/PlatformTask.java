/*
 * Base for tasks that walk an ad platform list by index, holding a main-looper Handler for posting
 * the next step and an optional Activity.
 */
package com.cmcm.biz.ad.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PlatformTask  implements Runnable {
    protected Handler handler;
    protected Activity activity;


    protected int index;

    public PlatformTask(int index) {
        // Bound to the main looper, so posted steps run on the UI thread whatever thread built the
        // task.
        handler = new Handler(Looper.getMainLooper());
        this.index = index;
    }

    public PlatformTask(Activity activity, int i) {
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.index = i;
    }


}
