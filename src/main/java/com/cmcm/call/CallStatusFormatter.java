package com.cmcm.call;

import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;

import net.call2me.R;

/**
 * Text for a call status shown in the call bubble: 0 dialing, 1 ringing, 2 talking, 3 ended.
 */
public class CallStatusFormatter {
    public static final int STATUS_DIALING = 0;
    public static final int STATUS_RINGING = 1;
    public static final int STATUS_TALKING = 2;
    public static final int STATUS_ENDED = 3;

    /**
     * @return the text, or "" for an unknown status or without a context
     */
    public static String format(int status) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        switch (status) {
            case STATUS_DIALING:
                return context.getString(R.string.call_status_dialing);
            case STATUS_RINGING:
                return context.getString(R.string.call_status_ringing);
            case STATUS_TALKING:
                return context.getString(R.string.call_status_talking);
            case STATUS_ENDED:
                return context.getString(R.string.call_status_ended);
            default:
                return "";
        }
    }
}
