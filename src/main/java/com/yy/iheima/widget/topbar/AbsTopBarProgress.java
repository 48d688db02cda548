/*
 * Plays a looping animation by swapping the layout's background among drawables found by name, one
 * frame every 50 ms, driven by a Handler. Setting the visibility starts or stops it, and the
 * running flag keeps more than one ticker from being scheduled. Detaching while running stops the
 * ticker and sets stopped, so reattaching restarts it if the view is still visible.
 */
package com.yy.iheima.widget.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class AbsTopBarProgress extends LinearLayout{
    private boolean running = false;
    private boolean stopped = false;
    /**
     * Created at construction, so frames are posted to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();
    private Context context;
    private int frameIndex;

    public AbsTopBarProgress(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            startAnimation();
        } else{
            stopAnimation();
        }
    }

    private void showNextFrame(){
        // frameIndex 0 to 18 maps to name suffixes 1 to 19; a name with no matching drawable
        // yields id 0.
        int imageId = getResources().getIdentifier("topbar_progress_" + (frameIndex + 1), "drawable", context.getApplicationContext().getPackageName());
        setBackgroundResource(imageId);
        // After index 18 it wraps to 0, giving a 19-frame loop of about 950 ms at 50 ms per frame.
        if(frameIndex == 18){
            frameIndex = 0;
        } else{
            frameIndex++;
        }
    }


    private void startAnimation(){
        // Without this guard, repeated VISIBLE calls would post extra tickers and speed up the
        // animation.
        if(!running){
            this.frameIndex = 0;
            running = true;
            showNextFrame();
            handler.postDelayed(frameTicker, 50);
        }
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // Restarts only when a detach interrupted a running animation, not on every attach.
        if(stopped){
            stopped = false;
            if(getVisibility() == VISIBLE){
                startAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        if(running){
            stopAnimation();
            stopped = true;
        }
        super.onDetachedFromWindow();
    }

    private void stopAnimation(){
        // Reset so that the next start begins again from the first frame.
        this.frameIndex = 0;
        running = false;
        handler.removeCallbacks(frameTicker);
    }

    private Runnable frameTicker = new Runnable(){

        @Override
        public void run() {
            showNextFrame();
            handler.postDelayed(frameTicker, 50);
        }

    };
}
