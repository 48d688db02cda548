/*
 * Plays one audio file at a time through a MediaPlayer on the loudspeaker and informs
 * PlayListeners of duration, progress and completion. load resets the player, sets the source,
 * prepares it synchronously and starts a Timer. onPrepared reports the duration and starts
 * playback, the Timer reports the position every 100 ms while playing, and onCompletion stops the
 * Timer. After release the player reference is null, so pause, stop, play and load do nothing.
 * getFileDuration reads a file's length without using the player.
 */
package com.cmcm.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.util.FileUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceMailPlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = VoiceMailPlayer.class.getSimpleName();

    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;

    private Timer timer;

    /**
     * Copy-on-write lets the Timer thread iterate the list while listeners are added or removed
     * from another thread.
     */
    private List<PlayListener> listeners = new CopyOnWriteArrayList<>();

    public VoiceMailPlayer(Activity activity) {
        initPlayer();
        configureAudio(activity);
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Uses normal audio mode with the speakerphone on, and routes the activity's hardware volume
     * keys to STREAM_SYSTEM.
     */
    private void configureAudio(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        activity.setVolumeControlStream(AudioManager.STREAM_SYSTEM);

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "voice mail onCompletion");

        // Stops progress reports once playback ends; play() starts a new timer if playback is
        // started again.
        cancelTimer();

        for (PlayListener listener : listeners) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "voice mail onPrepared");

        // The duration is reported before playback starts, so listeners can set up progress UI
        // before the first onProgress.
        int duration = mp.getDuration();
        for (PlayListener listener : listeners) {
            listener.onDurationReady(duration);
        }

        try {
            mp.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, "voice mail start failed: " + e);
        }
    }

    /**
     * Pausing leaves the timer running; its task skips reporting while isPlaying is false.
     */
    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                Log.d(TAG, "voice mail pause");
            } catch (Exception e) {
                Log.e(TAG, "voice mail pause failed: " + e);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                Log.d(TAG, "voice mail stop");
            } catch (Exception e) {
                Log.e(TAG, "voice mail stop failed: " + e);
            }
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                Log.e(TAG, "voice mail isPlaying failed: " + e);
            }
        }

        return false;
    }

    private int getPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Log.e(TAG, "voice mail getCurrentPos failed: " + e);
            }
        }

        return 0;
    }

    public void addListener(PlayListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Log.d(TAG, "add play listener: " + listener);
        }
    }

    public void removeListener(PlayListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
            Log.d(TAG, "remove play listener: " + listener);
        }
    }

    public void load(String path) {
        if (mediaPlayer != null) {
            // Any previous timer is cancelled first, so only one reporting timer runs. If reset,
            // setDataSource or prepare fails, the error is logged and no timer is started.
            cancelTimer();

            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();

                startTimer();

                Log.d(TAG, "voice mail player prepare done");
            } catch (Exception e) {
                Log.e(TAG, "voice mail initPlay failed: " + e);
            }
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                // Only creates a timer if none exists, so no second task is added when load
                // already started one.
                if (timer == null) {
                    startTimer();
                }

                Log.d(TAG, "voice mail start playing");
            } catch (IllegalStateException e) {
                Log.e(TAG, "voice mail start failed: " + e);
            }
        }
    }

    // Reports the playback position to the listeners every 100 ms while playing.
    private void startTimer() {
        Log.d(TAG, "voice mail start timer");

        timer = new Timer("VoiceMailPlayer");
        try {
            // Runs on the Timer's own background thread named "VoiceMailPlayer", so listeners get
            // onProgress off the main thread; the first run happens immediately (delay 0).
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        for (PlayListener listener : listeners) {
                            listener.onProgress(getPosition());
                        }
                    }
                }
            }, 0, 100);
        } catch (Exception e) {
            Log.e(TAG, "schedule failed: " + e);
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is nulled to let play() or
            // load() create a fresh one; purge drops the cancelled tasks.
            timer.cancel();
            timer.purge();
            timer = null;

            Log.d(TAG, "voice mail cancel timer");
        }
    }

    /**
     * Stops and releases the player, clears the reference, then cancels the timer and drops all
     * listeners. Each player call is guarded separately, so a failing stop still lets release run.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "voice mail stop failed: " + e);
            }
            try {
                mediaPlayer.release();

                Log.d(TAG, "voice mail release player");
            } catch (Exception e) {
                Log.e(TAG, "voice mail release failed: " + e);
            }

            mediaPlayer = null;
        }

        cancelTimer();

        listeners.clear();
    }

    // Returns the duration of the audio file in seconds, or 0.
    public long getFileDuration(String mPath) {
        long duration = 0;
        if (!TextUtils.isEmpty(mPath)) {
            if (FileUtils.isFileNonEmpty(mPath)) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(mPath);
                } catch (Exception e) {
                    Log.e(TAG, "voice mail player retriever setDataSource failed: " + e);
                }

                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                try {
                    mmr.release();
                } catch (java.io.IOException e) {
                    Log.e(TAG, "voice mail player retriever release failed: " + e);
                }

                if (!TextUtils.isEmpty(durationStr)) {
                    try {
                        // The metadata value is in milliseconds and integer division truncates:
                        // "4500" becomes 4 seconds.
                        duration = Long.parseLong(durationStr) / 1000;

                        Log.d(TAG, "voice mail path: " + mPath + ", duration: " + duration + "s");
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "voice mail duration parse failed: " + e);

                        duration = 0;
                    }
                }
            }
        }

        return duration;
    }

    /**
     * onProgress comes from the timer thread with the position in ms, onDurationReady from
     * onPrepared with the duration in ms, and onPlaybackCompleted from onCompletion.
     */
    public interface PlayListener {
        void onProgress(int position);
        void onDurationReady(int duration);
        void onPlaybackCompleted();
    }
}
