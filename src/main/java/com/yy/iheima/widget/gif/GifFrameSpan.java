package com.yy.iheima.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A span that draws one frame of a GIF. The text view showing it picks the frame for the time
 * with setFrame, from getFrameTimes (cumulative end time of each frame in ms).
 */
public class GifFrameSpan extends DynamicDrawableSpan {

    protected final List<Drawable> frames;
    protected final List<Integer> frameTimes;
    private int frame;

    public GifFrameSpan(Context context, InputStream in) {
        super(ALIGN_BOTTOM);
        List<Drawable> f = new ArrayList<Drawable>();
        List<Integer> t = new ArrayList<Integer>();
        GifDecoder decoder = new GifDecoder();
        if (decoder.read(in, 0) == GifDecoder.STATUS_OK) {
            int end = 0;
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                BitmapDrawable d = new BitmapDrawable(context.getResources(), decoder.getFrame(i));
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                f.add(d);
                end += decoder.getDelay(i);
                t.add(end);
            }
        }
        this.frames = Collections.unmodifiableList(f);
        this.frameTimes = Collections.unmodifiableList(t);
    }

    /** A span sharing another's frames, with its own current frame. */
    protected GifFrameSpan(GifFrameSpan other) {
        super(ALIGN_BOTTOM);
        this.frames = other.frames;
        this.frameTimes = other.frameTimes;
    }

    public boolean isReady() {
        return !frames.isEmpty();
    }

    public List<Integer> getFrameTimes() {
        return frameTimes;
    }

    public void setFrame(int index) {
        if (index >= 0 && index < frames.size()) {
            frame = index;
        }
    }

    /** Back to the first frame. */
    public void stop() {
        frame = 0;
    }

    @Override
    public Drawable getDrawable() {
        return frames.isEmpty() ? null : frames.get(frame);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        // Always ALIGN_BOTTOM (set by both constructors): the drawable sits on the line bottom.
        canvas.translate(x, bottom - b.getBounds().bottom);
        b.draw(canvas);
        canvas.restore();
    }
}
