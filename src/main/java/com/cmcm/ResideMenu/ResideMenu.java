/*
 * Side-menu view that inflates its layout, wires click and long-press handlers onto the avatar,
 * status text, name fields and side tab, and swaps its header between three states in
 * updateMenuState: logged out, temporary login and normal. Clicks route to the login flow or the
 * account screen depending on LoginStatus, launching through an activity held weakly via
 * setActivity. Menu rows are appended from outside through addItem. A red dot's visibility follows
 * a preference that login-related clicks set to hide it. When the feature switch allows, the view
 * observes NumberManager status, and unregisterListener removes it.
 */
package com.cmcm.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.LiteTrialReport;
import com.cmcm.infoc.report.RentNumberMetabReport;
import com.cmcm.util.ToastUtil;
import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.LoginDialogActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.settings.AccountActivity;
import com.yy.iheima.settings.DoNotDisturbSettingActivity;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.DeviceUtils;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.ThreadHandlers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import net.call2me.R;

/**
 * Also serves as a NumberManager drop callback; of its callbacks only onFailure has a visible
 * effect.
 */
public class ResideMenu extends LinearLayout implements View.OnClickListener, NumberManager.StatusObserver, NumberManager.DropCallback {
    /**
     * Constructor context, used for inflation, string lookup, login-state checks and the red-dot
     * preference.
     */
    private Context context;
    private View overlayView;
    private LinearLayout itemContainer;
    private LinearLayout loggingInLayout;
    private TextView loginStatusText;
    private TextView remindText;
    private SafeImageView avatarImage;
    private TextView guestHintText;
    private LinearLayout loggedInLayout;
    private TextView userNameText;
    private TextView profileNameText;

    //是否显示小红点
    private ImageView redDot;

    /**
     * Holds every item passed to addItem, in the same order the rows appear in itemContainer.
     */
    private List<ResideMenuItem> menuItems = new ArrayList<>();

    /**
     * Weak so the menu does not keep the activity alive; getActivity returns null before
     * setActivity is called or after the activity is collected, and the screen-launching paths
     * check for that.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Time in milliseconds of the last accepted long-press in showAccountTip; starting at 0 lets
     * the first long-press through.
     */
    private long lastToastTime = 0;

    public ResideMenu(Context context) {
        this(context, null);
    }

    public ResideMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Runs in the constructor so all child views and listeners exist before any other method
        // touches them.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this LinearLayout makes the inflated views its children, which is why the
        // findViewById calls below work on this.
        inflater.inflate(R.layout.layout_residemenu, this, true);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        //头像
        avatarImage = (SafeImageView) findViewById(R.id.avatar_image);
        avatarImage.setOnClickListener(this);
        redDot = (ImageView) findViewById(R.id.red_dot);

        //游客提示
        guestHintText = (TextView) findViewById(R.id.guest_hint_text);

        //空白透视层
        overlayView = findViewById(R.id.view_overlay);
        // The empty handler still consumes clicks on the overlay, so taps outside the menu panel
        // do not reach views underneath.
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽掉菜单部分之外区域的按钮点击事件回传
            }
        });

        // Registration and reporting happen only while the feature switch is on; any status other
        // than NONE sends the report with value 1 on either branch.
        if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
            NumberManager.getInstance().addStatusObserver(this);
            if (NumberManager.getInstance().getNumberStatus() != NumberInfo.NumberStatus.NONE) {
                if (NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL) {
                    RentNumberMetabReport.report((byte) 1);
                } else {
                    RentNumberMetabReport.report((byte) 1);
                }
            }
        }

        //未登陆状态
        loggingInLayout = (LinearLayout) findViewById(R.id.layout_logging_in);
        loginStatusText = (TextView) findViewById(R.id.login_status_text);
        loginStatusText.setOnClickListener(this);
        // Returning true consumes the long-press, so the ordinary click handler does not also fire
        // after the number is copied.
        loginStatusText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAccountTip();
                return true;
            }
        });
        remindText = (TextView) findViewById(R.id.remind_text);
        remindText.setOnClickListener(this);

        //已登陆状态
        loggedInLayout = (LinearLayout) findViewById(R.id.layout_logged_in);
        userNameText = (TextView) findViewById(R.id.username_text);
        userNameText.setOnClickListener(this);
        profileNameText = (TextView) findViewById(R.id.profile_name);
        profileNameText.setOnClickListener(this);
        profileNameText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAccountTip();
                return true;
            }
        });

        findViewById(R.id.side_tab).setOnClickListener(this);
    }

    /**
     * Undoes the observer registration made in initViews; ResideMenuController.release calls it.
     */
    public void unregisterListener() {
        NumberManager.getInstance().removeStatusObserver(this);
    }

    public void refreshAvatar() {
        //头像
        if (avatarImage != null) {
            // Called by the controller when a local-logout broadcast arrives; the null check
            // covers calls made before initViews has assigned the view.
            avatarImage.resetHierarchy();
        }
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Adds to both the list and the visible container, so rows appear top to bottom in call order.
     */
    public void addItem(ResideMenuItem menuItem) {
        menuItems.add(menuItem);
        itemContainer.addView(menuItem);
    }

    public void updateMenuState() {
        // Logged-out state hides both account layouts and shows the guest hint with a letter icon
        // built from the account name.
        if (LoginStatus.isLoggedOut(context)) {
            //游客状态
            updateRedDot();
            loggedInLayout.setVisibility(View.GONE);
            loggingInLayout.setVisibility(View.GONE);

            guestHintText.setVisibility(View.VISIBLE);
            guestHintText.setText(context.getString(R.string.td_burnernote_sidebar_logged_out));

            // AccountOutlets throws YYServiceUnboundException when its service is not bound; the
            // exception is printed and the avatar keeps its previous image.
            try {
                avatarImage.setImageDrawable(UserIconUtil.getLetterIcon(AccountOutlets.getName()));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (LoginStatus.isTemporaryLogin(context)) {
            //零时状态
            updateRedDot();
            loggingInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            guestHintText.setVisibility(View.GONE);
            loginStatusText.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), getActivity()));

            // Each indicator's visibility is re-read from SyncSettings on every refresh, so
            // changes show the next time the menu state is updated.
            loggingInLayout.findViewById(R.id.width_disturb).setVisibility(SyncSettings.isDisturbEnabled() ? VISIBLE : GONE);
            loggingInLayout.findViewById(R.id.width_msg_disturb).setVisibility(SyncSettings.isMsgDisturbEnabled() ? VISIBLE : GONE);

            try {
                avatarImage.setImageDrawable(UserIconUtil.getLetterIcon(AccountOutlets.getName()));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            //正常状态
            loggedInLayout.setVisibility(View.VISIBLE);
            loggingInLayout.setVisibility(View.GONE);

            // In the normal state the dot is hidden outright instead of going through
            // updateRedDot, so the preference does not matter here.
            redDot.setVisibility(View.GONE);
            guestHintText.setVisibility(View.GONE);

            // The number is set at once, while the user name follows one second later through
            // loadProfileDelayed.
            loadProfileDelayed(userNameText);
            profileNameText.setText(PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), getActivity()));

            loggedInLayout.findViewById(R.id.width_disturb).setVisibility(SyncSettings.isDisturbEnabled() ? VISIBLE : GONE);
            loggedInLayout.findViewById(R.id.width_msg_disturb).setVisibility(SyncSettings.isMsgDisturbEnabled() ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.side_tab:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, DoNotDisturbSettingActivity.class));
                }
                break;
            case R.id.avatar_image:
                // Guests and temporary users get a registration report, then the preference flag
                // is set so updateRedDot hides the dot, and the login flow opens; fully logged-in
                // users go to the account screen.
                if (LoginStatus.isLoggedOut(MyApplication.getAppContext()) || LoginStatus.isTemporaryLogin(MyApplication.getAppContext())) {
                    LiteTrialReport.reportRegister(MyApplication.getAppContext());
                    AppPrefs.setTouristAvatarRedPointBig(MyApplication.getAppContext(), true);
                    updateRedDot();
                    openLogin();
                } else {
                    openAccount();
                }
                break;
            case R.id.login_status_text:
            case R.id.username_text:
            case R.id.profile_name:
                if (LoginStatus.isLoggedOut(MyApplication.getAppContext()) || LoginStatus.isTemporaryLogin(MyApplication.getAppContext())) {
                    AppPrefs.setTouristAvatarRedPointBig(MyApplication.getAppContext(), true);
                    updateRedDot();
                    openLogin();
                } else {
                    openAccount();
                }
                break;
            // The reminder text always leads to the login flow, whatever the current login state.
            case R.id.remind_text:
                AppPrefs.setTouristAvatarRedPointBig(MyApplication.getAppContext(), true);
                updateRedDot();
                openLogin();
                break;
        }
    }

    /*loads the profile after a delay, the service may not be bound yet*/
    private void loadProfileDelayed(final TextView view) {
        // Waits 1000 ms on the UI handler before reading the account; if the name is still empty
        // it requests a user-info sync and fills the view only when that sync succeeds. Sync
        // errors are ignored and the view keeps its old text.
        ThreadHandlers.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(AccountOutlets.getName())) {
                        UserOutlets.syncMyUserInfo(new IResultListener() {
                            @Override
                            public IBinder asBinder() {
                                return null;
                            }

                            @Override
                            public void onSuccess() throws RemoteException {
                                setMyProfile(view);
                            }

                            @Override
                            public void onError(int i) throws RemoteException {
                            }
                        });
                    } else {
                        setMyProfile(view);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * Shows the name, or the guest string when the name is empty. It then sets a letter icon, and
     * if an avatar URL exists it loads that URL with the same letter icon as placeholder.
     */
    private void setMyProfile(TextView view) {
        try {
            String name = AccountOutlets.getName();
            if (TextUtils.isEmpty(name)) {
                view.setText(R.string.settings_guest_name);
            } else {
                view.setText(name);
            }
            // Setting the letter icon first means the avatar has an image even when no URL is
            // stored.
            avatarImage.setImageDrawable(UserIconUtil.getLetterIcon(name));

            String profileUrl = AccountOutlets.getAvatarUrl();
            if (!TextUtils.isEmpty(profileUrl)) {
                avatarImage.setImageUrlWithPlaceholder(profileUrl,
                        UserIconUtil.getLetterIcon(name));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void openAccount() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_from", (byte) 1);
            intent.setClass(activity, AccountActivity.class);
            activity.startActivity(intent);
        }
    }


    private void openLogin() {
        Activity activity = getActivity();
        if (activity != null) {
            // A temporary user gets the login dialog; a logged-out user goes to the burner-mode
            // chooser.
            if(LoginStatus.isTemporaryLogin(activity)) {
                LoginDialogActivity.startDialog(activity);
            } else {
                BurnerModeChooseActivity.launchFromContext(activity);
            }
        }
    }


    /**
     * Status changes do not alter the menu; this observer method has no body.
     */
    @Override
    public void onStatusChanged(NumberInfo.NumberStatus status, boolean isExpiredTooLong) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int i, Object o) {
        // Only failure code 2610 produces a toast, formatted with the value 15; every other code
        // is ignored.
        if (i == 2610) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_phone_num_hint, 15), Toast.LENGTH_SHORT).show();
        }
    }

    public void updateRedDot() {
        if (redDot != null && context != null) {
            // A true preference hides the dot and false shows it; the null checks allow calls
            // before initViews has assigned the view.
            redDot.setVisibility(AppPrefs.isTouristAvatarRedPointBig(context) ? GONE : VISIBLE);
        }
    }

    private void showAccountTip() {
        long now = System.currentTimeMillis();
        // Throttles copying: with lastToastTime 10000, a long-press at 11500 is ignored and one at
        // 12001 copies again. The test is strict, so exactly 2000 ms later is still ignored.
        if (now - lastToastTime > 2000) {
            lastToastTime = now;
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.td_me_copied_successfully_toast);
            DeviceUtils.copyToClipboard(MyApplication.getAppContext(), PhoneNumberFormatter.formatNumber(NumberManager.getInstance().getNumber(), getActivity()));
        }
    }

}
