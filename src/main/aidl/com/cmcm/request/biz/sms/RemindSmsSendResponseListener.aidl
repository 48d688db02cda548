package com.cmcm.request.biz.sms;

import com.cmcm.request.biz.sms.RemindSmsSendInfo;

/** Result of sending a reminder SMS. */
interface RemindSmsSendResponseListener {
    void onResult(int code, in RemindSmsSendInfo info);
    void onFailure(int code);
}
