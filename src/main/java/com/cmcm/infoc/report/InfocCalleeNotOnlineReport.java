/*
 * Builds and sends one record to the callee_notonline_time table for a call whose callee was not
 * online. The constructor sets the table name, and reportNotOnline fills five keyed fields before
 * calling report. The uptime hook is overridden with an empty body, so the base uptime step does
 * not run for these records.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class InfocCalleeNotOnlineReport extends InfocBaseTable {

	final static private String EVENT_NAME = TableConstants.tablePrefix + "callee_notonline_time";
	
	private static String CALLOUT_PHONE_KEY = "callout_phone";
	private static String CALLIN_PHONE_KEY = "callin_phone";
	private static String CALLIN_UID_KEY = "callin_uid";
	private static String CLIENT_TIME_KEY = "client_time";
	private static String NOTONLINE_TIME_KEY = "notonline_time";
	

	public InfocCalleeNotOnlineReport() {
		setName(EVENT_NAME);
	}
	
	@Override
	protected void putUptime()
	{
	}
	
	public static void reportNotOnline(String callout_phone, String callin_phone, int callin_uid,int client_time,int notonline_time) {
		InfocCalleeNotOnlineReport info = new InfocCalleeNotOnlineReport();
		// Only the caller number gets a null check, which turns null into an empty string; the
		// callee number is passed on as given.
		callout_phone = callout_phone == null ? "" : callout_phone;
		info.putString(CALLOUT_PHONE_KEY, callout_phone);
		info.putString(CALLIN_PHONE_KEY, callin_phone);
		info.putInt(CALLIN_UID_KEY, callin_uid);
		info.putInt(CLIENT_TIME_KEY, client_time);
		info.putInt(NOTONLINE_TIME_KEY, notonline_time);
		info.report();
	}

}
