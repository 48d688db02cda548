package com.yy.iheima.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF into frames with the platform's Movie decoder: the animation is rendered every
 * FRAME_INTERVAL ms over its duration (one frame for a still image). advance() steps through the
 * frames; getCurrentFrame() gives the frame stepped to.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    static final int FRAME_INTERVAL = 100;

    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    private int current = -1;

    /** Reads the whole GIF; contentLength is a hint for the buffer size (0 if unknown). */
    public int read(InputStream in, int contentLength) {
        recycle();
        if (in == null) {
            return STATUS_FORMAT_ERROR;
        }
        InputStream is = in.markSupported() ? in
                : new BufferedInputStream(in, contentLength > 0 ? contentLength : 16 * 1024);
        Movie movie = Movie.decodeStream(is);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return STATUS_FORMAT_ERROR;
        }
        int duration = movie.duration();
        int count = duration <= 0 ? 1 : Math.max(1, duration / FRAME_INTERVAL);
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(i * FRAME_INTERVAL);
            movie.draw(new Canvas(frame), 0, 0);
            frames.add(frame);
            delays.add(count == 1 ? 0 : FRAME_INTERVAL);
        }
        return STATUS_OK;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Steps to the next frame, wrapping around at the end. */
    public void advance() {
        if (!frames.isEmpty()) {
            current = (current + 1) % frames.size();
        }
    }

    public Bitmap getCurrentFrame() {
        return current < 0 || current >= frames.size() ? null : frames.get(current);
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    public int getDelay(int index) {
        return delays.get(index);
    }

    /** Drops the frames; the current frame returned earlier stays usable until garbage. */
    public void recycle() {
        frames.clear();
        delays.clear();
        current = -1;
    }
}
