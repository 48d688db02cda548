package com.lorlator.mobile.update;

import android.content.Context;

/**
 * The process's one LibraryUpdater, made on first initAndGet.
 */
public class LibraryUpdaterSingleton {
    private static LibraryUpdater sUpdater;

    public static synchronized LibraryUpdater initAndGet(Context context) {
        if (sUpdater == null) {
            sUpdater = new LibraryUpdater(context.getApplicationContext());
        }
        return sUpdater;
    }

    public static synchronized LibraryUpdater get() {
        return sUpdater;
    }
}
