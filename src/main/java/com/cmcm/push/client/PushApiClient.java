package com.cmcm.push.client;

import android.content.Context;

/**
 * The push server client under the name some screens import; all of it is
 * com.cmcm.push.api.PushApiClient.
 */
public class PushApiClient extends com.cmcm.push.api.PushApiClient {
    public PushApiClient(Context context) {
        super(context);
    }
}
