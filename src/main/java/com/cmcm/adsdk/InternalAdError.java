package com.cmcm.adsdk;

/**
 * An error of the ad layer: a code with an optional message.
 */
public class InternalAdError {
    public static final InternalAdError UNKNOWN_ERROR = new InternalAdError(10000, "unknown error");
    public static final InternalAdError EXCEPTION_ERROR = new InternalAdError(10003, "exception");

    private final int code;
    private final String message;

    private InternalAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The same error with the given message. */
    public InternalAdError withMessage(String message) {
        return new InternalAdError(code, message);
    }

    /** The same error with the exception's text as its message. */
    public InternalAdError withException(Exception e) {
        return new InternalAdError(code, e == null ? message : String.valueOf(e));
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
