package sg.bigo.sdk.call.data;

/**
 * The states of an app-to-app call, in the order a call goes through them: INITIATING while the
 * start request is sent, CONNECTING until the peer is reached, ALERTING (caller) or RINGING
 * (callee) until it is answered, ESTABLISHED while talking, RECONNECTING while the media link is
 * being restored, and TERMINATED at the end.
 */
public enum CallState {
    INITIATING,
    CONNECTING,
    ALERTING,
    RINGING,
    ESTABLISHED,
    RECONNECTING,
    TERMINATED
}
