/*
 * Picks a timed activity report and sends it only when it is due, never forcing it.
 */
package com.cmcm.infoc.report;

/**
 * 根据开关选择 ActiveReport2 或 ActiveReport 进行到期上报
 */
public class ReportDispatcher {

    public static void reportEnabled() {
        dispatchReport(true);
    }

    public static void reportDisabled() {
        dispatchReport(false);
    }

    /**
     * true picks ActiveReport2 and false picks ActiveReport. reportIfDue then applies the
     * version-change and two-hour checks.
     */
    private static void dispatchReport(boolean enable){
        BaseReport report = null;
        if (enable ) {
            report = new ActiveReport2();
        }else{
            report = new ActiveReport();
        }
        report.reportIfDue();
    }
}
