/*
 * Plays a repeating hint animation. After start(), a Timer fires every second off the main thread
 * and sends message 100 to a Handler bound to the looper of the thread that built this layout.
 * Each message increments clickCount: odd counts show the tip image and, 200 ms later, the finger
 * with its animation; even counts hide the finger and, 300 ms later, the tip. After the sixth
 * message the timer is cancelled, so the show/hide pair runs three times. stop() removes queued
 * messages and cancels both the timer and the task.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class FingerAnimationLayout extends RelativeLayout {
    private int clickCount;
    private Animation fingerAnim;
    private TimerTask animTask;
    private Timer animTimer;

    private ImageView fingerImage;
    private ImageView tipImage;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count is incremented before the switch, so the first message gives 1 and shows
            // the images. The sequence is 1 show, 2 hide, 3 show, 4 hide, 5 show, 6 hide and
            // cancel.
            clickCount ++;
            switch (msg.what) {
                case 100:
                    if(clickCount%2 == 1)
                    {
                        tipImage.setVisibility(VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fingerImage.setVisibility(VISIBLE);
                                fingerImage.startAnimation(fingerAnim);

                            }
                        },200);
                    }else{
                        fingerImage.clearAnimation();
                        fingerImage.setVisibility(GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipImage.setVisibility(GONE);
                            }
                        },300);

                    }

                    // At 6 the timer is cancelled after the hide step, so both images are gone
                    // once the 300 ms delay has passed.
                    if(clickCount >= 6)
                    {
                        cancelTimer();
                    }
                    break;
            }
        }
    };

    public FingerAnimationLayout(Context context)
    {
        super(context);
        initViews();
    }

    public FingerAnimationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public FingerAnimationLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_finger_anim, this);
        fingerImage = (ImageView)findViewById(R.id.finger_iv);
        tipImage = (ImageView)findViewById(R.id.tip_iv);
    }

    public void stop()
    {
        // This clears only messages still queued on this handler. Show and hide runnables already
        // posted on their own new Handlers are not removed here and still run.
        handler.removeMessages(100);
        cancelTimer();
        cancelTask();
    }

    public void start()
    {
        // Cancelling any earlier timer and task first means calling start twice does not leave two
        // timers sending messages. Resetting clickCount restarts the cycle at the show step.
        cancelTimer();
        cancelTask();
        clickCount = 0;

        animTimer = new Timer();
        animTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        };
        // The first tick comes after 1000 ms, and later ticks follow every 1000 ms.
        animTimer.schedule(animTask, 1000, 1000);

        // The animation is reloaded on each start. The first use of it comes about 1200 ms later:
        // the 1000 ms initial delay plus the 200 ms post.
        fingerAnim = AnimationUtils.loadAnimation(getContext(), R.anim.finger_anim);
        fingerImage.setAlpha(0.9f);
    }

    /**
     * Setting the field to null lets start and stop call this again without cancelling the same
     * timer twice.
     */
    private void cancelTimer() {
        if(animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
    }

    private void cancelTask() {
        if(animTask != null) {
            animTask.cancel();
            animTask = null;
        }
    }
}
