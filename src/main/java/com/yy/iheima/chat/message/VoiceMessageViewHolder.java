/*
 * Binds one voicemail bubble in a chat list to a VoicePlayer that may be shared with other
 * bubbles. The holder reads the duration from the file and shows it. A click plays, pauses or
 * resumes the file and flips the play/pause icon. While playing, the holder registers as a player
 * listener. Progress ticks arrive from the player's timer thread and are posted to the main thread
 * to move the seek bar and the time label. Dragging the bar seeks the player. On completion,
 * reset() restores the idle look and detaches the holder from the player.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.R;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmcm.infoc.report.VoicemailMessageReport;
import com.cmcm.invite.TimeFormatter;
import com.cmcm.util.ToastUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.util.FileUtils;

public class VoiceMessageViewHolder implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, VoicePlayer.PlayerListener {

    private int position;
    private View itemView;
    private VoicePlayer player;
    private DurationListener durationListener;

    private SeekBar seekBar;
    private TextView timeText;
    private LinearLayout container;
    private String filePath;
    private AppCompatImageView playIcon;
    /**
     * Holds the value from VoicePlayer.getAudioDuration, which is in whole seconds, the same unit
     * as progressMs / 1000 in the progress update.
     */
    private int durationMs = 0;
    private String messageUniqueId = "";
    private YYVoiceMailMessage voiceMessage;
    /**
     * Progress ticks come from the player's timer thread, and views may only be touched on the
     * main thread, so updates are posted here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while the play icon is showing; updatePlayIcon flips it and reset() sets it back to
     * true.
     */
    private boolean showPlayIcon = true;
    /**
     * Separates the first click, which loads the file, from later clicks that only resume.
     */
    private boolean playStarted = false;
    /**
     * True while the user drags the bar, so timer ticks do not move the thumb under their finger.
     */
    private boolean seekTracking = false;

    public VoiceMessageViewHolder(int position, View itemView, YYMessage message, VoicePlayer player, DurationListener listener) {
        this.position = position;
        this.itemView = itemView;
        this.player = player;
        this.durationListener = listener;

        seekBar = (SeekBar) itemView.findViewById(R.id.voice_mail_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(DisplayUtil.dpToPx(MyApplication.getAppContext(), 2.0F), 0, DisplayUtil.dpToPx(MyApplication.getAppContext(), 20.0F), 0);
        // The bar stays disabled until the first play and is disabled again by reset().
        seekBar.setEnabled(false);
        timeText = (TextView) itemView.findViewById(R.id.voice_mail_time_text);

        playIcon = (AppCompatImageView) itemView.findViewById(R.id.voice_mail_play_icon);

        container = (LinearLayout) itemView.findViewById(R.id.voice_mail_container);
        container.setOnClickListener(this);

        // Only voicemail messages bind a path; for any other message filePath stays null and a
        // click shows the missing-file toast.
        if (message != null && message instanceof YYVoiceMailMessage) {
            voiceMessage = (YYVoiceMailMessage) message;
            messageUniqueId = voiceMessage.uniqueId;
            filePath = voiceMessage.path;
            durationMs = (int) VoicePlayer.getAudioDuration(filePath);
            timeText.setText(TimeFormatter.formatMinutesSeconds(durationMs));
        }
    }

    public YYVoiceMailMessage getVoiceMessage() {
        return voiceMessage;
    }

    @Override
    public void onClick(View view) {
        if (player != null) {

            if (!TextUtils.isEmpty(filePath) && FileUtils.isFileNonEmpty(filePath)) {
                // Fires only while the bar is at zero, which covers a fresh or reset bubble, and
                // passes this holder's list position to the listener.
                if (seekBar.getProgress() <= 0 && durationListener != null) {
                    durationListener.onDurationSet(position);
                }
                // The icon flips before the branch, so it shows pause when playback starts and
                // play when it is paused.
                updatePlayIcon();
                if (player.isPlaying()) {
                    player.pause();
                    VoicemailMessageReport.report((byte) 2, messageUniqueId, durationMs);
                } else {
                    if (!playStarted) {
                        playStarted = true;
                        // play() loads the file synchronously; the holder then joins the listeners
                        // to receive the duration, ticks and completion.
                        player.play(filePath);
                        player.addListener(this);
                        seekBar.setEnabled(true);
                    } else {
                        player.resume();
                    }
                    VoicemailMessageReport.report((byte) 1, messageUniqueId, durationMs);
                }
            } else {
                ToastUtil.showLong(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.toast_voice_mail_file_null));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar sBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar sBar) {
        VoicemailMessageReport.report((byte) 3, messageUniqueId, durationMs);
        seekTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar sBar) {
        seekTracking = false;
        if (player != null) {
            // Progress is in milliseconds, because onDurationReady set the bar's maximum from the
            // player's millisecond duration.
            player.seekTo(sBar.getProgress());
        }
    }

    @Override
    public void onDurationReady(int durationMs) {
        if (seekBar != null) {
            seekBar.setProgress(0);
            // Progress goes to zero before the maximum changes, so the thumb starts at the
            // beginning of the new range.
            seekBar.setMax(durationMs);
        }
    }

    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void onPlaybackCompleted() {
        if (seekBar != null) {
            reset();
        }
    }

    @Override
    public void onProgressUpdate(final int progressMs) {
        if (seekBar != null && timeText != null && mainHandler != null) {
            // Called on the player's timer thread roughly every 100 ms while playing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips a tick that lands after a pause, so the bar and label keep the values
                    // from the moment of pausing.
                    if (player != null && !player.isPlaying()) {
                        return;
                    }
                    if (!seekTracking) {
                        seekBar.setProgress(progressMs);
                    }
                    // Converted to seconds to match the unit used for the idle duration text.
                    String timeStr = TimeFormatter.formatMinutesSeconds(progressMs / 1000);
                    if (!TextUtils.isEmpty(timeStr)) timeText.setText(timeStr);
                }
            });
        }
    }

    private void updatePlayIcon() {
        if (playIcon != null) {
            showPlayIcon = !showPlayIcon;
            playIcon.setImageDrawable(showPlayIcon ? itemView.getResources().getDrawable(R.drawable.icon_voice_mail_play) : itemView.getResources().getDrawable(R.drawable.icon_voice_mail_pause));
        }
    }

    /**
     * Restores the bubble to its idle look with the full duration shown. It stops the shared
     * player and removes this holder from it, so no more callbacks arrive until the next first
     * play.
     */
    public void reset() {
        showPlayIcon = true;
        playStarted = false;
        seekTracking = false;
        if (timeText != null) {
            timeText.setText(TimeFormatter.formatMinutesSeconds(durationMs));
        }
        if (playIcon != null) {
            playIcon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_voice_mail_play));
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
        }
        if (player != null) {
            player.stop();
            player.removeListener(this);
        }
    }

    public int getPosition() {
        return position;
    }

    public interface DurationListener {
        void onDurationSet(int position);
    }
}
