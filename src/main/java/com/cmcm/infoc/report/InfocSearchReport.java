/*
 * Sends a search click record with a click byte and a source byte, and logs both through Android's
 * Log before reporting. The uptime hook is empty, so the base uptime step does not run.
 */
package com.cmcm.infoc.report;

import android.util.Log;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * @Description 电话搜索上报
 */
public class InfocSearchReport extends InfocBaseTable {

	final static private String EVENT_NAME = TableConstants.tablePrefix
	        + "search";

	public static byte defaultType;
	public static byte clickType;
	public static byte sourceType;

	public InfocSearchReport() {
		setName(EVENT_NAME);
	}

	@Override
	protected void putUptime() {
	}

	public static void reportClickSource(byte anim, byte source) {
		InfocSearchReport info = new InfocSearchReport();
		info.putByte("click", anim);
		info.putByte("source", source);
		// Byte plus String concatenation prints the numbers in decimal; for example, anim 3 and
		// source 1 log as "3:1".
		Log.i("InfoSearchReport", anim + ":" + source);
		info.report();
	}

}
