/*
 * Encodes a lucky-wheel result as the four-part string "type&points&errorCode&remain_quota" and
 * decodes each part with its own static getter. Each getter splits on "&", requires exactly four
 * parts, and swallows parse failures, so a bad string yields a fallback rather than an exception.
 * Type, points and error code fall back to 0; the remaining quota falls back to the 5000 default
 * shared with LuckyWheelCreditsRemainInfo.
 */
package com.cmcm.bean;

import android.text.TextUtils;

public class LuckyWheelCreditsInfo {

    public int type;
    public int points;
    public int errorCode;
    public int remain_quota;
    private static final String SPLIT_CHAR = "&";

    @Override
    public String toString() {
        // Field order here defines indexes 0 to 3 that the getters read; change both together.
        return type + SPLIT_CHAR + points + SPLIT_CHAR + errorCode + SPLIT_CHAR + remain_quota;
    }

    /**
     * Returns index 0, e.g. "2&50&0&4950" gives 2.
     */
    public static int getLuckyWheelCreditsType(String luckyWheelCreditsString) {
        int result = 0;
        if (!TextUtils.isEmpty(luckyWheelCreditsString) &&
                luckyWheelCreditsString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = luckyWheelCreditsString.split(SPLIT_CHAR);
                if (splitStrings.length == 4){
                    result = Integer.parseInt(splitStrings[0]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Returns index 1, e.g. "2&50&0&4950" gives 50.
     */
    public static int getLuckyWheelCredits(String luckyWheelCreditsString) {
        int result = 0;
        if (!TextUtils.isEmpty(luckyWheelCreditsString) &&
                luckyWheelCreditsString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = luckyWheelCreditsString.split(SPLIT_CHAR);
                if (splitStrings.length == 4){
                    result = Integer.parseInt(splitStrings[1]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Returns index 2, e.g. "2&50&0&4950" gives 0, the same value a malformed string yields.
     */
    public static int getLuckyWheelErrorCode(String luckyWheelCreditsString) {
        int result = 0;
        if (!TextUtils.isEmpty(luckyWheelCreditsString) &&
                luckyWheelCreditsString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = luckyWheelCreditsString.split(SPLIT_CHAR);
                if (splitStrings.length == 4){
                    result = Integer.parseInt(splitStrings[2]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Returns the fourth field. The fallback is LuckyWheelCreditsRemainInfo.DEFAULT_CREDITS_REMAIN
     * (5000).
     */
    public static int getLuckyWheelCreditsRemain(String luckyWheelCreditsString) {
        int result = LuckyWheelCreditsRemainInfo.DEFAULT_CREDITS_REMAIN;
        if (!TextUtils.isEmpty(luckyWheelCreditsString) &&
                luckyWheelCreditsString.contains(SPLIT_CHAR)){
            try{
                // Split drops trailing empty fields, so "2&50&0&" has three parts and keeps the
                // default.
                String[] splitStrings = luckyWheelCreditsString.split(SPLIT_CHAR);
                if (splitStrings.length == 4){
                    result = Integer.parseInt(splitStrings[3]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }
}
