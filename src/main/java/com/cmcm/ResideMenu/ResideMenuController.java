/*
 * Drives a ResideMenu from outside. init stores the menu and a weak reference to the activity,
 * then registers a broadcast receiver on that activity. addMenuItems builds the contacts, security
 * and voice-mail rows, with this controller as their click listener, and onClick dispatches by
 * item id to open screens and send reports. release unregisters the receiver and the menu's number
 * observer. init must run first, because the other public methods read menu or activityRef without
 * checking whether init has been called.
 */
package com.cmcm.ResideMenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.cmcm.infoc.report.ContactReport;
import com.cmcm.infoc.report.MeReport;
import com.cmcm.infoc.report.ReportCodes;
import com.cmcm.infoc.report.SidebarShowReport;
import com.cmcm.invite.activty.InviteFriendsActivity;
import com.cmcm.xiaohao.notification.NotificationGuideActivity;
import com.cmcm.xiaohao.notification.NotificationSettings;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.prefs.DialBackGainPrefs;
import com.yy.iheima.contact.PrivacyContactListActivity;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.settings.SecuritySettingActivity;
import com.yy.iheima.settings.SettingActivity;
import com.yy.iheima.settings.feedback.FeedbackMainPage;
import com.yy.iheima.settings2.SettingsEventBus;
import com.yy.iheima.startup.LoginStatus;

import java.lang.ref.WeakReference;
import net.call2me.R;

public class ResideMenuController implements View.OnClickListener {

    private ResideMenu menu;
    private WeakReference<Activity> activityRef;
    private BroadcastReceiver receiver;
    /**
     * Assigned in addMenuItems, so updateVoiceMailRedPoint must not be called before it.
     */
    private ResideMenuItem voiceMailItem;
    /**
     * Checked for null before each use inside the receiver.
     */
    private ResideMenuItem notificationItem;

    public void init(Activity activity, ResideMenu resideMenu) {
        menu = resideMenu;
        activityRef = new WeakReference<>(activity);
        registerReceivers();
    }

    private void registerReceivers() {
        // The receiver listens for three actions: local logout, notification enabled and
        // battery-optimisation ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.action.LOCAL_LOGOUT");
        filter.addAction("action_notification_enable");
        filter.addAction("action_ignore_battery");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    // The notification row is hidden after "notification enabled" if no battery
                    // whitelist is needed, or after "battery ignored" if the listener is already
                    // enabled, so it disappears once both conditions hold.
                    if ("action_notification_enable".equals(action) && !NotificationSettings.needsBatteryWhitelist()) {
                        if (notificationItem != null) {
                            notificationItem.setVisibility(View.GONE);
                        }
                    }
                    if ("action_ignore_battery".equals(action) && NotificationSettings.isListenerEnabled(MyApplication.getAppContext())) {
                        if (notificationItem != null) {
                            notificationItem.setVisibility(View.GONE);
                        }
                    }
                    if ("net.call2me.action.LOCAL_LOGOUT".equals(action)) {
                        if (menu != null) {
                            menu.refreshAvatar();
                        }
                    }
                }
            }
        };
        // Registered on the activity itself, so release must unregister it while that activity is
        // still reachable, or Android reports a leaked receiver.
        activityRef.get().registerReceiver(receiver, filter);
    }

    public void addMenuItems() {
        // Each row's id is the resource id passed here, which ResideMenuItem.getId returns and
        // onClick switches on.
        ResideMenuItem contacts = new ResideMenuItem(MyApplication.getAppContext(), R.id.side_menu_contact, R.drawable.icon_contact, R.string.td_contact_sidebar_title);
        contacts.setOnClickListener(this);
        menu.addItem(contacts);

        ResideMenuItem security = new ResideMenuItem(MyApplication.getAppContext(), R.id.side_menu_security, R.drawable.icon_security, R.string.settings_security);
        security.setOnClickListener(this);
        menu.addItem(security);

        voiceMailItem = new ResideMenuItem(MyApplication
                .getAppContext(), R.id.side_menu_voice_mail,
                R.drawable.icon_voice_mail, R.string
                .dialpad_menu_voice_mail);
        voiceMailItem.setOnClickListener(this);
        menu.addItem(voiceMailItem);

        // Sets the initial dot state as soon as the voice-mail row exists.
        updateVoiceMailRedPoint();
    }

    public void updateVoiceMailRedPoint() {
        // An unset key counts as unread, so the dot shows until the flag is stored as true.
        if (!AppSettings.getBoolean("key_is_voice_mail_read",
                false)) {
            voiceMailItem.setRedPointState(View.VISIBLE);
        } else {
            voiceMailItem.setRedPointState(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Logged-out users are sent to the mode chooser and no item action runs.
        if (LoginStatus.isLoggedOut(activityRef.get())) {
            BurnerModeChooseActivity.launchFromContext(activityRef.get());
            return;
        }

        if (view instanceof ResideMenuItem) {
            ResideMenuItem menuItem = (ResideMenuItem) view;
            switch (menuItem.getId()) {
                case R.id.side_menu_contact:
                    openPrivacyContacts();
                    break;
                case R.id.side_menu_security:
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, SecuritySettingActivity.class));
                        SidebarShowReport.reportShow((byte) 42);
                    }
                    break;
                case R.id.side_menu_notification:
                    NotificationGuideActivity.start(getActivity(), 5);
                    break;
                case R.id.side_menu_voice_mail:
                    // The voice-mail row sends report 3 and then opens the general settings
                    // screen.
                    SidebarShowReport.reportShow((byte) 3);
                    openSettings();
                    break;
                case R.id.side_menu_feedback:
                    SidebarShowReport.reportShow((byte) 10);
                    openFeedback();
                    break;
                case R.id.side_menu_invite:
                    openInviteFriends();
                    break;
                default:
                    break;
            }
        }
    }


    private void openPrivacyContacts() {
        Activity activity = getActivity();
        if (activity != null) {
            ContactReport.report((byte) 1, (byte) 1);
            activity.startActivity(new Intent(getActivity(), PrivacyContactListActivity.class));
        }
    }

    private void openInviteFriends() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), InviteFriendsActivity.class);
            intent.putExtra("source_from_key", ReportCodes.CODE_1);
            intent.putExtra("redirect_to_default_app_key", true);
            activity.startActivity(intent);
            // After launching the invite screen, each charged gain flag is cleared, and a Pair of
            // that key and false is posted on SettingsEventBus; uncharged flags are left
            // untouched.
            if (DialBackGainPrefs.isGainCharged(MyApplication.getAppContext(), "first_click_01")) {
                SettingsEventBus.getInstance().post(new Pair<String, Boolean>("first_click_01", false));
                DialBackGainPrefs.clearGainCharged(MyApplication.getAppContext(), "first_click_01");
            }
            if (DialBackGainPrefs.isGainCharged(MyApplication.getAppContext(), "first_click_sms_invite")) {
                SettingsEventBus.getInstance().post(new Pair<String, Boolean>("first_click_sms_invite", false));
                DialBackGainPrefs.clearGainCharged(MyApplication.getAppContext(), "first_click_sms_invite");
            }
        }
    }

    private void openSettings() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SettingActivity.class);
            activity.startActivity(intent);
        }
    }

    private void openFeedback() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FeedbackMainPage.class);
            getActivity().startActivity(intent);
            MeReport.reportMeClick((byte) 2);
        }
    }


    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Requires init to have run, since activityRef is dereferenced without a null check. The
     * receiver is unregistered only while the activity is still reachable, and the menu's observer
     * is always removed when a menu exists.
     */
    public void release() {
        if (activityRef.get() != null && receiver != null) {
            activityRef.get().unregisterReceiver(receiver);
        }
        if (menu != null) {
            menu.unregisterListener();
        }
    }
}
