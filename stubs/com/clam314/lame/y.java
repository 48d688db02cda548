// Stand-in for the LAME MP3 recorder library (com.clam314.lame, not served; native encoder in the
// real thing): records from the microphone with the platform MediaRecorder into a file in the
// temp dir, ticks the elapsed seconds to the listeners and stops itself at MAX_SECONDS.
package com.clam314.lame;

import android.media.MediaRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class y {
    /** Longest recording, in seconds. */
    public static final int MAX_SECONDS = 60;

    /** Recording events. */
    public interface z_2 {
        /** Recording is about to start; maxLength is the longest recording in seconds. */
        void y(int maxLength);

        /** Seconds recorded so far. */
        void z(int length);

        /** Recording finished; the path of the recorded file. */
        void z(String path);
    }

    private final List<z_2> listeners = new ArrayList<z_2>();
    private MediaRecorder recorder;
    private Timer timer;
    private String path;
    private int seconds;

    /** Adds a listener. */
    public synchronized void z(z_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener. */
    public synchronized void y(z_2 listener) {
        listeners.remove(listener);
    }

    /** Starts recording. Throws when the microphone cannot be opened. */
    public synchronized void z() throws Exception {
        if (recorder != null) {
            return;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "record_" + System.currentTimeMillis() + ".mp3");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            for (z_2 l : new ArrayList<z_2>(listeners)) {
                l.y(MAX_SECONDS);
            }
            r.start();
        } catch (Exception e) {
            r.release();
            throw e;
        }
        recorder = r;
        path = file.getAbsolutePath();
        seconds = 0;
        timer = new Timer("mp3-recorder");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 1000, 1000);
    }

    private void tick() {
        List<z_2> copy;
        int now;
        synchronized (this) {
            if (recorder == null) {
                return;
            }
            now = ++seconds;
            copy = new ArrayList<z_2>(listeners);
        }
        for (z_2 l : copy) {
            l.z(now);
        }
        if (now >= MAX_SECONDS) {
            y();
        }
    }

    /** Stops recording and reports the file; does nothing when not recording. */
    public void y() {
        String done;
        List<z_2> copy;
        synchronized (this) {
            if (recorder == null) {
                return;
            }
            timer.cancel();
            timer = null;
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any audio arrived
            }
            recorder.release();
            recorder = null;
            done = path;
            copy = new ArrayList<z_2>(listeners);
        }
        for (z_2 l : copy) {
            l.z(done);
        }
    }
}
