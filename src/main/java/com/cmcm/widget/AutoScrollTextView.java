/*
 * Shows one string at a time from a list. While running is true, onDraw slides the string left 3
 * pixels per frame and requests its own next frame. setTextList resets the index and loads the
 * first string, and setNextText recomputes the width-based offsets that onDraw reads. After each
 * pass onDraw loads the next string, wrapping to the first after the last. The offset and the
 * running flag survive recreation through SavedState.
 */
package com.cmcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class AutoScrollTextView extends TextView implements android.view.View.OnClickListener {
    private float textWidth = 0;
    /**
     * The text is drawn at x = endOffset - scrollOffset, so raising this value moves it left; it
     * restarts at textWidth for each pass.
     */
    private float scrollOffset = 0;
    private float baseline = 0;
    private float endOffset = 0;
    private float loopWidth = 0;
    /**
     * Public switch read by onDraw: a frame advances the offset and requests the next frame only
     * while this is true.
     */
    public boolean running = false;
    private Paint paint = null;
    private String currentText = "";
    private int textCount;
    private int textIndex;
    private float gap;

    private List<String> textList;

    public AutoScrollTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public AutoScrollTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = getPaint();
        this.setOnClickListener(this);
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
        // A null list counts as empty, resets the index and leaves the current text unchanged.
        textCount = textList != null ? textList.size() : 0;
        textIndex = 0;
        if(textCount>0) {
            setNextText(textList.get(0));
        }
    }

    /**
     * With gap 0 and a text 100 pixels wide, scrollOffset and endOffset become 100 and loopWidth
     * becomes 200, so the first frame draws at x = 0.
     */
    public void setNextText(String nextText) {
        this.currentText = nextText;
        textWidth = paint.measureText(this.currentText);
        scrollOffset = textWidth;
        endOffset = gap + textWidth;
        loopWidth = gap + textWidth * 2;
        baseline = getTextSize() + getPaddingTop();
    }


    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        // Only the offset and the running flag are saved; the text list and current string must be
        // set again after recreation.
        ss.step = this.scrollOffset;
        ss.isStarting = this.running;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.scrollOffset = ss.step;
        this.running = ss.isStarting;
    }

    /**
     * Saved scroll position and running flag.
     */
    public static class SavedState extends BaseSavedState {
        public float step = 0.0f;
        public boolean isStarting = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: the one-element boolean array, then the
            // offset.
            final boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            if (b != null && b.length > 0) {
                this.isStarting = b[0];
            }
            this.step = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBooleanArray(new boolean[] {this.isStarting});
            dest.writeFloat(this.step);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(currentText, endOffset - scrollOffset, baseline, paint);
        if(running) {
            scrollOffset += 3.0f;
            // Continuing the 100-pixel example, 34 steps of 3 take the offset from 100 to 202,
            // which is past 200. It snaps back to 100 after the frame drawn at x = -99.
            if (scrollOffset > loopWidth) {
                scrollOffset = textWidth;
            }

            // Equality holds only right after that reset, because the offset steps up from
            // textWidth in 3s and never returns to it otherwise.
            if(scrollOffset == textWidth) {
                textIndex++;
                if(textIndex < textCount) {
                    // The next string is loaded now, and its first frame is requested one second
                    // later instead of at once, so the pause does not hold the UI thread.
                    setNextText(textList.get(textIndex));
                    this.postInvalidateDelayed(1000);
                    return;
                } else {
                    // Past the last string the index wraps to 0 and the first string is loaded
                    // again, when the list holds any.
                    textIndex = 0;
                    if (textCount > 0) {
                        setNextText(textList.get(0));
                    }
                }
            }

            this.invalidate();
        }

    }

    @Override
    public void onClick(View view) {

    }
}
