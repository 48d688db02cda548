/*
 * Holds a private static flag that reset sets back to false.
 */
package com.yy.iheima.search.overall;

public class SearchFlag {
    private static boolean active = false;
    
    public static void reset() {
        active = false;
    }
}
