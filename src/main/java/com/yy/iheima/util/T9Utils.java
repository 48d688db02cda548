package com.yy.iheima.util;

/**
 * Maps text to the digits of a phone keypad (abc=2 ... wxyz=9), for T9 search.
 */
public final class T9Utils {

    private static final String KEYS = "22233344455566677778889999";

    private T9Utils() {
    }

    public static char toT9Char(char c) {
        if (c >= 'a' && c <= 'z') {
            return KEYS.charAt(c - 'a');
        }
        if (c >= 'A' && c <= 'Z') {
            return KEYS.charAt(c - 'A');
        }
        return c;
    }

    /** Each letter becomes its key digit; every other character stays. Null gives null. */
    public static String toT9(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(toT9Char(text.charAt(i)));
        }
        return sb.toString();
    }

    /** Like toT9, but keeps only digits, so the key can be matched against typed digits. */
    public static String toT9Key(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = toT9Char(text.charAt(i));
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
