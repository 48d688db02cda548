package com.cmcm.adsdk;

/**
 * Constants of the ad mediation layer.
 */
public class Const {
    /** Suffix of the report package name of interstitial sources. */
    public static final String REPORT_INTERSTITIAL_SUFFIX = "interstitial";

    /** Placement id of an ad source, in the adapters' local extras. */
    public static final String KEY_PLACEMENT_ID = "placementid";
    /** Object handed through to the adapter (the interstitial callback). */
    public static final String KEY_EXTRA_OBJECT = "extra_object";

    /** No ad source of the position gave an ad. */
    public static final int ERROR_NO_FILL = 10001;
    /** The position has no ad source with a loader. */
    public static final int ERROR_NO_LOADER = 10002;
    /** The extras lack the placement id. */
    public static final int ERROR_INVALID_EXTRAS = 10009;

    /** Video ad events that are reported. */
    public enum Event {
        GET_VIEW, SHOW_SUCCESS, SHOW_FAIL, CLICKED
    }
}
