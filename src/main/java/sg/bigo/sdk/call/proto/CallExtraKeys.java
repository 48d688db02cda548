package sg.bigo.sdk.call.proto;

/**
 * Keys of PCallInfo.extras.
 */
public final class CallExtraKeys {
    /** The caller's extras (JSON bytes, e.g. its "number"). */
    public static final int CALLER_EXTRAS = 1;
    /** The callee's extras. */
    public static final int CALLEE_EXTRAS = 2;

    private CallExtraKeys() {
    }
}
