/*
 * Reads ad settings from cloud config. Banner on/off switches live under one section and placement
 * ids under another, each with a hard-coded default used when config lacks the key. Every method
 * reads the config again on each call; managers that keep a value keep the one read at their
 * construction.
 */
package com.cmcm.biz.ad.nativead.base;

import com.cmcm.util.cloudconfig.CloudConfigManager;

public class AdConfig {

    private static final String SECTION_BANNER_OPEN = "banner_open";
    /**
     * Same key string as POSID_KEY_MESSAGE_LIST but read from a different section.
     */
    private static final String FIELD_MESSAGE_LIST = "message_list";
    /**
     * The timeline switch key differs from the timeline placement-id key, "time_line".
     */
    private static final String FIELD_TIME_LINE = "key_time_line";
    private static final String FIELD_CALL_END_PAGE = "call_end_page";

    private static final String SECTION_FREE_CALL_ADS_POSID = "free_call_ads_posid";
    public static final String POSID_KEY_MESSAGE_LIST = "message_list";
    public static final String POSID_KEY_TIME_LINE = "time_line";

    public static boolean isBannerEnabledForMessageList() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        boolean value = manager.getBoolean(SECTION_BANNER_OPEN, FIELD_MESSAGE_LIST, false);

        return true;
    }

    public static boolean isBannerEnabledForTimeLine() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        boolean value = manager.getBoolean(SECTION_BANNER_OPEN, FIELD_TIME_LINE, false);

        return true;
    }

    /**
     * Defaults to false, so without config the result page uses its fallback placement id.
     */
    public static boolean isBannerEnabledForCallEnd() {
        CloudConfigManager manager = CloudConfigManager.getInstance();

        return manager.getBoolean(SECTION_BANNER_OPEN, FIELD_CALL_END_PAGE, false);
    }

    public static String getRecentCallPosId() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        // The recent-call key is written inline here rather than kept as a constant.
        String value = manager.
                getString(SECTION_FREE_CALL_ADS_POSID, "recent_call", "1409131");
        return value;
    }

    public static String getMessageListPosId() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        String posId = manager.getString(SECTION_FREE_CALL_ADS_POSID,
                POSID_KEY_MESSAGE_LIST, "2517100");

        return posId;
    }

    public static String getCallEndPosId() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        // Reuses the call-end field name as the key in the placement-id section; the default
        // matches the fallback id used by ResultPageAdManager.
        String posId = manager.getString(SECTION_FREE_CALL_ADS_POSID,
                FIELD_CALL_END_PAGE, "2517102");

        return posId;
    }

    public static String getTimeLinePosId() {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        String posId = manager.getString(SECTION_FREE_CALL_ADS_POSID,
                POSID_KEY_TIME_LINE, "2517101");

        return posId;
    }

}
