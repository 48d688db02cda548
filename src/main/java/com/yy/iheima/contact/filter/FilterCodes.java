/*
 * Classifies integer type codes: 100, 200, 300 and 400 count as primary, and each of those plus
 * one counts as secondary.
 */
package com.yy.iheima.contact.filter;

public class FilterCodes {

    public static boolean isPrimaryType(final int type) {
        return type == 100 || type == 200 || type == 300
                || type == 400;
    }

    public static boolean isSecondaryType(final int type) {
        return type == 101 || type == 201 || type == 301
                || type == 401;
    }
}
