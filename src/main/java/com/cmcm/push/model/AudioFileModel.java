/*
 * Holds an audio file's voice mode, which is one of the VOICE_ constants and normal by default,
 * plus its download state, a record-fit flag and its duration.
 */
package com.cmcm.push.model;

public class AudioFileModel {
    public static final int VOICE_NORMAL = 0;
    public static final int VOICE_LOUD = 1;
    public static final int VOICE_LOW = 2;
    public static final int VOICE_SPEED_QUICK = 3;
    public int voiceState = VOICE_NORMAL;
    public int downloadState;
    public boolean isFitRecord;
    public int duration;
}
