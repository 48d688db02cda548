/*
 * Sends dialpad rows holding a number text, an action and a page. The helper methods fix these
 * three values for the common cases.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class DialpadReport extends InfocBaseTable {
	private static final String reportName = TableConstants.tablePrefix+"dialpad";
	@Override
	protected void putUptime() {
		
	}
	public DialpadReport(){
		setName(reportName);
	}
	/**
	 * 拨号盘点击数据上报
	 */
	public static void reportDialpad(String Number_text,byte  action,byte  page_num){
		DialpadReport ddr=new DialpadReport();
		// The key is spelled unmber and is sent exactly as written.
		ddr.putString("unmber", Number_text);
		ddr.putByte("action", action);
		ddr.putByte("page", page_num);
		ddr.report();
	}
	/**
	 * Open reports page 1 and the page-two helper reports page 2, both with action 0 and an empty
	 * number. The action helpers report action 3 or 1 with page 0. reportDialNumber sends the
	 * dialed number with action 2 and page 0.
	 */
	public static void reportDialpadOpen(){
		reportDialpad("",(byte) 0, (byte)1);
	}

	public static void reportDialpadPageTwo(){
		reportDialpad("",(byte) 0, (byte)2);
	}

	public static void reportDialpadActionThree(){
		reportDialpad("", (byte) 3, (byte) 0);
	}

    public static void reportDialpadActionOne(){
        reportDialpad("", (byte) 1, (byte) 0);
    }

    public static void reportDialNumber(String number){
        reportDialpad(number, (byte) 2, (byte) 0);
    }
}
