/*
 * Wraps a native media engine behind one controller: createSdkInstance builds the YYMediaJniProxy
 * and registers this object with it, attachService supplies the Android service and an audio route
 * monitor, and nearly every other public method forwards a setting, command or statistics query
 * straight to the proxy. Native notifications arrive through the listener set in
 * registerMediaReadyListener and are either handled here or passed to the MediaEventSink through
 * dispatchEvent. Requests for a new media server list are throttled to one per 3 seconds. Volume
 * sync and the periodic audio task run on a Handler bound to the looper from VideoHandlerProvider.
 * Because jniProxy is null before createSdkInstance and after releaseSdk, the forwarding methods
 * only work between those two calls, and updateMediaServers also needs setLoginInfo first.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioRouteMonitor;
import com.lorlator.mobile.audio.callback.MsAddrRefreshListener;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.cap.AudioProcessConfig;
import com.lorlator.mobile.audio.task.AudioPeriodicTask;
import com.lorlator.mobile.call.config.CallConfig;
import com.lorlator.mobile.login.LoginInfo;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.NetworkUtils;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.thread.VideoHandlerProvider;

import java.util.List;

public class MediaSdkController {

	/**
	 * Null until attachService; updateSpeakerRoute and speakerVolumeTask both skip their work
	 * while it is null.
	 */
	private YYMediaService mediaService = null;
	private Handler handler = null;
	/**
	 * Replaced on each setLoginInfo call; updateMediaServers logs an error and returns while it is
	 * still null.
	 */
	private LoginInfo loginInfo = null;
	/**
	 * Most methods dereference this without a null check, so they throw if called before
	 * createSdkInstance or after releaseSdk.
	 */
	private YYMediaJniProxy jniProxy = null;
	private AudioRouteMonitor audioRouteMonitor = null;
	private AudioPeriodicTask audioPeriodicTask = null;
	MediaEventSink eventSink = null;

	public MediaSdkController(MediaEventSink sink) {
		eventSink = sink;
		// Tasks posted to this handler run on the looper's thread, not on the caller's thread.
		handler = new Handler(VideoHandlerProvider.getLooper());
	}

	/**
	 * The machine info is sent whatever the creation call returns, and only that creation result
	 * is passed back. getBytes uses the platform default charset.
	 */
	public boolean createSdkInstance(Context context) {
		jniProxy = new YYMediaJniProxy();
		jniProxy.setYYMediaInterface(this);
		boolean ret = jniProxy.yymedia_createSdkIns(context);
		jniProxy.yymedia_set_machine_info(Build.MODEL.getBytes(),
				Build.DEVICE.getBytes());
		return ret;
	}

	/**
	 * If this runs before createSdkInstance, the proxy does not exist yet, so the service never
	 * reaches it unless attachService is called again later.
	 */
	public void attachService(YYMediaService srv) {
		mediaService = srv;
		audioRouteMonitor = new AudioRouteMonitor(mediaService);
		audioRouteMonitor.setMsAddrRefreshListener(msRefreshListener);

		if (jniProxy != null) {
			jniProxy.setYYMediaService(srv);
		}
	}

	/**
	 * The service and interface references are cleared after the native release. Calling this
	 * twice, or before createSdkInstance, throws because jniProxy is null.
	 */
	public void releaseSdk() {
		jniProxy.yymedia_releaseSdkIns();
		jniProxy.setYYMediaService(null);
		jniProxy.setYYMediaInterface(null);
		jniProxy = null;
	}

	/**
	 * The varargs reach the sink as an Object array; for example, dispatchEvent(1, 920) delivers
	 * event 1 with values {920}.
	 */
	public boolean dispatchEvent(int event, Object... values) {
		return eventSink.onMediaEvent(event, values);
	}

	// ///////////////////// JNI commands ///////////////////////////

	private MsAddrRefreshListener msRefreshListener = new MsAddrRefreshListener() {

		// Starts at 0, so the first request passes once device uptime is over 3 seconds.
		private long lastTriggerTime = 0;

		// Synchronized so that two concurrent callers cannot both pass the time check. Example:
		// after a trigger at 10000 ms, a call at 13000 ms sees a gap of exactly 3000, which is not
		// greater than 3000, so it is rejected; a call at 13001 ms passes.
		public synchronized void requestRefresh() {

			long now = SystemClock.uptimeMillis();
			// ask for a new media server list at most once every 3 seconds
			if (now - lastTriggerTime > 3 * 1000) {

				Logger2.debug("yy-media",
						"[yymedia-service]send MEDIA_REGET_MS_LIST message!");
				// This is the only path by which code 920 reaches the sink, because onMediaNotify
				// sends 920 here instead of forwarding it.
				dispatchEvent(1, 920);
				lastTriggerTime = now;

			} else {
				Logger2.warn("yy-media",
						"[yymedia-service]ReGetMSAddr() already triggered before:"
								+ (now - lastTriggerTime));
			}
		}
	};

	/**
	 * Requires jniProxy. Notification 901 marks media as ready and refreshes the local IP.
	 * Notification 920 goes through the throttle. Every other code is forwarded to the sink
	 * unchanged.
	 */
	public void registerMediaReadyListener() {

		jniProxy.setMediaReadyListener(new MediaListeners.MediaReadyListener() {

			public void onMediaNotify(int cmd) {

				if (cmd == 901) {
					// Only the first 901 after connect or disconnect, both of which clear the
					// flag, schedules the volume sync.
					if (!mediaReady) {
						mediaReady = true;
						// The flag has to be set before this call, because
						// scheduleSpeakerVolumeUpdate posts nothing while mediaReady is false.
						scheduleSpeakerVolumeUpdate(-1);
					}
				}

				if (cmd == 901) {
					updateLocalIp(NetworkUtils.getNetworkType());
				}

				// 920 requests a refreshed media server list; everything else is forwarded
				if (cmd == 920) {
					msRefreshListener.requestRefresh();
				} else {
					dispatchEvent(1, cmd);
				}
			}
		});
	}

	public void setCallConfig(int[] keyArray, int[] valueArray) {
		jniProxy.setCallConfig(keyArray, valueArray);
	}

	public void enableMicTest(boolean enable) {
		jniProxy.yymedia_enable_mic_test(enable);
	}

	public void setVadConfig(int enable, int threshold) {
		jniProxy.yymedia_set_vad_config(enable, threshold);
	}

	/**
	 * Stores the interval, then sends it to the proxy together with the currently stored enabled
	 * flag, so the engine always receives both values as a pair; setPeerAliveEnabled does the same
	 * from the other side.
	 */
	public void setPeerAliveInterval(int interval) {
		CallConfig.getInstance().setPeerAliveInterval(interval);
        jniProxy.yymedia_enable_peer_alive_check(CallConfig.getInstance().isPeerAliveCheckEnabled(), interval);
	}

	public void setPeerAliveEnabled(boolean enable) {
        CallConfig.getInstance().setPeerAliveCheckEnabled(enable);
        jniProxy.yymedia_enable_peer_alive_check(enable, CallConfig.getInstance().getPeerAliveInterval());
	}

	/**
	 * Maps the current speakerphone state to 1 or 0. AudioParams is updated and AECM is enabled
	 * only when an AudioParams instance exists, but the native route switch happens either way.
	 * Without an attached service nothing happens.
	 */
	public void updateSpeakerRoute() {
		if (mediaService != null) {
			AudioManager audioManager = (AudioManager) mediaService.getSystemService(Context.AUDIO_SERVICE);
			boolean isSpeakerEnable = audioManager.isSpeakerphoneOn();
			int speakerType = isSpeakerEnable ? 1 : 0;

			AudioParams params = AudioParams.inst();
			if (params != null) {
				params.changeSpeakerType(speakerType);
				enableAecm(true);
			}

			jniProxy.yymedia_switch_to_speaker(speakerType == 1);
		}
	}

	/**
	 * Only changes AudioProcessConfig; the native proxy is not called.
	 */
	public void setAecmRoutingMode(int mode) {

		AudioProcessConfig.setAecmRoutingMode(mode);
	}

	public void setEncoderType(int type) {

		jniProxy.yymedia_set_new_encoder_type(type);
	}

	public void sendCalleeAnswered() {

		jniProxy.yymedia_send_callee_answered();
	}

	public void enableAecm(boolean isOpen) {

		AudioProcessConfig.enableAecm(isOpen);
	}

	public void setUseStereoPlayer(boolean isOpen) {

		jniProxy.yymedia_set_use_stereo_player(isOpen);
	}
	
	private int callConfigMode = 0;
	private int callConfigLevel = 0;

	public void setCallConfigValues(int mode, int level) {
		callConfigMode = mode;
		callConfigLevel = level;
	}
	
	/**
	 * Unlike setGroupCall, this only records the value in CallConfig and sends nothing to the
	 * proxy.
	 */
	public void setCallMode(int callMode) {
		CallConfig.getInstance().setCallMode(callMode);
	}
	
	public void setCallLevel(int callLevel) {
		CallConfig.getInstance().setCallLevel(callLevel);
	}

	/**
	 * set is group call
	 * */
	public void setGroupCall(boolean isGroup) {
        CallConfig.getInstance().setGroupCall(isGroup);
        jniProxy.yymedia_set_is_group_call(isGroup);
	}

	/**
	 * @param enable
	 *            enable compact voice header.
	 */
	public void enableCompactVoiceHeader(boolean enable) {

		jniProxy.yymedia_enable_compact_voice_header(enable);
	}

	public void setCaller(boolean isCaller) {
		jniProxy.yymedia_set_is_caller(isCaller);
	}

	public void enableP2p(boolean enable, boolean dynamic) {
		jniProxy.yymedia_enable_p2p(enable, dynamic);
	}

    public void muteMe(boolean isMute) {
        jniProxy.yymedia_mute_me(isMute);
    }
    
    public void setCallAccepted(boolean isAccepted) {
        jniProxy.yymedia_set_call_accepted(isAccepted);
    }

    public void mutePlayer(boolean isMute) {
        jniProxy.yymedia_mute_player(isMute);
    }

    /**
     * Set by the first 901 notification and cleared by connect and disconnect; it gates
     * scheduleSpeakerVolumeUpdate.
     */
    private boolean mediaReady = false;
    /**
     * Copies the system voice-call stream volume into AudioParams; runs on the handler's thread.
     */
    private Runnable speakerVolumeTask = new Runnable() {
        @Override
        public void run() {
            if (mediaService != null) {
                AudioManager audioManager = (AudioManager)
                        mediaService.getSystemService(Context.AUDIO_SERVICE);

                int vol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

                // sync the system call volume with the audio params
                AudioParams params = AudioParams.inst();
                if (params != null) {
                    params.changeSystemVol(vol);
                }
            }
        }
    };

    public void pauseMedia() {

        jniProxy.yymedia_pause_media();
    }

    public void resumeMedia() {

        jniProxy.yymedia_resume_media();
    }

    public void enableAgc(boolean isOpen, int agcLevel) {

        AudioProcessConfig.enableAGC(isOpen);
    }

    /**
     * Removing the pending task before posting collapses rapid calls into one run. For example,
     * calls at t=0 and t=300 ms produce a single run at t=800 ms.
     */
    public void scheduleSpeakerVolumeUpdate(int delay) {
        if (handler != null) {
            if (this.mediaReady) {
                handler.removeCallbacks(speakerVolumeTask);
                handler.postDelayed(speakerVolumeTask, 500);
            }
        }
    }

    public void enableSendDoubleVoice(boolean isSend) {

        jniProxy.yymedia_enable_send_double_voice(isSend);
    }

    public void enableAppRs(boolean open) {
        jniProxy.yymedia_enable_app_rs(open);
    }

    public void enableFastMode(boolean enable) {

        jniProxy.yymedia_enable_support_fast_mode(enable);
    }

    public boolean isFastModeEnabled() {
        return jniProxy.yymedia_is_fast_mode_enable();
    }

    public void getFastStat(int[] is) {

        jniProxy.yymedia_get_fast_stat(is);
    }

    public void enableNewRs(boolean enable) {
        jniProxy.yymedia_enable_new_rs(enable);
    }

    public void enableVoipCall(boolean isVoipCall){

        jniProxy.yymedia_enable_voip_call(isVoipCall);
    }

    public void enableAudioLoop(boolean open) {
        jniProxy.yymedia_enable_audio_loop(open);
    }

    public void enableMultiframeSwitch(boolean enable) {

        jniProxy.yymedia_enable_multiframe_switch(enable);
    }

    public void enableAppCongAvoid(boolean enable) {
        jniProxy.yymedia_enable_app_cong_avoid(enable);
    }

    public void playRingtone(byte[] ringtone, boolean loop) {
        jniProxy.yymedia_play_ringtone(ringtone, loop);
    }

    public void stopRingtone() {
        jniProxy.yymedia_stop_play_ringtone();
    }

    public void addDtmfEvent(byte event) {
        jniProxy.yymedia_add_dtmf_event(event);
    }

    public void setLoginInfo(int appid, int uid, int pcode, byte[] cookie,
            int cookie_len, int serivce_flag, byte cliflag) {

        // A new object is built on each call, so earlier values are dropped; the cookie array is
        // stored by reference.
        loginInfo = new LoginInfo();

        loginInfo.appId = appid;
        loginInfo.uid = uid;
        loginInfo.pcode = pcode;
        loginInfo.cookie = cookie;
        loginInfo.cookieLen = cookie_len;
        loginInfo.serviceFlag = serivce_flag;
        loginInfo.clientFlag = cliflag;
    }

    /**
     * Each value is narrowed by a cast, so anything above 32767 wraps around; for example, port
     * 50000 becomes -15536. A null element throws on intValue.
     */
    private short[] toShortArray(List<Integer> list) {
        short[] array = new short[list.size()];
        int i = 0;
        for (Integer j : list) {
            array[i] = (short) j.intValue();
            i++;
        }

        return array;
    }

    /**
     * Both message types need login info, even 301, which does not use it. 305 passes the login
     * fields and the server list to yymedia_prepare, 301 sends only the list to yymedia_update_ms,
     * and any other code is just logged.
     */
    public void updateMediaServers(int msg, List<MediaServerInfo> serverList) {
        if (loginInfo == null) {
            Logger2.error("yy-media", "no available loginfo.");
            return;
        }

        // The three arrays share index i, so each server's URI and its two port arrays stay
        // aligned by position.
        int[] uris = new int[serverList.size()];
        short[][] mspublicports = new short[serverList.size()][];
        short[][] mslocalports = new short[serverList.size()][];
        int i = 0;
        for (MediaServerInfo info : serverList) {
            uris[i] = info.getUri();

            mspublicports[i] = toShortArray(info.getPublicPorts());
            mslocalports[i] = toShortArray(info.getLocalPorts());

            i++;
        }

        switch (msg) {

        // media client initialization
        case 305:
            jniProxy.yymedia_prepare(loginInfo.appId, loginInfo.uid,
                    loginInfo.pcode, loginInfo.cookie, loginInfo.cookieLen,
                    loginInfo.serviceFlag, loginInfo.clientFlag, uris,
                    mspublicports, mslocalports);

            Logger2.error("yy-media",
                    "[yyservice]reset media server addr:" + serverList.size());

            break;

        case 301:
            jniProxy.yymedia_update_ms(uris, mspublicports, mslocalports);
            Logger2.error("yy-media",
                    "[yyservice]reget media server addr result:" + serverList);
            break;

        default:
            Logger2.warn("yy-media", "[YYMediaService]unknown network OP:"
                    + msg);
            break;
        }
    }

    public void startMedia() {
        // Parameters are loaded before the engine starts so that the audio path begins with the
        // stored values.
        AudioParams.inst().loadParams();

        if (audioRouteMonitor != null) {
            audioRouteMonitor.start();
        }

        // A new task is created on every start and first runs 2500 ms later; stopMedia halts it
        // through setRunning(false).
        audioPeriodicTask = new AudioPeriodicTask(handler);
        handler.postDelayed(audioPeriodicTask, 2500);

        // The stereo and peer-alive settings are pushed before yymedia_start, so the engine starts
        // with the values currently held in SdkEnvironment and CallConfig.
        jniProxy.yymedia_set_use_stereo_player(SdkEnvironment.CONFIG.useStereoPlayer);
        jniProxy.yymedia_enable_peer_alive_check(CallConfig.getInstance().isPeerAliveCheckEnabled(), CallConfig.getInstance().getPeerAliveInterval());

        jniProxy.yymedia_start();
    }

    /**
     * Stops the route monitor and the periodic task before the native stop; both Java-side steps
     * are skipped when those objects were never created.
     */
    public void stopMedia() {

        if (audioRouteMonitor != null) {
            audioRouteMonitor.stop();
        }

        if (audioPeriodicTask != null) {
            audioPeriodicTask.setRunning(false);
        }

        jniProxy.yymedia_stop();
    }

    /**
     * Clearing mediaReady means the next 901 notification counts as the first one and schedules
     * the volume sync again.
     */
    public void connect() {
        this.mediaReady = false;
        jniProxy.yymedia_connect();
    }

    public void disconnect() {
        // Audio params are saved before the native disconnect.
        AudioParams.inst().storeAudioParams();
        this.mediaReady = false;
        jniProxy.yymedia_disconnect();
    }

    public void startCapture() {

        jniProxy.yymedia_start_capture();
    }

    public void stopCapture() {

        jniProxy.yymedia_stop_capture();
    }

    public void stopRecorder() {
        jniProxy.yymedia_stop_recorder();
    }

    public void stopKaraoke() {
        jniProxy.yymedia_stop_karaoke();
    }

    public void setMicVolume(int volumeInDb) {

        jniProxy.yymedia_set_mic_volume(volumeInDb);
    }

    public int getMicVolume() {

        return jniProxy.yymedia_get_mic_volume();
    }

    public int getMicMinVolume() {
        return jniProxy.yymedia_get_mic_min_volume();
    }

    public void stopStatistics() {

        jniProxy.yymedia_stop_statistics();
    }

    public void updatePeersNetworkType(int uri, int type) {

        jniProxy.yymedia_update_peers_network_type(uri, type);
    }

    public void updateLocalIp(int type) {

        jniProxy.yymedia_update_localIp(type);
    }

    public int getRtt() {

        return jniProxy.yymedia_get_rtt();
    }

    public int getRttMs() {
        return jniProxy.yymedia_get_rttMs();
    }

    public int getRttRs() {
        return jniProxy.yymedia_get_rttRs();
    }

    /**
     * The result comes back through the caller's array rather than a return value;
     * getAudioSendStat and getFastStat work the same way.
     */
    public void getAudioPlayStat(int[] is) {

        jniProxy.yymedia_get_audio_play_stat(is);
    }

    public void getAudioSendStat(int[] is) {

        jniProxy.yymedia_get_audio_send_stat(is);
    }

    public int getBytesRead() {
        return jniProxy.yymedia_get_bytes_read();
    }

    public int getBytesWrite() {
        return jniProxy.yymedia_get_bytes_write();
    }

    public int getBytesReadPerSecond() {
        return jniProxy.yymedia_get_bytes_read_per_second();
    }

    public int getBytesWritePerSecond() {
        return jniProxy.yymedia_get_bytes_write_per_second();
    }

    public int getVoiceBrokenTime() {
        return jniProxy.yymedia_get_voice_broken_time();
    }

    public int getVoiceBrokenCount() {

        return jniProxy.yymedia_get_voice_broken_count();
    }

    public boolean isInP2pMode() {

        return jniProxy.yymedia_is_in_p2p_mode();
    }

    public boolean isRsEnable() {

        return jniProxy.yymedia_is_rs_enable();
    }

    public void setDebugMode(boolean enabled) {

        jniProxy.yymedia_set_debug_mode(enabled);
    }

    public int getStatisticsDataByType(int type) {

        return jniProxy.yymedia_get_statistics_data_by_type(type);
    }

	/**
	 * Returns null before the first startMedia; after stopMedia it returns the stopped task.
	 */
	public AudioPeriodicTask getAudioPeriodicTask() {
		return audioPeriodicTask;
	}


}
