// Stand-in for a ROM property library (not served): reads the ROM's brand properties once at init.
package com.device.rom.property;

import android.content.Context;
import android.os.SystemProperties;

public final class RomPropertyManager {
    private static final RomPropertyManager INSTANCE = new RomPropertyManager();

    private String manufacturer = "";
    private String display = "";

    private RomPropertyManager() {
    }

    public static RomPropertyManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        manufacturer = SystemProperties.get("ro.product.manufacturer", "");
        display = SystemProperties.get("ro.build.display.id", "");
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDisplay() {
        return display;
    }
}
