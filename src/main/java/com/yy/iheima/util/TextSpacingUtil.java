/*
 * Adds spaces to a trimmed string around Chinese characters and where letters and digits meet,
 * using charClass to sort each single character. For example, "ab12" becomes "ab 12" and "a中b"
 * becomes "a 中 b".
 */
package com.yy.iheima.util;

public class TextSpacingUtil {
    /**
     * Puts a space after Chinese characters, before Chinese characters and
     * between runs of letters and digits.
     */
    public static String insertSpaces(String text) {
        if (text == null || text.trim().length() <= 0) {
            return "";
        }
        text = text.trim();
        int length = text.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String current = text.substring(i, i + 1);
            stringBuilder.append(current);
            // Nothing is added after a space or after the final character, so inside this branch
            // the next character always exists.
            if (!(" ".equals(current) || i == length - 1)) {
                if (current.matches("[\\u4E00-\\u9FA5]+")) {
                    if (text.substring(i + 1, i + 2) != null) {
                        stringBuilder.append(" ");
                    }
                } else {
                    int currentClass = charClass(current);
                    String next = text.substring(i + 1, i + 2);
                    if (next != null) {
                        if (next.matches("[\\u4E00-\\u9FA5]+")) {
                            stringBuilder.append(" ");
                        } else {
                            int nextClass = charClass(next);
                            // A space goes before a letter or digit that follows a character of
                            // any other class, so "a-1" becomes "a- 1" while "a-" gets no space.
                            if ((nextClass == 97 || nextClass == 48) && currentClass != nextClass) {
                                stringBuilder.append(" ");
                            }
                        }
                    }
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    /** Returns 'a' for letters, '0' for digits, -1 for empty input and the first char's code otherwise. */
    public static int charClass(String text) {
        if (text == null || text.length() <= 0) {
            return -1;
        }
        // A longer string returns 97 only when it is all letters and 48 only when it is all
        // digits. Mixed text falls back to its first char code, so "a1" also gives 97.
        if (text.matches("[a-zA-Z]*")) {
            return 97;
        }
        if (text.matches("[0-9]*")) {
            return 48;
        }
        return (int) text.charAt(0);
    }
}
