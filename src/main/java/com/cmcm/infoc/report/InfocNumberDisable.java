/*
 * Builds a number-disable record whose action, reason and content are collected through chained
 * setters. The putUptime override writes them after running the base uptime step, together with a
 * fixed version byte of 1. reason is a bit set: each addReason call ORs in one DisableReason flag.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class InfocNumberDisable extends InfocBaseTable {
	final static private String EVENT_NAME = TableConstants.tablePrefix
	        + "number_disable_new";

	private byte action = 0;
	private byte reason = 0;
	private String content = "";

	public InfocNumberDisable() {
		setName(EVENT_NAME);
	}

	/**
	 * The field values in effect when this hook runs are the ones written, so the setters have to
	 * be called before it.
	 */
	@Override
	protected void putUptime() {
		super.putUptime();
		putByte("version", (byte) 1);
		putByte("action", action);
		putByte("reason", reason);
		putString("content", content);
	}

	public InfocNumberDisable setAction(byte action) {
		this.action = action;
		return this;
	}

	public InfocNumberDisable addReason(DisableReason reason) {
		if (reason != null) {
			// OR keeps earlier flags. For example, ReasonHarass (0x02) then ReasonAreaCode (0x08)
			// gives 0x0A, and adding the same reason twice leaves the value unchanged. A null
			// reason is ignored.
			this.reason |= reason.getReasonCode();
		}
		return this;
	}

	public InfocNumberDisable setContent(String content) {
		this.content = content;
		return this;
	}

	public enum DisableReason {
		ReasonUnusable(
		        (byte) 0x01),
		ReasonHarass(
		        (byte) 0x02),
		ReasonNotLike(
		        (byte) 0x04),
		ReasonAreaCode(
		        (byte) 0x08),
		ReasonUninstall((byte) 0x10),;

		private byte mReason = 0;

		private DisableReason(byte reason) {
			mReason = reason;
		}

		public int getReasonCode() {
			return mReason;
		}
	}
}
