package com.yy.iheima.widget.gif;

import android.content.Context;

import java.io.InputStream;

/**
 * A GIF emoji span. Cached once per emoji; each text gets a clone, which shares the decoded
 * frames and keeps its own current frame.
 */
public class AnimatedImageSpan extends GifFrameSpan implements Cloneable {

    public AnimatedImageSpan(Context context, InputStream in) {
        super(context, in);
    }

    private AnimatedImageSpan(AnimatedImageSpan other) {
        super(other);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new AnimatedImageSpan(this);
    }

    /** Stops this copy; the shared frames stay for the other copies. */
    public void release() {
        stop();
    }
}
