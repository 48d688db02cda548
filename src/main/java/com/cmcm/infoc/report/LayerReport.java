/*
 * Sends a cmfreecalls_layer row for one action, built through LayerParams.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

/**
 * 弹层出现报表
 */
public class LayerReport extends InfocBaseTable {

    private static final String REPORT_NAME = "cmfreecalls_layer";

    public static class LayerParams {
        public byte action;

        /**
         * Leaves action at 0.
         */
        public LayerParams() {
        }

        public LayerParams(byte action) {
            this.action = action;
        }
    }

    public LayerReport() {
        setName(REPORT_NAME);
    }

    public static void reportLayer(byte action) {
        reportLayer(new LayerParams(action));
    }

    public static void reportLayer(LayerParams params) {
        buildReport(params).report();
    }

    /**
     * onFinish runs before the action is put. So its default action of 0 is written first, and the
     * caller's action is put after it on the same key.
     */
    private static LayerReport buildReport(LayerParams params) {
        LayerReport report = new LayerReport();
        report.onFinish();

        report.putByte("action", params.action);

        return report;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        putInt("action", 0);
    }

    @Override
    protected void putUptime() {
    }

}
