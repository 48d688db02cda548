package com.cmcm.util;

/**
 * com.cmcm.v.netutil.NetworkUtils under the name some callers import; it adds nothing.
 */
public class NetworkUtils extends com.cmcm.v.netutil.NetworkUtils {
}
