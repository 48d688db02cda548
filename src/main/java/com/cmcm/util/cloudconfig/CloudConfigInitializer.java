/*
 * Building an instance installs a getter into the CloudConfigManager singleton, and that getter
 * passes each typed lookup unchanged to CloudConfig's static methods.
 */
package com.cmcm.util.cloudconfig;

import com.cmcm.cloudconfig.CloudConfig;

public class CloudConfigInitializer {
	
	public CloudConfigInitializer() {
		registerProvider();
	}
	
	private void registerProvider() {
		// This replaces any provider set earlier. Lookups made through the manager before this
		// constructor runs get their fallback argument back instead.
		CloudConfigManager.getInstance().setProvider(new CloudConfigGetter() {
			
			@Override
			public String getString(String configName, String defaultValue, String param) {
				return CloudConfig.getString(configName, defaultValue, param);
			}
			
			@Override
			public int getInt(String configName, String defaultValue, int defaultParam) {
				return CloudConfig.getInt(configName, defaultValue, defaultParam);
			}
			
			@Override
			public long getLong(String configName, String defaultValue, long defaultParam) {
				return CloudConfig.getLong(configName, defaultValue, defaultParam);
			}
			
			@Override
			public boolean getBoolean(String configName, String defaultValue, boolean defaultParam) {
				return CloudConfig.getBoolean(configName, defaultValue, defaultParam);
			}
		});
	}

}
