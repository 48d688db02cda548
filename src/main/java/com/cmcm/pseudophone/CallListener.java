/*
 * Receives a call's lifecycle events, its assigned call id and numeric status or error codes.
 */
package com.cmcm.pseudophone;

public interface CallListener {
    public void onCallProgress(int errorCode);
    public void onCallFailed(int errorCode);
    public void onCallAnswered();
    public void onCallStarted();
    public void onCallHangup();
    public void onCallIdAssigned(String callId);
    public void onStatusChanged(int status);
}
