/*
 * Wraps one PubNativeAds holder as cache data; compareTo returns 0 for every argument, so all
 * entries rank equal.
 */
package com.cmcm.biz.ad.bean;

public class PubNativeCacheData extends AdCacheData {
	private PubNativeAds pubNativeAds;

	public PubNativeAds getPubNativeAds() {
		return pubNativeAds;
	}

	public void setPubNativeAds(PubNativeAds pubNativeAds) {
		this.pubNativeAds = pubNativeAds;
	}

	@Override
	public int compareTo(AdCacheData another) {
		return 0;
	}

}
