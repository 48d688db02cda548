package com.yy.iheima.widget.gif;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * A GIF as a looping AnimationDrawable of its decoded frames.
 */
public class GifDrawable extends AnimationDrawable {

    public GifDrawable(Resources res, GifDecoder decoder) {
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            addFrame(new BitmapDrawable(res, decoder.getFrame(i)), Math.max(GifDecoder.FRAME_INTERVAL, decoder.getDelay(i)));
        }
        setOneShot(false);
    }

    /** Frees the decoded frames; the drawable draws nothing afterwards. */
    public void recycle() {
        stop();
        for (int i = 0; i < getNumberOfFrames(); i++) {
            ((BitmapDrawable) getFrame(i)).getBitmap().recycle();
        }
    }

    public int getByteCount() {
        int bytes = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            bytes += ((BitmapDrawable) getFrame(i)).getBitmap().getByteCount();
        }
        return bytes;
    }
}
