package com.yy.sdk.module.sipcall;

import org.pjsip.pjsua2.app.SipAccountInfo;

/**
 * Told how a SIP registration ended.
 */
public interface SipRegistrationListener {
    void onRegisterSuccessful(SipAccountInfo info);

    /** errMsg is "code, reason" (or just the code). */
    void onRegisterFailed2(String errMsg);
}
