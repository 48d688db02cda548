/*
 * Removes straight double quotes from search text, and empties any text that starts with -“; null
 * passes through.
 */
package com.yy.iheima.search.overall;

public class SearchTextCleaner {
    public static String sanitize(String text) {
        if (text != null) {
            text = text.replace("\"", "");
            if(text.indexOf("-“") == 0){
                text = "";
            }
        }
        return text;
    }
}
