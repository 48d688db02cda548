package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;
import android.util.Log;

import com.yy.sdk.proto.dialback.RateInfo;

/**
 * Only builds SQL strings for rate_info; callers are the ones who run them.
 */
public class RateInfoTable implements BaseColumns {
	/**
	 * phone is the primary key, so each number has one row. A second insert for the same phone
	 * fails, which is why buildUpdateSql exists.
	 */
	public static String createTableSql() {
		return String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT," + "%s INTEGER);", "rate_info", "phone", "rate", "unit",
				"time_unit", "currency", "update_time");
	}

	/**
	 * where is appended verbatim, so the caller must pass a complete, already-escaped condition.
	 */
	public static String buildDeleteSql(String where) {
		String querySql = "delete from rate_info where " + where;
		Log.d("RateInfoTable", querySql);
		return querySql;
	}

	/**
	 * Numbers are concatenated as is, and text values are quoted and escaped; a null currency is
	 * stored as NULL. update_time is the current wall-clock time in milliseconds.
	 */
	public static String buildInsertSql(String phoneNumber, RateInfo rate) {
		String insertSql = "INSERT INTO rate_info (phone,rate,unit,time_unit,currency,update_time) VALUES ('" + escape(phoneNumber) + "'," + rate.rate + "," + rate.unit + ","
				+ rate.timeUnit + "," + (rate.currency == null ? "NULL" : "'" + escape(rate.currency) + "'") + "," + System.currentTimeMillis() + ")";
		Log.d("RateInfoTable", insertSql);
		return insertSql;
	}

	public static String buildUpdateSql(String phoneNumber, RateInfo rate) {
		String updateSql = "update " + "rate_info" + " set " + "rate=" + rate.rate + "," + "unit=" + rate.unit + "," + "time_unit=" + rate.timeUnit + "," + "currency=" + (rate.currency == null ? "NULL" : "'" + escape(rate.currency) + "'")
				+ "," + "update_time=" + System.currentTimeMillis() + " where " + "phone" + " ='" + escape(phoneNumber) + "'";
		Log.d("RateInfoTable", updateSql);
		return updateSql;
	}

	// doubles single quotes so a value cannot break out of its SQL string literal
	private static String escape(String value) {
		// For example, it's becomes it''s, and null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
