/*
 * Ad loader contract: load, show in an activity for a place, and cancel.
 */
package com.cmcm.biz.ad.listener;

import android.app.Activity;

public interface AdLoader2 {
    void load();

    void show(Activity activity, String place, boolean show);

    void cancel();
}
