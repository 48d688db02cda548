package com.cmcm.push.sdk.pref;

import android.content.Context;

/**
 * The push preferences under the name some screens import; all of it is
 * com.cmcm.push.sdk.util.PushPreferences.
 */
public class PushPreferences extends com.cmcm.push.sdk.util.PushPreferences {
    public PushPreferences(Context context, String name) {
        super(context, name);
    }
}
