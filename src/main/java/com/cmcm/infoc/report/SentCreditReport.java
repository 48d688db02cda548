/*
 * Sends a cmfreecalls_sentcredit row with red types and an ad count, built through
 * SentCreditParams.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class SentCreditReport extends InfocBaseTable {

    private static final String REPORT_NAME = "cmfreecalls_sentcredit";

    public static class SentCreditParams {
        public String redTypes;
        public int showAds;

        public SentCreditParams() {
        }

        /**
         * A null types value becomes "0". The no-argument constructor leaves redTypes null and
         * showAds 0.
         */
        public SentCreditParams(String types, int ads) {
            redTypes = types == null ? "0" : types;
            showAds = ads;
        }
    }

    public SentCreditReport() {
        setName(REPORT_NAME);
    }

    public static void reportSentCredit(String redTypes, int showAds) {
        reportSentCredit(new SentCreditParams(redTypes, showAds));
    }

    public static void reportSentCredit(SentCreditParams params) {
        buildReport(params).report();
    }

    /**
     * onFinish runs first and writes an empty red_types and a show_ads of 0. The real values are
     * then put on the same keys after it.
     */
    private static SentCreditReport buildReport(SentCreditParams params) {
        SentCreditReport report = new SentCreditReport();
        report.onFinish();

        report.putString("red_types", params.redTypes);
        report.putInt("show_ads", params.showAds);

        return report;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        putString("red_types", "");
        putInt("show_ads", 0);
    }

    @Override
    protected void putUptime() {
    }

}
