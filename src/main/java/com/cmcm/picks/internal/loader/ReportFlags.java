package com.cmcm.picks.internal.loader;

/**
 * Flag of a load report: whether the ads came from the network or from the cache.
 */
public class ReportFlags {
    public static final int NORMAL = 0;
    public static final int CACHE = 1;
}
