// Stand-in for a small JSON request library (not served; shrunk names): start-up with the app
// context.
package com.android.y;

import android.content.Context;

public final class z_2 {
    private static Context sContext;

    private z_2() {
    }

    public static void z(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
