/*
 * Holds a public, non-final prefix string for report table names.
 */
package com.cmcm.infoc.table;

public class TableConstants {
    public static String tablePrefix = "textup_";
}
