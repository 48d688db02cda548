/*
 * Serializes invite count and credits earned as "count&credits" and parses each part back with
 * static helpers that return 0 on any malformed input.
 */
package com.cmcm.bean;

import android.text.TextUtils;

public class InviteFriendsInfo {

    public int invitedFriendsCount;
    public int invitedFriendsCredits;
    private static final String SPLIT_CHAR = "&";

    @Override
    public String toString() {
        return invitedFriendsCount + SPLIT_CHAR + invitedFriendsCredits;
    }

    /**
     * Returns the first field, e.g. "3&150" gives 3; input that is empty, lacks "&", splits into
     * other than two parts, or fails integer parsing yields 0.
     */
    public static int getInvitedFriendsCount(String invitedFriendsInfoString) {
        int result = 0;
        if (!TextUtils.isEmpty(invitedFriendsInfoString) &&
                invitedFriendsInfoString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = invitedFriendsInfoString.split(SPLIT_CHAR);
                if (splitStrings.length == 2){
                    result = Integer.parseInt(splitStrings[0]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Same parsing as getInvitedFriendsCount but returns the second field, e.g. "3&150" gives 150;
     * "3&" splits into a single part because split drops trailing empties, so it returns 0.
     */
    public static int getInvitedFriendssCredits(String invitedFriendsInfoString) {
        int result = 0;
        if (!TextUtils.isEmpty(invitedFriendsInfoString) &&
                invitedFriendsInfoString.contains(SPLIT_CHAR)){
            try{
                String[] splitStrings = invitedFriendsInfoString.split(SPLIT_CHAR);
                if (splitStrings.length == 2){
                    result = Integer.parseInt(splitStrings[1]);
                }
            }catch (Exception e){
            }
        }
        return result;
    }
}
