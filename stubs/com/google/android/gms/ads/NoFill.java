// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): delivers the "no fill" result of a load
// on the main thread, after the load call has returned, as the real SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable report) {
        MAIN.post(report);
    }
}
