/*
 * Builds one row of the cmfreecalls_ads_error table for each ad error and sends it through the
 * inherited report().
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class AdsErrorReport extends InfocBaseTable{

	public AdsErrorReport(){
		super();
		setName("cmfreecalls_ads_error");
	}
	
	@Override
	protected void putUptime() {
	}
	
	/**
	 * Each call uses a fresh instance, so no values carry over from earlier errors. The action
	 * type, error code and message are put as given.
	 */
	public static void reportAdsError(int action_type, int errorcode, String msg){
		
		AdsErrorReport aer = new AdsErrorReport();
		aer.putInt("action_type", action_type);
		aer.putInt("error", errorcode);
		aer.putString("msg", msg);
		aer.report();
	}

}
