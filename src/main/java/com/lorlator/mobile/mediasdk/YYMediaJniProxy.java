package com.lorlator.mobile.mediasdk;

import android.content.Context;

/**
 * The Java side of the native media engine: each yymedia_ method is implemented in the engine's
 * native library (not part of this build, see MediaCallbacks.loadLibraries), so calling one
 * without it throws UnsatisfiedLinkError. The service, the controller and the ready listener are
 * kept here for the engine's callbacks.
 */
public class YYMediaJniProxy {
    private MediaSdkController mediaInterface;
    private YYMediaService mediaService;
    private MediaListeners.MediaReadyListener mediaReadyListener;

    public void setYYMediaInterface(MediaSdkController controller) {
        this.mediaInterface = controller;
    }

    public void setYYMediaService(YYMediaService service) {
        this.mediaService = service;
    }

    public void setMediaReadyListener(MediaListeners.MediaReadyListener listener) {
        this.mediaReadyListener = listener;
    }

    public native void setCallConfig(int[] keys, int[] values);
    public native boolean yymedia_createSdkIns(Context context);
    public native void yymedia_releaseSdkIns();
    public native void yymedia_set_machine_info(byte[] model, byte[] device);
    public native void yymedia_enable_mic_test(boolean enable);
    public native void yymedia_set_vad_config(int enable, int threshold);
    public native void yymedia_enable_peer_alive_check(boolean enable, int interval);
    public native void yymedia_switch_to_speaker(boolean speaker);
    public native void yymedia_set_new_encoder_type(int type);
    public native void yymedia_send_callee_answered();
    public native void yymedia_set_use_stereo_player(boolean enable);
    public native void yymedia_set_is_group_call(boolean isGroup);
    public native void yymedia_enable_compact_voice_header(boolean enable);
    public native void yymedia_set_is_caller(boolean isCaller);
    public native void yymedia_enable_p2p(boolean enable, boolean dynamic);
    public native void yymedia_mute_me(boolean mute);
    public native void yymedia_set_call_accepted(boolean accepted);
    public native void yymedia_mute_player(boolean mute);
    public native void yymedia_pause_media();
    public native void yymedia_resume_media();
    public native void yymedia_enable_send_double_voice(boolean enable);
    public native void yymedia_enable_app_rs(boolean enable);
    public native void yymedia_enable_support_fast_mode(boolean enable);
    public native boolean yymedia_is_fast_mode_enable();
    public native void yymedia_get_fast_stat(int[] stat);
    public native void yymedia_enable_new_rs(boolean enable);
    public native void yymedia_enable_voip_call(boolean enable);
    public native void yymedia_enable_audio_loop(boolean enable);
    public native void yymedia_enable_multiframe_switch(boolean enable);
    public native void yymedia_enable_app_cong_avoid(boolean enable);
    public native void yymedia_play_ringtone(byte[] ringtone, boolean loop);
    public native void yymedia_stop_play_ringtone();
    public native void yymedia_add_dtmf_event(byte event);
    public native void yymedia_prepare(int appId, int uid, int pcode, byte[] cookie, int cookieLen,
                                       int serviceFlag, byte clientFlag, int[] uris,
                                       short[][] publicPorts, short[][] localPorts);
    public native void yymedia_update_ms(int[] uris, short[][] publicPorts, short[][] localPorts);
    public native void yymedia_start();
    public native void yymedia_stop();
    public native void yymedia_connect();
    public native void yymedia_disconnect();
    public native void yymedia_start_capture();
    public native void yymedia_stop_capture();
    public native void yymedia_stop_recorder();
    public native void yymedia_stop_karaoke();
    public native void yymedia_set_mic_volume(int volumeInDb);
    public native int yymedia_get_mic_volume();
    public native int yymedia_get_mic_min_volume();
    public native void yymedia_stop_statistics();
    public native void yymedia_update_peers_network_type(int uri, int type);
    public native void yymedia_update_localIp(int type);
    public native int yymedia_get_rtt();
    public native int yymedia_get_rttMs();
    public native int yymedia_get_rttRs();
    public native void yymedia_get_audio_play_stat(int[] stat);
    public native void yymedia_get_audio_send_stat(int[] stat);
    public native int yymedia_get_bytes_read();
    public native int yymedia_get_bytes_write();
    public native int yymedia_get_bytes_read_per_second();
    public native int yymedia_get_bytes_write_per_second();
    public native int yymedia_get_voice_broken_time();
    public native int yymedia_get_voice_broken_count();
    public native boolean yymedia_is_in_p2p_mode();
    public native boolean yymedia_is_rs_enable();
    public native void yymedia_set_debug_mode(boolean enabled);
    public native int yymedia_get_statistics_data_by_type(int type);
}
