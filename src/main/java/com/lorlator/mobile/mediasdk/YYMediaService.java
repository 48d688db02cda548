package com.lorlator.mobile.mediasdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the media engine runs in. MediaSdkController reads system services (the audio
 * manager) through it; it offers no binder of its own.
 */
public class YYMediaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
