/*
 * Supplies the settings the base report flow asks for: the active table name, a non-server flag,
 * version 3, and a state store backed by preferences.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.TableConstants;

public class ActiveReport extends BaseReport {
	private static final String activeTableName = TableConstants.tablePrefix + "active";

	@Override
	protected String getReportName() {
		return activeTableName;
	}

	@Override
	protected boolean isServer() {
		return false;
	}

	@Override
	protected int getVersion() {
		return 3;
	}

	@Override
	protected ActiveReportStore createState() {
		return new PrefsActiveStore();
	}
}
