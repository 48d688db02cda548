package com.cmcm.request.biz.sms;

import com.cmcm.request.biz.sms.RemindSmsEnableInfo;

/** Result of checking a reminder phone and code. */
interface RemindSmsResultListener {
    void onResult(int code, in RemindSmsEnableInfo info);
    void onFailure(int code);
}
