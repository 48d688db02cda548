/*
 * Sends a history row that carries one click value per call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class HistoryReport extends InfocBaseTable {
	private static final String reportName =TableConstants.tablePrefix+"history";
	@Override
	protected void putUptime() {
		
	}
	public HistoryReport(){
		setName(reportName);
	}

	public static byte  clickState=0;
	/**
	 * 历史通话点击上报
	 */
	public static void reportHistoryClick(byte clickState){
		HistoryReport hr = new HistoryReport();
		hr.putByte("click",clickState);
		hr.report();
	}
}
