package com.yy.sdk.stat;

/**
 * Asked by StatManager when connection stats may go out: shouldReport tells whether the report
 * interval has passed, sendConnStats sends them.
 */
public interface ConnStatsListener {
    boolean shouldReport();

    void sendConnStats();
}
