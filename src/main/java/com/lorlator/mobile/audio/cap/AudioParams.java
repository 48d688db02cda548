package com.lorlator.mobile.audio.cap;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.base.storage.context.AppContextHolder;

/**
 * Audio settings the engine tunes by: the speaker route (1 loudspeaker, 0 earpiece) and the
 * system call volume. storeAudioParams keeps them across calls; loadParams reads them back.
 */
public class AudioParams {
    private static final String PREFS = "yy_media_audio_params";
    private static AudioParams instance;

    private int speakerType;
    private int systemVol;

    public static synchronized AudioParams inst() {
        if (instance == null) {
            instance = new AudioParams();
        }
        return instance;
    }

    public void changeSpeakerType(int speakerType) {
        this.speakerType = speakerType;
    }

    public void changeSystemVol(int vol) {
        this.systemVol = vol;
    }

    public void loadParams() {
        SharedPreferences sp = prefs();
        speakerType = sp.getInt("speaker_type", speakerType);
        systemVol = sp.getInt("system_vol", systemVol);
    }

    public void storeAudioParams() {
        prefs().edit().putInt("speaker_type", speakerType).putInt("system_vol", systemVol).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
