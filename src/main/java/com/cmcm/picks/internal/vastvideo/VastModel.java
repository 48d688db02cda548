package com.cmcm.picks.internal.vastvideo;

import android.content.Context;

import com.cmcm.picks.internal.loader.Ad;

import java.io.File;

/**
 * One VAST ad: the picks ad it belongs to, where its creative is cached, and whether it has been
 * started. The creative is cached as cache-dir/vast/&lt;posid&gt;.mp4.
 */
public class VastModel {
    private final Ad ad;
    private boolean started;
    private boolean xmlCached;
    private boolean videoCached;

    public VastModel(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    public String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "vast");
        return new File(dir, (ad == null ? "unknown" : ad.getPosid()) + ".mp4").getAbsolutePath();
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isXmlCached() {
        return xmlCached;
    }

    public void setXmlCached(boolean xmlCached) {
        this.xmlCached = xmlCached;
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }
}
