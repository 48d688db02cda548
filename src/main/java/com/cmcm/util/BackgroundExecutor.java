package com.cmcm.util;

/**
 * ThreadPoolUtil under the name some callers import; it adds nothing.
 */
public class BackgroundExecutor extends ThreadPoolUtil {
}
