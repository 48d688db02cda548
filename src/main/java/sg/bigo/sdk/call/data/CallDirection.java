package sg.bigo.sdk.call.data;

/**
 * Who placed the call: this side (OUTGOING) or the peer (INCOMING).
 */
public enum CallDirection {
    OUTGOING,
    INCOMING
}
