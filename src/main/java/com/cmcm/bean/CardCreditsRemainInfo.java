/*
 * Packs remaining quota and points into one "quota&points" string via toString, and static parsers
 * read each part back, falling back to defaults on malformed input.
 */
package com.cmcm.bean;

import android.text.TextUtils;

public class CardCreditsRemainInfo {

    public int remain_quota;
    public int points;
    private static final String SPLIT_CHAR = "&";

    @Override
    public String toString() {
        return remain_quota + SPLIT_CHAR + points;
    }

    /**
     * Returns the first field, e.g. "120&30" gives 120; empty input, no "&", a part count other
     * than two, or a non-numeric part leaves the default 5000.
     */
    public static int getCardCreditsRemain(String cardCreditsRemainString) {
        int result = 5000;
        if (!TextUtils.isEmpty(cardCreditsRemainString) &&
                cardCreditsRemainString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = cardCreditsRemainString.split(SPLIT_CHAR);
                if (splitStrings.length == 2){
                    result = Integer.parseInt(splitStrings[0]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Returns the second field, e.g. "120&30" gives 30, with 0 for the same malformed cases;
     * "120&" splits into one part and also gives 0.
     */
    public static int getCardCreditsEach(String creditsEachServerString) {
        int result = 0;
        if (!TextUtils.isEmpty(creditsEachServerString) &&
                creditsEachServerString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = creditsEachServerString.split(SPLIT_CHAR);
                if (splitStrings.length == 2){
                    result = Integer.parseInt(splitStrings[1]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }
}
