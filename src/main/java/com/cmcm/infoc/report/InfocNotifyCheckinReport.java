/*
 * Sends one record to the notify_checkin table holding only the action byte given by the caller.
 * The uptime hook is left empty, so the base uptime step does not run.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * 推送签到 或者 领红包
 */
public class InfocNotifyCheckinReport extends InfocBaseTable {

	final static private String EVENT_NAME = TableConstants.tablePrefix + "notify_checkin";
	
	@Override
	protected void putUptime()
	{
	}

	public InfocNotifyCheckinReport() {
		setName(EVENT_NAME);
	}
	
	public static void reportCheckin(byte action) {
		InfocNotifyCheckinReport info = new InfocNotifyCheckinReport();
		info.putByte("action", action);
		info.report();
	}

}
