/*
 * Reports actions on incoming SIP calls from one shared instance that tracks whether an incoming
 * call is open and when it began. reportAnswer or reportActionWithError opens the call,
 * reportActionDetails sends only while a call is open and measures the time since its start, and
 * endIncomingCall closes it. Fields are put on the same shared instance each time before it
 * reports.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

public class SipCallActionReport extends InfocBaseTable {
    private static volatile SipCallActionReport instance;

    /**
     * Double-checked locking on the class; the volatile field lets other threads see the fully
     * built instance.
     */
    public static SipCallActionReport getInstance() {
        if (instance == null) {
            synchronized (SipCallActionReport.class) {
                if (instance == null) {
                    instance = new SipCallActionReport();
                }
            }
        }

        return instance;
    }

    private boolean incomingCall;
    private long incomingStartTime = 0L;

    private SipCallActionReport() {
        setName(TableConstants.tablePrefix + "sip_call_action");
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Returns true unconditionally for this table.
     */
    @Override
    protected boolean shouldReport() {
        return true;
    }

    /**
     * Sets the start time anew on every call, even if a call was already open.
     */
    public void reportAnswer(boolean isVideo) {
        incomingCall = true;
        incomingStartTime = System.currentTimeMillis();
        reportAction((byte) 1, isVideo);
    }

    public void reportAction(byte action, boolean isVideo) {
        reportActionDetails(action, isVideo, 0, "");
    }

    /**
     * Opens the incoming-call state, setting the start time only if none was open; fail_reason is 1
     * when bound and 2 otherwise.
     */
    public void reportActionWithError(byte action, String error) {
        if (!incomingCall) {
            incomingStartTime = System.currentTimeMillis();
        }
        incomingCall = true;
        reportActionDetails(action, true, YYGlobals.isBound() ? 1 : 2, error);
    }

    public void reportActionDetails(byte action, boolean isVideo, int failReason, String failMsg) {
        // Any action sent before a call is opened, or after endIncomingCall, is dropped with a
        // warning.
        if (!incomingCall) {
            SdkLog.warn("InfocSipCallAction", "current action is not incoming call, interrupt to report");
            return;
        }

        putByte("action", action);
        // Version 80 for video, 16 otherwise.
        putByte("version", isVideo ? (byte) 80 : (byte) 16);
        long timeInterval = System.currentTimeMillis() - incomingStartTime;
        putLong("time_interval", timeInterval);
        putInt("fail_reason", failReason);
        putString("err_msg", failMsg);
        putInt("uptime2", (int) (System.currentTimeMillis() / 1000L));
        // Three known number type strings map to call types 2, 1 and 3; any other value, null
        // included, leaves 0.
        String numberType = SyncSettings.getNumberType();
        byte callType = 0;
        if ("nexmo".equalsIgnoreCase(numberType)) {
            callType = 2;
        }
        else if ("bandwidth".equalsIgnoreCase(numberType)) {
            callType = 1;
        }
        else if ("bandwidth2".equalsIgnoreCase(numberType)) {
            callType = 3;
        }
        putByte("call_type",callType);
        report();
    }

    /**
     * Only closes the gate; the start time stays until the next call is opened.
     */
    public void endIncomingCall() {
        incomingCall = false;
    }
}
