/*
 * Plays the incoming ringtone, the outgoing ringback and a no-answer tone through a single static
 * MediaPlayer, and drives the vibrator. startRing() picks an audio stream and a source, which is
 * either a bundled WAV opened as a file descriptor or a saved URI. The ring* methods then build
 * and start the player; on the ring stream they start it silent and post mVolumeTuner to raise the
 * volume in steps. stopRing() cancels the tuner, releases the player and closes the bundled file's
 * stream. The static helpers find the saved ringtone and the default ring file.
 */
package com.yy.iheima.chat.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.util.PhoneModelWhitelist;
import com.yy.iheima.util.RateFormatUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class RingtonePlayer {
    /**
     * Kept open while a bundled file plays because its descriptor backs the player; stopRing()
     * closes it.
     */
    private static FileInputStream sRingStream;
    /**
     * Static, so it is shared by every RingtonePlayer; startRing() does nothing while any instance
     * still holds a player.
     */
    private static MediaPlayer sPlayer;

    private Context mContext;
    private Vibrator mVibrator;
    private SharedPreferences mPrefs;
    private Runnable mVolumeTuner;
    private int mVolumeStep = 0;

    private static String sTag = "CallRingTone";
    private static final int VOLUME_DELAY = 200;
    private static final int VOLUME_STEPS = 35;

    public RingtonePlayer(Context context) {
        mContext = context;
        mVolumeTuner = new Runnable() {
            @Override
            public void run() {
                // Logarithmic ramp: volume = 1 - ln(35 - step) / ln(35). Step 1 gives about 0.008,
                // step 17 gives about 0.19 and step 34 gives 1.0. With 200 ms between steps, full
                // volume arrives after about 6.6 s.
                final float volume = 1.0f - (float) (Math.log(VOLUME_STEPS - mVolumeStep)
                        / Math.log(VOLUME_STEPS));
                // Takes the same instance lock as the ring* methods and stopRing(), so a volume
                // step cannot run between a player's release and its replacement on this instance.
                synchronized (RingtonePlayer.this) {
                    if (sPlayer != null) {
                        try {
                            sPlayer.setVolume(volume, volume);
                            // Post-increment: the step is compared before it advances, and the
                            // tuner stops re-posting once it reaches VOLUME_STEPS - 1.
                            if (mVolumeStep++ < VOLUME_STEPS - 1) {
                                ThreadHandlers.getDaemonHandler().postDelayed(mVolumeTuner,
                                        VOLUME_DELAY);
                            }
                        } catch (Exception ex) {
                            SdkLog.warn(sTag, "volume tuner error", ex);
                        }
                    }
                }
            }
        };
        mPrefs = context.getSharedPreferences("setting_pref",
                android.content.Context.MODE_PRIVATE);

    }

    private Vibrator getVibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    private boolean shouldVibrate() {
        boolean should = false;
        // A disabled "message_vibrate" preference turns off vibration whatever the ringer mode is;
        // the default is on.
        if (!mPrefs.getBoolean("message_vibrate", true)) {
            SdkLog.warn(sTag, "[ringtone]vibrate setting off.");
        } else {
            AudioManager am = (AudioManager) mContext.getSystemService(
                    Context.AUDIO_SERVICE);
            // Below API 15 the AudioManager decides from the ringer vibrate setting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                should = am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
            } else {
                int oppoVibrate = Settings.System.getInt(mContext.getContentResolver(),
                        "vibrate_in_normal", AudioManager.RINGER_MODE_SILENT);
                int curMode = am.getRingerMode();
                SdkLog.warn(sTag, "[ringtone]ringerMode:" + curMode
                        + ",MIUI vibrate:" + oppoVibrate);
                // Vibration is refused only when the ringer is silent and the "vibrate_in_normal"
                // system setting is 0 or less, or missing, which reads as RINGER_MODE_SILENT. The
                // normal and vibrate ringer modes always allow it.
                if (curMode == AudioManager.RINGER_MODE_SILENT && oppoVibrate <= 0) {
                    should = false;
                } else {
                    should = true;
                }
            }
            SdkLog.warn(sTag, "shouldVibrate: " + should);
        }
        return should;
    }
    public synchronized void vibrate2() {
        if (shouldVibrate()) {
            getVibrator().vibrate(500);
        }
    }

    public synchronized void vibratePattern() {
        if (shouldVibrate()) {
            // The first value is the delay before starting, then periods alternate between on and
            // off: wait 500 ms, vibrate 1 s, wait 500 ms, vibrate 1 s. Repeat index 0 loops this
            // until cancelVibrate().
            long[] pattern = new long[]{500, 1000, 500, 1000};
            getVibrator().vibrate(pattern, 0);
        }
    }

    public synchronized void cancelVibrate() {
        getVibrator().cancel();
    }

    public synchronized void ringFromDescriptor(FileDescriptor descriptor,
            int streamType, boolean looping) {
        // A null descriptor, which openRingFile() returns on failure, plays nothing.
        if (descriptor != null) {
            SdkLog.warn(sTag, "ring music from file descriptor resource:" + descriptor.toString());
            try {
                sPlayer = new MediaPlayer();
                sPlayer.setDataSource(descriptor);
                sPlayer.setAudioStreamType(streamType);
                sPlayer.setLooping(looping);
                // On the ring stream playback starts muted and mVolumeTuner fades it in; other
                // streams play at the player's default volume.
                if (streamType == AudioManager.STREAM_RING) {
                    sPlayer.setVolume(0, 0);
                }
                sPlayer.prepare();
                sPlayer.start();
                if (streamType == AudioManager.STREAM_RING) {
                    // Starts the tuner at step 1, because step 0 would give volume 1 - ln35/ln35 =
                    // 0, the same as the initial mute.
                    mVolumeStep = 1;
                    ThreadHandlers.getDaemonHandler().post(mVolumeTuner);
                }
            } catch (Exception ex) {
                SdkLog.error(sTag, "ringFromUri failed: " + ex);
            }
        }
    }

    public synchronized void ringFromUri(Uri uri, int streamType, boolean looping) {
        // Any failure during setup or prepare is caught and logged, and the created player stays
        // in sPlayer.
        if (uri != null) {
            SdkLog.warn(sTag, "ring music from uri, resource:" + uri.toString());
            try {
                sPlayer = new MediaPlayer();
                sPlayer.setDataSource(MyApplication.getAppContext(), uri);
                sPlayer.setAudioStreamType(streamType);
                sPlayer.setLooping(looping);
                if (streamType == AudioManager.STREAM_RING) {
                    sPlayer.setVolume(0, 0);
                }
                sPlayer.prepare();
                sPlayer.start();
                if (streamType == AudioManager.STREAM_RING) {
                    mVolumeStep = 1;
                    ThreadHandlers.getDaemonHandler().post(mVolumeTuner);
                }
            } catch (Exception ex) {
                SdkLog.error(sTag, "ringFromUri failed: " + ex);
            }
        }
    }

    public void startRing() {
        if (sPlayer == null) {
            int ringMode = AudioManager.STREAM_RING;
            final AudioManager am = (AudioManager) mContext.getSystemService(
                    Context.AUDIO_SERVICE);
            final int audioMode = am.getMode();
            // During an ongoing call or VoIP session, or on a model in PhoneModelWhitelist, the
            // ring plays on the voice-call stream instead of the ring stream.
            if (audioMode == AudioManager.MODE_IN_CALL
                    || audioMode == AudioManager.MODE_IN_COMMUNICATION
                    || PhoneModelWhitelist.xiaomiModels.contains(Build.MODEL)) {
                ringMode = AudioManager.STREAM_VOICE_CALL;
            }
            String path = getSavedRingtone();
            String defaultPath = getDefaultRingPath();
            // A saved path that contains the default path means the default ringtone, so the
            // bundled ring.wav is opened from the app's files directory. Any other value except
            // the literal string "null" is treated as a URI.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(defaultPath)
                    && path.contains(defaultPath)) {
                ringFromDescriptor(openRingFile("ring.wav"), ringMode, true);
            } else if (!"null".equals(path)) {
                try {
                    Uri uri = Uri.parse(path);
                    if (uri != null) {
                        ringFromUri(uri, ringMode, true);
                    }
                } catch (Exception ex) {
                    SdkLog.error(sTag, "startRing exception : " + ex.toString());
                }
            }
        }
    }

    public void startRingback() {
        // Releases any current player first, so the ringback replaces an incoming ring instead of
        // playing over it.
        stopRing();
        final FileDescriptor descriptor = openRingFile("ringback_msbound.wav");
        ringFromDescriptor(descriptor, AudioManager.STREAM_VOICE_CALL, true);
    }

    public void startNoAnswerTone() {
        stopRing();
        final FileDescriptor descriptor = openRingFile("call_no_answer_dial_later.wav");
        // Plays once, not looped.
        ringFromDescriptor(descriptor, AudioManager.STREAM_VOICE_CALL, false);
    }

    public synchronized void stopRing() {
        SdkLog.verbose(sTag, "stopRing");
        // Removes a pending volume step before the player is released, so the tuner finds sPlayer
        // null if it runs later.
        ThreadHandlers.getDaemonHandler().removeCallbacks(mVolumeTuner);
        try {
            if (sPlayer != null) {
                try {
                    // stop() throws IllegalStateException if the player never got prepared; this
                    // is caught so that release() still runs.
                    sPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                sPlayer.release();
                sPlayer = null;
                if (sRingStream != null) {
                    sRingStream.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private FileDescriptor openRingFile(String file) {
        FileDescriptor fd = null;
        try {
            String path = ringFilePath(file);
            // The stream goes into sRingStream instead of a local so the descriptor stays valid
            // after this returns; stopRing() closes it.
            sRingStream = new FileInputStream(new File(path));
            fd = sRingStream.getFD();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fd;
    }

    private static String ringFilePath(String file) {
        return MyApplication.getAppContext().getFilesDir().getAbsolutePath()
                + File.separator + RateFormatUtil.getDefaultCountry(
                MyApplication.getAppContext()) + File.separator + file;
    }

    public static void setSavedRingtone(final String tone) {
        AppSettings.setString("textone_ringtone", tone);
    }

    public static String getSavedRingtone() {
        // When nothing is saved, this falls back to the default ring path, which makes startRing()
        // choose the bundled ring.wav branch.
        return AppSettings.getString("textone_ringtone", getDefaultRingPath());
    }

    public static String getRingFilePath(boolean ensure) {
        final Context context = MyApplication.getAppContext();
        File cacheRing = null;
        try {
            File ringPath = null;
            // Uses the ring/ring.ogg file beside the external cache directory when storage is
            // mounted. If the cache directory is null, the exception is caught and the path stays
            // unset.
            if (FileUtils.isExternalStorageMounted()) {
                ringPath = new File(context.getExternalCacheDir().getParent(), "ring");
                ringPath.mkdir();
            }
            if (ringPath != null) {
                File nativeRing = new File(ringPath, "ring.ogg");
                cacheRing = nativeRing;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        File ring = null;
        // Falls back to the country's ring.wav when no external path exists or when ensure is set
        // and ring.ogg is missing. With ensure, the fallback is used only if it exists, otherwise
        // "" is returned. For example, with ensure=true, ring.ogg absent and ring.wav present, the
        // ring.wav path comes back; with ensure=false and storage mounted, the ring.ogg path comes
        // back even if the file is absent.
        if (cacheRing == null || (ensure && !cacheRing.exists())) {
            File fallback = cacheRing;
            try {
                fallback = new File(ringFilePath("ring.wav"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!ensure || fallback == null || fallback.exists()) {
                ring = fallback;
            }
        } else {
            ring = cacheRing;
        }
        return ring == null ? "" : ring.getAbsolutePath();
    }

    public static String getDefaultRingPath() {
        return getRingFilePath(true);
    }
}
