/*
 * Reports rented-number calling operations to the rent_number_calling table. The public entry maps
 * the rent type to a byte code and passes it, with the operation, to a private helper. The helper
 * writes its own uptime in seconds and a version byte, because the uptime hook override is empty.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class InfocRentCallingReport extends InfocBaseTable {

	final static private String EVENT_NAME = TableConstants.tablePrefix
	        + "rent_number_calling";

	@Override
	protected void putUptime() {
	}

	public InfocRentCallingReport() {
		setName(EVENT_NAME);
	}

	private static void reportRentOperation(byte type1, byte operate) {
		InfocRentCallingReport info = new InfocRentCallingReport();
		// Converts milliseconds to whole seconds by integer division, so the fraction is dropped:
		// 1999 ms becomes 1.
		info.putLong("uptime", System.currentTimeMillis() / 1000);
		info.putByte("version", (byte) 1);
		info.putByte("type1", type1);
		info.putByte("operation", operate);
		info.report();
	}

	// 租赁号码上报
	public static void reportRentType(int type, byte operate) {
		// Type 1 is sent as code 2 and type 0 as code 1; any other type sends nothing.
		if (type == 1) {
			reportRentOperation((byte) 2, operate);
		} else if (type == 0) {
			reportRentOperation((byte) 1, operate);
		}
	}
}
