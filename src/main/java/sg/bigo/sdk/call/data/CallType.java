package sg.bigo.sdk.call.data;

/**
 * What an app-to-app call carries.
 */
public enum CallType {
    AUDIO_ONLY,
    AUDIO_VIDEO
}
