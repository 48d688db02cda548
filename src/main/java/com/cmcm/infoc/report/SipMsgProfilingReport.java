/*
 * Measures SIP message round trips: a client request stores its send time under its sequence
 * number, and the matching server response removes it and reports the gap. The static method is
 * synchronized, so recording and matching do not interleave.
 */
package com.cmcm.infoc.report;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SipMsgProfilingReport extends InfocBaseTable {
    private static final String sipMsgProfilingTableName = TableConstants.tablePrefix + "sip_msg_profiling";
    /**
     * Keyed by sequence number; values are send times in milliseconds.
     */
    private static final ConcurrentHashMap<Long, Long> pendingSendTimes = new ConcurrentHashMap<Long, Long>(16);

    private SipMsgProfilingReport() {
        setName(sipMsgProfilingTableName);
    }

    public synchronized static void reportMsgRoundTrip(boolean isServerRsp, long seq, long systemTime, boolean viaRouter) {
        if (!isServerRsp) {
            // client request, record it
            pendingSendTimes.put(seq, systemTime);
            // Pruning runs only on inserts past 128 entries and drops entries more than 30000 ms
            // older than the current clock. Recent entries stay, so the map can remain above 128.
            if (pendingSendTimes.size() > 128) {
                Iterator<Long> iter = pendingSendTimes.values().iterator();
                long now = System.currentTimeMillis();
                while (iter.hasNext()) {
                    long value = iter.next();
                    if (now - value > 30000L) {
                        iter.remove();
                    }
                }
            }
        } else {
            // server response
            long sendTime = pendingSendTimes.get(seq) == null ? 0 : pendingSendTimes.get(seq);
            if (systemTime - sendTime <= 30000L) { // send time must still be recorded, and rtt not greater than 30 seconds
                pendingSendTimes.remove(seq);
                SipMsgProfilingReport report = new SipMsgProfilingReport();
                report.putInt("uptime2", (int) (System.currentTimeMillis() / 1000L));
                // Example: sent at 1000 and answered at 1250 gives an rtt of 250.
                int msgRtt = (int) (systemTime - sendTime);
                report.putInt("rtt", msgRtt);
                report.putLong("seq_id", seq);
                // 1 when via router, 2 otherwise.
                report.putByte("router", viaRouter ? (byte) 1 : (byte) 2);
                report.report();
            }
        }
    }
}
