/*
 * Runs one call's audio through a media engine: initMedia resets call state and creates the
 * engine, bindMedia binds its service, startAudio applies proxy and audio settings and then starts
 * the SDK, startMediaServer passes session data and server addresses and starts the session, and
 * stopMedia tears everything down and drops the engine. The speaker, mute, saved mic volume,
 * traffic and start time fields are shared by these steps and zeroed by resetState at each
 * initMedia. Most runtime controls act only while the engine exists and is bound; otherwise they
 * do nothing or return defaults. Ring tones are read from files with a 44-byte header stripped.
 */
package sg.bigo.sdk.call.ip;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.WorkerThread;

public class CallMediaController implements CallMediaInterface{
    private final String packageName;
    /**
     * Keyed by resource id. loadAudioFile stores each file it reads here and clearAudioCache
     * empties it, so after playRingTone it holds at most the one entry under id 1.
     */
    private HashMap<Integer, byte[]> audioCache = new HashMap<>();
    /**
     * Every loadAudioFile call reuses this buffer as its read chunk, so each read returns at most
     * 10240 bytes.
     */
    private byte[] readBuffer = new byte[10240]; // buffer for reading audio files
    /**
     * Starts as an empty LinkInfo and is replaced by initMedia; startAudio reads the proxy address
     * and credentials from it.
     */
    LinkInfo linkInfo;

    //call state
    boolean speakerOn;
    /**
     * Changes only when muteAudio or unmuteAudio finds a bound engine; resetState clears it.
     */
    boolean audioMuted;
    /**
     * Bytes sent plus received, captured in stopMedia just before the session is released, so
     * getTotalTraffic can still report it after the engine is dropped.
     */
    int totalTraffic;
    com.lorlator.mobile.mediasdk.YYMedia mediaEngine;
    Context context;
    /**
     * Mic volume saved by muteAudio and written back by unmuteAudio.
     */
    int savedMicVolume;
    /**
     * Elapsed-realtime stamp of the session start. A value of 0 means not started, and both
     * startMedia and getMediaDurationMs rely on that.
     */
    long mediaStartTs;
    /**
     * A single shared instance, because abandonAudioFocus in stopMedia must receive the same
     * listener that startAudio passed to requestAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Focus changes are only logged; playback is neither paused nor ducked here.
            LogHelper.error("sdk-call", "###### audio focus changed after request:"
                            + focusChange);
        }
    };

    public CallMediaController(Context context){
        this.context = context;
        this.linkInfo = new LinkInfo();
        // The package name names the log folder under external storage that initMedia creates and
        // deleteOldLogs cleans.
        this.packageName = context.getPackageName();
    }

    public com.lorlator.mobile.mediasdk.YYMedia getMediaEngine(){
        return mediaEngine;
    }

    /**
     * Must run before bindMedia or startAudio: bindMedia uses mediaEngine without a null check,
     * and startAudio returns false while it is null.
     */
    public void initMedia(LinkInfo linkInfo){
        LogHelper.verbose("sdk-call", "initMedia");
        // State is reset before the new link info and engine are installed, so a new call never
        // inherits mute, speaker, traffic or start time from the previous one.
        resetState();
        this.linkInfo = linkInfo;

        mediaEngine = new com.lorlator.mobile.mediasdk.YYMedia(context);

        //create log folder at first
        try {
            // A failure to create the folder is only logged; the engine's log path is still set to
            // this folder afterwards.
            File folder = new File(Environment.getExternalStorageDirectory(), packageName);
            if (!folder.exists())
                folder.mkdir();
        } catch (Exception e) {
            LogHelper.warning("sdk-call", "create folder throws exception", e);
        }

        mediaEngine.setLogConfig(0, new File(Environment.getExternalStorageDirectory(), packageName).getPath());
    }

    /**
     * Binds the media service and reports the result.
     */
    public void bindMedia(final boolean isReconnect,
                          final IpCallManager.BindResultListener bindResult,
                          final IpCallManager.MediaBindListener mediaBind){
        LogHelper.verbose("sdk-call", "bindMedia");

        // The listener runs once binding finishes. bindResult is called whether binding succeeded
        // or not, so it must not be null.
        mediaEngine.bindService(new com.lorlator.mobile.mediasdk.YYMedia.OnMediaServiceBoundListener() {
            @Override
            public void onMediaServiceBound(boolean isSuccess) {
                LogHelper.info("sdk-call", "bindMedia onMediaServiceBound success("+isSuccess+")");

                if(isSuccess){
                    // An exception here is swallowed so the media listeners are still attached
                    // below.
                    try{
                        // Skipped on reconnect, matching the same check in startAudio.
                        if (!isReconnect) {
                            mediaEngine.n(true);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    MediaSdkUtils.bindMediaListener(mediaEngine, mediaBind);
                }

                // call bind back
                bindResult.onBound(isSuccess);
            }
        });
    }

    /**
     * @return true if start media engine successful
     */
    public boolean startAudio(boolean isReconnect, boolean isVideoRoom, com.lorlator.mobile.mediasdk.YYMedia.OnMediaStatusListener onCanSentInterface){
        // Returns false until initMedia has created the engine.
        if (null == mediaEngine) {
            LogHelper.warning("sdk-call", "mMedia=" + mediaEngine);
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            LogHelper.info("sdk-call", "#### request audio focus for voice call, ret=" + am
                    .requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));


        // The system speakerphone is switched off only when this controller's own state says it
        // should be off, so a speaker enabled through enableSpeaker stays on.
        try {
            // set speaker off
            if (!speakerOn && am.isSpeakerphoneOn()) {
                disableSpeaker();
            }

            // A proxy IP of 0 means no proxy, so the engine is told to connect directly with port
            // 0.
            if(linkInfo.mLinkProxyIp != 0){
                LogHelper.verbose("sdk-call",
                        "setProxy mLinkProxy("+linkInfo.mLinkProxyIp +":"+(int) linkInfo.mLinkProxyPort +")");
                mediaEngine.setProxy(true, linkInfo.mLinkProxyIp, linkInfo.mLinkProxyPort);
                mediaEngine.setProxyAuth(true, linkInfo.mLinkAuthUserName, linkInfo.mLinkAuthPassword);
            }else{
                LogHelper.verbose("sdk-call", "setProxy mLinkProxy(0:0)");
                mediaEngine.setProxy(false, 0, (short) 0);
            }

            mediaEngine.setOnMediaStatusListener(onCanSentInterface);

            //set bandwidth
            mediaEngine.setBandwidth(1200, 400);

            //set loud for mic volume
            mediaEngine.setLoudMicVolume(true, 255);
            //enable pcr
            mediaEngine.enablePcr(true);

            mediaEngine.setJitterRange(200, 8000);
            //enable channel speedup
            mediaEngine.enableChannelSpeedup(5000);
            // set bitrate coefficient
            mediaEngine.setBitrateCoefficient(80);

            //check stereo: listed models use stereo, others mono
            boolean stereoEnabled = com.lorlator.mobile.mediasdk.YYMedia.STEREO_MODELS.contains(Build.MODEL);
            // Models outside the engine's stereo list keep the engine's default, because
            // setStereo(false) is never called.
            if(stereoEnabled){
                mediaEngine.setStereo(true);
            }

            // The engine starts muted. Video rooms start with mic transmit on and other rooms with
            // it off.
            mediaEngine.setMute(true);
            if(!isVideoRoom){
                mediaEngine.setMicTransmit(false);
                mediaEngine.h();
            }else{
                mediaEngine.setMicTransmit(true);
            }

            if(!isReconnect){
                mediaEngine.n(true);
            }

            // set start mode (AECM mode, stereo decode)...
            boolean isSpeakerPhoneOn = am.isSpeakerphoneOn();
            // Passes the actual system speakerphone state, read after the possible disableSpeaker
            // above, rather than the speakerOn field.
            mediaEngine.setSpeakerOn(isSpeakerPhoneOn);
            LogHelper.info("sdk-call", "[audiosdk]startMedia, stereo("+stereoEnabled +") aec("+isSpeakerPhoneOn +")");

            mediaEngine.j();
            // Picks the AECM mode from the current audio route; see updateAecMode.
            updateAecMode();

            //enable lowDelay
            mediaEngine.enableLowDelay(true);

            mediaEngine.a(true);
            //supportTransBoardCast
            mediaEngine.setSupportTransBroadcast(CallUtils.boardCastEnabled);
            //login notify
            mediaEngine.setLoginNotify(!isReconnect);
            //isLoginStreamSupport
            mediaEngine.setLoginStreamSupport(false);
            mediaEngine.setVideoRoom(isVideoRoom);

            // startSdk below runs only after every setting above has been applied. An exception
            // anywhere in the sequence makes the method return false.
            mediaEngine.w();

            //Start mediaSdk && audioSdk
            mediaEngine.startSdk();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean startMediaServer(int sid,
                                    PYYMediaServerInfo msInfo){
        if (null == mediaEngine) {
            LogHelper.warning("sdk-call", "mMedia=" + mediaEngine);
            return false;
        }

        try{

            // A null server info, proxy list or cookie, or a session id of 0, is rejected before
            // anything is sent to the engine.
            if (msInfo == null || msInfo.mMediaProxyInfo == null || msInfo.mCookie == null || sid == 0) {
                LogHelper.info("sdk-call", "invalid msinfo"+msInfo);
                return false;
            }

            // The same sid is passed for both session id arguments.
            mediaEngine.setSessionInfo(msInfo.mSrcId, sid, sid, msInfo.mCookie, msInfo.mTimestamp, 220090707);

            // One address per proxy entry, in list order; see buildServerAddresses.
            ArrayList<com.lorlator.mobile.mediasdk.MediaServerAddress> servers = buildServerAddresses(msInfo.mMediaProxyInfo);
            mediaEngine.setMediaServers(305, servers);
            LogHelper.verbose("sdk-call", "startMedia mSrcId:" + msInfo.mSrcId
                    + " mSid:"+ sid);

            for(int i=0; i < servers.size(); i++){
                LogHelper.verbose("sdk-call",
                        "addr i:" + i  + " ipinfo:" + servers.get(i).describe() );
            }

            mediaEngine.startSession();   //Initialize MediaService
            // The stamp is always set here, so a later startMedia keeps this value instead of
            // setting a new one.
            mediaStartTs = SystemClock.elapsedRealtime();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Starts the bound engine's session (a PSTN call starts it once its alerting tone is over).
     */
    @Override
    public void startMedia() {
        // Does nothing when the engine is missing or unbound. startSession can run here even after
        // startMediaServer has already started it.
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.startSession();
            // Only the first start sets the stamp, so the duration counts from the earliest
            // session start.
            if (mediaStartTs == 0) {
                mediaStartTs = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Time since the media session started, 0 before that.
     */
    @Override
    public long getMediaDurationMs() {
        // Example: a stamp at elapsed 5000 ms read at 65000 ms gives 60000. Before any start, or
        // after resetState, the result is 0.
        return mediaStartTs == 0 ? 0 : SystemClock.elapsedRealtime() - mediaStartTs;
    }

    @Override
    public boolean stopMedia(){
        try {
            // With no engine there is nothing to stop, and the method returns false.
            if (null != mediaEngine) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The system speakerphone is switched off, but the speakerOn field keeps its last
                // value until resetState.
                am.setSpeakerphoneOn(false);

                if (mediaEngine.isBound()) {
                    // Traffic is read before the session is released and the engine dropped; after
                    // that, getTotalTraffic falls back to this value.
                    totalTraffic = mediaEngine.getSentBytes() + mediaEngine.getReceivedBytes();
                    mediaEngine.useRemoteAudioStream(false); //Stop using Remote Audio Stream
                    mediaEngine.n(false);
                    // Listeners are cleared before stop, so the engine no longer calls back into
                    // this call's handlers.
                    mediaEngine.setOnMediaStatusListener((com.lorlator.mobile.mediasdk.YYMedia.OnMediaStatusListener) null);
                    mediaEngine.setOnMediaEventListener((com.lorlator.mobile.mediasdk.YYMedia.OnMediaEventListener) null);
                    mediaEngine.setLoudMicVolume(false,0);
                    mediaEngine.z(false, 0.0f);


                    // stop recording
                    mediaEngine.c();
                    mediaEngine.d();

                    LogHelper.info("sdk-call", "[call-control]stopRecord.");
                    mediaEngine.stop();// stop media sdk & recording
                    mediaEngine.releaseSession();

                }
                // Unbinding and nulling happen even when the service was not bound. Every later
                // method then sees no engine until initMedia runs again.
                mediaEngine.unbindService();
                mediaEngine = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    LogHelper.info("sdk-call", "#### abandon audio focus, ret=" + am
                            .abandonAudioFocus(audioFocusListener));

                // Old-log cleanup is queued after each stop that reaches this point.
                deleteOldLogs();
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void deleteOldLogs() {
        // Runs on the shared worker thread, so listing and deleting files stays off the caller's
        // thread.
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // One timestamp serves the whole pass, so every file is judged against the
                    // same moment.
                    final long now = System.currentTimeMillis();
                    File folder = new File(Environment.getExternalStorageDirectory(), packageName);
                    File[] list = folder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // A file is selected only if its last change was more than seven days
                            // (604800000 ms) before now; a file exactly seven days old is kept.
                            boolean delete = false;
                            try {
                                // last modified time 7 days ago
                                if (now - new File(dir, filename).lastModified() > 86400000L * 7) {
                                    delete = true;
                                }
                            } catch (Exception e) {
                                LogHelper.warning("sdk-call", "get file last modified time failed", e);
                            }
                            return delete;
                        }
                    });
                    // listFiles returns null when the folder is missing or unreadable, and then
                    // nothing is deleted.
                    if (list != null) {
                        for (File f : list) {
                            // The filter can match directories too, but they are never deleted.
                            if (!f.isDirectory()) {
                                LogHelper.debug("sdk-call", "delete old log file " + f.getPath());
                                f.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.warning("sdk-call", "delete old file failed", e);
                }
            }
        });
    }

    public ArrayList<com.lorlator.mobile.mediasdk.MediaServerAddress> buildServerAddresses(List<IpInfo> mediaProxies) {
        ArrayList<com.lorlator.mobile.mediasdk.MediaServerAddress> servers = new ArrayList<>();
        // One address per IpInfo, in list order. An empty list yields an empty result;
        // startMediaServer rejects a null list before calling this.
        for (IpInfo info : mediaProxies) {
            com.lorlator.mobile.mediasdk.MediaServerAddress addr = new com.lorlator.mobile.mediasdk.MediaServerAddress();
            List<Integer> tcpPorts = new ArrayList<>();
            List<Integer> udpPorts = new ArrayList<>();

            int tcpSize = info.tcpPorts.size();
            int udpSize = info.udpPorts.size();

            // Each port is converted to int and copied into a new list, so the address does not
            // share the IpInfo's lists.
            for (int j = 0; j < tcpSize; j++) {
                tcpPorts.add((int)info.tcpPorts.get(j));
            }
            for (int j = 0; j < udpSize; j++) {
                udpPorts.add((int)info.udpPorts.get(j));
            }
            // The integer IP is turned into text by AppUtil.intToIp.
            addr.setIp(sg.bigo.svcapi.util.AppUtil.intToIp(info.ip));
            addr.setTcpPorts(tcpPorts);
            addr.setUdpPorts(udpPorts);

            servers.add(addr);
        }
        return servers;
    }

    /**
     * Called by initMedia. It leaves linkInfo, mediaEngine and audioCache unchanged.
     */
    public void resetState(){
        audioMuted = false;
        speakerOn = false;
        savedMicVolume = 0;
        totalTraffic = 0;
        mediaStartTs = 0;
    }

    private void updateAecMode() {
        // Needs a bound engine; otherwise the mode stays as it was.
        if (null == mediaEngine || !mediaEngine.isBound()) {
            LogHelper.warning("sdk-call", "mMedia = null");
            return;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode;

        // Speakerphone takes precedence: speakerphone gives 3, a wired headset or Bluetooth A2DP
        // gives 0, and anything else gives 1.
        if (am.isSpeakerphoneOn()) {
            mode = 3;
        } else if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {
            mode = 0;
        } else {
            mode = 1;
        }
        mediaEngine.setAecmMode(mode);
        LogHelper.info("sdk-call", "set AECM mode=" + mode + " (1:speaker 2:headset 3; earphone) ");
    }

    private void setSpeakerOn(boolean isOn) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The system speakerphone is switched first and then read back, so the engine follows what
        // the system actually reports.
        am.setSpeakerphoneOn(isOn);
        if (mediaEngine != null && mediaEngine.isBound()) {
            boolean isSpeakerPhoneOn = am.isSpeakerphoneOn();
            mediaEngine.setSpeakerOn(isSpeakerPhoneOn); //update mode
            mediaEngine.j();
            updateAecMode();
        }
        // Records the requested state even when no engine is bound; isSpeakerOn returns this
        // value.
        speakerOn = isOn;
    }

    public int getMicVolume() {
        int volume = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            // The volume stays 0 when the engine is missing or unbound.
            volume = mediaEngine.e();
            LogHelper.debug("sdk-call", "getMicVolume : volume = "+ volume);
        } else {
            LogHelper.verbose("sdk-call", "mMedia is not connect, return");
        }
        return volume;
    }

    @Override
    public void disableSpeaker() {
        setSpeakerOn(false);
    }

    @Override
    public void enableSpeaker() {
        setSpeakerOn(true);
    }

    @Override
    public boolean isSpeakerOn() {
        return speakerOn;
    }

    @Override
    public void muteAudio() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            // The current volume is saved before the mic volume is changed, so unmuteAudio can
            // restore it.
            savedMicVolume = getMicVolume();
            mediaEngine.setMicVolume(mediaEngine.f());
            mediaEngine.setMute(true);
            audioMuted = true;
        }
    }

    @Override
    public void unmuteAudio() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            LogHelper.debug("sdk-call", "unmuteAudio : mMemVoiceVolumn = " + savedMicVolume);
            // If the saved volume equals the value muteAudio applies through f(), it is replaced
            // by 0 before being restored.
            if (savedMicVolume == mediaEngine.f()) {
                savedMicVolume = 0;
            }
            LogHelper.debug("sdk-call", "unmuteAudio : after update mMemVoiceVolumn = " + savedMicVolume);
            mediaEngine.setMicVolume(savedMicVolume);
            mediaEngine.setMute(false);
            audioMuted = false;
        }
    }

    @Override
    public boolean isAudioMuted() {
        return audioMuted;
    }

    @Override
    public void enableMicTransmit() {
        if (mediaEngine != null && mediaEngine.isBound())
            mediaEngine.setMicTransmit(true);
    }

    @Override
    public void disableMicTransmit() {
        if (mediaEngine != null && mediaEngine.isBound())
            mediaEngine.setMicTransmit(false);
    }

    @Override
    public boolean sendDtmf(byte digit) {
        // Sends nothing and returns false when no engine is bound.
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.sendDtmf(digit);
            return true;
        }
        return false;
    }

    @Override
    public void dumpStats(StringBuilder sb) {
        MediaSdkUtils.dumpStats(mediaEngine, sb);
    }

    @Override
    public int getTotalTraffic() {
        int traffic = 0;
        // Returns the live total while bound. Otherwise it returns the value saved at the last
        // stopMedia, or 0 after resetState.
        if (mediaEngine != null && mediaEngine.isBound()) {
            traffic = mediaEngine.getSentBytes() + mediaEngine.getReceivedBytes();
        } else {
            // return remembered value
            traffic = totalTraffic;
        }
        return traffic;
    }

    @Override
    public int getAudioRtt(boolean isInput) {
        int rtt = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            // The input RTT is read first and replaced by the output RTT when isInput is false;
            // the result is 0 when no engine is bound.
            rtt = mediaEngine.getInputRtt();
            if (!isInput)
                rtt = mediaEngine.getOutputRtt();
            if (LogHelper.loggable) {
                LogHelper.verbose("sdk-call", "getAudioRTT local(" + isInput + ") outputRtt(" + rtt + ")");
            }
        }
        return rtt;
    }

    @Override
    public void setCallNotification(int id, Notification notify) {
        MediaSdkUtils.setForegroundNotification(context, mediaEngine, id, notify);
    }

    @Override
    public void playRingTone(String resFile, final CallMediaInterface.RingtoneCallback callback, boolean ring) {
        LogHelper.verbose("sdk-call", "playRingTone resFile = " +
                (TextUtils.isEmpty(resFile)?"":resFile));
        // An empty path, a missing or unbound engine, or an unreadable file all fall through to
        // the callback below, so the caller is notified at once instead of waiting for playback.
        if (mediaEngine != null && mediaEngine.isBound() && !TextUtils.isEmpty(resFile)) {
            // The cache is emptied first, so it holds only the tone loaded next.
            clearAudioCache();

            // The 1 is only the key under which loadAudioFile caches the data.
            byte[] ringData = loadAudioFile(resFile, Integer.valueOf(1));
            if (ringData != null) {
                mediaEngine.playRingTone(ringData, new com.lorlator.mobile.mediasdk.YYMedia.OnRingToneCompleteListener() {
                    @Override
                    public void onRingToneComplete() {
                        if (callback != null) {
                            callback.onCompletion();
                        }
                    }
                }, ring);
                return;
            }
        }
        //trigger callback
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public void stopRingTone() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.stopRingTone();
        }
    }

    /**
     * Drops all cached audio data; playRingTone calls this before each load.
     */
    public void clearAudioCache(){
        audioCache.clear();
    }

    /**
     * Reads an audio file, skipping its 44-byte header, and caches the data.
     */
    private byte[] loadAudioFile(String resFile, Integer resId) {
        // Returns null only if opening or reading fails. An empty or header-only file gives an
        // empty array, which is cached like any other.
        byte[] data = null;
        InputStream is = null;
        try {
            is = new FileInputStream(new File(resFile));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            int current = 0;
            // current counts header bytes skipped so far, up to 44. Example: a first read of 10240
            // bytes skips 44 and writes 10196; if a first read returned only 30 bytes, all 30 are
            // skipped and the next read skips the remaining 14.
            while ((n = is.read(readBuffer, 0, readBuffer.length)) != -1) {
                int skip = 0;
                if (current < 44) {
                    skip = 44 - current;
                    if (n <= skip) {
                        skip = n;
                    }
                    current += skip;
                }
                bos.write(readBuffer, skip, n - skip);
            }
            bos.flush();
            data = bos.toByteArray();
            // Cached under resId, replacing any earlier entry with the same id.
            audioCache.put(resId, data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // The stream is closed whether or not reading succeeded; a close failure is
                    // only printed.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
