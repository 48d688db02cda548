/*
 * Holds only the RingToneType enum, which names kinds of rings and tones.
 */
package com.yy.sdk.call;

public class MediaSdkManager {

    public static enum RingToneType {
        JOIN, LEAVE, FINISHED, SORRY, RINGEND, RINGBACK, ALERTING, SWITCH_ROOM, RING_ONCE
    }
}
