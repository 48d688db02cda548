// Stand-in for the device ROM property library (not served): reads the ROM facts Android itself
// offers (android.os.Build) once init is called.
package com.device.rom.property;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class RomPropertyManager {
    private static final RomPropertyManager INSTANCE = new RomPropertyManager();
    private final Map<String, String> properties = new HashMap<>();
    private boolean initialized;

    private RomPropertyManager() {
    }

    public static RomPropertyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        properties.put("manufacturer", Build.MANUFACTURER);
        properties.put("brand", Build.BRAND);
        properties.put("model", Build.MODEL);
        properties.put("display", Build.DISPLAY);
        properties.put("fingerprint", Build.FINGERPRINT);
        properties.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        initialized = true;
    }
}
