package com.yy.iheima.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Credits arithmetic and display. The account holds a raw dialback count; divided by its
 * factor (the dialback token's divisor) it gives whole credits. A factor of 0 or less means no
 * divisor is known, and the count is taken as credits. Credits show with thousands grouping,
 * fractional rates with up to two decimals.
 */
public final class CreditFormatter {

    private CreditFormatter() {
    }

    private static DecimalFormat pattern(String p) {
        return new DecimalFormat(p, DecimalFormatSymbols.getInstance(Locale.US));
    }

    // ---- display ----

    public static String format(long credits) {
        return pattern("#,##0").format(credits);
    }

    public static String format(double credits) {
        return pattern("#,##0.##").format(credits);
    }

    public static String formatCredits(long credits) {
        return format(credits);
    }

    public static String formatCredits(double credits) {
        return format(credits);
    }

    /** The credits of a raw count with its factor. */
    public static int formatCredits(int count, int factor) {
        return computeCredits(count, factor);
    }

    public static String formatRemainCredits(int credits) {
        return format(credits);
    }

    /** The level of a per-minute rate: the credits it takes a minute, rounded up. */
    public static int formatCredit(double ratePerMinute) {
        return (int) Math.ceil(ratePerMinute);
    }

    /** A plain number with one or two decimals, e.g. 10.0 or 2.25. */
    public static String formatDecimal(double value) {
        return pattern("0.0#").format(value);
    }

    // ---- arithmetic ----

    public static int computeCredits(int count, int factor) {
        if (factor <= 0) {
            return count;
        }
        return count / factor;
    }

    public static int toCredits(int count, int factor) {
        return computeCredits(count, factor);
    }

    public static int combineCredits(int count, int factor) {
        return computeCredits(count, factor);
    }

    public static long total(int count, int factor) {
        return computeCredits(count, factor);
    }

    /** Credits as the text sent to web pages. */
    public static String toCredits(long credits) {
        return String.valueOf(credits);
    }

    /** An offer payout in whole credits; a negative payout counts 0. */
    public static int toCredits(int payout) {
        return Math.max(0, payout);
    }

    /** A money balance in whole currency units, as cents. */
    public static int toCent(double balance, String currency) {
        return (int) Math.round(balance * 100);
    }

    /** Credits charged per started minute for a per-minute rate: rounded up. */
    public static int calcCreditsPerMinute(double ratePerMinute) {
        return (int) Math.ceil(ratePerMinute);
    }

    /** Credits taken off the balance for a fractional amount spent: rounded up. */
    public static int toCreditCount(double spent) {
        return (int) Math.ceil(spent);
    }

    /** An offer payout text such as "12" or "12.5" as whole credits; 0 when it is no number. */
    public static int parsePayout(String payout) {
        if (payout == null) {
            return 0;
        }
        try {
            return (int) Math.round(Double.parseDouble(payout.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
