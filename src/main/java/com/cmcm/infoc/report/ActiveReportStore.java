/*
 * Contract for persisting the last active report time and version.
 */
package com.cmcm.infoc.report;

public interface ActiveReportStore {
    void setLastReportTime(long time);
    long getLastReportTime();
    void setVersion(int version);
    int getVersion();
}
