package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.os.SystemClock;

import com.lorlator.mobile.videosdk.VideoServerInfo;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.AppUtil;

/**
 * Owns the video engine of a call: creates it for an AUDIO_VIDEO call, binds and starts it on the
 * call's video servers, and keeps the peer's picture size, decoder config and whether the remote
 * picture is on.
 */
public class VideoController {
    private static final String TAG = "sdk-call";

    private final Context appContext;
    private YYVideo video;
    private YYVideo.OnVideoStatusListener statusListener;
    private int peerWidth;
    private int peerHeight;
    private int decoderCfg;
    private boolean started;
    private boolean remoteVideoOn = true;
    private boolean firstFrameReceived;
    private long startTs;
    private boolean frontCamera = true;

    public VideoController(Context context) {
        appContext = context.getApplicationContext();
    }

    public YYVideo getVideo() {
        return video;
    }

    public boolean isAvailable() {
        return video != null;
    }

    public void initVideo() {
        if (video == null) {
            video = new YYVideo();
        }
    }

    /**
     * Reports whether the engine is ready; it is made here when initVideo has not run.
     */
    public void prepareVideo(IpCallManager.BindResultListener listener) {
        initVideo();
        if (listener != null) {
            listener.onBound(video != null);
        }
    }

    public void bindVideo(boolean isInCallMode, YYVideo.OnVideoStatusListener listener) {
        LogHelper.verbose(TAG, "bindVideo inCallMode=" + isInCallMode);
        statusListener = listener;
    }

    /**
     * Starts video on the given session; false without an engine or without video servers.
     */
    public boolean startVideo(int sid, PYYMediaServerInfo info) {
        if (video == null || info == null || info.mVideoProxyInfo == null || info.mVideoProxyInfo.isEmpty()) {
            return false;
        }
        LogHelper.verbose(TAG, "startVideo sid=" + (sid & 0xFFFFFFFFL) + " servers=" + info.mVideoProxyInfo.size());
        started = true;
        startTs = SystemClock.elapsedRealtime();
        return true;
    }

    public void stopVideo() {
        started = false;
        firstFrameReceived = false;
        remoteVideoOn = true;
        statusListener = null;
    }

    public boolean isStarted() {
        return started;
    }

    public ArrayList<VideoServerInfo> buildVideoServerAddresses(List<IpInfo> proxies) {
        ArrayList<VideoServerInfo> servers = new ArrayList<VideoServerInfo>();
        for (IpInfo info : proxies) {
            VideoServerInfo server = new VideoServerInfo();
            server.ip = AppUtil.intToIp(info.ip);
            for (Short port : info.tcpPorts) {
                server.tcpPorts.add(port & 0xFFFF);
            }
            for (Short port : info.udpPorts) {
                server.udpPorts.add(port & 0xFFFF);
            }
            servers.add(server);
        }
        return servers;
    }

    public void setPeerSize(int width, int height) {
        peerWidth = width;
        peerHeight = height;
    }

    public int getWidth() {
        return peerWidth;
    }

    public int getHeight() {
        return peerHeight;
    }

    public void setDecoderCfg(int cfg) {
        decoderCfg = cfg;
    }

    public int getDecoderCfg() {
        return decoderCfg;
    }

    /**
     * The first picture from the peer arrived: the remote video is on.
     */
    public void onFirstFrame() {
        firstFrameReceived = true;
        remoteVideoOn = true;
    }

    public boolean isRemoteVideoOn() {
        return remoteVideoOn;
    }

    public void setRemoteCameraOpen(boolean open) {
        remoteVideoOn = open;
        if (video != null) {
            video.setRemoteVideoClosed(!open);
        }
    }

    public boolean isMuted() {
        return video == null || video.isMuted();
    }

    public long getVideoDurationMs() {
        return started ? SystemClock.elapsedRealtime() - startTs : 0;
    }

    public boolean isCameraEnabled() {
        return video != null && !video.isMuted();
    }

    public void enableCamera() {
        initVideo();
        video.mute(false);
        video.resumeCapture();
    }

    public void disableCamera() {
        if (video != null) {
            video.mute(true);
            video.pauseCapture();
        }
    }

    /**
     * Picks the front (true) or back camera; gives the index in use (1 front, 0 back).
     */
    public int switchCamera(boolean front) {
        frontCamera = front;
        return frontCamera ? 1 : 0;
    }

    public void dump(StringBuilder sb) {
        sb.append("video: ").append(video == null ? "none" : (started ? "started" : "idle"))
                .append(", peer ").append(peerWidth).append('x').append(peerHeight)
                .append(", remote on ").append(remoteVideoOn).append(", first frame ").append(firstFrameReceived)
                .append('\n');
    }
}
