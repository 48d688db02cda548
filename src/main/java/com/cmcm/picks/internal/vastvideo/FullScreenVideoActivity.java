package com.cmcm.picks.internal.vastvideo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Full-screen playback of a VAST ad. The inline view hands over its controller before starting
 * it; without one the screen closes at once.
 */
public class FullScreenVideoActivity extends Activity {
    private static VastController pendingController;
    private VastController controller;

    public static void setController(VastController controller) {
        pendingController = controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = pendingController;
        pendingController = null;
        if (controller == null || controller.isEnded()) {
            finish();
        }
    }
}
