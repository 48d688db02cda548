package com.yy.sdk.module.sipcall;

import android.content.Context;

/**
 * The one listener PjSipManager reports both call events and registration results to.
 */
public interface SipCallBridge extends PjSipEventListener, SipRegistrationListener {
    Context getContext();
}
