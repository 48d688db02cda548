package com.yy.sdk.protocol.report;

/** Events the client reports about public-account messages. */
public final class ReportEvent {

    /** The messages were shown to the user (the same code as a "read" report). */
    public static final int MSG_SEQ_SHOWN = 2;

    private ReportEvent() {
    }
}
