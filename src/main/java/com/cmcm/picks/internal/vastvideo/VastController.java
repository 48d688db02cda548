package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.picks.internal.loader.Ad;

import java.util.EnumSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Playback state of one VAST ad, kept apart from the view so that full screen and the inline view
 * share it: position, mute, skip, end and replay, and which tracking events were already sent.
 */
public class VastController {

    public enum VastEvent {
        RESUME, PAUSE, FIRSTQUARTILE, MIDPOINT, THIRDQUARTILE, CLICK_TRACKING, FULL_SCREEN, MUTE, UNMUTE
    }

    /** Whether the ad's description and video were cached when it played. */
    public static class CacheInfo {
        private final boolean xmlCached;
        private final boolean videoCached;

        CacheInfo(boolean xmlCached, boolean videoCached) {
            this.xmlCached = xmlCached;
            this.videoCached = videoCached;
        }

        public boolean isXmlCached() {
            return xmlCached;
        }

        public boolean isVideoCached() {
            return videoCached;
        }
    }

    /** Models whose ad was played to its end, so it is not played again. */
    private static final Map<VastModel, Boolean> INVALID = new WeakHashMap<VastModel, Boolean>();

    private final VastModel model;
    private final EnumSet<VastEvent> sentOnce = EnumSet.noneOf(VastEvent.class);
    private VastLogger logger;
    private int position;
    private int duration;
    private boolean muted;
    private boolean skipped;
    private boolean ended;
    private boolean replayRequested;

    public VastController(VastModel model) {
        this.model = model;
        synchronized (INVALID) {
            ended = INVALID.containsKey(model);
        }
    }

    /** Marks the model's ad as played to its end; new controllers of it start ended. */
    public static void invalidate(VastModel model) {
        synchronized (INVALID) {
            INVALID.put(model, Boolean.TRUE);
        }
    }

    public void setLogger(VastLogger logger) {
        this.logger = logger;
    }

    public CacheInfo getCacheInfo() {
        return new CacheInfo(model.isXmlCached(), model.isVideoCached());
    }

    public int getStartPosition() {
        return position;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isReplaying() {
        return replayRequested;
    }

    public void setReplayRequested(boolean replayRequested) {
        this.replayRequested = replayRequested;
    }

    /** A play resumes (rather than restarts) while the ad has neither ended nor been replayed. */
    public boolean isResumable() {
        return !ended && !replayRequested;
    }

    public void updatePosition(int position) {
        this.position = position;
    }

    public void updateProgress(int duration, int position) {
        this.duration = duration;
        this.position = position;
    }

    /**
     * @param ended    whether the ad is now ended
     * @param reachEnd whether playback reached the end (the position is then the duration)
     */
    public void setEndState(boolean ended, int duration, boolean reachEnd) {
        this.ended = ended;
        this.duration = duration;
        if (!ended) {
            position = 0;
            sentOnce.clear();
        } else if (reachEnd) {
            position = duration;
        }
    }

    /** Logs a tracking event; quartiles are logged once per play. */
    public void logEvent(VastEvent event, int duration, int position) {
        if ((event == VastEvent.FIRSTQUARTILE || event == VastEvent.MIDPOINT || event == VastEvent.THIRDQUARTILE)
                && !sentOnce.add(event)) {
            return;
        }
        if (logger != null) {
            logger.log(event + " at " + position + "/" + duration);
        }
    }

    /** Opens the ad's click url. */
    public void trackClick(Context context) {
        Ad ad = model.getAd();
        if (context == null || ad == null || TextUtils.isEmpty(ad.getClickUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (logger != null) {
                logger.log("no activity for click: " + e);
            }
        }
    }
}
