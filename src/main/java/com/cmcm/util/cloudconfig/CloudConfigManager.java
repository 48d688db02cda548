/*
 * A process-wide singleton that sends typed config lookups to whichever CloudConfigGetter was last
 * given to setProvider. Until a provider is set, every lookup logs an error and returns its last
 * argument, so callers must pass a usable fallback there.
 */
package com.cmcm.util.cloudconfig;

import com.yy.sdk.util.SdkLog;

public class CloudConfigManager implements CloudConfigGetter {
	private static CloudConfigManager sInst = null;

	/**
	 * Null until setProvider runs; each getter checks it on every call rather than caching it.
	 */
	private CloudConfigGetter mProvider = null;

	private CloudConfigManager() {
		// nothing
	}

	public static synchronized CloudConfigManager getInstance() {
		if (sInst == null) {
			sInst = new CloudConfigManager();
		}
		return sInst;
	}

	/**
	 * Accepts null, which puts the manager back into its logging fallback mode.
	 */
	public void setProvider(CloudConfigGetter provider) {
		mProvider = provider;
	}

	@Override
	public String getString(String configName, String defaultValue, String param) {
		if (mProvider == null) {
			SdkLog.error("CMCubeCloudConfigManager", "no init");
			// With no provider, the fallback is param, not defaultValue.
			return param;
		} else {
			return mProvider.getString(configName, defaultValue, param);
		}
	}

	@Override
	public int getInt(String configName, String defaultValue, int defaultParam) {
		if (mProvider == null) {
			SdkLog.error("CMCubeCloudConfigManager", "no init");
			return defaultParam;
		} else {
			return mProvider.getInt(configName, defaultValue, defaultParam);
		}

	}

	@Override
	public long getLong(String configName, String defaultValue, long defaultParam) {
		if (mProvider == null) {
			SdkLog.error("CMCubeCloudConfigManager", "no init");
			return defaultParam;
		} else {
			return mProvider.getLong(configName, defaultValue, defaultParam);
		}
	}

	@Override
	public boolean getBoolean(String configName, String defaultValue, boolean defaultParam) {
		if (mProvider == null) {
			SdkLog.error("CMCubeCloudConfigManager", "no init");
			return defaultParam;
		} else {
			return mProvider.getBoolean(configName, defaultValue, defaultParam);
		}
	}

}
