/*
 * Lets the user choose between the default and a custom voicemail greeting, record a new greeting
 * through mp3Recorder, play it back with a VoiceMailPlayer and apply the choice through
 * VoiceMailManager. initData seeds the screen from SyncSettings. Each server call shows a progress
 * message and posts its result to mainHandler, and views change only on errCode 0. isRecording,
 * isPlaying and isPendingStart track the recorder and player. A visible playbackLayout marks a
 * finished recording not yet uploaded, so the back key, the top-bar back arrow and the default
 * option ask for confirmation first.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.alterel.security.util.NetworkUtil;
import com.cmcm.download.util.DownloadFileUtils;
import com.cmcm.infoc.report.SidebarShowReport;
import com.cmcm.invite.TimeFormatter;
import com.cmcm.util.AppDataCleaner;
import com.cmcm.util.VoiceMailPlayer;
import com.cmcm.xiaohao.manager.VoiceMailManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.ThreadUtil;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.io.File;

public class VoiceMailGreetingsActivity extends BaseActivity implements View.OnClickListener, com.clam314.lame.y.z_2, VoiceMailPlayer.PlayListener {

    private static final String TAG = VoiceMailGreetingsActivity.class.getSimpleName();

    private LinearLayout defaultLayout;
    private ImageView defaultOption, customOption, playButton;
    private TextView recordButtonText, durationText, currentTimeText, hintText;
    private SeekBar progressBar;
    private LinearLayout playbackLayout;
    private LinearLayout recordLayout;
    private DefaultRightTopBar topBar;

    /**
     * Flipped together with the play/pause icon in togglePlayIcon rather than read from the
     * player; resetToInitialState clears it.
     */
    private boolean isPlaying = false;
    /**
     * Set once the current file has been loaded; while it is set, a play tap calls play() instead
     * of loading again. releaseRecorder and resetToInitialState clear it, so the next tap reloads
     * recordPath.
     */
    private boolean isPendingStart = false;
    /**
     * Flipped by toggleRecording; onPause and resetToInitialState clear it without going through
     * toggleRecording.
     */
    private boolean isRecording = false;

    /**
     * Length of the file at recordPath as reported by recorder.getFileDuration; refreshed after
     * each recording and after a successful custom update.
     */
    private long durationMs;
    /**
     * Starts as the synced local path and is replaced by the path reported when a recording
     * completes.
     */
    private String recordPath;
    /**
     * Plays the greeting back and measures file lengths; this activity is registered as its
     * PlayListener while a file is loaded.
     */
    private VoiceMailPlayer recorder;
    private com.clam314.lame.y mp3Recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_mail_greetings);

        findViews();
        initData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SidebarShowReport.reportShow((byte) 48);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        deleteUnusedFiles();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing also flips the icon, which keeps isPlaying in step with what is shown.
        if (recorder.isPlaying()) {
            recorder.pause();
            togglePlayIcon();
        }

        // Recording is stopped whenever the screen leaves the foreground; the flag and layout are
        // then moved back to the not-recording state.
        stopRecording();

        if (isRecording) {
            isRecording = !isRecording;
            updateRecordUi();
        }
    }

    private void deleteUnusedFiles() {
        // Runs on a background runnable, passing the custom-voicemail directory and the synced
        // local path to AppDataCleaner.deleteFilesExcept.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String dir = DownloadFileUtils.getCustomVoiceMailDirectory();
                AppDataCleaner.deleteFilesExcept(new File(dir), SyncSettings.getCustomVoiceMailLocalPath());
            }
        });
    }

    private void findViews() {
        recordLayout = (LinearLayout) findViewById(R.id.ll_record__container);
        playbackLayout = (LinearLayout) findViewById(R.id.ll_alternative_layout);
        defaultOption = (ImageView) findViewById(R.id.iv_default_voice_mail_option);
        customOption = (ImageView) findViewById(R.id.iv_custom_voice_mail_option);
        playButton = (ImageView) findViewById(R.id.iv_play);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default_layout);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        durationText = (TextView) findViewById(R.id.tv_duration);
        recordButtonText = (TextView) findViewById(R.id.tv_record);
        hintText = (TextView) findViewById(R.id.tv_alternative_hint);
        progressBar = (SeekBar) findViewById(R.id.pb_play);
        topBar = (DefaultRightTopBar) findViewById(R.id.vm_greetings_topbar);
    }

    /**
     * Must run after findViews, since it writes to those views. The progress bar starts disabled
     * and the playback area hidden, so an old file is never treated as a pending recording on
     * entry.
     */
    private void initData() {
        recordPath = SyncSettings.getCustomVoiceMailLocalPath();
        recorder = new VoiceMailPlayer(this);
        durationMs = recorder.getFileDuration(recordPath);
        mp3Recorder = new com.clam314.lame.y();

        topBar.setTitle(R.string.settings_general_voice_mail_greeting);
        currentTimeText.setText("00:00");
        durationText.setText(TimeFormatter.formatMinutesSeconds((int) durationMs));
        progressBar.setEnabled(false);
        playbackLayout.setVisibility(View.GONE);

        // 设置录音成功后的UI
        if (DownloadFileUtils.isFileExist(recordPath)) {
            recordLayout.setVisibility(View.VISIBLE);
            recordButtonText.setText(getString(R.string.voice_mail_greetings_rerecord));
        } else {
            recordLayout.setVisibility(View.GONE);
        }

        // 设置当前语音信箱的状态
        int state = SyncSettings.getVoiceMailGreetingSwitch();
        // Only 0 means custom; any other stored value is shown as default.
        if (state == 0) { // 自定义
            setOptionSelected(false);
            defaultLayout.setVisibility(View.VISIBLE);
        } else { // 默认
            setOptionSelected(true);
            defaultLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        defaultOption.setOnClickListener(this);
        customOption.setOnClickListener(this);
        playButton.setOnClickListener(this);
        recordButtonText.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
        // Follows the same rule as the back key in onKeyDown. With a pending recording, confirm
        // uploads and finishes only after success, while cancel finishes without uploading.
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackLayout.getVisibility() == View.VISIBLE) {
                    showConfirmDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            if (v.getId() == com.yy.iheima.R.id.tv_feedback_confirm) {
                                uploadCustomVoiceMail(new DoneCallback() {
                                    @Override
                                    public void onDone() {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 修改语音信箱选择
     */
    private void updateVoiceMailChoice(boolean useDefault) {
        // defaultLayout is shown while custom is selected, so this branch means switching from
        // custom to default; the icons change only in the server callback, on success.
        if (useDefault && defaultLayout.getVisibility() == View.VISIBLE) { // 选择默认语音信箱、默认语音信箱界面、则更新默认语音声信
            updateToDefaultVoiceMail();
            return;
        } else if (!useDefault && defaultLayout.getVisibility() == View.GONE) { // 选择自定义语音信箱、自定义语音信箱界面，更新语音信箱标识
            // Switching from default to custom. A false result (no synced URL or no local file)
            // falls through to setOptionSelected(false) as a local-only change. Example: url
            // empty, tap custom, and the icons switch with no request sent.
            if(updateCustomVoiceMail()) {
                return;
            }
        }

        // Also reached when the tapped option is already selected, which just redraws the same
        // state.
        setOptionSelected(useDefault);
    }

    /**
     * 更新默认语音信箱
     */
    private void updateToDefaultVoiceMail() {
        // Without network, the selection is left as it is and only a toast appears.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        SdkLog.debug(TAG, "begin to update default voice mail");
        VoiceMailManager manager = new VoiceMailManager();
        manager.setListener(new VoiceMailManager.VoiceMailCallback() {
            @Override
            public void onResult(final int errCode, final Object data) {
                SdkLog.debug(TAG, "update default voice mail done, errCode: " + errCode + ", data: " + data);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissFeedbackDialog();

                        // On success the playback state is reset and recording stopped as well as
                        // the option switched. A recording that was running gets its record
                        // interface back, as when it is stopped by hand.
                        if (errCode == 0) {
                            setOptionSelected(true);
                            // Read before resetToInitialState, which clears isRecording.
                            boolean wasRecording = isRecording;
                            resetToInitialState();
                            stopRecording();
                            if (wasRecording) {
                                updateRecordUi();
                            }
                        } else {
                            SdkLog.error(TAG, "failed to update default voice mail, errCode: " + errCode);
                            Toast.makeText(VoiceMailGreetingsActivity.this, getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The request goes out first, then the progress message; the callback closes it with
        // dismissFeedbackDialog.
        manager.resetVoiceMailToDefault();

        showProgressMessageSafely(R.string.sending_message);
    }

    /**
     * 更新自定义语音信箱
     */
    private boolean updateCustomVoiceMail() {
        // Returns true whenever it took over the tap, including the no-network case, so the caller
        // leaves the icons alone; it returns false only when there is no URL or no local file to
        // reuse.
        SidebarShowReport.reportShow((byte) 49);

        String url = SyncSettings.getCustomVoiceMailUrl();
        String path = SyncSettings.getCustomVoiceMailLocalPath();
        int switchState = SyncSettings.getVoiceMailGreetingSwitch();

        SdkLog.debug(TAG, "try to update custom voice mail, url: " + url + ", path: " + path + ", usingDefault: " + switchState);

        if (TextUtils.isEmpty(url) || !DownloadFileUtils.isFileExist(path)) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return true;
        }

        SdkLog.debug(TAG, "begin to update exist custom voice mail, url: " + url);
        VoiceMailManager manager = new VoiceMailManager();
        manager.setListener(new VoiceMailManager.VoiceMailCallback() {
            @Override
            public void onResult(final int errCode, final Object data) {
                SdkLog.debug(TAG, "update exist custom voice mail done, errCode: " + errCode + ", data: " + data);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissFeedbackDialog();

                        if (errCode == 0) {
                            setOptionSelected(false);
                            playbackLayout.setVisibility(View.GONE);
                            recordButtonText.setText(getString(R.string.voice_mail_greetings_rerecord));

                            String newPath = SyncSettings.getCustomVoiceMailLocalPath();
                            durationMs = recorder.getFileDuration(newPath); // 重新获取最新的时长
                            durationText.setText(TimeFormatter.formatMinutesSeconds((int) durationMs));

                        } else {
                            SdkLog.error(TAG, "failed to update voice mail, errCode: " + errCode);
                            Toast.makeText(VoiceMailGreetingsActivity.this, getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Sends the stored URL; the local file is only checked for existence here, not sent.
        manager.updateVoiceMailUrl(url);

        showProgressMessageSafely(R.string.sending_message);
        return true;
    }


    /**
     * 设置语音信箱标识
     * @param isDefault 默认、自定义
     */
    private void setOptionSelected(boolean isDefault) {
        if (isDefault) {
            // The chosen option shows the checked icon; defaultLayout (the custom hint) shows only for custom.
            defaultOption.setImageDrawable(getResources().getDrawable(R.drawable.black_setting_message));
            customOption.setImageDrawable(getResources().getDrawable(R.drawable.setblack_uncheck));
            defaultLayout.setVisibility(View.GONE);
        } else {
            defaultOption.setImageDrawable(getResources().getDrawable(R.drawable.setblack_uncheck));
            customOption.setImageDrawable(getResources().getDrawable(R.drawable.black_setting_message));
            defaultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles rather than sets, so each call must match a real start or pause of playback.
     */
    private void togglePlayIcon() {
        isPlaying = !isPlaying;
        playButton.setImageDrawable((isPlaying ? getResources().getDrawable(R.drawable.ic_pause)
                : getResources().getDrawable(R.drawable.ic_play)));
    }

    // 更新录音控制界面
    private void updateRecordUi() {
        recordButtonText.setText(isRecording
                ? getString(R.string.voice_mail_greetings_stop_record)
                : getString(R.string.voice_mail_greetings_rerecord));

        if (isRecording) {
            recordLayout.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            // While recording, the duration text shows a fixed value of 180 instead of a file
            // length.
            durationText.setText(TimeFormatter.formatMinutesSeconds(180));
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
        }
    }

    // 重置播放控制界面
    private void resetPlayerUi() {
        // 设置播放控制界面为初始状态
        recordLayout.setVisibility(View.VISIBLE);
        // Showing playbackLayout here is what marks the new recording as pending for the confirm
        // prompts.
        playbackLayout.setVisibility(View.VISIBLE);
        currentTimeText.setText("00:00");
        durationText.setText(TimeFormatter.formatMinutesSeconds((int) durationMs));
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        progressBar.setProgress(0);
    }

    // 释放Player相关状态
    private void releaseRecorder() {
        // Clearing isPendingStart makes the next play tap load recordPath again, which picks up a
        // newly recorded file.
        recorder.stop();
        recorder.cancelTimer();
        recorder.removeListener(this);
        isPendingStart = false;
    }

    // 录音
    private void toggleRecording() {
        // The flag flips before the work, so updateRecordUi at the end reflects the new state.
        isRecording = !isRecording;
        if (isRecording) {
            currentTimeText.setText("00:00");
            // Any loaded or playing greeting is stopped and detached before recording begins.
            releaseRecorder();
            // Called with this activity, which implements the z_2 callbacks below, before every
            // startRecording.
            mp3Recorder.z(this);
            startRecording();

            // The report code sent depends on whether the button still shows the plain record
            // label or another label.
            if (getString(R.string.record).equals(recordButtonText.getText().toString())) {
                SidebarShowReport.reportShow((byte) 50);
            } else {
                SidebarShowReport.reportShow((byte) 52);
            }
            SdkLog.debug(TAG, "start record");
        } else {
            stopRecording();
            SidebarShowReport.reportShow((byte) 51);
            SdkLog.debug(TAG, "stop record");
        }

        updateRecordUi();
    }

    // 开始录音
    private void startRecording() {
        try {
            // Any exception is logged and not rethrown, so toggleRecording still goes on to
            // updateRecordUi.
            mp3Recorder.z();
        } catch (Exception e) {
            SdkLog.error(TAG, "Start to record mp3 error: " + e);
        }
    }

    // 停止录音
    private void stopRecording() {
        mp3Recorder.y();
    }

    // 切换播放
    private void togglePlayback() {
        // The icon flips first, so it shows pause as soon as play is tapped, even while the file
        // is only being loaded.
        togglePlayIcon();
        if (recorder.isPlaying()) {
            recorder.pause();
        } else {
            // The first tap after a reset only loads recordPath and attaches this listener; later
            // taps while not playing call play().
            if (!isPendingStart) {
                isPendingStart = true;
                recorder.load(recordPath);
                recorder.addListener(this);
            } else {
                recorder.play();
            }
        }
    }

    private void releaseResources() {
        if (recorder != null) {
            recorder.release();
        }
        stopRecording();
        if (mp3Recorder != null) {
            mp3Recorder.y(this);
        }
    }

    /**
     * 点击切换语音信箱
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_default_voice_mail_option: // 切换到默认语音信箱
                onDefaultOptionClick();
                break;

            case R.id.iv_custom_voice_mail_option: //  切换到自定义语音信箱
                updateVoiceMailChoice(false);
                break;

            case R.id.iv_play: // 暂停/开始播放
                togglePlayback();
                break;

            case R.id.tv_record: //　录音或停止录音
                checkPermissionAndRecord();
                break;

            // Uploads with no follow-up action; return and break have the same effect here.
            case R.id.ll_alternative_layout: // 点击播放控制区域、上传录音文件
                uploadCustomVoiceMail(null);
                return;

            default:
                break;
        }
    }

    private void checkPermissionAndRecord() {
        // If the check passes, recording toggles at once. Otherwise the bridge object's callback
        // toggles recording on success and only logs a warning on failure.
        if (EasyPermissions.z(activityContext, com.android.permission.y.u)) {
            toggleRecording();
        } else {
            final com.android.permission.bridge.z_2 permission = new com.android.permission.bridge.z_2();
            permission.z(
                    true,
                    5,
                    com.android.permission.y.u,
                    getString(R.string.permission_request_rationale_text),
                    getString(R.string.permission_request_deny_rage_quit),
                    new com.android.permission.bridge.z_2.z_3() {
                        @Override
                        public void z(boolean success) {
                            if (success) {
                                toggleRecording();
                            } else {
                                SdkLog.warn(TAG, "permission denied, stop record audio");
                            }
                        }
                    }
            );
        }

    }

    private void onDefaultOptionClick() {
        if (playbackLayout.getVisibility() == View.VISIBLE) {
            // 如果录音列表处于显示状态，说明进行过录音操作
            showConfirmDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    if (v.getId() == com.yy.iheima.R.id.tv_feedback_confirm) { // 先上传录音，上传成功后再切换到默认语音信箱
                        uploadCustomVoiceMail(new DoneCallback() {
                            @Override
                            public void onDone() {
                                // Runs only after a successful upload; a failed upload leaves the
                                // selection unchanged.
                                updateToDefaultVoiceMail();
                            }
                        });
                    } else { // 不上传录音，直接切换
                        // updateVoiceMailChoice(true) sends the default request only when custom
                        // is currently selected.
                        updateVoiceMailChoice(true);
                    }
                }
            });
        } else {
            updateVoiceMailChoice(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed only while a recording is pending. Confirm finishes only after a
        // successful upload, so a failed upload keeps the screen open; cancel finishes and leaves
        // the recording unsent.
        if (keyCode == KeyEvent.KEYCODE_BACK && playbackLayout.getVisibility() == View.VISIBLE) {
            showConfirmDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    if (v.getId() == com.yy.iheima.R.id.tv_feedback_confirm) {
                        uploadCustomVoiceMail(new DoneCallback() {
                            @Override
                            public void onDone() {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            });
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * callback may be null and runs only on errCode 0, after the playback area is hidden. Without
     * network only a toast appears and the callback never runs.
     */
    private void uploadCustomVoiceMail(final DoneCallback callback) {
        SidebarShowReport.reportShow((byte) 53);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        SdkLog.warn(TAG, "begin to upload custom voice mail");
        VoiceMailManager manager = new VoiceMailManager();
        manager.setListener(new VoiceMailManager.VoiceMailCallback() {
            @Override
            public void onResult(final int errCode, final Object data) {
                SdkLog.warn(TAG, "upload voice mail done, errCode: " + errCode + ", data: " + data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissFeedbackDialog();
                        if (errCode == 0) {
                            SidebarShowReport.reportShow((byte) 54);

                            // 上传成功后隐藏播放控制区域
                            playbackLayout.setVisibility(View.GONE);
                            recordButtonText.setText(getString(R.string.voice_mail_greetings_rerecord));
                            Toast.makeText(VoiceMailGreetingsActivity.this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onDone();
                            }
                        } else {
                            Toast.makeText(VoiceMailGreetingsActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        manager.uploadVoiceMail();

        showProgressMessageSafely(R.string.message_uploading);
    }

    /**
     * Clears all three flags and the playback controls and stops and detaches the player, but
     * leaves mp3Recorder alone; callers that need recording stopped call stopRecording themselves.
     */
    private void resetToInitialState() {
        isPlaying = false;
        isPendingStart = false;
        isRecording = false;

        currentTimeText.setText(TimeFormatter.formatMinutesSeconds(0));
        durationText.setText(TimeFormatter.formatMinutesSeconds((int) durationMs));
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        progressBar.setProgress(0);
        progressBar.setEnabled(false);

        if (recorder != null) {
            recorder.stop();
            recorder.removeListener(this);
        }
    }

    private void showConfirmDialog(View.OnClickListener listener) {
        // Both buttons reach listener; callers treat the tv_feedback_confirm id as confirm and any
        // other click as cancel.
        showDialogWithResMessage(0, R.string.settings_general_voice_mail_greeting_confirm_message,
                R.string.setting_general_voice_mail_greeting_confirm, R.string.cancel, listener);
    }

    /**
     * Follow-up that runs only after a successful upload.
     */
    public interface DoneCallback {
        void onDone();
    }

    @Override
    public void onProgress(final int position) {
        SdkLog.debug(TAG, "onPlaying, position: " + position);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recorder != null && recorder.isPlaying()) {
                    progressBar.setProgress(position);
                    String progress = TimeFormatter.formatMinutesSeconds(position / 1000);
                    if (!TextUtils.isEmpty(progress)) {
                        currentTimeText.setText(progress);
                    }
                }
            }
        });
    }

    @Override
    public void onPlaybackCompleted() {
        resetToInitialState();
    }

    @Override
    public void z(String result) {
        recordPath = result;
        durationMs = recorder.getFileDuration(recordPath); // 录音停止后立即获取最新的语音时长
        // Kept under a temporary-record key; the SyncSettings custom path is not changed here.
        AppPrefs.setStringPref("key_voice_mail_temp_record_path", recordPath);

        SdkLog.warn(TAG, "record done, file path: " + recordPath + ", duration: " + durationMs);

        // The fields above are set on the calling thread; only the view reset goes through
        // mainHandler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetPlayerUi();
            }
        });
    }

    @Override
    public void z(final int length) {
        SdkLog.debug(TAG, "onRecording, position: " + length);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(length); // 以秒为单位
                String progress = TimeFormatter.formatMinutesSeconds(length);
                if (!TextUtils.isEmpty(progress)) {
                    currentTimeText.setText(progress);
                }
            }
        });
    }

    @Override
    public void y(int minLength) {
        SdkLog.debug(TAG, "onRecordPrepare, duration: " + minLength);
        progressBar.setProgress(0);
        progressBar.setMax(minLength);
    }

    @Override
    public void onDurationReady(int duration) {
        SdkLog.debug(TAG, "play onPrepared, duration: " + duration);
        progressBar.setProgress(0);
        progressBar.setMax(duration);
    }
}
