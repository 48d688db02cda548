package com.yy.iheima.util.svg;

/**
 * Reads an SVG path data string: numbers one after another, with the blanks and commas between
 * them skipped. position is the index of the next unread character.
 */
class PathDataScanner {

    private final String text;
    private final int length;
    int position;

    PathDataScanner(String text, int position) {
        this.text = text;
        this.length = text.length();
        this.position = position;
    }

    void advance() {
        position++;
    }

    void skipSeparators() {
        while (position < length) {
            char c = text.charAt(position);
            if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r') {
                position++;
            } else {
                break;
            }
        }
    }

    /**
     * Reads the number at position (sign, digits, one decimal point, exponent) and the separators
     * after it. "10-5" reads as 10 then -5, and "0.5.5" as 0.5 then .5. No number gives NaN.
     */
    float nextFloat() {
        int start = position;
        int i = position;
        if (i < length && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            i++;
        }
        boolean seenDot = false;
        boolean seenDigit = false;
        while (i < length) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                seenDigit = true;
                i++;
            } else if (c == '.' && !seenDot) {
                seenDot = true;
                i++;
            } else {
                break;
            }
        }
        if (seenDigit && i < length && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
            int j = i + 1;
            if (j < length && (text.charAt(j) == '-' || text.charAt(j) == '+')) {
                j++;
            }
            if (j < length && Character.isDigit(text.charAt(j))) {
                while (j < length && Character.isDigit(text.charAt(j))) {
                    j++;
                }
                i = j;
            }
        }
        position = i;
        float value = seenDigit ? Float.parseFloat(text.substring(start, i)) : Float.NaN;
        skipSeparators();
        return value;
    }
}
