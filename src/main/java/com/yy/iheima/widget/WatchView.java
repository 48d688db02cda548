/*
 * Analog clock face that draws hour and minute hands over a day or night background. The time is
 * held in timeMillis and mirrored into a Calendar. A Handler on the creating thread runs
 * refreshTime, which re-derives day or night, rebuilds the paints, redraws, and posts message 35
 * one minute later; message 35 adds 60000 ms to timeMillis before refreshing again. The attribute
 * constructor starts this loop with message 36, setCurrentTime replaces the time and the Calendar,
 * and detaching from the window stops the loop.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import net.call2me.R;

public class WatchView extends View {

    private static final int DARK_RED = Color.parseColor("#B50000");
    private static final int RED = Color.parseColor("#FF3939");
    private static final int LIGHT_GRAY = Color.parseColor("#E9E9E9");

    private Paint facePaint;
    private Paint borderPaint;
    private Paint outlinePaint;
    private Paint textPaint;
    private Paint hourHandPaint;
    private Paint minuteHandPaint;
    private Paint secondHandPaint;
    private Paint backgroundPaint;

    private int measuredWidth;
    private int measuredHeight;
    private int radius;

    private Calendar calendar;

    private boolean isNight = false;

    /**
     * 0 means no time has been set yet; refreshTime then takes the time from the system clock.
     */
    private long timeMillis = 0;

    /**
     * Message 35 moves the stored time forward by a minute rather than rereading the clock, so a
     * time given to setCurrentTime keeps advancing from that value.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 35: // advance by one minute
                    timeMillis += 60000;
                    refreshTime();
                    break;
                case 36: // refresh only
                    refreshTime();
                    break;
            }
        }
    };

    private Context context;

    public WatchView(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        initPaints();
    }

    public WatchView(Context context,AttributeSet attrs) {
        super(context,attrs);

        this.context = context;
        calendar = Calendar.getInstance();
        if (isDaytime(calendar.get(Calendar.HOUR_OF_DAY))) {
            isNight = false;
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background));
        } else {
            isNight = true;
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background_night));
        }
        // The paints are built here before radius is read, so their stroke widths start from
        // radius 0. refreshTime rebuilds them with the real radius when the posted message runs.
        initPaints();
        TypedArray a = this.getContext().obtainStyledAttributes(attrs,R.styleable.WatchView);
        // The cast applies before the division, so a 301 px dimension gives radius 150. Index 2 is
        // the third attribute of the WatchView styleable; when it is absent, the watch_radius
        // dimension is halved instead.
        radius = (int) a.getDimension(2,250)/2;
        if(!a.hasValue(2)){
            radius = (int)getContext().getResources().getDimension(R.dimen.watch_radius)/2;
        }
        a.recycle();
        tickHandler.sendEmptyMessage(36);
    }

    private void initPaints() {
        // Outline color
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(radius / 20);

        // Border color
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(radius / 10);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Face color
        facePaint = new Paint();
        if (isNight) {
            facePaint.setColor(Color.parseColor("#24252A"));
        } else {
            facePaint.setColor(Color.parseColor("#FFFFFF"));
        }
        facePaint.setAntiAlias(true);

        // Watch background
        backgroundPaint = new Paint();
        backgroundPaint.setColor(LIGHT_GRAY);
        backgroundPaint.setAntiAlias(true);

        // Text
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(radius / 20);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);

        // Hour hand color
        hourHandPaint = new Paint();
        hourHandPaint.setStrokeWidth(radius / 40);
        if (isNight) {
            hourHandPaint.setColor(Color.parseColor("#24252A"));
        } else {
            hourHandPaint.setColor(Color.parseColor("#FFFFFF"));
        }
        hourHandPaint.setAntiAlias(true);

        // Minute hand color
        minuteHandPaint = new Paint();
        minuteHandPaint.setStrokeWidth(radius / 40);
        if (isNight) {
            minuteHandPaint.setColor(Color.parseColor("#9924252A"));
        } else {
            minuteHandPaint.setColor(Color.parseColor("#99FFFFFF"));
        }
        minuteHandPaint.setAntiAlias(true);

        // Second hand color
        secondHandPaint = new Paint();
        secondHandPaint.setStrokeWidth(radius / 50);
        secondHandPaint.setColor(RED);
        secondHandPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes the parent offers, falling back to the suggested minimums when a size is
        // unspecified. onDraw centers the hands on these values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        measuredHeight = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int minute = calendar.get(Calendar.MINUTE);
        final int hour = calendar.get(Calendar.HOUR);
        // The modulo chain leaves the milliseconds within the current minute; for example, 45,678
        // ms past a minute gives second 45.
        long remainder = (timeMillis % 86400000) % (60 * 60 * 1000) % (60 * 1000);
        final long second = remainder / 1000;
        final long millisecond = second * 10 + ((remainder % 1000) / 100);

        // Minute hand
        canvas.save();
        // Each hand is drawn as a line pointing up from the center after the canvas is rotated
        // about the center, and restore undoes the rotation before the next hand. The minute hand
        // makes a full turn every 3600 seconds: minute 15 and second 0 give 900 / 3600 * 360 = 90
        // degrees, pointing at 3.
        canvas.rotate((minute * 60 + second) / 3600f * 360, measuredWidth / 2,
                measuredHeight / 2);
        canvas.drawLine(measuredWidth / 2, measuredHeight / 2 - radius / 3,
                measuredWidth / 2, measuredHeight / 2, minuteHandPaint);
        canvas.restore();

        // Hour hand
        canvas.save();
        // The hour hand makes a full turn every 12 hours, using Calendar.HOUR, which runs from 0
        // to 11. For example, 3:30 gives (180 + 30) / 720 * 360 = 105 degrees.
        canvas.rotate((hour * 60 + minute) / 12f / 60 * 360, measuredWidth / 2,
                measuredHeight / 2);
        canvas.drawLine(measuredWidth / 2, measuredHeight / 2 - radius / 5,
                measuredWidth / 2, measuredHeight / 2, hourHandPaint);
        canvas.restore();

        // Center point - covers the pivots of the hands
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius / 20,
                facePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (tickHandler != null) {
            // Drops the pending minute tick so that the loop stops after the view is detached.
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
        }

    }

    public void setCurrentTime(Calendar time) {
        timeMillis = time.getTimeInMillis();
        // The view keeps the caller's own Calendar object, and refreshTime later changes it
        // through setTimeInMillis.
        calendar = time;
        calendar.setTimeInMillis(timeMillis);
        if (isDaytime(calendar.get(Calendar.HOUR_OF_DAY))) {
            isNight = false;
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background));
        } else {
            isNight = true;
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background_night));
        }
        initPaints();
        invalidate();
    }

    private void refreshTime() {
        // 0 is the unset marker, so the first refresh after construction reads the system clock.
        if (timeMillis == 0) {
            timeMillis = System.currentTimeMillis();
        }
        calendar.setTimeInMillis(timeMillis);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Swaps the background and colors only when the day or night state flips.
        if (isDaytime(hour) && isNight) {
            initPaints();
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background));
            isNight = false;
        } else if (!isDaytime(hour) && !isNight) {
            initPaints();
            this.setBackgroundExt(context.getResources().getDrawable(R.drawable.generation1_clock_background_night));
            isNight = true;
        }
        // Rebuilds the paints on every refresh, which also applies a radius that was read after
        // the first initPaints call.
        initPaints();
        invalidate();

        // Each run posts exactly one more tick, so a single tick stays pending at any time.
        tickHandler.sendEmptyMessageDelayed(35, 60000);
    }

    private boolean isDaytime(int hour) {
        // Hours 6 through 17 count as day, so 18:00 is already night.
        return hour >= 6 && hour < 18;
    }

    public void setBackgroundExt(Drawable background) {
        // setBackground exists only from API 16 (JELLY_BEAN); older versions use
        // setBackgroundDrawable instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            super.setBackgroundDrawable(background);
        }else{
            super.setBackground(background);
        }
    }

}
