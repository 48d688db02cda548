/*
 * Reads the update version from the "update" cloud config section, defaulting to 100000.
 */
package com.cmcm.update;

import com.cmcm.util.cloudconfig.CloudConfigManager;

public class UpdateConfig {
    public static int getUpdateVersion(){
       return CloudConfigManager.getInstance().getInt("update",
                "update_version", 100000);
    }
}
