/*
 * TextView that animates GifFrameSpan objects in its text by redrawing itself over and over.
 * setText stops the spans of the previous text, collects the new ones and caches each span's
 * frame-time list by its index. onDraw picks each span's frame from elapsed uptime and calls
 * invalidate again while the view is attached, which forms a draw loop. After every setText, a
 * posted task centers text that fits on one line and left-aligns text with more lines.
 */
package com.yy.iheima.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.TextView;

import com.yy.iheima.widget.gif.GifFrameSpan;

import java.util.List;

/**
 * Add drawing frames and GIFs into TextView just by setting texts.
 */
public class GifAnimationSpanTextView extends TextView {

    /**
     * The array indexes match the keys used in frameTimes and startTimes.
     */
    private GifFrameSpan[] spans;
    private boolean animationEnabled = true;
    private boolean attached = false;
    /**
     * Per span index, the times at which each frame ends, in ms; onDraw uses the last entry as the
     * loop length.
     */
    private SparseArray<List<Integer>> frameTimes = new SparseArray<>();
    /**
     * Per span index, the uptime at which that span's animation started; 0 means it has not
     * started yet.
     */
    private SparseArray<Long> startTimes = new SparseArray<>();
    private long baseTime = 0;

    public GifAnimationSpanTextView(Context context) {
        super(context);
    }

    public GifAnimationSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifAnimationSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only a SpannableString is handled here. Other text types, such as
        // SpannableStringBuilder, skip this block and keep the spans of the previous text.
        if (text instanceof SpannableString) {
            SpannableString spannable = (SpannableString) text;

            // Reset everything
            if (spans != null) {
                for (GifFrameSpan span : spans) {
                    span.stop();//强制其stop()
                }
            }
            // If this finds no spans, the array is empty and onDraw stops animating and stops
            // asking for redraws.
            spans = spannable.getSpans(0, spannable.length(), GifFrameSpan.class);

            // Register the spans
            if (spans != null && spans.length != 0) {
                // Entries are keyed by position in the new array. Start times go back to 0, so
                // each span restarts once it reports ready.
                frameTimes.clear();
                for (int i = 0; i < spans.length; i++) {
                    frameTimes.put(i, spans[i].getFrameTimes());
                    startTimes.put(i, 0L);
                }
                invalidate();
            }
            baseTime = 0;
        }
        // Posted instead of run inline, so the line count is read on a later turn of the UI
        // thread.
        post(new Runnable() {

            @Override
            public void run() {
                if (getLineCount() == 1) {
                    setGravity(Gravity.CENTER);
                } else {
                    setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before the redraw request, so the draw loop starts again.
        attached = true;
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // With the flag cleared, the next draw no longer invalidates, which ends the loop.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean hasFrameSpan = false;
        if (spans != null && spans.length != 0) {
            hasFrameSpan = true;
        }
        if (hasFrameSpan) {
            long currentTime = SystemClock.uptimeMillis();
            for (int i = 0; i < spans.length; i++) {
                List<Integer> times = frameTimes.get(i);
                if (times == null || times.isEmpty()) {
                    continue;
                }
                // For example, with times [100, 250, 400] the loop lasts 400 ms.
                long repeatTime = times.get(times.size() - 1);
                if (repeatTime <= 0) {
                    continue;
                }
                long startTime = startTimes.get(i);
                // On the draw where a span first reports ready, only the stored start time is set.
                // The local value is still 0, so this draw shows frame 0 and timing begins on the
                // next draw.
                if (startTime == 0) {
                    //还没准备好
                    if (spans[i].isReady()) {
                        startTimes.put(i, currentTime);
                    }
                }
                if (startTime != 0) {
                    // For example, start 1000, now 1650 and loop length 400 give 650 % 400 = 250,
                    // and frameIndexForTime picks index 1.
                    long time = (currentTime - startTime) % repeatTime;
                    spans[i].setFrame(frameIndexForTime((int) time, times));
                } else {
                    spans[i].setFrame(0);
                }
            }
        }
        // Frames are set before the text is drawn, so the spans show the frame chosen for this
        // pass.
        super.onDraw(canvas);
        if (hasFrameSpan && attached && animationEnabled) {
            invalidate();//继续draw
        }
    }

    /**
     * Returns the first frame whose end time is at least the given time. For example, 120 with
     * [100, 250, 400] gives 1. A time past the last entry falls back to 0.
     */
    private int frameIndexForTime(int time, List<Integer> times) {
        for (int i = 0; i < times.size(); i++) {
            if (time <= times.get(i)) {
                return i;
            }
        }
        return 0;
    }

}
