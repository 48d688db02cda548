/*
 * Lazily creates one shared ContactStorage as the buddy event listener, using double-checked
 * locking. Only the Context from the first call is used.
 */
package com.yy.sdk.buddy;

import android.content.Context;

public final class BuddyListenerHolder {
    private static volatile BuddyEventListener instance;

    public static BuddyEventListener getInstance(Context c) {
        if (instance == null) {
            synchronized (BuddyListenerHolder.class) {
                if (instance == null) {
                    instance = new ContactStorage(c);
                }
            }
        }
        return instance;
    }
}
