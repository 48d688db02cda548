/*
 * Plays a VAST video ad inside this layout and reports its events. startAd creates the controller,
 * inflates and adds the player layout, builds the media player and registers call-state and
 * broadcast listeners. It then sets pendingPlay, and the surface listener calls prepareVideo once
 * the texture exists. prepareVideo prepares the cached file, seeks to the saved position and
 * starts a main-thread tick each second that logs quartiles and updates the countdown.
 * playbackState (1 playing, 2 paused, 5 stopped or failed, 6 preparing), currentPosition and the
 * controller's end, skip and mute flags are shared by every path, and completion switches the
 * layout to the end screen.
 */
package com.cmcm.picks.internal.vastvideo;

import com.yy.iheima.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.adsdk.AdFactory;
import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.InternalAdError;
import com.cmcm.utils.DeviceUtils;
import com.cmcm.utils.ThreadUtils;
import com.cmcm.picks.internal.loader.Ad;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VastView extends AspectRatioRelativeLayout implements View.OnClickListener {
    /**
     * Used for system services, the cache path and volume lookups; startAd does nothing but log
     * while it is null.
     */
    private Context context;
    private VastModel vastModel;
    private VastController controller;
    private SmallViewHost smallViewHost;
    /**
     * When true, home, power and call events leave the small-view host alone.
     */
    private boolean dismissed;
    private ViewHolder viewHolder;
    /**
     * Created by startAd, released and set to null on detach.
     */
    private VastMediaPlayer mediaPlayer;
    /**
     * Set when the texture becomes available and cleared when it is destroyed; prepareVideo
     * returns early while it is null.
     */
    private SurfaceTexture surfaceTexture;

    private View rootView;
    /**
     * Playback position in milliseconds: seeded from the controller's start position, refreshed by
     * the tick and by pauseVideo, and reset to 0 by replay.
     */
    private volatile int currentPosition;
    /**
     * Taken from the prepared player, so it stays 0 until the first prepare completes.
     */
    private int duration;
    /**
     * Mirrors the last setVolume call: true exactly when the volume passed was 0.
     */
    boolean muted;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private VastReceiverListener receiverListener;
    private VastLogger logger;
    private Handler handler;
    /**
     * Set when playback is wanted and cleared by pauseVideo; the surface listener only calls
     * prepareVideo while it is true.
     */
    private boolean pendingPlay;
    /**
     * Set by replay so a play restarting from position 0 does not report SHOW_SUCCESS a second
     * time.
     */
    private boolean replayed;
    /**
     * Reset before each prepare so the completion listener handles the end only once per play.
     */
    private boolean completed;
    /**
     * Weak cache of the end-screen bitmap, decoded again if it has been collected.
     */
    private WeakReference<Bitmap> firstFrameRef;
    /**
     * Decides whether a tap on the video reports a click or opens the full-screen activity.
     */
    private boolean clickTrackingEnabled;
    private boolean surfaceReady;
    /**
     * When true, prepareVideo also waits until the root view is shown on screen.
     */
    private boolean waitingForShown;

    public int playbackState;

    /**
     * The context and model fields start null, so startAd only logs until they are assigned.
     */
    protected VastView() {
        super(null);
    }

    final void startAd() {
        if (context == null || vastModel == null) {
            logMissingParams();
        } else {
            // Reuses a controller that is already set, so its end, skip and mute state carries
            // over.
            if (controller == null) {
                controller = new VastController(vastModel);
            }
            if (logger != null) {
                controller.setLogger(logger);
            }
            handler = new Handler(Looper.getMainLooper());

            // showView runs before initMediaPlayer so that viewHolder exists when
            // applyInitialVolume updates the volume icon. The controller must already exist here,
            // because both steps read it.
            showView();
            initMediaPlayer();
            // Playback is requested here; it starts once the surface becomes available.
            pendingPlay = true;
            initTelephonyAndReceivers();
        }
    }

    /**
     * Needs controller set, because applyInitialVolume reads its mute flag and then writes the
     * result to the new player.
     */
    private void initMediaPlayer() {
        mediaPlayer = new VastMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        applyInitialVolume();
    }

    /**
     * The view's end: the player is released, after the volume listener that sets its volume is
     * removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverListener != null) {
            VastReceiver.removeListener(receiverListener);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null also stops the progress tick, which returns once
            // mediaPlayer is null.
            mediaPlayer = null;
        }
    }

    /**
     * The receiver listener registered here is removed in onDetachedFromWindow.
     */
    private void initTelephonyAndReceivers() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        VastReceiver.register(context);
        receiverListener = new VastReceiverListener();
        VastReceiver.addListener(receiverListener);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void prepareVideo(final int position) {
        if (controller == null || vastModel == null) {
            return;
        }
        // An ended ad goes straight to the end screen with reachEnd false instead of playing.
        if (controller.isEnded()) {
            setEndStatus(false);
            return;
        }
        pendingPlay = true;
        if (waitingForShown && !isViewShown()) {
            return;
        }
        if (!surfaceReady) {
            return;
        }
        if (surfaceTexture == null) {
            return;
        }
        try {
            // 1: playing, 6: preparing
            if (viewHolder==null ||
                    playbackState == 1 || playbackState == 6) {
                return;
            }
            // reset returns the player to idle, so setDataSource is accepted after a stop or a
            // completion.
            mediaPlayer.reset();
            mediaPlayer.setSurface(surfaceTexture);
            String path = VastCache.VastCacheKey.generateKey(vastModel.getCachePath(context));
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            playbackState = 6;
            mediaPlayer.setWakeMode(context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    //start from the end
                    if (controller.isEnded()) {
                        mp.seekTo(duration);
                    } else {
                        mp.seekTo(currentPosition);
                    }
                    // The check uses the requested start position, not currentPosition. For
                    // example, a position of 15000 with a duration of 15000 returns before start,
                    // and playbackState stays 6.
                    if (position >= duration) {
                        //end of the stream
                        return;
                    }
                    //start playing
                    setVolume(
                            controller.isMuted() ? 0 : VastUtils.getVolume(context),
                            false);
                    mp.start();
                    playbackState = 1;
                    // Only the very first play from 0 counts as a show; replays and resumed plays
                    // do not report it.
                    if (currentPosition == 0 && !replayed) {
                        //first time the video is played, report show success
                        reportVideoEvent(Const.Event.SHOW_SUCCESS, currentPosition, null);
                    }
                    if (!controller.isSkipped()) {
                        // A resume is logged only past 250 ms. For example, restarting at 4000 ms
                        // logs RESUME, while restarting at 200 ms does not.
                        if (currentPosition > 250 && controller.isResumable()) {
                            //report this play is Resume
                            controller.logEvent(
                                    VastController.VastEvent.RESUME, duration, currentPosition);
                        }
                        controller.updateProgress(duration, currentPosition);
                        vastModel.setStarted(true);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tick stops once playback is paused or ended or the player is
                            // released; pauseVideo sets state 2, which ends the chain.
                            if (playbackState != 1 || mediaPlayer == null || controller.isEnded()) {
                                return;
                            }
                            currentPosition = mediaPlayer.getCurrentPosition();
                            reportProgress(currentPosition);
                            if (handler != null) {
                                //update the countdown
                                viewHolder.countdownText
                                        .setText(String.valueOf(((duration - currentPosition) / 1000)));
                                handler.postDelayed(this, 1000);
                            }
                            // The field stays one second ahead until the next tick reads the
                            // player again; readers between ticks, such as reportClick, see that
                            // value.
                            currentPosition += 1000;
                        }
                    });
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    long current = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                    reportVideoEvent(Const.Event.SHOW_FAIL, current,
                            InternalAdError.UNKNOWN_ERROR.withMessage(
                                    "MediaPlayer error:" + what));
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which shows the end screen.
                    return false;
                }
            });
            completed = false;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!completed) {
                        // Pins the position to the full duration so later reports and the
                        // controller see the video as finished.
                        currentPosition = duration;
                        setEndStatus(true);
                        completed = true;
                    }
                }
            });
        } catch (Exception e) {
            // Any failure in reset, setDataSource or prepare reports SHOW_FAIL at position 0,
            // invalidates the model through the controller and marks the state stopped, so
            // pauseVideo returns early.
            e.printStackTrace();
            reportVideoEvent(Const.Event.SHOW_FAIL, 0L, InternalAdError.EXCEPTION_ERROR.withException(e));
            VastController.invalidate(vastModel);
            playbackState = 5;
        }
    }

    /**
     * False before the layout has been inflated.
     */
    private boolean isViewShown() {
        return rootView != null && rootView.isShown();
    }

    private void applyInitialVolume() {
        if (controller.isMuted()) {
            setVolume(0, false);
        } else {
            setVolume(VastUtils.getVolume(context), false);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private View getView() {
        if (rootView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; showView adds it to this layout.
            rootView = inflater.inflate(R.layout.vast_view, null);
            viewHolder = new ViewHolder();

            //setting layout visibility
            rootView.findViewById(R.id.loading_container)
                    .setVisibility(View.VISIBLE);
            viewHolder.countdownText = (TextView) rootView.findViewById(R.id.countdown_text);
            viewHolder.textureView = (VastTextureView) rootView.findViewById(R.id.video_view);
            viewHolder.volumeButton = (ImageView) rootView.findViewById(R.id.fullscreen_volume_image);
            viewHolder.volumeButton.setVisibility(View.VISIBLE);
            viewHolder.volumeButton.setOnClickListener(this);
            // The surface listener is what actually starts playback once the texture is ready.
            viewHolder.textureView.setSurfaceTextureListener(new SurfaceListener());
            viewHolder.textureView.setOnClickListener(this);
            viewHolder.videoContainer = (RelativeLayout) rootView.findViewById(R.id.video_container);
            viewHolder.endContainer = (RelativeLayout) rootView.findViewById(R.id.end_container);
            viewHolder.replayButton = (LinearLayout) rootView.findViewById(R.id.replay_button);
            viewHolder.replayButton.setOnClickListener(this);
            viewHolder.clickButton = (LinearLayout) rootView.findViewById(R.id.click_button);
            viewHolder.clickButton.setOnClickListener(this);
            viewHolder.titleView = (TextView) rootView.findViewById(R.id.ad_title);
            viewHolder.firstFrameImage = (ImageView) rootView.findViewById(R.id.first_frame_image);
            viewHolder.actionText = (TextView) rootView.findViewById(R.id.cta_text);
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.actionText.setOnClickListener(this);
        }
        // Shows the power-on skip cross while charging and the normal skip cross otherwise.
        if (DeviceUtils.isPowerConnected(context)) {
            //power connected
            rootView.findViewById(R.id.skip_cross_normal).setVisibility(GONE);
            rootView.findViewById(R.id.skip_cross_normal_group).setVisibility(GONE);
            rootView.findViewById(R.id.skip_cross_poweron).setVisibility(View.VISIBLE);
        } else {
            //otherwise
            rootView.findViewById(R.id.skip_cross_normal).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.skip_cross_normal_group).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.skip_cross_poweron).setVisibility(GONE);
        }
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showView() {
        currentPosition = controller.getStartPosition();
        // An ad that is already ended skips inflation, so viewHolder stays null and the end-screen
        // UI update in setEndStatus returns early.
        if (controller.isEnded()) {
            setEndStatus(true);
        } else {
            View view = getView();
            if (view!=null) {
                addView(view);
                reportVideoEvent(Const.Event.GET_VIEW, 0L, null);
            }
        }
    }

    /**
     * Pausing clears pendingPlay, so a re-created surface does not restart playback. The position
     * is saved to the controller, and PAUSE is logged only when requested and the ad is not
     * skipped.
     */
    private void pauseVideo(boolean reportLog) {
        pendingPlay = false;
        // 2: paused, 5: stopped or failed
        if (playbackState == 2 || playbackState == 5) {
            return;
        }
        if (mediaPlayer!=null) {
            mediaPlayer.pause();
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        controller.updatePosition(currentPosition);
        if (!controller.isSkipped() && reportLog) {
            controller.logEvent(VastController.VastEvent.PAUSE, duration, currentPosition);
        }
        playbackState = 2;
    }

    /**
     * The log call is posted to the UI thread because startAd may run elsewhere.
     */
    private void logMissingParams() {
        if (logger != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log("showifcan params is null");
                }
            });
        }
    }

    /**
     * Logs the quartile whose range contains the position on every tick that falls in that range.
     * For example, a position of 6000 in a duration of 20000 gives 0.3, which is FIRSTQUARTILE;
     * below 0.25 nothing is logged.
     */
    private void reportProgress(int position) {
        float progress = calculateProgress(position, duration);
        if (progress >= 0.25f && progress < 0.5f) {
            // First quartile, 1/4 video
            controller.logEvent(VastController.VastEvent.FIRSTQUARTILE, duration, position);
        } else if (progress >= 0.5f && progress < 0.75f) {
            // Midpoint, 1/2 video
            controller.logEvent(VastController.VastEvent.MIDPOINT, duration, position);
        } else if (progress >= 0.75f && progress <= 1f) {
            // Third quartile, 3/4 video
            controller.logEvent(VastController.VastEvent.THIRDQUARTILE, duration, position);
        }
    }

    /**
     * Dividing both values by 1000 cancels out, so the result is position / duration. A duration
     * of 0 gives Infinity or NaN, which falls in no quartile range.
     */
    private float calculateProgress(int position, int duration) {
        return (position * 1.0f / 1000) / (duration * 1.0f / 1000);
    }

    @Override
    public boolean performClick() {
        reportClick();
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_button:
            case R.id.cta_text:
                //1.clicked the action button, trigger the clicked action
                reportClick();
                break;
            case R.id.replay_button:
                //2.clicked the replay button
                controller.setReplayRequested(true);
                replay();
                break;
            case R.id.fullscreen_volume_image:
                //4.clicked volume controller
                if (mediaPlayer.isPlaying()) {
                    boolean reportLog = VastUtils.getVolume(context) != 0;
                    // Toggles the current state: a muted player gets the system volume back, and
                    // an unmuted one is set to 0.
                    setVolume(controller.isMuted() ? VastUtils.getVolume(context)
                            : 0f, reportLog);
                }
                break;
            case R.id.video_view:
                if (clickTrackingEnabled) {
                    reportClick();
                } else {
                    //3.clicked the video
                    openFullScreen();
                }
                break;
        }
    }


    /**
     * CLICKED is always reported; click tracking and the CLICK_TRACKING log need a controller.
     */
    private void reportClick() {
        reportVideoEvent(Const.Event.CLICKED, 0L, null);
        if (controller != null) {
            controller.trackClick(context);
            controller.logEvent(VastController.VastEvent.CLICK_TRACKING, duration, currentPosition);
        }
    }

    /**
     * The flag is passed to the controller: completion and showView pass true, and prepareVideo's
     * already-ended path passes false. State 5 lets a later replay pass prepareVideo's guard.
     */
    private void setEndStatus(boolean reachEnd) {
        controller.setEndState(true, duration, reachEnd);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playbackState = 5;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(viewHolder==null) return;
                viewHolder.videoContainer.setVisibility(GONE);
                viewHolder.endContainer.setVisibility(View.VISIBLE);
                viewHolder.volumeButton.setVisibility(View.GONE);
                //end container, setting the first frame
                Bitmap firstFrame = getFirstFrameOfTheVideo();
                if (firstFrame != null) {
                    viewHolder.firstFrameImage.setImageBitmap(firstFrame);
                }
            }
        });
    }

    /**
     * Decodes the first frame from the cached file when nothing is cached or the weak reference
     * was cleared; the result can be null.
     */
    private Bitmap getFirstFrameOfTheVideo() {
        if (vastModel == null) {
            return null;
        }
        String path = VastCache.VastCacheKey.generateKey(vastModel.getCachePath(context));
        Bitmap bitmap = null;
        if (firstFrameRef != null) {
            bitmap = firstFrameRef.get();
            if (bitmap == null) {
                bitmap = VastUtils.getFirstFrame(path);
                firstFrameRef = new WeakReference<Bitmap>(bitmap);
            }
        } else {
            bitmap = VastUtils.getFirstFrame(path);
            firstFrameRef = new WeakReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    /**
     * The UI swap is posted while the replay proceeds on the calling thread. The end state is
     * cleared and the position reset to 0 before prepareVideo, otherwise prepareVideo would go
     * straight back to the end screen.
     */
    private void replay() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewHolder.videoContainer.setVisibility(VISIBLE);
                viewHolder.endContainer.setVisibility(View.GONE);
                viewHolder.volumeButton.setVisibility(View.VISIBLE);

            }
        });
        replayed = true;
        //reset states
        controller.setEndState(false, duration, true);
        currentPosition = 0;
        prepareVideo(currentPosition);
    }

    /**
     * Hands the live controller to the activity through a static setter. FLAG_ACTIVITY_NEW_TASK is
     * needed when context is not an Activity. Playback here is paused without a PAUSE log.
     */
    private void openFullScreen() {
        controller.updatePosition(mediaPlayer.getCurrentPosition());
        pauseVideo(false);
        if (context != null) {
            Intent intent = new Intent(context, FullScreenVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FullScreenVideoActivity.setController(controller);
            context.startActivity(intent);
        }
        controller.logEvent(VastController.VastEvent.FULL_SCREEN, duration, currentPosition);
    }

    /**
     * Scales the system-volume value into MediaPlayer's 0 to 1 range: a volume of 7 with a maximum
     * of 15 gives about 0.467 per channel. Requires mediaPlayer to be non-null.
     */
    private void setVolume(float volume, boolean reportLog) {
        muted = (volume == 0);
        controller.setMuted(muted);
        if (viewHolder != null && viewHolder.volumeButton != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewHolder.volumeButton.setImageResource(muted
                            ? R.drawable.ln_video_volume_mute
                            : R.drawable.ln_video_fullscreen_voice);

                }
            });
        }
        if (reportLog) {
            controller.logEvent(
                    muted ? VastController.VastEvent.MUTE : VastController.VastEvent.UNMUTE,
                    duration, currentPosition);
        }
        float v = volume / VastUtils.getMaxVolume(context);
        mediaPlayer.setVolume(v, v);
    }

    /**
     * 进行视频上报
     * @param action 动作(get view,show start...)
     * @param error  只针对 {@link com.cmcm.adsdk.Const.Event#SHOW_FAIL}
     */
    private void reportVideoEvent(Const.Event action, long duration, InternalAdError error) {
        // Nothing is reported without a factory. The cache extras and ad id are added only when
        // the controller has cache info; otherwise the ad id stays empty. Callers here pass a
        // position or 0 as the third argument.
        AdFactory adFactory = CMAdManager.createFactory();
        if (adFactory != null) {
            String adId = "";
            Map<String, String> extras = null;
            if (controller!=null && controller.getCacheInfo()!=null) {
                extras = new HashMap<String, String>();
                extras.put("xml_cached", controller.getCacheInfo().isXmlCached() + "");
                extras.put("video_cached", controller.getCacheInfo().isVideoCached() + "");
                extras.put("from_vast_view", "1");
                Ad vastAd = vastModel.getAd();
                if (vastAd!=null) {
                    adId = vastAd.getPosid();
                }
            }
            adFactory.doVideoReport(action, adId, "vav", duration, error, extras);
        }
    }

    private class VastReceiverListener implements VastReceiver.VastReceiverListener {
        @Override
        public void onVolumeChange(final Intent intent) {
            boolean reportLog = false;
            // A MUTE log is sent only when the system volume dropping to 0 silences a player that
            // was not muted.
            if (!muted && VastUtils.getVolume(context) == 0) {
                //if volume is muted by system
                reportLog = true;
            }
            setVolume(VastUtils.getVolume(context), reportLog);
        }

        @Override
        public void onHomeKey(final Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Only the home-key reason closes the host, marking the ad skipped first so later
            // surface callbacks do not restart it.
            if ("homekey".equals(reason)) {
                if (!dismissed && smallViewHost != null) {
                    smallViewHost.setSmallViewClicked(true);
                    controller.setSkipped(true);
                    smallViewHost.close(1,true);
                }
            }
        }

        @Override
        public void onScreenEvent(final Intent intent) {
        }

        @Override
        public void onPowerAction(Intent intent) {
            // Closes the host like the home key, with the same arguments.
            if (!dismissed && smallViewHost != null) {
                smallViewHost.setSmallViewClicked(true);
                controller.setSkipped(true);
                smallViewHost.close(1,true);
            }
        }
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ringing call closes the host only while the ad has not ended; other call
                    // states are ignored.
                    if (!controller.isEnded()) {
                        if (!dismissed && smallViewHost != null) {
                            smallViewHost.setSmallViewClicked(true);
                            controller.setSkipped(true);
                            smallViewHost.close(1,false);
                        }
                    }
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            surfaceReady = true;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
                // Prepares only when playback was requested and the controller is not skipped,
                // ended or replaying.
                if (pendingPlay
                        && !controller.isSkipped()
                        && !controller.isEnded()
                        && !controller.isReplaying()) {
                    prepareVideo(currentPosition);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = null;
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }



    /**
     * Filled once by getView; it stays null when showView takes the already-ended path.
     */
    private class ViewHolder {
        public RelativeLayout videoContainer;
        public VastTextureView textureView;
        public TextView countdownText;
        public ImageView volumeButton;

        public RelativeLayout endContainer;
        public LinearLayout replayButton;
        public LinearLayout clickButton;
        public ImageView firstFrameImage;
        public TextView titleView;
        public TextView actionText;
    }

}
