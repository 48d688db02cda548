/*
 * Process-wide static holder for one string, empty until something sets it.
 */
package com.yy.iheima.util;

public class TextHolder {
    public static String cachedText = "";
}
