package com.cmcm.push.service;

import android.app.IntentService;
import android.content.Intent;

import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.util.ConfigHolder;

/**
 * Tells the server what became of a push (shown, clicked, cleared): the push id and the action
 * number go out through the report listener.
 */
public class PushFeedBackService extends IntentService {
    public static final String EXTRA_DATA_BEAN = "extra_data_bean";
    public static final String EXTRA_REPORT_ACTION = "extra_report_action";

    public PushFeedBackService() {
        super("PushFeedBackService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        PushReceivedBean bean = intent.getParcelableExtra(EXTRA_DATA_BEAN);
        int action = intent.getIntExtra(EXTRA_REPORT_ACTION, 0);
        if (bean == null || ConfigHolder.getInstance() == null) {
            return;
        }
        ConfigHolder.getInstance().notifyTextBytesTexts(bean.pushid, "", (byte) 0, (byte) action, "", "");
    }
}
