package com.cmcm.request.biz.sms;

import com.cmcm.request.biz.sms.RemindSmsShowBaseInfo;

/** Result of asking for a reminder SMS text. */
interface RemindSmsShowResultListener {
    void onResult(int code, in RemindSmsShowBaseInfo info);
    void onFailure(int code);
}
