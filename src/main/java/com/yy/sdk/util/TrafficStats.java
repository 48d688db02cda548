/*
 * Holds per-key uplink and downlink byte counts plus a pending total. When debugging is enabled,
 * dump writes them as one text block to DiagnosticLog under the tag traffic and then resets them.
 * getInstance returns one instance created at class load.
 */
package com.yy.sdk.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class that wraps the traffic stats for dumping debug information.
 */
public final class TrafficStats {
	private static TrafficStats instance = new TrafficStats();
	private HashMap<Integer, Integer> uplinkBytes;
	private HashMap<Integer, Integer> downlinkBytes;
	private AtomicInteger pendingBytes;

	public static TrafficStats getInstance() {
		return instance;
	}

	public TrafficStats() {
		uplinkBytes = new HashMap<Integer, Integer>();
		downlinkBytes = new HashMap<Integer, Integer>();
		pendingBytes = new AtomicInteger(0);
	}

	public void dump() {
		if (DebugHelper.enabled) {
			// Locks on the instance so that reading, formatting and clearing the maps happen as
			// one step.
			synchronized (this) {
				dumpAndReset();
			}
		}
	}

	private void dumpAndReset() {
		StringBuilder sb = new StringBuilder();

		// Read and zeroed atomically, so bytes added in the meantime count toward the next dump.
		int bytes = pendingBytes.getAndSet(0);

		sb.append("===== dump network traffic:" + bytes + " bytes =====\n");

		sb.append("== uplink ==\n");
		for (Map.Entry<Integer, Integer> e : uplinkBytes.entrySet()) {
			int s = e.getKey().intValue();
			// Each key prints as its bits above the low byte, then the low byte; for example key
			// 258 (0x0102) prints as ( 1 << 8 | 2 ).
			sb.append("( ").append((s >> 8)).append(" << 8 | ")
				.append((s & 0xFF)).append(" ) -> ").append(e.getValue())
				.append("B\n");
		}
		sb.append("== downlink ==\n");
		for (Map.Entry<Integer, Integer> e : downlinkBytes.entrySet()) {
			int s = e.getKey().intValue();
			sb.append("( ").append((s >> 8)).append(" << 8 | ")
				.append((s & 0xFF)).append(" ) -> ").append(e.getValue())
				.append("B\n");
		}
		sb.append("==============================================\n");
		DiagnosticLog.info("traffic", sb.toString());

		uplinkBytes.clear();
		downlinkBytes.clear();
		SdkLog.debug("mark", "### dump traffic to log file:" + bytes);
	}
}
