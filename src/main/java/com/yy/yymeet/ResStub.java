/*
 * Resolves Android string resources by id, and falls back to a built-in table of English texts
 * when there is no context or the context lookup throws.
 */
package com.yy.yymeet;

import android.content.Context;
import android.util.SparseArray;

import com.yy.sdk.util.SdkLog;

public class ResStub {

    // Used when no context is available or the resource lookup fails.
    private static final SparseArray<String> fallbackStrings = new SparseArray<>();

    static {
        // Keys are the same resource ids passed to getString; values use java.util.Formatter
        // placeholders such as %1$d and %1$s, which getFormattedString fills in.
        fallbackStrings.put(2131231299, "%1$d has sent you %2$s messages");
        fallbackStrings.put(2131231300, "You've received %1$s messages");
        fallbackStrings.put(2131231301, "TextOne");
        fallbackStrings.put(2131231611, "Missed a call from %1$s");
        fallbackStrings.put(2131231619, "New friends: %1$s");
        fallbackStrings.put(2131231620, "%1$s has sent you a friend request");
        fallbackStrings.put(2131231621, "We are friends now, let's chat!");
        fallbackStrings.put(2131231623, "%1$d recommended friends");
        fallbackStrings.put(2131231624, "%1$d friend requests");
        fallbackStrings.put(2131231640, "New message");
        fallbackStrings.put(2131231641, "(%1$s messages)");
        fallbackStrings.put(2131231653, "No Alias");
        fallbackStrings.put(2131232003, "Forced log out! This account was logged in on another device.");
        fallbackStrings.put(2131232004, "Notification");
        fallbackStrings.put(2131232072, "%1$d miss calls");
        fallbackStrings.put(2131231628, "New messages");
    }

    /**
     * The context result wins. The table is consulted only when the context is null or getString
     * threw, and an id found in neither gives null.
     */
    public static String getString(Context context, int resId) {
        String result = null;
        if (context != null) {
            try {
                result = context.getString(resId);
            } catch (Exception e) {
                // The exception is logged rather than rethrown, so control still reaches the table
                // lookup below.
                SdkLog.warn("mark", "ResStub->context.getString error", e);
            }
        }
        if (result == null) {
            result = fallbackStrings.get(resId);
        }
        return result;
    }

    /**
     * Uses the same order as getString, but also substitutes the arguments; on the table path, an
     * entry "New friends: %1$s" with the argument "Ann" gives "New friends: Ann".
     */
    public static String getFormattedString(Context context, int resId, Object... formatArgs) {
        String result = null;
        if (context != null) {
            try {
                result = context.getString(resId, formatArgs);
            } catch (Exception e) {
                SdkLog.warn("mark", "ResStub->context.getString error", e);
            }
        }
        if (result == null) {
            result = String.format(fallbackStrings.get(resId), formatArgs);
        }
        return result;
    }
}
