/*
 * Lazily created singleton that records, in whole seconds since the epoch, when getInstance first
 * built it.
 */
package com.cmcm.push.sdk.gcm;

public class GcmSession {
	private static GcmSession instance = null;
	long createdTime = 0;
	private GcmSession() {
		createdTime = System.currentTimeMillis() / 1000 ;
	}

	public static GcmSession getInstance() {
		if (instance == null) {
			instance = new GcmSession();
		}
		return instance;
	}
	
	public void log(String msg){
	}
	
}
