/*
 * Lets the user switch message notification, ring, vibration, detail display and LED on or off.
 * Each switch is backed by a boolean in the private "setting_pref" preferences. A click flips the
 * stored value and hands the new value to the matching AccountOutlets setter. Only when that
 * setter returns true is the value committed and the affected button redrawn. An unbound service
 * is logged and leaves both the preference and the button unchanged. Every update method draws its
 * button from the stored value, so the button state always follows the preferences.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcm.infoc.report.SidebarShowReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.SdkLog;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MessageSettingActivity.class.getSimpleName();

    private Button notificationButton;
    private LinearLayout detailLayout;
    private Button ringButton;
    private Button vibrateButton;
    private Button detailButton;
    private Button previewButton;
    /**
     * Default for the notification, ring, vibrate and detail keys when nothing is stored yet, so
     * those switches start on; the LED key uses a literal false instead.
     */
    private boolean defaultEnabled = true;
    private Button ledButton;
    private View topDivider;
    private View bottomDivider;

    /**
     * Holds every switch state read and written here; it is opened in initViews, so it is null
     * until then.
     */
    @Deprecated private SharedPreferences settingPrefs;
    private DefaultRightTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        // Order matters: initViews finds the views and opens settingPrefs, and both the
        // listener setup and every update method below dereference them.
        initViews();
        setListeners();
        refreshViews();
    }

    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(R.id.top_bar_container);
        notificationButton = (Button) findViewById(R.id.setting_notification_button);
        detailLayout = (LinearLayout) findViewById(R.id.setting_detail_layout);
        ringButton = (Button) findViewById(R.id.call_ring_button);
        vibrateButton = (Button) findViewById(R.id.call_vibrate_button);
        detailButton = (Button) findViewById(R.id.detail_show_button);
        previewButton = (Button) findViewById(R.id.preview_switch_button);
        settingPrefs = getSharedPreferences("setting_pref", MODE_PRIVATE);
        ledButton = (Button) findViewById(R.id.setting_led_button);
        topDivider = findViewById(R.id.view_settings_divider_top);
        bottomDivider = findViewById(R.id.view_settings_divider_bottom);
    }

    /**
     * The detail button is not redrawn here directly: updateNotificationState redraws it, together
     * with ring and vibrate, only while notifications are on; ring and vibrate are redrawn again
     * below in either case.
     */
    private void refreshViews() {
        topBar.setTitle(R.string.setting_message_setting_title);
        updateNotificationState();
        updateLedButton();
        updateDividers();
        updateRingButton();
        updateVibrateButton();
    }

    private void setListeners() {
        notificationButton.setOnClickListener(this);
        ringButton.setOnClickListener(this);
        vibrateButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        ledButton.setOnClickListener(this);
    }

    /**
     * Dividers show only above API level 23: on 23 itself SDK_INT > M is false and they are
     * hidden, while on 24 they are shown.
     */
    private void updateDividers() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_notification_button:
                toggleNotification();
                break;
            case R.id.call_ring_button:
                toggleRing();
                break;
            case R.id.call_vibrate_button:
                toggleVibrate();
                break;
            case R.id.detail_show_button:
                toggleShowDetail();
                break;
            case R.id.setting_led_button:
                toggleLed();
                break;
            default:
                break;
        }
    }

    /**
     * The LED defaults to off (false) rather than defaultEnabled. The editor is taken before the
     * outlet call but written only when the call returns true, so a rejected or failed call leaves
     * the stored value and the button as they were.
     */
    private void toggleLed() {
        SharedPreferences.Editor e = settingPrefs.edit();
        boolean led_switch = settingPrefs.getBoolean("led_switch", false);
        try {
            // The assignment inside the argument flips led_switch first, so the outlet receives
            // the new value: a stored false sends true.
            if (AccountOutlets.setLedSwitch((led_switch = !led_switch))) {
                e.putBoolean("led_switch", led_switch).commit();
                updateLedButton();

                // Reported only after a successful change: 18 for switched on, 19 for switched
                // off.
                if(led_switch == true){
                    SidebarShowReport.reportShow((byte) 18);
                }else{
                    SidebarShowReport.reportShow((byte) 19);
                }
            }
        } catch (YYServiceUnboundException e1) {
            SdkLog.error(TAG, "" + e1);
        }
    }

    private void toggleNotification() {
        SharedPreferences.Editor e = settingPrefs.edit();
        boolean accept_push = settingPrefs.getBoolean("message_notification", defaultEnabled);
        try {
            if (AccountOutlets.setMessageNotification(accept_push = !accept_push)) {
                e.putBoolean("message_notification", accept_push).commit();
                updateNotificationState();
            }

            // Unlike toggleLed, this report sits outside the success check, so it is sent with the
            // flipped value even when setMessageNotification returns false; only an
            // unbound-service exception skips it.
            if(accept_push == true){
                SidebarShowReport.reportShow((byte) 12);
            }else{
                SidebarShowReport.reportShow((byte) 13);
            }
        } catch (YYServiceUnboundException e1) {
            SdkLog.error(TAG, "" + e1);
        }
    }

    private void toggleRing() {
        SharedPreferences.Editor e = settingPrefs.edit();
        boolean enableRing = settingPrefs.getBoolean("message_ring", defaultEnabled);
        try {
            // Same flip-then-send pattern as the LED switch; no report is sent for ring, vibrate
            // or detail changes.
            if (AccountOutlets.setMessageRing(enableRing = !enableRing)) {
                e.putBoolean("message_ring", enableRing).commit();
                updateRingButton();
            }
        } catch (YYServiceUnboundException e2) {
            SdkLog.error(TAG, "" + e2);
        }
    }

    private void toggleVibrate() {
        SharedPreferences.Editor e = settingPrefs.edit();
        boolean enableVibrate = settingPrefs.getBoolean("message_vibrate", defaultEnabled);
        try {
            if (AccountOutlets.setMessageVibrate(enableVibrate = !enableVibrate)) {
                e.putBoolean("message_vibrate", enableVibrate).commit();
                updateVibrateButton();
            }
        } catch (YYServiceUnboundException e3) {
            SdkLog.error(TAG, "" + e3);
        }
    }

    private void toggleShowDetail() {
        SharedPreferences.Editor e = settingPrefs.edit();
        boolean isShowDetail = settingPrefs.getBoolean("show_detail", defaultEnabled);

        try {
            if (AccountOutlets.setShowDetail((isShowDetail = !isShowDetail))) {
                e.putBoolean("show_detail", isShowDetail).commit();
                updateDetailButton();
            }
        } catch (YYServiceUnboundException e4) {
            SdkLog.error(TAG, "" + e4);
        }
    }

    private void updateLedButton() {
        if (settingPrefs.getBoolean("led_switch", false)) {
            ledButton.setBackgroundResource(R.drawable.btn_toggle_close);
        } else {
            ledButton.setBackgroundResource(R.drawable.btn_toggle_open);
        }
    }

    /**
     * When notifications are on (the default with nothing stored), the three sub-switches are
     * redrawn and their layout shown; when off, the layout is hidden and the sub-buttons are not
     * redrawn here.
     */
    private void updateNotificationState() {
        if (settingPrefs.getBoolean("message_notification", defaultEnabled)) {
            notificationButton.setBackgroundResource(R.drawable.btn_toggle_close);
            updateRingButton();
            updateVibrateButton();
            updateDetailButton();
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            notificationButton.setBackgroundResource(R.drawable.btn_toggle_open);
            detailLayout.setVisibility(View.GONE);
        }
    }

    private void updateRingButton() {
        final boolean b = settingPrefs.getBoolean("message_ring", defaultEnabled);
        setToggleBackground(b, this.ringButton);
    }

    private void updateVibrateButton() {
        final boolean b = settingPrefs.getBoolean("message_vibrate", defaultEnabled);
        setToggleBackground(b, this.vibrateButton);
    }

    private void updateDetailButton() {
        final boolean b = settingPrefs.getBoolean("show_detail", defaultEnabled);
        setToggleBackground(b, this.detailButton);
    }

    /**
     * A true state selects btn_toggle_close and false selects btn_toggle_open, the same mapping
     * the LED and notification buttons use.
     */
    private void setToggleBackground(boolean b, Button button) {
        button.setBackgroundResource(b ? R.drawable.btn_toggle_close : R.drawable.btn_toggle_open);
    }
}
