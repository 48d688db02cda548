/*
 * Contract for typed config lookups; when CloudConfigManager has no provider set, it returns the
 * last argument unchanged.
 */
package com.cmcm.util.cloudconfig;

public interface CloudConfigGetter {
	public String getString(String configName, String defaultValue, String param);
	
	public int getInt(String configName, String defaultValue, int defaultParam);
	
	public long getLong(String configName, String defaultValue, long defaultParam);
	
	public boolean getBoolean(String configName, String defaultValue, boolean defaultParam);
}
