package com.cmcm.picks.internal.vastvideo;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * MediaPlayer that plays onto a TextureView's SurfaceTexture.
 */
public class VastMediaPlayer extends MediaPlayer {
    private Surface surface;

    public void setSurface(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (texture != null) {
            surface = new Surface(texture);
        }
        setSurface(surface);
    }
}
