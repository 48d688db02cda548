/*
 * Holds a table from two-letter region code to a regex over an international number with its "+"
 * or "00" already removed. Each pattern starts with ^, so it tests only the number's leading
 * digits. getPatterns hands out this same map to CountryLookup, which walks it in insertion order.
 */
package com.cmcm.geo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CountryCodePatterns {

    /**
     * LinkedHashMap keeps the insertion order that lookups depend on. The map is package-visible
     * and mutable, so a put anywhere in the package changes the results of every lookup.
     */
    static Map<String, Pattern> patterns = new LinkedHashMap<>();

    // Insertion order matters: lookups take the first matching entry, so specific
    // prefixes are listed before the broader pattern of the same calling code.
    static {
        // Example: "12645550000" matches AI here, before reaching the broad US entry.
        patterns.put("AI", Pattern
                .compile("^1264"));
        patterns.put("AG", Pattern
                .compile("^1268"));
        patterns.put("AS", Pattern
                .compile("^1684"));
        patterns.put("BS", Pattern
                .compile("^1242"));
        patterns.put("BB", Pattern
                .compile("^1246"));
        patterns.put("BM", Pattern
                .compile("^1441"));
        patterns.put("VG", Pattern
                .compile("^1284"));
        patterns.put("KY", Pattern
                .compile("^1345"));
        patterns.put("DM", Pattern
                .compile("^1767"));
        patterns.put("DO", Pattern
                .compile("^1(809|829|849)"));
        patterns.put("GD", Pattern
                .compile("^1473"));
        patterns.put("GU", Pattern
                .compile("^1671"));
        patterns.put("JM", Pattern
                .compile("^1876"));
        patterns.put("MS", Pattern
                .compile("^1664"));
        patterns.put("MP", Pattern
                .compile("^1670"));
        patterns.put("PR", Pattern
                .compile("^1(787|939)"));
        patterns.put("KN", Pattern
                .compile("^1869"));
        patterns.put("LC", Pattern
                .compile("^1758"));
        patterns.put("VC", Pattern
                .compile("^1784"));
        patterns.put("TT", Pattern
                .compile("^1868"));
        patterns.put("TC", Pattern
                .compile("^1649"));
        patterns.put("VI", Pattern
                .compile("^1340"));
        patterns.put("SX", Pattern
                .compile("^1721"));
        // CA claims only the listed area codes, so "14165550000" stops here while "12125550000"
        // falls through to US.
        patterns.put("CA", Pattern
                .compile("^1(204|250|365|431|506|581|639|778|867|905|226|289|403|437|514|587|647|780|873|236|306|416|438|519|604|705|807|900|249|343|418|450|579|613|709|819|902|600)"));
        // Catch-all for calling code 1: any 1 followed by three digits that no entry above has
        // claimed becomes US. A "1" with fewer than three digits after it matches nothing in the
        // table.
        patterns.put("US", Pattern
                .compile("^1[\\d]{3}"));
        // KZ must come before RU, because "77..." also fits RU's pattern of 7 followed by any
        // digit.
        patterns.put("KZ", Pattern
                .compile("^77"));
        patterns.put("RU", Pattern
                .compile("^7[\\d]{1}"));

        // IT's pattern also matches "3906...", so VA has to come first.
        patterns.put("VA", Pattern
                .compile("^3(906|79)"));
        patterns.put("IT", Pattern
                .compile("^39[\\d]{2}"));
        // The three 44 prefixes here precede GB, which needs 44 plus four more digits. For
        // example, "441481..." gives GG and "442071..." gives GB.
        patterns.put("GG", Pattern
                .compile("^441481"));
        patterns.put("IM", Pattern
                .compile("^441624"));
        patterns.put("JE", Pattern
                .compile("^441534"));
        patterns.put("GB", Pattern
                .compile("^44[\\d]{4}"));
        // SJ precedes NO because "4779..." also fits NO's pattern of 47 plus two digits.
        patterns.put("SJ", Pattern
                .compile("^4779"));
        patterns.put("NO", Pattern
                .compile("^47[\\d]{2}"));
        // CC and CX share 618916 and differ only in the next digit (2 or 4). Both must precede AU,
        // which takes 61 followed by any five digits.
        patterns.put("CC", Pattern
                .compile("^6189162"));
        patterns.put("CX", Pattern
                .compile("^6189164"));
        // AQ and NF split 672 by the next digit, 1 or 3, and other 672 numbers match no entry.
        patterns.put("AQ", Pattern
                .compile("^6721"));
        patterns.put("NF", Pattern
                .compile("^6723"));
        patterns.put("AU", Pattern
                .compile("^61[\\d]{5}"));
        patterns.put("EH", Pattern
                .compile("^21(0|228)"));
        patterns.put("MA", Pattern
                .compile("^212[\\d]{2}"));
        // YT takes 262669 and 262639, and any other 262 with three more digits goes to RE.
        patterns.put("YT", Pattern
                .compile("^2626(69|39)"));
        patterns.put("RE", Pattern
                .compile("^262[\\d]{3}"));
        // Åland Islands
        patterns
                .put("AX", Pattern.compile("^35818"));
        // The AX entry "^35818" sits above this one because "35818..." would also match FI.
        patterns.put("FI", Pattern
                .compile("^358[\\d]{2}"));
        // Saint Barthelemy
        patterns.put("BL", Pattern
                .compile("^590(59027|69027|69087)"));
        // Collectivity of St. Martin (fr.)
        patterns.put("MF", Pattern
                .compile("^590(59029|59077|69088|59051|69022|59052|69066|59058|69077)"));

        // BL and MF above claim specific five-digit blocks after 590, and any other five digits
        // after 590 fall to GP. For example, "59059027..." gives BL and "59059051..." gives MF.
        patterns.put("GP", Pattern
                .compile("^590[\\d]{5}"));
        // CW precedes BQ because "5999..." also fits BQ's pattern of 599 plus one digit.
        patterns.put("CW", Pattern
                .compile("^5999"));

        patterns.put("BQ", Pattern
                .compile("^599[\\d]{1}"));


    }


    /**
     * Returns the live map rather than a copy, so CountryLookup's static field refers to this same
     * instance.
     */
    public static Map<String, Pattern> getPatterns() {

        return patterns;
    }
}
