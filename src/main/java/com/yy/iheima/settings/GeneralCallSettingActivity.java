/*
 * Shows the call settings screen and keeps each toggle's state in the "setting_pref" preferences.
 * Four toggles first ask AccountOutlets to apply the new value and write the preference only when
 * that call returns true; the answer-normal-call toggle is stored locally only. After each write,
 * a refresh method reads the preference back into a cached flag and a switch background. The
 * voice-mail switch is flipped only after VoiceMailSwitchManager reports success. The ringtone row
 * runs the system ringtone picker, stores the choice through RingtonePlayer, and shows its title
 * once storage permission is granted. The Wi-Fi callout choice is also copied to a second
 * preference file and uploaded with the privacy settings.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroup;
import com.android.permission.bridge.PermissionBridge;
import com.alterel.security.util.NetworkUtil;
import com.cmcm.infoc.report.RingtoneReport;
import com.cmcm.infoc.report.SidebarShowReport;
import com.cmcm.xiaohao.manager.VoiceMailSwitchManager;
import com.cmcm.xiaohao.ui.CallForwardingGuideActivity;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.RingtonePlayer;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.util.PrivacySettingsUploader;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.synconfig.SyncSettings;

import java.io.File;

public class GeneralCallSettingActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Created on first use and reused for later clicks on the Wi-Fi callout row.
     */
    private ActionSheetDialog wifiCalloutDialog;

    private Button answerNormalCallButton;
    private RelativeLayout wifiCalloutRow;
    private ImageView voiceMailUnreadDot;
    private RelativeLayout voiceMailRow;

    /**
     * Each cached flag mirrors one preference key and is set by its refresh method. onClick sends
     * the inverse of the cached value, so the flag must be current before the next click.
     */
    private boolean answerNormalCallEnabled;
    private TextView wifiCalloutLabel;
    private Button groupMediaButton;

    private Button proximitySensorButton;
    private RelativeLayout callForwardingRow;
    private boolean groupMediaEnabled;

    private Button media1v1Button;
    private boolean media1v1Enabled;

    private boolean proximitySensorEnabled;
    /**
     * The "setting_pref" file holding every toggle except the voice-mail switch.
     */
    private SharedPreferences prefs;

    private Button saveDataFlowButton;
    private boolean saveDataFlowEnabled;
    private DefaultRightTopBar topBar;
    private boolean wifiCalloutOnly;
    private TextView wifiCalloutValue;

    private View ringtoneRow;
    private TextView voiceMailStatusView;
    private Button mainToggleButton;
    /**
     * Overwritten from AppSettings in onCreate, and flipped only inside the success callback of
     * toggleVoiceMail.
     */
    private boolean mainSwitchOn = true;
    private VoiceMailSwitchManager callSettingManager;
    private TextView ringtoneNameView;
    private View dividerView;

    /**
     * Request code for the ringtone picker, matched in onActivityResult.
     */
    private static final int REQ_RINGTONE_PICKER = 136;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903080);


        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);

        topBar = (DefaultRightTopBar) findViewById(2131689723);
        topBar.setTitle(getString(2131231839));

        saveDataFlowButton = (Button) findViewById(2131689783);
        saveDataFlowButton.setOnClickListener(this);

        answerNormalCallButton = (Button) findViewById(2131689786);
        answerNormalCallButton.setOnClickListener(this);

        media1v1Button = (Button) findViewById(2131689790);
        media1v1Button.setOnClickListener(this);

        groupMediaButton = (Button) findViewById(2131689793);
        groupMediaButton.setOnClickListener(this);

        mainToggleButton =  (Button)findViewById(2131689770);
        mainToggleButton.setOnClickListener(this);

        // The voice-mail switch state comes from AppSettings rather than prefs.
        mainSwitchOn = AppSettings.isVoiceMailSwitch();
        mainToggleButton.setBackgroundResource(mainSwitchOn?2130838207:2130838206);

        dividerView = findViewById(2131689777);
        voiceMailRow = (RelativeLayout) findViewById(2131689772);
        voiceMailRow.setOnClickListener(this);

        callForwardingRow = (RelativeLayout)findViewById(2131689781);
        callForwardingRow.setOnClickListener(this);

        proximitySensorButton = (Button) findViewById(2131689767);
        proximitySensorButton.setOnClickListener(this);


        ringtoneRow = findViewById(2131689778);
        ringtoneRow.setOnClickListener(this);
        ringtoneNameView = (TextView) findViewById(2131689780);

        // May start a storage permission request during onCreate when the permission is not yet
        // granted.
        loadRingtoneName();


        wifiCalloutRow = (RelativeLayout) findViewById(2131689761);
        wifiCalloutRow.setOnClickListener(this);

        wifiCalloutLabel = (TextView) findViewById(2131689762);

        wifiCalloutValue = (TextView)findViewById(2131689763);
        voiceMailStatusView = (TextView)findViewById(2131689776);

        voiceMailUnreadDot = (ImageView)findViewById(2131689775);

        callSettingManager = new VoiceMailSwitchManager();

        RingtoneReport.reportRingtone((byte) 1, (byte) 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshVoiceMailStatus();


        // The red dot shows until the greetings row has been opened once, because opening it
        // stores true under this key.
        boolean hasReadVoiceMail = AppSettings.getBoolean("key_is_voice_mail_read", false);
        if (hasReadVoiceMail)
            voiceMailUnreadDot.setVisibility(View.GONE);
        else
            voiceMailUnreadDot.setVisibility(View.VISIBLE);

    }

    private void refreshVoiceMailStatus() {

        // A greeting switch value of 0 selects one status text; every other value selects the
        // other.
        int voiceMailSwitch = SyncSettings.getVoiceMailGreetingSwitch();
        if (voiceMailSwitch == 0) {
            voiceMailStatusView.setText(getString(2131232039));
        } else {
            voiceMailStatusView.setText(getString(2131232040));
        }
    }

    private void toggleVoiceMail() {


        // Requests the opposite of the current state. Local state, AppSettings and the button
        // change only in onSuccess, so a failed request leaves the screen as it was.
        callSettingManager.updateSwitchStatus(!mainSwitchOn, new VoiceMailSwitchManager.SwitchUpdateCallback() {
            @Override
            public void onSuccess() {
                // Both callbacks post to the UI thread, and only while the activity is not
                // finishing, so no views are touched after it closes.
                if (!isFinishing())
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          mainSwitchOn = !mainSwitchOn;
                                          AppSettings.setVoiceMailSwitch(mainSwitchOn);
                                          mainToggleButton.setBackgroundResource(mainSwitchOn ? 2130838207 : 2130838206);
                                          if (mainSwitchOn) {
                                              SidebarShowReport.reportShow((byte) 5);
                                          } else {
                                              SidebarShowReport.reportShow((byte) 6);
                                          }
                                      }
                                  }

                    );
            }

            @Override
            public void onFailure(int reason) {
                if (!isFinishing())
                    runOnUiThread(new Runnable() {
                                      public void run() {
                                          // The failure toast chooses one of two messages
                                          // depending on whether the network is available; the
                                          // reason code is not used.
                                          if(!NetworkUtil.isNetworkAvailable(GeneralCallSettingActivity.this)){
                                              Toast.makeText(GeneralCallSettingActivity.this, GeneralCallSettingActivity.this.getString(2131231637), Toast.LENGTH_SHORT).show();
                                          }else {
                                              Toast.makeText(GeneralCallSettingActivity.this, GeneralCallSettingActivity.this.getString(2131231373), Toast.LENGTH_SHORT).show();
                                          }

                                  }
                              }

                    );
            }
        });

    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
        // The toggle flags are first loaded here from prefs, so their buttons show stored values
        // only after the service is bound.
        refreshGroupMedia();
        refreshMedia1v1();
        refreshProximitySensor();
        refreshWifiCallout();
        refreshSaveDataFlow();
        refreshAnswerNormalCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131689761:
                try {
                    showWifiCalloutDialog();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            case 2131689767:
                try {
                    // The preference is written and the button refreshed only when the service
                    // accepts the new value. A false return or YYServiceUnboundException leaves
                    // both unchanged. The same pattern holds for 1v1 media, group media and save
                    // data flow.
                    if (AccountOutlets.setProximitySensor(!proximitySensorEnabled)) {
                        prefs.edit().putBoolean("enable_proximity_sensor", !proximitySensorEnabled).commit();
                        refreshProximitySensor();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            case 2131689772:
                startActivity(new Intent(this, VoiceMailGreetingsActivity.class));

                // Marking the greetings as read hides the unread dot on the next onResume.
                AppSettings.setBoolean("key_is_voice_mail_read", true);
                SidebarShowReport.reportShow((byte) 47);
                break;
            case 2131689790:
                try {
                    if (AccountOutlets.setMedia1v1(!media1v1Enabled)) {
                        prefs.edit().putBoolean("enable_1v1_media_call", !media1v1Enabled).commit();
                        refreshMedia1v1();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            case 2131689793:
                try {
                    if (AccountOutlets.setGroupMedia(!groupMediaEnabled)) {
                        prefs.edit().putBoolean("enable_group_media_call", !groupMediaEnabled).commit();
                        refreshGroupMedia();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            case 2131689783:
                try {
                    if (AccountOutlets.setSaveDataFlow(!saveDataFlowEnabled)) {
                        prefs.edit().putBoolean("save_data_flow", !saveDataFlowEnabled).commit();
                        refreshSaveDataFlow();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            case 2131689786:
                // This toggle has no service call; the preference write alone changes it.
                prefs.edit().putBoolean("answer_normal_call", !answerNormalCallEnabled).commit();
                refreshAnswerNormalCall();
                break;
            case 2131689781:
                Intent intent = new Intent(this, CallForwardingGuideActivity.class);
                intent.putExtra("EXTRA_SOURCE", 4);
                startActivity(intent);
                break;
            case 2131689770:
                toggleVoiceMail();
                break;
            case 2131689778:
                pickRingtone();
                RingtoneReport.reportRingtone((byte) 2, (byte) 0);
                break;
            default:
                break;
        }
    }
    /**
     * Opens the system ringtone picker with silent and default entries. The default entry points
     * at RingtonePlayer's default ring file whenever that path is known.
     */
    private void pickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                MyApplication.getAppContext().getResources().getString(2131231785));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        String saved = RingtonePlayer.getSavedRingtone();
        Uri uri = null;
        String mDefaultRingPath = RingtonePlayer.getDefaultRingPath();
        // The saved value selects what the picker highlights. A value containing the default ring
        // path maps to the system default ringtone URI. The literal "null" leaves uri null, which
        // the picker shows as silent. Any other value is parsed as a URI.
        if (!TextUtils.isEmpty(saved) && !TextUtils.isEmpty(mDefaultRingPath) && saved.contains(mDefaultRingPath)){
            uri = Settings.System.DEFAULT_RINGTONE_URI;
        } else if (!"null".equals(saved)) {
            uri = Uri.parse(saved);
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        if (!TextUtils.isEmpty(mDefaultRingPath)){
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Uri.fromFile(new File(mDefaultRingPath)));
        }
        startActivityForResult(intent, REQ_RINGTONE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code except 152 reaches super.onActivityResult.
        switch(requestCode) {
            case REQ_RINGTONE_PICKER:
                if(resultCode == RESULT_OK && data != null) {
                    Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    String ringPath;
                    // A picked URI is stored as its string. The report's second byte is 1 when the
                    // URI contains the default ring path and 3 otherwise. No pick (silent) is
                    // stored as the literal "null" and reported with 2.
                    if (pickedUri != null) {
                        ringPath = pickedUri.toString();
                        String mDefaultRingPath = RingtonePlayer.getDefaultRingPath();
                        if (!TextUtils.isEmpty(mDefaultRingPath) && !TextUtils.isEmpty(ringPath) && ringPath.contains(mDefaultRingPath)) {
                            RingtoneReport.reportRingtone((byte) 3, (byte) 1);
                        }else {
                            RingtoneReport.reportRingtone((byte) 3, (byte) 3);
                        }

                    } else ringPath = "null";
                    if (pickedUri == null){
                        RingtoneReport.reportRingtone((byte) 3, (byte) 2);
                    }
                    RingtonePlayer.setSavedRingtone(ringPath);
                    // Without storage permission the name is blanked instead of queried, although
                    // the new choice is already saved.
                    if (EasyPermissions.z(MyApplication.getAppContext(), PermissionGroup.STORAGE)) {
                        showRingtoneName();
                    } else {
                        ringtoneNameView.setText("");
                    }
                }
                break;
            case 152:
                if (resultCode != RESULT_OK) {
                    // A cancelled result for request 152 returns before super.onActivityResult
                    // runs.
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


   /**
    * Only the first call builds the dialog and its listener; later calls just show the existing
    * one.
    */
   private void showWifiCalloutDialog() throws YYServiceUnboundException {
        if (wifiCalloutDialog == null) {
            wifiCalloutDialog = new ActionSheetDialog(this);
            wifiCalloutDialog.addItem(getResources().getString(2131231840));
            wifiCalloutDialog.addItem(getResources().getString(2131231841));
            wifiCalloutDialog.setCancelText(getResources().getString(2131231181));
            wifiCalloutDialog.setOnActionListener(new ActionSheetDialog.OnActionListener() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 stores false and position 1 stores true. Cancelling stores
                    // nothing.
                    if(position == 0) {
                        prefs.edit().putBoolean("enable_wifi_callout_only",
                                false).commit();
                        refreshWifiCallout();
                        // Runs after the local write and refresh, so the label already shows the
                        // new value while it is copied for upload.
                        syncWifiCalloutOnly(false);
                    } else if(position == 1) {
                        prefs.edit().putBoolean("enable_wifi_callout_only",
                                true).commit();
                        refreshWifiCallout();
                        syncWifiCalloutOnly(true);
                    }
                }
                @Override
                public void onCancel() {

                }
            });
        }
        wifiCalloutDialog.show();
    }
    private void refreshSaveDataFlow() {
        // Defaults when unset: save data flow and answer normal call are off; 1v1 media, group
        // media and the proximity sensor are on.
        saveDataFlowEnabled = prefs.getBoolean("save_data_flow", false);
        saveDataFlowButton.setBackgroundResource(saveDataFlowEnabled?2130838207:2130838206);
    }

    private void refreshAnswerNormalCall() {
        answerNormalCallEnabled = prefs.getBoolean("answer_normal_call", false);
        answerNormalCallButton.setBackgroundResource(answerNormalCallEnabled?2130838207:2130838206);
    }

    private void refreshMedia1v1() {
        media1v1Enabled = prefs.getBoolean("enable_1v1_media_call", true);
        media1v1Button.setBackgroundResource(media1v1Enabled?2130838207:2130838206);
    }

    private void refreshGroupMedia() {
        groupMediaEnabled = prefs.getBoolean("enable_group_media_call", true);
        groupMediaButton.setBackgroundResource(groupMediaEnabled?2130838207:2130838206);
    }

    private void refreshProximitySensor() {
        proximitySensorEnabled = prefs.getBoolean("enable_proximity_sensor", true);
        proximitySensorButton.setBackgroundResource(proximitySensorEnabled?2130838207:2130838206);
    }

    private void refreshWifiCallout() {
        boolean wifiCalloutOnlyByDefault =
                AppPrefs.isOnlyWifiVoice(this);

        // When the key is unset, the default comes from AppPrefs.isOnlyWifiVoice. The label uses
        // the same strings as the two dialog items, so it always matches the chosen item.
        wifiCalloutOnly = prefs.getBoolean("enable_wifi_callout_only",
                wifiCalloutOnlyByDefault);
        if(wifiCalloutOnly) {
            wifiCalloutValue.setText(2131231841);
        } else {
            wifiCalloutValue.setText(2131231840);
        }
    }

    private void syncWifiCalloutOnly(boolean wifiCalloutOnly) {
        // Writes into the "setting_save2srv_pref" file, a separate file from the screen's prefs,
        // then calls PrivacySettingsUploader.syncPrivacySettings.
        final SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("enable_wifi_callout_only", wifiCalloutOnly).apply();
        PrivacySettingsUploader.syncPrivacySettings();
    }

    /**
     * Shows the name at once if storage permission is held. Otherwise it asks for the permission
     * and shows the name only if it is granted, so a denial leaves the view unchanged.
     */
    public void loadRingtoneName() {
        if (EasyPermissions.z(MyApplication.getAppContext(), PermissionGroup.STORAGE)) {
            showRingtoneName();
        } else {
            new PermissionBridge().
                    requestPermissions(true, 0, PermissionGroup.STORAGE,
                            MyApplication.getAppContext().getResources().getString(2131231726),
                            MyApplication.getAppContext().getResources().getString(2131231787), new PermissionBridge.Callback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        showRingtoneName();
                                    }
                                }
                            });
        }
    }

    /**
     * Resolves the title shown for the saved ringtone. A saved value containing the default ring
     * path keeps the first title without any query. The literal "null" uses the silent title. Any
     * other value is queried.
     */
    private void showRingtoneName() {
        Cursor cursor = null;
        Context ctx = MyApplication.getAppContext();
        String mRingTitle = ctx.getResources().getString(2131231786);
        Uri queryUri = null;
        String saved = RingtonePlayer.getSavedRingtone();
        String mDefaultRingPath = RingtonePlayer.getDefaultRingPath();
        if (!TextUtils.isEmpty(saved) && !TextUtils.isEmpty(mDefaultRingPath) && saved.contains(mDefaultRingPath)){
            queryUri = null;
        } else if ("null".equals(saved)) {
            mRingTitle = ctx.getResources().getString(2131231784);
        } else {
            queryUri = Uri.parse(saved);
        }
        try {
            if (queryUri != null){
                if (queryUri.getAuthority() != null
                        && "media".equals(queryUri.getAuthority())) {
                    cursor = ctx.getContentResolver().query(queryUri, new String[] {
                                    MediaStore.Audio.Media.TITLE
                            },
                            null,
                            null,
                            null);
                } else if (queryUri.getScheme() != null && "content".equals(queryUri.getScheme())){
                    cursor = ctx.getContentResolver().query(queryUri, new String[] {
                                    OpenableColumns.DISPLAY_NAME
                            },
                            null,
                            null,
                            null);
                }
            }
            // Only the first row's first column is used; an empty cursor leaves the title
            // unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                mRingTitle = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            // keep the title resolved so far
        } catch (IllegalArgumentException e) {
            // keep the title resolved so far
        } finally {
            // The cursor is closed in finally, so it is released even when a query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        ringtoneNameView.setText(mRingTitle);
    }
}
