/*
 * Counts report traffic in atomic counters so upload threads can update them at the same time
 * without locks: tables reported, cached (with bytes), dropped, pending and posted (with bytes).
 * Callers pass negative amounts to undo a count, as when pending tables finish or cached data is
 * later posted. toString prints a one-line summary of all seven values.
 */
package com.cmcm.kinfoc2;

import java.util.concurrent.atomic.AtomicInteger;

public class ReportStats {

    final AtomicInteger reportCount = new AtomicInteger();

    final AtomicInteger cachedTables = new AtomicInteger();

    final AtomicInteger cachedBytes = new AtomicInteger();

    final AtomicInteger droppedTables = new AtomicInteger();

    final AtomicInteger pendingTables = new AtomicInteger();

    final AtomicInteger postedTables = new AtomicInteger();

    final AtomicInteger postedBytes = new AtomicInteger();

    public void onReport() {
        reportCount.incrementAndGet();
    }

    public void onCached(int tables, int bytes) {
        cachedTables.addAndGet(tables);
        cachedBytes.addAndGet(bytes);
    }

    public void onDropped(int tables) {
        droppedTables.addAndGet(tables);
    }

    public void onPending(int tables) {
        pendingTables.addAndGet(tables);
    }

    public void onPosted(int tables, int bytes) {
        postedTables.addAndGet(tables);
        postedBytes.addAndGet(bytes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        // Each counter is read separately, so the line is not one atomic snapshot; e.g. "Status:
        // report=5, post=3(812), cache=1(200), drop=1, pending=0".
        sb.append("Status: report=").append(reportCount.get()).append(", post=")
                .append(postedTables.get()).append('(').append(postedBytes.get()).append("), cache=")
                .append(cachedTables.get()).append('(').append(cachedBytes.get())
                .append("), drop=").append(droppedTables.get()).append(", pending=")
                .append(pendingTables.get());
        return sb.toString();
    }
}
