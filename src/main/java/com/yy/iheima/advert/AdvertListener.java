/*
 * Callback that receives the loaded adverts, or null when none remain.
 */
package com.yy.iheima.advert;

public interface AdvertListener
{
	public void onAdvertsLoaded(AdvertManager.AdvertData[] data);
}
