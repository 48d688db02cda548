/*
 * Runs one audio or audio-video call on top of a media engine and a video engine. It keeps the
 * session credentials and proxy lists, starts the audio and video sessions, and turns engine
 * status codes into call states that it reports to a CallStateListener. The expected order is:
 * bindMedia, whose bind results reach the listener through the main Handler and may start audio
 * and bind video; then startCall, which stores the server info and starts the sessions. Engine
 * status callbacks are reposted to the same Handler, where they update callState, videoStatus and
 * the disconnect timing kept in CallStatsTracker. onCallAlerting and onCallIncoming turn engine
 * features on or off from the peer's protocol version, and release stops both engines and resets
 * the per-call fields.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.mediasdk.MediaCallbacks;
import com.lorlator.mobile.mediasdk.MediaServerInfo;
import com.lorlator.mobile.videosdk.VideoServerInfo;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.CryptoUtil;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.AppUtil;

public class IpCallManager {
    /**
     * sessionId and the server fields below it are copied in by startCall. startAudioMedia and
     * startVideoMedia copy them into a fresh PYYMediaServerInfo each time. A sessionId of 0 or -1
     * makes both start methods refuse.
     */
    int sessionId;
    byte[] cookie;
    int srcId;
    int pipUid;
    int timestamp;
    /**
     * Set by applyLinkInfo. While it is true, a 901 or 902 media status reapplies ptime and DTX
     * through applyNetworkBitrate.
     */
    boolean accepted;
    boolean mediaEnabled;
    boolean audioStarted;
    boolean videoStarted;
    /**
     * Chooses between the first and later 901/902 statuses, and decides whether status 903 leads
     * to callState 4 or back to 0.
     */
    boolean reconnected;
    boolean videoEnabled;
    boolean playbackMuted;
    /**
     * resetState sets this to 5, and both updateAudioConfig and updateVideoConfig skip their work
     * while it is 5. applyNetworkBitrate and updateVideoConfig compare it with 1, 2 and 3.
     */
    int peerNetworkType;
    int peerUVersion;
    /**
     * Only the bit with value 2 is read: onCallAlerting and onCallIncoming use it to set the peer
     * mask flag on the video engine.
     */
    int peerMediaMask;
    int peerPlatform;
    /**
     * startCall replaces both lists with the list objects held by the server info, without copying
     * them. The clear() calls in resetState therefore empty those same lists.
     */
    List<IpInfo> mediaProxies = new ArrayList<>();
    List<IpInfo> videoProxies = new ArrayList<>();
    /**
     * Audio call state reported as the second argument of onStateChanged(true, …).
     * onMediaConnectStatus sets it to a value from 0 to 5, and resetState returns it to 0.
     */
    private int callState = 0;
    /**
     * Video state reported with onStateChanged(false, …). It starts at 10 and moves to a value
     * from 11 to 15 on the network video status codes in onVideoStatus.
     */
    private int videoStatus = 10;
    final Context appContext;
    final Handler mainHandler;
    final CallStateListener callback;
    final CallStatsTracker statsTracker;
    final CallMediaController mediaEngine;
    final VideoController videoController;
    /**
     * Both engine listeners are created once and handed to the engines in startAudio and
     * bindVideo. They only forward the code to the handlers below, which repost it to mainHandler.
     */
    final MediaCallbacks.MediaReadyListener mediaSdkCallback;
    final YYVideo.OnVideoStatusListener videoStatusCallback;

    /**
     * Keeps the application context for the network-type lookups in the config methods. The
     * controllers are built from the context as it was passed in.
     */
    public IpCallManager(Context context, Handler handler, CallStateListener callback) {
        appContext = context.getApplicationContext();
        mainHandler = handler;
        this.callback = callback;
        statsTracker = new CallStatsTracker();
        mediaEngine = new CallMediaController(context);
        videoController = new VideoController(context);
        mediaSdkCallback = new MediaCallbacks.MediaReadyListener() {
            @Override
            public void onStatusChanged(int state) {
                onMediaConnectStatus(state);
            }
        };
        videoStatusCallback = new YYVideo.OnVideoStatusListener() {
            @Override
            public void onStatusChanged(int code) {
                onVideoStatus(code);
            }
        };
    }

    public CallMediaController getMediaEngine() {
        return mediaEngine;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * The accept flag only reaches the engine when one exists; with no engine it is dropped and is
     * not kept for later. The network type is stored either way.
     */
    public void setPeerInfo(int netType, int width, int height, boolean accept) {
        LogHelper.verbose("sdk-call", "setPeerInfo peerNetType="
            + netType + ", peerWidth=" + width + ", peerHeight=" + height);
        
        peerNetworkType = netType;
        videoController.setPeerSize(width, height);
        if (mediaEngine.getMediaEngine() != null) {
            mediaEngine.getMediaEngine().setAccepted(accept);
        }
    }

    public int getPeerNetworkType() {
        return peerNetworkType;
    }

    public void setPeerNetworkType(int type) {
        LogHelper.verbose("sdk-call", "setPeerNetworkType type=" + type);
        peerNetworkType = type;
    }

    public void setPeerUVersion(int version) {
        LogHelper.verbose("sdk-call", "setPeerUVersion uversion=" + version);
        peerUVersion = version;
    }

    public void setPeerMediaMask(int mask) {
        LogHelper.verbose("sdk-call", "setPeerMediaMask mask=" + mask);
        peerMediaMask = mask;
    }

    public void setPeerPlatform(int platform) {
        LogHelper.verbose("sdk-call", "setPeerPlatform platform=" + platform);
        peerPlatform = platform;
    }

    public int getVideoWidth() {
        return videoController.getWidth();
    }

    public int getVideoHeight() {
        return videoController.getHeight();
    }

    public void setPeerDecoderCfg(int cfg) {
        LogHelper.verbose("sdk-call", "setPeerDecoderCfg cfg=" + cfg);
        videoController.setDecoderCfg(cfg);
    }

    public void setMediaEnabled(boolean v) {
        mediaEnabled = v;
    }

    public boolean isMediaEnabled() {
        return mediaEnabled;
    }

    public boolean isAudioStarted() {
        return audioStarted;
    }

    public boolean isVideoStarted() {
        return videoStarted;
    }

    public boolean isVideoAvailable() {
        return videoController.isAvailable();
    }

    /**
     * Restores the per-call defaults, including the value 5 for peerNetworkType that gates the
     * config methods. cookie, videoEnabled, playbackMuted and the tracker's startTimeMs keep their
     * values.
     */
    private void resetState() {
        accepted = false;
        mediaEnabled = true;
        audioStarted = false;
        videoStarted = false;
        reconnected = false;
        peerNetworkType = 5;
        peerUVersion = 0;
        peerMediaMask = 0;
        peerPlatform = 0;
        sessionId = 0;
        srcId = 0;
        pipUid = 0;
        timestamp = 0;
        callState = 0;
        videoStatus = 10;
        mediaProxies.clear();
        videoProxies.clear();
        statsTracker.resetTimers();
    }

    public int getCallState() {
        return callState;
    }

    /**
     * The video engine is only initialised for AUDIO_VIDEO calls. For audio calls getVideo() may
     * stay null, and the video setters then just log and return.
     */
    public void applyLinkInfo(boolean accept, LinkInfo sinfo, CallType callType) {
        accepted = accept;
        mediaEngine.initMedia(sinfo);
        if (callType == CallType.AUDIO_VIDEO) {
            videoController.initVideo();
        }
    }

    /**
     * Binds the media engine and then, for a video call, prepares video. The final result goes to
     * callback.onStateRequest on mainHandler, and audio (plus video binding) starts only if the
     * listener returns true. The start time is stamped here, before binding, so getStartTime
     * covers bind time as well.
     */
    public void bindMedia(final int ssrcId, final CallType callType, final boolean isInCallMode, final boolean isMicMute) {
        LogHelper.verbose("sdk-call", "bindMSSDK calltype = " + callType + " SSrcId = " + ssrcId);
        statsTracker.markStart();
        mediaEngine.bindMedia(isInCallMode, new BindResultListener() {
            @Override
            public void onBound(final boolean success) {
                LogHelper.verbose("sdk-call", "onbindMedia success="
                    + success + ", ssrcId=" + ssrcId);
                // A failed media bind skips video preparation even for AUDIO_VIDEO and falls
                // through to the else branch, which reports false to the listener.
                if (success && callType == CallType.AUDIO_VIDEO) {
                    videoController.prepareVideo(new BindResultListener() {
                        @Override
                        public void onBound(final boolean ret) {
                            LogHelper.verbose("sdk-call", "onbindVideo success="
                                + ret + ", ssrcId=" + ssrcId);
                            // Posting moves the listener call and the engine start calls from the
                            // bind callback's thread onto the main Handler's thread.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Here the result reported is the video preparation result,
                                    // since media binding already succeeded. If the listener
                                    // returns true, audio starts and video is bound even when ret
                                    // is false.
                                    if (callback.onStateRequest(ret, ssrcId)) {
                                        mediaEngine.startAudio(isInCallMode, isMicMute, mediaSdkCallback);
                                        videoController.bindVideo(isInCallMode, videoStatusCallback);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback.onStateRequest(success, ssrcId)) {
                                mediaEngine.startAudio(isInCallMode, isMicMute, mediaSdkCallback);
                            }
                        }
                    });
                }
            }
        }, new MediaBindListener() {
        });
    }

    /**
     * Stores the session and server info, then starts audio. Video is tried only after audio
     * succeeded, for an AUDIO_VIDEO call, outside call mode and with the videoEnabled argument
     * true (the field of the same name is not read). The return value is the audio result alone.
     * For example, audio started but video refused still returns true.
     */
    public boolean startCall(boolean isInCallMode, boolean videoEnabled, int sid, PYYMediaServerInfo info, CallType calltype) {
        sessionId = sid;
        cookie = info.mCookie;
        srcId = info.mSrcId;
        pipUid = info.mPipUid;
        timestamp = info.mTimestamp;
        // These assignments keep the server info's own list objects. A null list here makes the
        // matching start method refuse.
        mediaProxies = info.mMediaProxyInfo;
        videoProxies = info.mVideoProxyInfo;

        boolean ret = startAudioMedia();
        if (ret && calltype == CallType.AUDIO_VIDEO && !isInCallMode && videoEnabled) {
            startVideoMedia();
        }
        return ret;
    }

    /**
     * Stops audio before video, then clears the call fields. It is synchronized on this manager,
     * unlike the other methods.
     */
    public synchronized void release() {
        mediaEngine.stopMedia();
        videoController.stopVideo();
        resetState();
    }

    public boolean startAudioMedia() {
        // Audio needs an engine, a usable session id, a cookie and at least one media proxy. Any
        // miss returns false without touching audioStarted.
        if (mediaEngine.getMediaEngine() == null ||
                sessionId == 0 ||
                sessionId == -1 ||
                cookie == null || 
                mediaProxies == null || mediaProxies.size() == 0) {
            LogHelper.warning("sdk-call", "startMedia return with sid("
                + sessionId + ")");
            return false;
        }
        LogHelper.verbose("sdk-call", "startMedia");

        PYYMediaServerInfo mediaInfo = new PYYMediaServerInfo();
        mediaInfo.mSrcId = srcId;
        mediaInfo.mPipUid = pipUid;
        mediaInfo.mTimestamp = timestamp;
        mediaInfo.mCookie = cookie;
        mediaInfo.mMediaProxyInfo = mediaProxies;
        mediaInfo.mVideoProxyInfo = videoProxies;
        // audioStarted only becomes true here, and only resetState sets it back to false.
        boolean started = mediaEngine.startMediaServer(sessionId, mediaInfo);
        if (started) {
            audioStarted = true;
        }
        return started;
    }

    public boolean startVideoMedia() {
        // Unlike audio, video does not require a cookie, but it does need at least one video
        // proxy.
        if (videoController.getVideo() == null || 
                sessionId == 0 ||
                sessionId == -1 ||
                videoProxies == null || videoProxies.size() == 0) {
            LogHelper.warning("sdk-call", "startVideo return with sid("
                + sessionId + ")");
            return false;
        }
        LogHelper.verbose("sdk-call", "startVideo sid = "
            + CallUtils.toUnsignedLong(sessionId));

        PYYMediaServerInfo mediaInfo = new PYYMediaServerInfo();
        mediaInfo.mSrcId = srcId;
        mediaInfo.mPipUid = pipUid;
        mediaInfo.mTimestamp = timestamp;
        mediaInfo.mCookie = cookie;
        mediaInfo.mMediaProxyInfo = mediaProxies;
        mediaInfo.mVideoProxyInfo = videoProxies;

        // videoStarted gates applyCallType, which starts video only once, and updateServerAddrs,
        // which pushes video servers only after this succeeded.
        boolean ret = videoController.startVideo(sessionId, mediaInfo);
        if (ret) {
            videoStarted = true;
        }
        return ret;
    }

    /**
     * Only the engine session is stopped. videoStarted stays true, so a later applyCallType will
     * unmute rather than restart video.
     */
    public void stopVideoSession() {
        if (videoController.getVideo() != null) {
            videoController.getVideo().stopSession();
        }
    }

    /**
     * Passes the engine the local network type, parsed from the string AppUtil reports, together
     * with the stored peer type. Any missing piece (no engine, peer type still 5, engine not
     * bound, empty local string) logs and leaves the config unchanged.
     */
    private void updateAudioConfig() {
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null || peerNetworkType == 5) {
            LogHelper.error("sdk-call", "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }

        if (media.isBound() == false) {
            LogHelper.error("sdk-call", "[configAudioParam]YYMedia not bind.");
            return;
        }

        String text = AppUtil.getNetworkTypeString(appContext);
        if (text.equals("")) {
            LogHelper.error("sdk-call", "[configAudioParam]my network type not available.");
            return;
        }

        // The string form is checked for emptiness first and only then parsed. The parsed local
        // value and peerNetworkType are given to setAudioConfig in that order.
        int configMine = AppUtil.parseNetworkType(text);
        media.setAudioConfig(configMine, peerNetworkType);
        LogHelper.info2("sdk-call", "[updateMediaConfig]my net:" + text + ", peer net:" + peerNetworkType);
    }

    private void updateVideoConfig() {
        YYVideo video = videoController.getVideo();
        if (video == null || peerNetworkType == 5) {
            LogHelper.error("sdk-call", "[updateVideoConfig]YYVideo/PeerNetworkType not available.");
            return;
        }

        // The local network is compared as its raw string (",2", ",3") rather than as a parsed
        // number as in updateAudioConfig.
        String text = AppUtil.getNetworkTypeString(appContext);
        if (text.equals("")) {
            LogHelper.error("sdk-call", "[updateVideoConfig]my network type is not available.");
            return;
        }

        // The lowest tier wins when either side matches it. For example, a peer type of 3 with a
        // local string ",2" takes the first branch: start 1000, range 1000 to 200000, adapt 1000.
        // Only the start bitrate, the range ceiling and the first adapt argument differ between
        // the three branches.
        if (peerNetworkType == 2 || text.equals(",2")) {
            video.setStartBitrate(1 * 1000);
            video.setBitrateRange(1 * 1000, 200 * 1000);
            video.setVideoMode(1);
            video.setAdaptParams(1 * 1000, 80, 8);
            LogHelper.info2("sdk-call", "[video-config]1k, 1k~200k, mode1 for 2G");
        } else if (peerNetworkType == 3 || text.equals(",3")) {
            video.setStartBitrate(100 * 1000);
            video.setBitrateRange(1 * 1000, 600 * 1000);
            video.setVideoMode(1);
            video.setAdaptParams(10 * 1000, 80, 8);
            LogHelper.info2("sdk-call", "[video-config]100k, 1k~600k, mode1 for 3G");
        } else {
            video.setStartBitrate(100 * 1000);
            video.setBitrateRange(1000, 1000 * 1000);
            video.setVideoMode(1);
            video.setAdaptParams(10 * 1000, 80, 8);
            LogHelper.info2("sdk-call", "[video-config]100k, 1k~1000k, mode1 for WIFI");
        }
    }

    /**
     * The two updates are independent: audio returning early does not stop the video update.
     */
    public void updateMediaConfig() {
        updateAudioConfig();
        updateVideoConfig();
    }

    public boolean isAudioMuted() {
        return mediaEngine.isAudioMuted();
    }

    public void setAudioMuted(boolean muted) {
        if (muted) {
            mediaEngine.muteAudio();
        } else {
            mediaEngine.unmuteAudio();
        }
    }

    /**
     * The flag only switches microphone transmission on the media controller, using
     * enableMicTransmit or disableMicTransmit.
     */
    public void setSpeakerEnabled(boolean on) {
        if (on) {
            mediaEngine.enableMicTransmit();
        } else {
            mediaEngine.disableMicTransmit();
        }
    }

    public void resumeMedia() {
        LogHelper.info2("sdk-call", "## sdk.resumeMedia");
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            media.resume();
        }
    }

    /**
     * Does the same engine call as the tail of setPeerInfo, but without storing a peer network
     * type.
     */
    public void setCallAccepted(boolean accept) {
        LogHelper.info2("sdk-call", "## sdk.setCallAccpetd isAccept=" + accept);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            media.setAccepted(accept);
        }
    }

    public void switchToCallMode(boolean isInCallMode) {
        LogHelper.info2("sdk-call", "## sdk.switchToCallMode isInCallMode=" + isInCallMode);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            media.setCallMode(isInCallMode);
        }
    }

    /**
     * 双方网络类型都为 1 或 3 时使用 20 的 ptime，否则使用 30。
     */
    public void applyNetworkBitrate() {
        // Precondition: the media engine must exist, because the three engine calls below do not
        // check for null. For example, peer 3 with local 1 gives a ptime of 20, while peer 1 with
        // local 2 gives 30. DTX is switched on in every case.
        int myconn = AppUtil.getNetworkType(appContext);

        boolean ok = (peerNetworkType == 3 || peerNetworkType == 1)
                && (myconn == 3 || myconn == 1);
        if (ok) {
            mediaEngine.getMediaEngine().setPtime(20);
        } else {
            mediaEngine.getMediaEngine().setPtime(30);
        }
        mediaEngine.getMediaEngine().setDtx(true);
    }

    public void setAudioRsEnabled(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableAudioRS:" + enable);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            // Turning RS on also clears the engine's RS flag; turning it off leaves that flag as
            // it was.
            media.setRsEnabled(enable);
            if (enable) {
                media.setRsFlag(false);
            }
        }
    }

    public void setAudioMultiFrame(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableAudioMultiFrame:" + enable);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            media.setMultiFrame(enable);
        }
    }

    /**
     * @param enable 是否启用音频拥塞避免功能。
     */
    public void setAudioCongAvoid(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableAudioCongAvoid:" + enable);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            media.setCongAvoid(enable);
        }
    }

    public void setFastModeEnabled(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableSupportFastMode:" + enable);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            MediaFeatureHelper.setSupportFastMode(media, enable);
        }
    }

    public void setAudioNewRs(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableAudioNewRS:" + enable);
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        } else {
            MediaFeatureHelper.setAudioNewRs(media, enable);
        }
    }

    /**
     * There is only an enabling path; nothing here turns P2P off again. The two booleans are
     * passed through to the engine unchanged.
     */
    public void enableAudioP2p() {
        LogHelper.info2("sdk-call", "## sdk.enableAudioP2p");
        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        if (media == null) {
            LogHelper.error("sdk-call", "## sdk return err media == null");
            return;
        }
        media.enableP2p(true, false);
    }

    /**
     * Like the other video setters below, this logs and does nothing when no video engine exists,
     * for example in an audio-only call where initVideo was never run.
     */
    public void muteVideo(boolean mute) {
        LogHelper.info2("sdk-call", "## sdk.muteVideo:" + mute);
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.mute(mute);
        }
    }

    public void resumeVideoCapture() {
        LogHelper.info2("sdk-call", "## sdk.resumeVideoCapture");
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.resumeCapture();
        }
    }

    public void pauseVideoCapture() {
        LogHelper.info2("sdk-call", "## sdk.pauseVideoCapture");
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.pauseCapture();
        }
    }

    public void setVideoP2pModified(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableVideoP2pModified:" + enable);
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.enableP2pModified(enable);
        }
    }

    public void setVideoDataWithAck(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableVideoDataWithAck:" + enable);
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.enableDataWithAck(enable);
        }
    }

    public void setVideoNewAlgorithm(boolean enable) {
        LogHelper.info2("sdk-call", "## sdk.enableVideoNewAlgorithm:" + enable);
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            MediaFeatureHelper.setVideoNewAlgorithm(video, enable);
        }
    }

    public void setRemoteVideoClosed(boolean isClosed) {
        LogHelper.info2("sdk-call", "## sdk.remoteVideoIsClosed:" + isClosed);
        YYVideo video = videoController.getVideo();
        if (video == null) {
            LogHelper.error("sdk-call", "## sdk return err video == null");
            return;
        } else {
            video.setRemoteVideoClosed(isClosed);
        }
    }

    /**
     * Pushes new proxy lists to running engines without restarting them. The stored mediaProxies
     * and videoProxies are not updated, so a later startAudioMedia or startVideoMedia uses the
     * lists from startCall. Both steps need a bound media engine.
     */
    public void updateServerAddrs(PYYMediaServerInfo info) {
        LogHelper.verbose("sdk-call", "updateServerAddrs.");
        
        if (mediaEngine.getMediaEngine() == null
                || !mediaEngine.getMediaEngine().isBound()) {
            LogHelper.error("sdk-call", "## updateServerAddrs return err media == null or not ok.");
            return;
        } 
 
        // An empty or null list leaves the engine's current media servers in place; servers are
        // replaced only when at least one proxy arrives.
        if (info.mMediaProxyInfo != null && 0 < info.mMediaProxyInfo.size()) {
            ArrayList<com.lorlator.mobile.mediasdk.MediaServerAddress> proxies = mediaEngine.buildServerAddresses(info.mMediaProxyInfo);
            mediaEngine.getMediaEngine().setMediaServers(301, proxies);
        }

        // Video servers are pushed only after startVideoMedia succeeded. Before that, the new
        // video proxies are discarded.
        if (!videoStarted
                || videoController.getVideo() == null) {
            return;
        }

        if (info.mVideoProxyInfo != null && 0 < info.mVideoProxyInfo.size()) {
            ArrayList<VideoServerInfo> proxies = videoController.buildVideoServerAddresses(info.mVideoProxyInfo);
            videoController.getVideo().setServers(proxies);
        }
    }

    /**
     * Video wanted by this side (the peer asked for it, or the user started it).
     */
    public void setVideoEnabled(boolean enable) {
        videoEnabled = enable;
    }

    public boolean isVideoPreferred() {
        return videoEnabled;
    }

    /**
     * Turns the preference into the mode number that applyCallType takes. A mode of 1 lets an
     * AUDIO_VIDEO call start or unmute video, and 0 mutes it.
     */
    public int getVideoMode() {
        return videoEnabled ? 1 : 0;
    }

    /**
     * Makes the video engine if it is missing; true when there is one.
     */
    public boolean prepareVideo() {
        videoController.initVideo();
        return videoController.isAvailable();
    }

    /**
     * Runs video for an AUDIO_VIDEO call in a video mode, and mutes it otherwise.
     */
    public void applyCallType(CallType callType, int videoMode) {
        // If startVideoMedia fails, video is still unmuted. muteVideo itself ignores a missing
        // engine.
        if (callType == CallType.AUDIO_VIDEO && videoMode != 0) {
            if (!videoStarted) {
                startVideoMedia();
            }
            muteVideo(false);
        } else {
            muteVideo(true);
        }
    }

    public int getDecoderConfig() {
        return videoController.getDecoderCfg();
    }

    public boolean isLocalVideoMuted() {
        return videoController.isMuted();
    }

    /**
     * Holds the peer's sound back while the call is on hold.
     */
    public void setPlaybackMuted(boolean muted) {
        playbackMuted = muted;
    }

    /**
     * Wall-clock milliseconds stamped by markStart in bindMedia. The value is 0 before the first
     * bind and is not cleared by release.
     */
    public long getStartTime() {
        return statsTracker.getStartTimeMs();
    }

    /**
     * Chooses engine features from the peer's protocol version. Each feature is switched on when
     * the version reaches its threshold and explicitly switched off otherwise. The exceptions are
     * audio P2P and the decoder config, which are only ever set and never cleared. Both branches
     * end with applyNetworkBitrate, so the media engine must exist.
     */
    public void onCallAlerting(boolean accepted, CallType callType, int decoderCfg) {
        MediaFeatureHelper.applyAcceptedState(mediaEngine.getMediaEngine(), accepted);
        int uVersion = CryptoUtil.getProtoVersion(peerUVersion);

        LogHelper.verbose("sdk-call", "onCallEventAlerting mPeerUVersion = "
            + peerUVersion + ", mPeerPlatform = " + peerPlatform +
                ", mPeerProto = " + uVersion);
        // An accepted call only renegotiates RS, new RS and congestion avoidance. The other branch
        // also sets P2P, multi-frame, decoder config, fast mode, the video features and the peer
        // mask flag.
        if (accepted) {
            if (uVersion >= CryptoUtil.PROTO_AUDIO_RS) {
                setAudioRsEnabled(true);
            } else {
                setAudioRsEnabled(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_NEW_RS) {
                setAudioNewRs(true);
            } else {
                setAudioNewRs(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_CONG_AVOID) {
                setAudioCongAvoid(true);
            } else {
                setAudioCongAvoid(false);
            }
        } else {
            if (uVersion >= CryptoUtil.PROTO_AUDIO_P2P) {
                enableAudioP2p();
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_RS) {
                setAudioRsEnabled(true);
            } else {
                setAudioRsEnabled(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_MULTI_FRAME) {
                setAudioMultiFrame(true);
            } else {
                setAudioMultiFrame(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_CONG_AVOID) {
                setAudioCongAvoid(true);
            } else {
                setAudioCongAvoid(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_DECODER_CFG) {
                setPeerDecoderCfg(decoderCfg);
            }
            
            if (uVersion >= CryptoUtil.PROTO_FAST_MODE) {
                setFastModeEnabled(true);
            } else {
                setFastModeEnabled(false);
            }
            
            if (uVersion >= CryptoUtil.PROTO_AUDIO_NEW_RS) {
                setAudioNewRs(true);
            } else {
                setAudioNewRs(false);
            }
            
            // The video features are only configured for AUDIO_VIDEO calls; for audio calls they
            // keep whatever the engine had.
            if (CallType.AUDIO_VIDEO == callType) {
                if (uVersion >= CryptoUtil.PROTO_VIDEO_P2P_MODIFIED) {
                    setVideoP2pModified(true);
                } else {
                    setVideoP2pModified(false);
                }
            }
            
            if (CallType.AUDIO_VIDEO == callType) {
                if (uVersion >= CryptoUtil.PROTO_VIDEO_DATA_WITH_ACK) {
                    setVideoDataWithAck(true);
                } else {
                    setVideoDataWithAck(false);
                }
            }
            
            if (CallType.AUDIO_VIDEO == callType) {
                if (uVersion >= CryptoUtil.PROTO_VIDEO_NEW_ALGORITHM) {
                    setVideoNewAlgorithm(true);
                } else {
                    setVideoNewAlgorithm(false);
                }
            }
            
            if (CallType.AUDIO_VIDEO == callType) {
                if (uVersion >= CryptoUtil.PROTO_VIDEO_NEW_ALGORITHM) {
                    setVideoNewAlgorithm(true);
                } else {
                    setVideoNewAlgorithm(false);
                }
            }
            
            // Bit value 2 of the peer mask decides the flag. For example, a mask of 3 sets it
            // true, and a mask of 4 sets it false.
            if (videoController.getVideo() != null) {
                if ((peerMediaMask & 2) > 0) {
                    MediaFeatureHelper.setPeerMaskFlag(videoController.getVideo(), true);
                } else {
                    MediaFeatureHelper.setPeerMaskFlag(videoController.getVideo(), false);
                }
            }     
        }

        applyNetworkBitrate();
    }

    /**
     * collectStatistics switches this back off at the end of a call.
     */
    public void enableVideoFastMode() {
        MediaFeatureHelper.setVideoFastMode(videoController.getVideo(), true);
    }

    /**
     * Mirrors the non-accepted branch of onCallAlerting for the callee side, with three
     * differences. The engine is marked not accepted, the new video algorithm is set regardless of
     * call type, and applyNetworkBitrate is not called at the end.
     */
    public void onCallIncoming(CallType callType, int decoderCfg) {
        MediaFeatureHelper.applyAcceptedState(mediaEngine.getMediaEngine(), false);
        int uVersion = CryptoUtil.getProtoVersion(peerUVersion);

        LogHelper.verbose("sdk-call", "onCallEventIncoming mPeerUVersion = "
            + peerUVersion + ", mPeerPlatform = " + peerPlatform +
                ", mPeerProto = " + uVersion + ", decoderCfg = " + decoderCfg);
        if (uVersion >= CryptoUtil.PROTO_AUDIO_P2P) {
            enableAudioP2p();
        }
        
        if (uVersion >= CryptoUtil.PROTO_AUDIO_RS) {
            setAudioRsEnabled(true);
        } else {
            setAudioRsEnabled(false);
        }
        
        if (uVersion >= CryptoUtil.PROTO_AUDIO_MULTI_FRAME) {
            setAudioMultiFrame(true);
        } else {
            setAudioMultiFrame(false);
        }
        
        if (uVersion >= CryptoUtil.PROTO_AUDIO_CONG_AVOID) {
            setAudioCongAvoid(true);
        } else {
            setAudioCongAvoid(false);
        }

        if (uVersion >= CryptoUtil.PROTO_FAST_MODE) {
            setFastModeEnabled(true);
        } else {
            setFastModeEnabled(false);
        }

        if (uVersion >= CryptoUtil.PROTO_AUDIO_NEW_RS) {
            setAudioNewRs(true);
        } else {
            setAudioNewRs(false);
        }
        
        if (CallType.AUDIO_VIDEO == callType) {
            if (uVersion >= CryptoUtil.PROTO_VIDEO_P2P_MODIFIED) {
                setVideoP2pModified(true);
            } else {
                setVideoP2pModified(false);
            }
        }
        
        if (CallType.AUDIO_VIDEO == callType) {
            if (uVersion >= CryptoUtil.PROTO_VIDEO_DATA_WITH_ACK) {
                setVideoDataWithAck(true);
            } else {
                setVideoDataWithAck(false);
            }
        }
        
        if (uVersion >= CryptoUtil.PROTO_DECODER_CFG) {
            setPeerDecoderCfg(decoderCfg);
        }
        
        if (uVersion >= CryptoUtil.PROTO_VIDEO_NEW_ALGORITHM) {
            setVideoNewAlgorithm(true);
        } else {
            setVideoNewAlgorithm(false);
        }

        if (videoController.getVideo() != null) {
            if ((peerMediaMask & 2) > 0) {
                MediaFeatureHelper.setPeerMaskFlag(videoController.getVideo(), true);
            } else {
                MediaFeatureHelper.setPeerMaskFlag(videoController.getVideo(), false);
            }
        }
    }

    /**
     * Takes the baseline counters and the connected time that fillStatistics later subtracts from.
     * If it is never called, those fields stay at -1 and 0 and the derived figures come out as 0.
     */
    public void startStatistics() {
        statsTracker.refreshCounters();
    }

    /**
     * Ends the stats session and fills the stat record from the engine. It does nothing if the
     * media engine is missing or unbound, and in that case video fast mode is also left unchanged.
     */
    public void collectStatistics(IPCallStat callStatData, IPCallDotStat callDotStatData) {
        LogHelper.verbose("sdk-call", "stopStatistics.");
        if (mediaEngine.getMediaEngine() == null
                || !mediaEngine.getMediaEngine().isBound()) {
            LogHelper.error("sdk-call", "## stopStatistics return err media == null or not ok.");
            return;
        }

        com.lorlator.mobile.mediasdk.YYMedia media = mediaEngine.getMediaEngine();
        // Engine stats are stopped before the values are read, so the record holds the counts as
        // of this call.
        mediaEngine.getMediaEngine().stopStats();

        callStatData.brokenVoiceTimes = media.getBrokenVoiceTimes();
        callStatData.brokenVoiceTotalTs = media.getBrokenVoiceTotalTs();

        if (videoController.getVideo() != null) {
            callStatData.callVideoDuring = videoController.getVideo().getVideoDuration();
        }

        // The tracker adds the counter deltas, the disconnect time and the stat keys on top of the
        // broken-voice and video-duration fields set above.
        statsTracker.fillStatistics(callStatData);

        MediaFeatureHelper.setVideoFastMode(videoController.getVideo(), false);
    }

    public void onConfigResponse(MssdkCallConfigsInfo info) {
        LogHelper.verbose("sdk-call", "onMSSDKCallConfigRequestRes size="
            + (info.mIntInfos == null ? 0 : info.mIntInfos.size()));
        // The full key/value dump is built only when the broadcast flag is on. The map is handed
        // to the helper whether or not it is null.
        if (CallUtils.boardCastEnabled && info.mIntInfos != null) {
            StringBuilder sb = new StringBuilder();
            for (Integer key : info.mIntInfos.keySet()) {
                sb.append(" key(" + CallUtils.toUnsignedLong(key.intValue())
                    + ") value(" + CallUtils.toUnsignedLong(info.mIntInfos.get(key).intValue()) + ")");
            }
            LogHelper.verbose("sdk-call", "onMSSDKCallConfigRequestRes info=" + sb.toString());
        }
        MediaFeatureHelper.applyCallConfigs(mediaEngine.getMediaEngine(), info.mIntInfos);
    }

    /**
     * Runs on mainHandler so that callState, reconnected and the pause timing are only changed on
     * that thread. The whole handler is wrapped in a catch, so an exception from the listener or
     * the engine is printed instead of escaping the Runnable.
     */
    private void onMediaConnectStatus(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaEngine.getMediaEngine() == null) {
                    LogHelper.warning("sdk-call", "mMedia = null");
                    return;
                }
                LogHelper.info2("YYMedia",
                    "handleMediaConnectStatus state:" + state + ")");

                try {
                    // Statuses 901 and 902 close any open pause, adding for example 13500 - 10000
                    // = 3500 ms to disconnectAccumMs, then reapply the configs and report the new
                    // state.
                    if (901 == state
                            || 902 == state) {
                        if (statsTracker.pauseStartMs != 0) {
                            statsTracker.disconnectAccumMs += SystemClock.elapsedRealtime() - statsTracker.pauseStartMs;
                            statsTracker.pauseStartMs = 0;
                        }

                        int status;
                        int err = 3;
                        // The first connect reports state 2 with extra code 3 and marks the call
                        // as reconnected. Every later connect reports state 3 with extra code 0.
                        if (!reconnected) {
                            reconnected = true;
                            status = 2;
                        } else {
                            status = 3;
                            err = 0;
                        }

                        callState = status;
                        // ptime and DTX are only renegotiated on an accepted call; the audio and
                        // video configs are refreshed every time.
                        if (accepted) {
                            applyNetworkBitrate();
                        }
                        updateMediaConfig();
                        callback.onStateChanged(true, callState, err);
                    } else if (909 == state) {
                        callState = 3;
                        reconnected = true;
                        callback.onStateChanged(true, callState, 0);
                    } else if (903 == state) {
                        // Before the first connect, status 903 returns the call to state 0 without
                        // timing. After it, the call goes to state 4 and a pause starts. The pause
                        // start is not overwritten when one is already open, so repeated 903s
                        // count from the first.
                        if (reconnected) {
                            callState = 4;
                            if (statsTracker.pauseStartMs == 0) {
                                statsTracker.pauseStartMs = SystemClock.elapsedRealtime();
                            }
                        } else {
                            callState = 0;
                        }
                        callback.onStateChanged(true, callState, 0);
                    } else if (904 == state) {
                        if (statsTracker.pauseStartMs != 0) {
                            statsTracker.disconnectAccumMs += SystemClock.elapsedRealtime() - statsTracker.pauseStartMs;
                            statsTracker.pauseStartMs = 0;
                        }

                        callState = 1;
                        callback.onStateChanged(true, callState, 0);
                    } else if (920 == state) {
                        callback.onStateChanged(true, callState, 1);
                    } else if (910 == state) {
                        // The first 910 closes any pause and moves the call to state 5. Further
                        // 910s are ignored while callState stays 5.
                        if (callState != 5) {
                            if (statsTracker.pauseStartMs != 0) {
                                statsTracker.disconnectAccumMs += SystemClock.elapsedRealtime() - statsTracker.pauseStartMs;
                                statsTracker.pauseStartMs = 0;
                            }
                            callState = 5;
                            callback.onStateChanged(true, callState, 0);
                        }
                    } else if (911 == state) {
                        callState = 3;
                        callback.onStateChanged(true, callState, 0);
                    } else if (912 == state) {
                        // Statuses 912 to 919 and 920 leave callState unchanged and only pass a
                        // distinct extra code to the listener.
                        callback.onStateChanged(true, callState, 2);
                    } else if (913 == state) {
                        callback.onStateChanged(true, callState, 4);
                    } else if (914 == state) {
                        callback.onStateChanged(true, callState, 5);
                    } else if (915 == state) {
                        callback.onStateChanged(true, callState, 7);
                    } else if (916 == state) {
                        callback.onStateChanged(true, callState, 8);
                    } else if (917 == state) {
                        callback.onStateChanged(true, callState, 9);
                    } else if (918 == state) {
                        callback.onStateChanged(true, callState, 10);
                    } else if (919 == state) {
                        callback.onStateChanged(true, callState, 11);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reposts to mainHandler like the audio handler. Codes 5003, 5010, 5004, 9000 and 9001 move
     * videoStatus to 11, 12, 13, 14 and 15. The other handled codes report the unchanged
     * videoStatus with their own extra code, and unlisted codes are ignored. There is no catch
     * here, so an exception thrown by the listener propagates out of the Runnable.
     */
    private void onVideoStatus(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                case 6002:
                    LogHelper.info2("YYVideo", "OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
                    callback.onStateChanged(false, videoStatus, 22);
                    break;
                case 5002:
                    LogHelper.info2("YYVideo", "OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
                    // The controller is told about the first frame before the listener hears code
                    // 21.
                    videoController.onFirstFrame();
                    callback.onStateChanged(false, videoStatus, 21);
                    break;
                case 5003:
                    LogHelper.info2("YYVideo", "OnVideoStatusListener OP_NETWORK_CONNECTED");
                    videoStatus = 11;
                    callback.onStateChanged(false, videoStatus, 0);
                    break;
                case 5010:
                    LogHelper.info2("YYVideo", "OnVideoStatusListener OP_NETWORK_RECONNECTING");
                    videoStatus = 12;
                    callback.onStateChanged(false, videoStatus, 0);
                    break;
                case 5004:
                    LogHelper.info2("YYVideo", "OnVideoStatusListener OP_NETWORK_DISCONNECTED");
                    videoStatus = 13;
                    callback.onStateChanged(false, videoStatus, 0);
                    break;
                case 9000:
                    videoStatus = 14;
                    callback.onStateChanged(false, videoStatus, 0);
                    break;
                case 9001:
                    videoStatus = 15;
                    callback.onStateChanged(false, videoStatus, 0);
                    break;
                case 5005:
                    LogHelper.info2("YYVideo", "Video Resolution changed");
                    callback.onStateChanged(false, videoStatus, 23);
                    break;
                case 10000:
                    callback.onStateChanged(false, videoStatus, 24);
                    break;
                case 10001:
                    callback.onStateChanged(false, videoStatus, 25);
                    break;
                case 5006:
                    LogHelper.info2("YYVideo", "Camera resolution set.");
                    callback.onStateChanged(false, videoStatus, 26);
                    break;
                case 5007:
                    callback.onStateChanged(false, videoStatus, 27);
                    break;
                case 5011:
                    LogHelper.info2("YYVideo", "reget video VS.");
                    callback.onStateChanged(false, videoStatus, 1);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Inner, non-static class, so it reaches the outer mediaEngine directly. A value of -1 in a
     * baseline field means no baseline was taken, and 0 in connectedTimeMs or pauseStartMs means
     * unset.
     */
    public class CallStatsTracker {
        long startTimeMs;
        long connectedTimeMs;
        /**
         * disconnectAccumMs and pauseStartMs are written directly by onMediaConnectStatus. A
         * pauseStartMs of 0 means no pause is open. Both use the elapsedRealtime clock, unlike
         * startTimeMs.
         */
        long disconnectAccumMs;
        long pauseStartMs;
        int voicePlayTs;
        int silentPlayTs;
        int voiceSendTs;
        int silentSendTs;
        /**
         * Two-element arrays filled by the engine. getPlayTs and getSendTs read index 0 as voice
         * and index 1 as silent.
         */
        int[] recvCounters;
        int[] sendCounters;

        public CallStatsTracker() {
            resetTimers();
        }

        public void markStart() {
            startTimeMs = System.currentTimeMillis();
        }
        
        public long getStartTimeMs() {
            return startTimeMs;
        }

        /**
         * Records the current counters and the connect moment as the baseline for fillStatistics.
         */
        public void refreshCounters() {
            fetchCounters();
            voicePlayTs = getPlayTs(false);
            silentPlayTs = getPlayTs(true);
            voiceSendTs = getSendTs(false);
            silentSendTs = getSendTs(true);
            connectedTimeMs = SystemClock.elapsedRealtime();
        }

        /**
         * Each figure is the current counter minus its baseline, or 0 if no baseline was taken.
         * For example, a voice-play baseline of 1200 and a current value of 5200 give 4000.
         * connectedVoiceTs is only written when refreshCounters ran.
         */
        public void fillStatistics(IPCallStat callStatData) {
            fetchCounters();
            callStatData.msDisconnectTs = (int) disconnectAccumMs;
            callStatData.msPlayVoiceTs = voicePlayTs == -1 ? 0 : getPlayTs(false) - voicePlayTs;
            callStatData.msPlaySilentTs = silentPlayTs == -1 ? 0 : getPlayTs(true) - silentPlayTs;
            callStatData.msSendVoiceTs = voiceSendTs == -1 ? 0 : getSendTs(false) - voiceSendTs;
            callStatData.msSendSilentTs = silentSendTs == -1 ? 0 : getSendTs(true) - silentSendTs;
            if (connectedTimeMs != 0) {
                callStatData.connectedVoiceTs = (int) (SystemClock.elapsedRealtime() - connectedTimeMs);
            }

            // Each stat comes straight from the engine's getStat for the key shown, and is 0 when
            // the engine is missing or unbound. The average RTT key comes from MediaFeatureHelper.
            callStatData.recorderBytes = getMediaStat(0);
            callStatData.msSendBytes = getMediaStat(1);
            callStatData.msSendPkgs = getMediaStat(2);
            callStatData.msRecvBytes = getMediaStat(3);
            callStatData.msRecvPkgs = getMediaStat(4);
            callStatData.msRecvLossPkgs = getMediaStat(5);
            callStatData.recorderDiscardBytes = getMediaStat(6);
            callStatData.msRTTMax = getMediaStat(7);
            callStatData.msRTTAvg = getMediaStat(MediaFeatureHelper.getRttAvgStatKey());
            callStatData.msRTTMin = getMediaStat(8);
            callStatData.jitterMax = getMediaStat(10);
            callStatData.jitterAvg = getMediaStat(12);
            callStatData.jitterMin = getMediaStat(11);
            callStatData.playBytes = getMediaStat(13);
            callStatData.playPkgs = getMediaStat(14);
            callStatData.msIp = getMediaStat(15);
        }

        /**
         * Called from the constructor and from resetState. startTimeMs is not touched here.
         */
        public void resetTimers() {
            voicePlayTs = -1;
            silentPlayTs = -1;
            voiceSendTs = -1;
            silentSendTs = -1;
            recvCounters = new int[]{-1, -1};
            sendCounters = new int[]{-1, -1};
            connectedTimeMs = 0L;
            disconnectAccumMs = 0L;
            pauseStartMs = 0L;
        }

        /**
         * The arrays are recreated with -1 on every call. If the engine is missing or unbound, the
         * reads below are skipped and the values stay -1.
         */
        private void fetchCounters() {
            recvCounters = new int[]{-1, -1};
            sendCounters = new int[]{-1, -1};
            if (mediaEngine.getMediaEngine() == null
                    || !mediaEngine.getMediaEngine().isBound()) {
                return;
            }
            mediaEngine.getMediaEngine().getRecvCounters(recvCounters);
            mediaEngine.getMediaEngine().getSendCounters(sendCounters);
        }

        private int getPlayTs(boolean isSilent) {
            return isSilent ? recvCounters[1] : recvCounters[0];
        }

        private int getSendTs(boolean isSilent) {
            return isSilent ? sendCounters[1] : sendCounters[0];
        }

        /**
         * Returns 0 rather than failing when the engine is missing or unbound.
         */
        private int getMediaStat(int type) {
            int result = 0;
            if (mediaEngine.getMediaEngine() == null
                    || !mediaEngine.getMediaEngine().isBound()) {
                LogHelper.verbose("sdk-call", "mMedia is not connect, return");
                return result;
            }
            result = mediaEngine.getMediaEngine().getStat(type);
            return result;
        }
    }

    /**
     * Both methods are called on mainHandler's thread. With isAudio true, state carries callState
     * (0 to 5); with false, it carries videoStatus (10 to 15). The third argument is the extra
     * code chosen in the status handlers.
     */
    public interface CallStateListener {
        /**
         * 通知外部状态改变
         * @param isAudio  true 为音频状态，false 为视频状态
         */
        void onStateChanged(boolean isAudio, int state, int param2);
        /**
         * 绑定结束后询问外部是否继续启动
         * @param result  绑定是否成功
         * @param ssrcId  本次绑定的 ssrcId
         */
        boolean onStateRequest(boolean result, int ssrcId);
    }
    
    /**
     * bindMedia uses this interface for both the media bind result and the video preparation
     * result.
     */
    public interface BindResultListener {
        public void onBound(boolean result);
    }
    
    public interface MediaBindListener {
    }
}
