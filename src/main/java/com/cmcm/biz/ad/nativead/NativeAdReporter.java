/*
 * Reports one row of the native ad placement table per event. Each reportEvent call creates a
 * fresh table object, puts version 5, the action byte, position byte, ad type and code, and
 * reports it, so calls share no state. The constants below give the action and position byte
 * values that callers pass.
 */
package com.cmcm.biz.ad.nativead;

import com.cmcm.infoc.table.InfocBaseTable;

public class NativeAdReporter extends InfocBaseTable {
    public NativeAdReporter() {
        setName("textone_native_ad_pos");
    }

    /**
     * Sends code 0 for every event; a null ad type is sent as an empty string.
     */
    public static void reportEvent(byte action, byte adPos, String adType) {
        NativeAdReporter reporter = new NativeAdReporter();
        reporter.putByte("version", (byte) 5);
        reporter.putByte("action", action);
        reporter.putByte("ad_pos", adPos);
        reporter.putString("ad_type", adType == null ? "" : adType);
        reporter.putInt("code", 0);
        reporter.report();
    }

    /**
     * Same row as the three-argument form but with a caller-supplied code, which the managers use
     * for SDK load-failure codes.
     */
    public static void reportEvent(byte action, byte adPos, String adType, int code) {
        NativeAdReporter reporter = new NativeAdReporter();
        reporter.putByte("version", (byte) 5);
        reporter.putByte("action", action);
        reporter.putByte("ad_pos", adPos);
        reporter.putString("ad_type", adType == null ? "" : adType);
        reporter.putInt("code", code);
        reporter.report();
    }

    /**
     * Empty override, so the base table's putUptime behaviour does not run for these rows.
     */
    @Override
    protected void putUptime() {
        // do nothing here
    }

    // Action:
    public static final byte LOAD_AD = 1; // 广告正式请求。
    public static final byte LOAD_OK = 2; // 正式请求成功。
    public static final byte IMPRESSION = 3; // 展现打点
    public static final byte CLICKED = 4; // 用户点击广告
    public static final byte LOAD_FAILED = 5; // 广告失败。

    // ad position
    public static final byte RECENT_CALL_LIST = 1; // 最近打电话列表
    public static final byte MESSAGE_LIST = 2; // 消息列表
    public static final byte CALL_RESULT_PAGE = 5; // 拨打电话的结果页面
    public static final byte TIME_LINE = 6; // 时间矩阵
}
