package com.lorlator.mobile.videosdk;

import java.util.ArrayList;

/**
 * The video engine as the call code drives it. This build has no native engine: the stand-in
 * keeps the settings it is given and carries no video.
 */
public class YYVideo {

    /** Video link state changes. */
    public interface OnVideoStatusListener {
        void onStatusChanged(int code);
    }

    private boolean muted;
    private boolean capturing = true;
    private boolean remoteClosed;
    private int mode;
    private int startBitrate;
    private int minBitrate;
    private int maxBitrate;

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public void pauseCapture() {
        capturing = false;
    }

    public void resumeCapture() {
        capturing = true;
    }

    public void setRemoteVideoClosed(boolean closed) {
        remoteClosed = closed;
    }

    public void setVideoMode(int mode) {
        this.mode = mode;
    }

    public void setStartBitrate(int bitrate) {
        startBitrate = bitrate;
    }

    public void setBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
    }

    public void setAdaptParams(int intervalMs, int threshold, int steps) {
    }

    public void enableDataWithAck(boolean enable) {
    }

    public void enableP2pModified(boolean enable) {
    }

    private boolean sessionRunning = true;
    private final ArrayList<VideoServerInfo> servers = new ArrayList<VideoServerInfo>();

    public void stopSession() {
        sessionRunning = false;
    }

    /** Seconds of video in this session (none carried here). */
    public int getVideoDuration() {
        return 0;
    }

    public void setServers(ArrayList<VideoServerInfo> list) {
        servers.clear();
        if (list != null) {
            servers.addAll(list);
        }
    }
}
