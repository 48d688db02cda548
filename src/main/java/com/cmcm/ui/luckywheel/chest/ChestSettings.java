/*
 * Reads the chest credit amount from cloud config key chest_credits in section chest_setting,
 * passing 50 as the fallback.
 */
package com.cmcm.ui.luckywheel.chest;

import com.cmcm.util.cloudconfig.CloudConfigManager;

public class ChestSettings {

    public static int getChestCredits() {
        return CloudConfigManager.getInstance().getInt("chest_setting", "chest_credits", 50);
    }
}
