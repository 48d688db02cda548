/*
 * Plays one audio file at a time through a MediaPlayer and fans its events out to registered
 * listeners. play() prepares the file synchronously and starts a timer that reports the position
 * every 100 ms while playing. When the player reports it is prepared, the duration is sent out and
 * playback starts. A proximity sensor switches output between earpiece and speaker during
 * playback. Stop, completion and release turn the speaker back on if the earpiece was in use.
 * After release() the player is dropped and every method that guards on it does nothing.
 */
package com.yy.iheima.chat.message;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.util.FileUtils;
import com.yy.sdk.proximity.ProximityController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, ProximityController.ProximityListener {

    private MediaPlayer mediaPlayer;
    /**
     * The timer thread iterates this list while the UI thread may add or remove holders; a
     * copy-on-write list lets iteration proceed over a snapshot without locking.
     */
    private List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private Timer progressTimer;
    private Activity activity;
    private ProximityController focusController;
    private AudioManager audioManager;
    /**
     * True while output is routed to the earpiece; stop, completion and release use it to decide
     * whether to switch back to the speaker.
     */
    private boolean onHandset;

    public VoicePlayer(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // activity is needed later to choose the volume-control stream.
        activity = (Activity) context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusController = new ProximityController(context);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration is in milliseconds and goes to every listener before playback starts, so seek
        // bars get their range first.
        int durationMs = mp.getDuration();
        for (PlayerListener listener : listeners) {
            listener.onDurationReady(durationMs);
        }
        // Proximity switching is active only while audio plays; pause, stop, completion and
        // release turn it off.
        if (focusController != null) focusController.startListening(this);
        try {
            mp.start();
        } catch (IllegalStateException ise) {
            Log.e("VoicePlayer", "start fail : " + ise);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress timer is cancelled first, so no tick follows the completion callbacks.
        cancelProgressTimer();
        if (focusController != null) focusController.stopListening();
        if (onHandset) setSpeakerOn(true);
        for (PlayerListener listener : listeners) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        for (PlayerListener listener : listeners) {
            listener.onSeekCompleted();
        }
    }

    @Override
    public void onProximityChanged(boolean near) {
        // Near the sensor, for example held to the ear, output goes to the earpiece; otherwise it
        // goes to the speaker.
        if (near){
            setSpeakerOn(false);
        }else {
            setSpeakerOn(true);
        }
    }

    public void play(String path) {
        if (mediaPlayer != null) {
            // Cancels any earlier timer so that only one timer feeds progress at a time.
            cancelProgressTimer();
            try {
                // reset() returns the MediaPlayer to its idle state, the only state in which
                // setDataSource is allowed, so a second play() can load a new file.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // Synchronous prepare blocks the caller while the file loads; if any step throws,
                // the error is only logged and no progress timer is started.
                mediaPlayer.prepare();
                startProgressTimer();
            } catch (Exception e) {
                Log.e("VoicePlayer", "initPlay fail : " + e);
            }
        }
    }

    /**
     * Returns 0 when the player is released or the query fails.
     */
    public int getCurrentPosition() {
        int pos = 0;
        if (mediaPlayer != null) {
            try {
                pos = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Log.e("VoicePlayer", "getCurrentPos fail : " + e);
            }
        }
        return pos;
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(pos);
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "seekTo fail : " + ise);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "pause fail : " + ise);
            }
        }
        // Proximity listening stops, but the audio route is left as it is; resume() starts
        // listening again.
        if (focusController != null) focusController.stopListening();
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "stop fail : " + ise);
            }
        }
        if (focusController != null) focusController.stopListening();
        // Restores the speaker only if the earpiece was in use.
        if (onHandset) setSpeakerOn(true);
    }

    public boolean isPlaying() {
        boolean playing = false;
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                playing = player.isPlaying();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "isPlaying fail : " + ise);
            }
        }
        return playing;
    }

    public void resume() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "start fail : " + ise);
            }
        }
        if (focusController != null) focusController.startListening(this);
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "stop fail : " + ise);
            }
            try {
                mediaPlayer.release();
            } catch (IllegalStateException ise) {
                Log.e("VoicePlayer", "release fail : " + ise);
            }
            // Nulling the player turns every later call that guards on it into a no-op; the
            // listeners are cleared as well.
            mediaPlayer = null;
        }
        cancelProgressTimer();
        listeners.clear();
        if (focusController != null) focusController.stopListening();
        if (onHandset) setSpeakerOn(true);
    }

    public void startProgressTimer() {
        // A fresh Timer each time, because a cancelled Timer cannot take new tasks. Zero delay and
        // a 100 ms period give about ten ticks a second, and ticks are sent only while audio is
        // playing.
        progressTimer = new Timer("VoicePlayer");
        try {
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        for (PlayerListener listener : listeners) {
                            listener.onProgressUpdate(getCurrentPosition());
                        }
                    }
                }
            }, 0L, 100L);
        } catch (Exception e) {
            Log.e("VoicePlayer", "schedule fail : " + e);
        }
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            // purge drops the cancelled tasks and nulling the field lets the next
            // startProgressTimer build a new timer.
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    public void addListener(PlayerListener listener) {
        // Null listeners and duplicates are ignored, so a holder registered twice still gets each
        // event once.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Reads the duration from the file's metadata and returns whole seconds, for example "65400"
     * gives 65. An empty path, an empty or missing file, or an absent duration all return 0.
     */
    public static long getAudioDuration(String path) {
        long duration = 0;
        if (!TextUtils.isEmpty(path) && FileUtils.isFileNonEmpty(path)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
            } catch (Exception e) {
                Log.e("VoicePlayer", "retriever setDataSource fail : " + e);
            }
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e("VoicePlayer", "retriever release fail : " + e);
            }
            if (!TextUtils.isEmpty(time)) {
                duration = Long.parseLong(time) / 1000;
            }
        }
        return duration;
    }

    // true are speaker,false are handset
    private void setSpeakerOn(boolean isSpeakerOn) {
        // Without an activity or audio manager nothing changes, including onHandset.
        if (!(activity != null && audioManager != null))
            return;
        // Recorded before routing, so stop, completion and release know the earpiece is active.
        onHandset = !isSpeakerOn;
        if (isSpeakerOn) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            // Earpiece routing uses the in-communication mode and the voice-call stream, raised to
            // that stream's maximum volume.
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            int maxVol = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager
                    .setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVol, 8);
        }
    }

    public interface PlayerListener {
        void onDurationReady(int durationMs);

        void onSeekCompleted();

        void onPlaybackCompleted();

        void onProgressUpdate(int progressMs);
    }
}
