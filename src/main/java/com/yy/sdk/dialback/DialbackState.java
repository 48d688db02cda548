package com.yy.sdk.dialback;

/**
 * These fields are static but not final, so they are not compile-time constants and cannot be
 * switch case labels.
 */
public class DialbackState {
    public static int STATE_DIALING = 1;
    public static int STATE_RINGING = 2;
    public static int STATE_CONNECTED = 3;
    // Credit classes asked of selectOption: total, used and surplus, then the same three for the
    // user-specific account.
    public static int STATE_IDLE = 1;
    public static int STATE_BUSY = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_HANGUP = 4;
    public static int STATE_ENDED = 5;
    public static int STATE_TIMEOUT = 6;
    public static int CANCEL_REASON_NONE = 0;
    public static int CANCEL_REASON_HANGUP = 1;
    public static int CANCEL_REASON_BUSY = 2;
    public static int CANCEL_REASON_TIMEOUT = 3;
    public static int CANCEL_REASON_FAILED = 4;
    public static int CANCEL_REASON_OTHER = 5;
}
