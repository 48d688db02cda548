/*
 * Lets the user pick an app to send an invite through. On creation it records entry times, reports
 * where the screen was opened from, loads the visible share targets into a list and puts the
 * invite header fragment above it. A tap on a list item is dispatched by the item's subtitle: it
 * copies the code, opens a chooser, opens a resolved target app or takes another invite path, and
 * it starts a timer that the next non-first onResume stops. The static chosenPackage and
 * shouldRefresh are shared with other classes and are reset on create and on each return. When the
 * screen finishes, onStop may open a dialog-style screen once, depending on a balance-based gate.
 */
package com.cmcm.invite.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.NotifyReport;
import com.cmcm.infoc.report.ReportCodes;
import com.cmcm.infoc.report.SidebarInviteReport;
import com.cmcm.invite.ActivityLauncher;
import com.cmcm.invite.InviteFriendsManager;
import com.cmcm.invite.ShareUtil;
import com.cmcm.invite.adapter.InviteAdapter;
import com.cmcm.invite.fragment.InviteFriendFragment;
import com.cmcm.invite.model.InviteItem;
import com.cmcm.invite2.config.InviteConfig;
import com.cmcm.timer.TimerCounter;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.DialogStyleActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.invite.InviteShareHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import net.call2me.R;

public class InviteFriendsActivity extends BaseActivity {

    /**
     * True from onCreate until the first onResume, so onResume can tell the first showing apart
     * from a return after leaving for a share target; it is also saved and restored across
     * recreation.
     */
    private boolean created;
    private MutilWidgetRightTopbar topBar;
    private ListView appList;
    private List<InviteItem> shareItems = new ArrayList<>();
    /**
     * Public static flag that this screen sets to false in onCreate and on each return in
     * onResume.
     */
    public static boolean shouldRefresh;
    private boolean redirectDefaultApp;
    private boolean fromCountDownDialog;
    /**
     * Keeps onStop's dialog logic from running a second time for the same instance.
     */
    private boolean stopHandled = false;
    private byte sourceFrom;
    /**
     * Written by ShareMoreAppChoiceReceiver with the package picked in the system chooser; cleared
     * on create, on each item tap and on each return.
     */
    public static String chosenPackage;
    /**
     * Timer started on each item tap and stopped by the next onResume that is not the first one
     * after creation.
     */
    private TimerCounter shareReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_layout);
        shouldRefresh = false;
        NetworkConfigManager.getInstance().setEnterInviteFriendsLastClickTime(System.currentTimeMillis());

        // When opened from the notification, the click time is stored and reported with code 7 if
        // at least one friend was invited, else 6, plus the hour 0–23. For example, a 21:30 open
        // with 2 invites reports (7, 2, 21).
        if (getIntent().getBooleanExtra("invite_friends_source_from_notification_key", false)) {
            NetworkConfigManager.getInstance().setInviteFriendsNotifyLastClickTime(System.currentTimeMillis());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            NotifyReport.reportClickTime(
                    InviteFriendsManager.getInvitedCount() > 0 ? (byte) 7 : (byte) 6,
                    (byte) 2, hour);
        }
        chosenPackage = null;
        initViews();

        // Order matters: targets are loaded, then resolved, then read into shareItems, and only
        // then is the adapter built from that list. appList and topBar must already be looked up
        // by initViews.
        ShareUtil.loadShareTargets(this);
        ShareUtil.refreshResolvedTargets(this);
        shareItems = ShareUtil.getVisibleTargets();
        initAdapter();
        initItemClickListener();
        created = true;
        redirectDefaultApp = getIntent().getBooleanExtra(
                "redirect_to_default_app_key", false);
        fromCountDownDialog = getIntent().getBooleanExtra(
                "from_count_down_invite_dialog", false);
        // Runs after created is set to true, so on recreation the saved value wins; that value is
        // normally false, because the first onResume has already cleared it.
        restoreState(savedInstanceState);
        sourceFrom = getIntent().getByteExtra("source_from_key", ReportCodes.CODE_0);
        SidebarInviteReport report = new SidebarInviteReport();
        report.setSource(sourceFrom).report();
        showInviteFriendFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only returns to the screen get here: the share timer is stopped and the shared static
        // values are reset.
        if (!created) {
            if (shareReport != null) {
                shareReport.stop();
            }
            chosenPackage = null;
            shouldRefresh = false;
        }
        // Cleared on every resume, so only the first resume after onCreate skips the reset above.
        created = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("create", created);
        outState.putBoolean("redirectDefaultApp", redirectDefaultApp);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle bundle) {
        if(bundle != null){
            this.created = bundle.getBoolean("create");
            this.redirectDefaultApp = bundle.getBoolean("redirectDefaultApp");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs at most once, when the screen is left (not when a share target or Home covers it,
        // which the dialog would bring the app back over). It is skipped when the screen was
        // opened from the count-down dialog.
        if(!stopHandled && !fromCountDownDialog && isFinishing()){
            // The first true availability flag, in this order, picks CODE_7 or CODE_8; otherwise
            // the code is CODE_9, and the third branch keeps that same default.
            byte actionSource = ReportCodes.CODE_9;
            if (ShareUtil.whatsappAvailable) {
                actionSource = ReportCodes.CODE_7;
            } else if (ShareUtil.messengerAvailable) {
                actionSource = ReportCodes.CODE_8;
            } else if (ShareUtil.imoAvailable) {
                actionSource = ReportCodes.CODE_9;
            }
            // The dialog opens when the balance gate fails or the composer is unavailable. The
            // gate also needs InviteConfig enabled, so the dialog always opens when that config is
            // off. Opening the dialog turns off the first-open credit dialog preference.
            if (!passesBalanceGate() || !ShareUtil.composerAvailable) {
                Intent intent = new Intent(activityContext, DialogStyleActivity.class);
                intent.putExtra("source_from_key", sourceFrom);
                intent.putExtra("action_source_key", actionSource);
                activityContext.startActivity(intent);
                AppPrefs.setInvitedFriendFirstOpenCreditDialog(activityContext, false);
            }
            stopHandled = true;
        }
    }

    private void initViews(){
        appList = (ListView) findViewById(R.id.app_view);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
    }

    private void initAdapter(){
        appList.setAdapter(new InviteAdapter(this, shareItems));
    }

    /**
     * Maps the balance to a bucket with balance % 100 + 1 and passes only when that bucket is at
     * most the configured percent. For example, balance 1234 gives 34 + 1 = 35, so percent 40
     * passes and 30 fails. An unbound service leaves the balance at 0, giving bucket 1. A negative
     * balance gives a bucket of 0 or less, because Java's % keeps the sign.
     */
    private boolean passesBalanceGate(){
        boolean show = false;
        int percent = InviteConfig.getPercent();
        int balance = 0;
        try {
            balance = AccountOutlets.getBalance();
        } catch (YYServiceUnboundException e) {
            // balance stays 0 when the service is not bound
        }
        int current = balance % 100 + 1;
        if (current <= percent && InviteConfig.isEnabled()) {
            show = true;
        }
        return show;
    }

    private void initItemClickListener(){
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // shareItems is the same list the adapter was built from, so the list position
                // indexes it directly.
                final InviteItem item = shareItems.get(position);
                final Intent intent = ShareUtil.createTargetIntent(InviteFriendsActivity.this, item);
                if (item != null) {
                    // The branch is chosen by the item's subtitle; the copy entry puts the invite
                    // code on the clipboard and confirms with a toast.
                    if ("copy".equals(item.getSubtitle())) {
                        ShareUtil.copyInviteCode(InviteFriendsActivity.this);
                        Toast.makeText(InviteFriendsActivity.this,
                                getResources().getString(R.string.invite_friend_copied), Toast.LENGTH_SHORT).show();
                    } else if ("more".equals(item.getSubtitle())) {
                        // Builds the invite text with the tag "001" and opens the system chooser
                        // with it; the package picked there can reach chosenPackage through
                        // ShareMoreAppChoiceReceiver.
                        String inviteText = InviteShareHelper.getInviteText(InviteFriendsActivity.this, "001");
                        ShareUtil.startChooser(InviteFriendsActivity.this,
                                intent, getResources().getString(R.string.invite_friend_send_invite), inviteText);
                    } else if ("com.android.mms".equals(item.getSubtitle())) {
                        // The messaging-app entry only clears the first-click flags here and opens
                        // nothing itself.
                        ShareUtil.clearFirstClickFlags(InviteFriendsActivity.this);
                    } else if ("com.facebook.composer.shareintent.ImplicitShareIntentHandler".equals(item.getSubtitle())
                            && InviteConfig.isEnabled()) {
                        InviteShareHelper.showFacebookInvite(InviteFriendsActivity.this);
                    } else if (ShareUtil.findResolveInfo(item.getSubtitle()) != null) {
                        ActivityLauncher.startActivityForTarget(InviteFriendsActivity.this,
                                intent, ShareUtil.findResolveInfo(item.getSubtitle()));
                    }
                    // Every tap on a non-null item, whatever branch ran, starts a new timer and
                    // clears chosenPackage.
                    shareReport = new TimerCounter();
                    shareReport.start();
                    chosenPackage = null;
                }
            }
        });
    }

    private void showInviteFriendFragment(){
        topBar.setTitle(R.string.invite_friend_title);
        // Uses replace rather than add, so on recreation the fragment restored by the framework is
        // swapped for a new one instead of being stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new InviteFriendFragment()).commit();
    }
}
