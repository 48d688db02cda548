package org.pjsip.pjsua2.app;

import com.cmcm.im.protobuf.bean.Im;

/**
 * Receives the messages that arrive over SIP MESSAGE, and is asked to pull the missed ones once
 * the account has registered.
 */
public interface IMListener {
    void onInstantMessage(Im.Response response);

    void pullMessageOnReg();
}
