/*
 * Formats phone numbers for display by country and keeps the cursor in the right place while the
 * user types or deletes in a formatted field. formatNumber applies country rules only for format
 * type 1: US grouping for code "1", China mobile grouping for "86", and only a code prefix for any
 * other code. The two getEditStatus methods rebuild the raw characters around the edit, reformat
 * them, and map the cursor back by counting characters that are not separators. The country code
 * is mutable state that every formatting call reads.
 */
package com.yy.iheima.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

public class PhoneNumberFormatter {
    /**
     * Type 1 turns country formatting on; any other value makes formatNumber return its input
     * unchanged.
     */
    private int formatType = 1;
    /**
     * Matched as a string prefix of the stripped number, so it holds digits without a plus, such
     * as "1" or "86". A null code makes formatDefault throw on startsWith.
     */
    private String countryCode = "";

    /**
     * Result of one edit: the new formatted text and the cursor index within it. Being an inner
     * class, each instance holds a reference to its formatter.
     */
    public class EditStatus {
        public String text = "";
        public int cursorPosition = 0;
    }

    public PhoneNumberFormatter(String code, int type) {
        this.countryCode = code;
        this.formatType = type;
    }

    public void setCountryCode(String code) {
        this.countryCode = code;
    }

    /**
     * Only space, hyphen and parentheses count, the same characters the formatters insert; a plus
     * sign does not count.
     */
    private boolean hasFormatChars(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.contains(" ") || number.contains("-") || number.contains("(") || number.contains(")");
    }

    /**
     * Index in the formatted text just after the given count of non-separator characters.
     */
    private int cursorAfterRawChars(String formatted, int rawCount) {
        // Example: for "138-1234" and a count of 5, the hyphen is skipped and the loop stops at 6,
        // just after the "2". A count larger than the number of digits gives the text length, and
        // a count of 0 gives 0.
        int count = 0;
        int i = 0;
        while (i < formatted.length() && count < rawCount) {
            char c = formatted.charAt(i);
            if (c != ' ' && c != '-' && c != '(' && c != ')') {
                count++;
            }
            i++;
        }
        return i;
    }

    public String formatNumber(String number) {
        switch (this.formatType) {
            case 1:
                return formatByCountry(number);
            default:
                return number;
        }
    }

    public String stripSeparators(String number) {
        // PhoneNumberUtils.stripSeparators keeps only dialable characters such as digits, "+", "*"
        // and "#", so spaces, hyphens and parentheses are dropped while a leading plus survives.
        return PhoneNumberUtils.stripSeparators(number);
    }

    private String formatByCountry(String raw) {
        // Only exact matches of "1" or "86" get their own grouping; every other code goes to
        // formatDefault.
        if ("1".equals(this.countryCode)) {
            return formatUs(raw);
        }
        if ("86".equals(this.countryCode)) {
            return formatChina(raw);
        }
        return formatDefault(raw);
    }

    private String formatDefault(String raw) {
        String number = stripSeparators(raw);
        StringBuilder builder = new StringBuilder();
        if (number.startsWith("+")) {
            builder.append("+");
            number = number.substring(1);
        }
        // Only the country code is split off: with code "44", "+447700900123" becomes "+44
        // 7700900123", and the rest stays ungrouped.
        if (number.startsWith(this.countryCode)) {
            builder.append(this.countryCode);
            number = number.substring(this.countryCode.length());
            if (number.length() > 0) {
                builder.append(' ');
            }
        }
        return builder.append(number).toString();
    }

    private String formatChina(String raw) {
        String number = stripSeparators(raw);
        StringBuilder builder = new StringBuilder();
        if (number.startsWith("+")) {
            builder.append("+");
            number = number.substring(1);
        }
        if (number.startsWith(this.countryCode)) {
            builder.append(this.countryCode);
            number = number.substring(this.countryCode.length());
            if (number.length() > 0) {
                builder.append(' ');
            }
        }
        // Numbers starting with 1 are grouped 3-4-4 as typed: "+8613812345678" gives "+86
        // 138-1234-5678", and "1381234" gives "138-1234". Numbers longer than 11 digits, or not
        // starting with 1, stay ungrouped.
        if (number.startsWith("1")) {
            int length = number.length();
            if (length <= 3) {
                builder.append(number);
            } else if (length <= 7) {
                builder.append(number.substring(0, 3));
                builder.append('-');
                builder.append(number.substring(3, number.length()));
            } else if (length <= 11) {
                builder.append(number.substring(0, 3));
                builder.append('-');
                builder.append(number.substring(3, 7));
                builder.append('-');
                builder.append(number.substring(7, number.length()));
            } else {
                builder.append(number);
            }
        } else {
            builder.append(number);
        }
        return builder.toString();
    }

    private String formatUs(String raw) {
        String number = stripSeparators(raw);
        StringBuilder builder = new StringBuilder();
        if (number.startsWith("+")) {
            builder.append("+");
            number = number.substring(1);
        }
        // With code "1", any leading 1 is taken as the country code, so "14155551234" becomes "1 "
        // followed by the formatted "4155551234".
        if (number.startsWith(this.countryCode)) {
            builder.append(this.countryCode);
            number = number.substring(this.countryCode.length());
            if (number.length() > 0) {
                builder.append(' ');
            }
        }
        // Local numbers: up to 3 digits unchanged, 4 to 7 as "555-1234", 8 to 10 as "(415)
        // 555-1234", and longer ones unformatted.
        if (!number.startsWith("1")) {
            int length = number.length();
            if (length <= 3) {
                builder.append(number);
            } else if (length <= 7) {
                builder.append(number.substring(0, 3));
                builder.append('-');
                builder.append(number.substring(3, number.length()));
            } else if (length <= 10) {
                builder.append('(');
                builder.append(number.substring(0, 3));
                builder.append(')');
                builder.append(' ');
                builder.append(number.substring(3, 6));
                builder.append('-');
                builder.append(number.substring(6, number.length()));
            } else {
                builder.append(number);
            }
        } else if (number.startsWith("1")) {
            int length = number.length();
            if (length <= 2) {
                builder.append(number);
            } else if (length <= 4) {
                builder.append(number.substring(0, 1));
                builder.append(' ');
                builder.append(number.substring(1, number.length()));
            } else if (length <= 7) {
                builder.append(number.substring(0, 1));
                builder.append(' ');
                builder.append(number.substring(1, 3));
                builder.append('-');
                builder.append(number.substring(3, number.length()));
            } else if (length <= 11) {
                builder.append(number.substring(0, 1));
                builder.append(' ');
                builder.append(number.substring(1, 3));
                builder.append('-');
                builder.append(number.substring(3, 6));
                builder.append('-');
                builder.append(number.substring(6, number.length()));
            } else {
                builder.append(number);
            }
        } else {
            builder.append(number);
        }
        return builder.toString();
    }

    /**
     * The cursor position is found in the full formatted number, just after as many characters as
     * the stripped text up to the end of the insertion holds. Example with code "86":
     * before "138-1234", cursor 8, append "5" gives "138-1234-5" with the cursor at 10. Before
     * must not be null, and a negative cursor makes substring throw.
     */
    public EditStatus getEditStatusForAppend(String before, String append, int cursorPosition) {
        EditStatus status = new EditStatus();
        // An empty append or a cursor beyond the text only reformats the old text and returns the
        // given cursor unchanged.
        if (TextUtils.isEmpty(append) || cursorPosition > before.length()) {
            SdkLog.error("NumberFormatter", "getEditStatus4Append before=" + before + "; append=" + append + "; pos=" + cursorPosition);
            status.cursorPosition = cursorPosition;
            status.text = formatNumber(before);
        } else {
            String rawNumber = stripSeparators(before.substring(0, cursorPosition) + append + before.substring(cursorPosition));
            // Holds only what comes before the new cursor, so its length is the number of raw
            // characters the cursor must follow in the formatted result.
            String rawCurrent = stripSeparators(before.substring(0, cursorPosition) + append);
            String newNumber = formatNumber(rawNumber);
            if (hasFormatChars(newNumber)) {
                status.cursorPosition = cursorAfterRawChars(newNumber, rawCurrent.length());
                status.text = newNumber;
            } else {
                // With no separators in the result, the raw count is already the cursor index.
                status.cursorPosition = rawCurrent.length();
                status.text = newNumber;
            }
        }
        return status;
    }

    /**
     * Removes the raw character just before the cursor, skipping separators, then reformats. With
     * code "86", "138-1234" and the cursor at 4, just after the hyphen, the "8" is removed, giving
     * "131-234" with the cursor at 2. The before text must not be null, and a negative cursor
     * makes substring throw.
     */
    public EditStatus getEditStatusForDelete(String before, int cursorPosition) {
        EditStatus status = new EditStatus();
        if (cursorPosition > before.length()) {
            SdkLog.warn("NumberFormatter", "getEditStatus4Del1Char pos > before.length()", new Throwable());
            status.cursorPosition = cursorPosition;
            status.text = formatNumber(before);
        } else {
            String rawNumberCurrent = stripSeparators(before.substring(0, cursorPosition));
            int endIndex = rawNumberCurrent.length() - 1;
            // At cursor 0, or with only separators before it, nothing is removed and the text is
            // just reformatted.
            if (endIndex < 0) {
                endIndex = 0;
            }
            rawNumberCurrent = stripSeparators(rawNumberCurrent.substring(0, endIndex));
            String rawNumber = rawNumberCurrent + stripSeparators(before.substring(cursorPosition));
            String newNumber = formatNumber(rawNumber);
            if (hasFormatChars(newNumber)) {
                status.cursorPosition = cursorAfterRawChars(newNumber, rawNumberCurrent.length());
                status.text = newNumber;
            } else {
                status.cursorPosition = rawNumberCurrent.length();
                status.text = newNumber;
            }
        }
        return status;
    }
}
