/*
 * Shows a T9 dial panel that slides in over an overlay and swaps places with the view of a
 * FilterContactHelper as the user dials. A number reaches the panel through the
 * "call_out_keyboard_number_with_iso" extra: launch sets it, onCreate and onNewIntent load it, and
 * the all-contacts screen returns a replacement the same way. showPanel and hidePanel share the
 * enterAnimation and exitAnimation fields as a lock, so only one slide runs at a time. finish goes
 * through hidePanel, so the activity closes only after the panel has slid out. The helper calls
 * onDialInput to choose between the pad and its own view, and the tip bar slides in alongside the
 * helper's view.
 */
package com.yy.iheima.contact;

import com.yy.yymeet.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.permission.AppSettingsDialog;
import com.android.permission.EasyPermissions;
import com.cmcm.infoc.report.ContactReport;
import com.cmcm.util.ResultCallback;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contact.filter.FilterContactHelper;
import com.yy.iheima.login.CountrySelectionActivity;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.widget.keypad.T9PanelView;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.util.ActivityUtils;

import java.util.List;

public class CallOutKeyboardActivity extends BaseActivity implements FilterContactHelper.OnDialInputListener {

    private T9PanelView t9Panel;
    private LinearLayout tipLayout;
    private ImageView backButton;
    private TextView tipText;
    private FilterContactHelper contactFilter;

    private Animation enterAnimation;
    private Animation exitAnimation;

    private String phoneNumber;
    private CountryRateManager rateInfoManager;
    /**
     * Set on the first back key so later back presses do nothing while the exit animation runs.
     * finish() from the back image or the panel's close listener does not set it.
     */
    private boolean finishRequested2 = false;

    private View overlayView, rootView;

    /**
     * Does nothing when called from this activity itself or when the number is null or empty. The
     * pending transition is overridden only for an Activity context, because
     * overridePendingTransition exists only on Activity.
     */
    public static void launch(Context context, String number) {
        if ((context instanceof CallOutKeyboardActivity) || TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(context, CallOutKeyboardActivity.class);
        intent.putExtra("call_out_keyboard_number_with_iso", number);
        context.startActivity(intent);
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(2130968588, 0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent and kept in rootView because the FilterContactHelper receives
        // the same root in initListeners.
        rootView = getLayoutInflater().inflate(R.layout.activity_call_out, null);
        setContentView(rootView);
        // Order matters: initViews inflates t9Panel, which initListeners and showPanel
        // dereference. The country is reset before handleIntent loads the number, so the incoming
        // number is applied after the reset.
        initViews();
        initListeners();
        showPanel(true);
        initCountry();
        handleIntent(getIntent());
        checkRateInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void checkRateInfo() {
        rateInfoManager = new CountryRateManager(this);
        // Country rates are fetched again only when the local cache is empty and the login status
        // is reset, kicked off or registered. Otherwise the cached rates are used.
        if (rateInfoManager.isCacheEmpty() && (LoginStatus.isStatusReset(this) || LoginStatus.isKickedOff(this) || LoginStatus.isStatusRegistered(this))) {
            SdkLog.warn("BaseActivity", "local rate info is empty, fetch again...");
            rateInfoManager.refreshCountryRates();
        }
    }

    /**
     * Intents without the number extra are ignored, so an onNewIntent without it keeps the current
     * input. The input is cleared with setInputString("") before appendInput, so a panel showing
     * "123" that receives "456" ends up with "456", not "123456".
     */
    private void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("call_out_keyboard_number_with_iso")) return;
        phoneNumber = intent.getStringExtra("call_out_keyboard_number_with_iso");
        t9Panel.setInputString("");
        t9Panel.appendInput(phoneNumber);
    }

    private void initViews() {
        overlayView = findViewById(R.id.overlay_status);
        this.tipLayout = (LinearLayout) findViewById(R.id.ll_call_out_tip);
        backButton = (ImageView) findViewById(R.id.img_back);
        this.tipText = (TextView) findViewById(R.id.tv_call_out_tip);
        // The ViewStub can be inflated only once, so the panel is looked up through its inflated
        // id and the stub is skipped once t9Panel is set.
        if (this.t9Panel == null) {
            ((ViewStub) findViewById(R.id.vs_t9panel)).inflate();
            this.t9Panel = (T9PanelView) findViewById(R.id.panel_view_t9);
        }
    }

    private void initListeners() {
        this.backButton.setOnClickListener(clickListener);
        this.tipText.setOnClickListener(clickListener);
        this.t9Panel.setOnPhoneInputLongClickListener(phoneInputLongClickListener);
        this.t9Panel.setOnPhoneInputTouchListener(phoneInputTouchListener);
        this.t9Panel.setOnSelectCountryListener(selectCountryListener);
        this.t9Panel.setOnCloseT9PanelViewListener(closeListener);
        this.t9Panel.setOnContactEntranceClickListener(contactEntranceListener);
        // The helper is created once and gets the root view and this activity as its dial input
        // listener. Its show and hide requests therefore arrive in onDialInput.
        if (this.contactFilter == null) {
            this.contactFilter = new FilterContactHelper();
            this.contactFilter.setActivity(this);
            contactFilter.setRootView(rootView);
            this.contactFilter.setDialInputListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key, back included, reaches the default handling. Back
        // only triggers finish, and only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.finishRequested2) {
            this.finishRequested2 = true;
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        // While the panel is visible, the real finish waits for hidePanel's callback. The overlay
        // fade is posted at 100 ms plus the hide_panel_animation_duration resource, so it starts
        // after the hide transition. For example, a duration of 300 starts the fade at 400 ms. If
        // hidePanel is blocked by a running slide, the callback runs at once and the activity
        // finishes immediately.
        if(isPanelShowing()) {
            if (this.contactFilter != null) this.contactFilter.setDialButtonVisibility(View.GONE);
            this.hidePanel(true, new ResultCallback() {
                @Override
                public void onResult(Object _null) {
                    CallOutKeyboardActivity.super.finish();
                    CallOutKeyboardActivity.this.overridePendingTransition(0, 2130968591);
                }
            });
            overlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayView.startAnimation(AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_out_miss_live_bg));
                }
            }, 100 + getResources().getInteger(R.integer.hide_panel_animation_duration));
        } else {
            // With no visible panel there is nothing to animate, so the activity finishes at once
            // with a different exit transition.
            super.finish();
            overridePendingTransition(0, 2130968589);
        }
    }

    private void selectCountry() {
        Intent bcT9PanelIntent = new Intent(this, CountrySelectionActivity.class);
        // Request code 1 is matched in onActivityResult, which applies the returned country to the
        // panel.
        bcT9PanelIntent.putExtra("extra_country_iso", this.t9Panel.getCurrentCountryCode());
        bcT9PanelIntent.putExtra("extra_from", 7);
        startActivityForResult(bcT9PanelIntent, 1);
    }

    private void openAllContacts() {
        ContactReport.report((byte) 2, (byte) 1);
        Intent intent = new Intent(this, AllContactActivity.class);
        intent.putExtra("extra_entrance", 1);
        // Request code 100 routes the chosen number back through onActivityResult into the panel.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, and super.onActivityResult is skipped for
        // them. A country result missing its code, name or ISO also returns before
        // super.onActivityResult. Case 100 replaces the input the same way handleIntent does.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String countryCode = data.getStringExtra("extra_country_code");
                    String countryName = data.getStringExtra("extra_country_name");
                    String countryIso = data.getStringExtra("extra_country_iso");
                    if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryIso)) return;
                    applyCountry(countryCode, countryName, countryIso);
                    break;
                case 100:
                    this.phoneNumber = data.getStringExtra("call_out_keyboard_number_with_iso");
                    this.t9Panel.setInputString("");
                    this.t9Panel.appendInput(phoneNumber);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void applyCountry(String countryCode, String countryName, String countryIso) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryIso) || t9Panel == null) return;
        // For country code "1", the name comes from a string resource instead of the returned
        // name. The code is then prefixed, so "86" becomes "+86". notifyInputChanged runs last so
        // the panel reacts to the new code and name together.
        if ("1".equals(countryCode)) {
            countryName = getResources().getString(2131231999);
        }
        countryCode = "+" + countryCode;
        this.t9Panel.updateCountryCode(countryCode);
        this.t9Panel.setCountryName(countryName);
        this.t9Panel.notifyInputChanged();
    }

    private void initCountry() {
        if(t9Panel != null) t9Panel.resetCountry();
    }

    /**
     * Ignored while either animation is running, so enter and exit never overlap. enterAnimation
     * stays non-null until its onAnimationEnd clears it. When animate is false, the panel skips
     * the slide-in.
     */
    private void showPanel(boolean animate) {
        // The panel is made visible before any animation. From here until onPanelHidden sets it
        // GONE, isPanelShowing reports true.
        if (this.t9Panel == null || this.exitAnimation != null || this.enterAnimation != null) return;
        this.t9Panel.setVisibility(View.VISIBLE);
        if (animate) {
            this.enterAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_enter);
            this.enterAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    // The panel buttons stay hidden during the slide-in and are restored, with
                    // focus on the input, when it ends.
                    t9Panel.setButtonVisibility(View.GONE);
                }

                public void onAnimationEnd(Animation animation) {
                    t9Panel.focusInput();
                    enterAnimation = null;
                    t9Panel.setButtonVisibility(View.VISIBLE);
                    t9Panel.restartAnimation(AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_out_miss_live_t9panel));
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.t9Panel.startAnimation(this.enterAnimation);
        } else {
            // Without the slide-in, only the panel's own restart animation plays, and
            // enterAnimation stays null.
            this.t9Panel.restartAnimation(AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_out_miss_live_t9panel));
        }
    }

    /**
     * Runs in two stages: the panel's hide transition, then the exit slide if animate is true.
     * onPanelHidden and the callback run after the last stage, whether or not the exit slide runs.
     * While the enter or exit animation is running, only the callback runs, at once.
     */
    private void hidePanel(final boolean animate, final ResultCallback callback) {
        if (this.t9Panel == null || this.exitAnimation != null || this.enterAnimation != null) {
            if (callback != null) callback.onResult(null);
            return;
        }
        Animation hideTransition = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_out_miss_hide_t9panel);
        hideTransition.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The buttons stay visible while the hide transition plays and are hidden once it
                // ends.
                CallOutKeyboardActivity.this.t9Panel.setButtonVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation transition) {
                CallOutKeyboardActivity.this.t9Panel.setButtonVisibility(View.GONE);
                if (animate) {
                    // Assigning exitAnimation blocks showPanel and hidePanel until onPanelHidden
                    // clears it at the end of the slide-out.
                    CallOutKeyboardActivity.this.exitAnimation = AnimationUtils.loadAnimation(CallOutKeyboardActivity.this, R.anim.anim_exit);
                    CallOutKeyboardActivity.this.exitAnimation.setInterpolator(CallOutKeyboardActivity.this, android.R.anim.decelerate_interpolator);
                    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            onPanelHidden();
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
                    CallOutKeyboardActivity.this.t9Panel.startAnimation(CallOutKeyboardActivity.this.exitAnimation);
                    return;
                }
                CallOutKeyboardActivity.this.onPanelHidden();
                if (callback != null) callback.onResult(null);
            }
        });
        this.t9Panel.restartAnimation(hideTransition);
    }

    /**
     * Clears the exitAnimation lock and hides the panel, which makes isPanelShowing false. Both
     * branches of hidePanel run this before the callback.
     */
    private void onPanelHidden() {
        this.exitAnimation = null;
        this.t9Panel.setVisibility(View.GONE);
    }

    /**
     * Based only on visibility, so the panel still counts as showing while its hide transition and
     * exit slide are running.
     */
    private boolean isPanelShowing() {
        return (t9Panel != null && t9Panel.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clears the helper's results and drops the reference so the helper is not reused after
        // destroy.
        super.onDestroy();
        if (contactFilter != null){
            contactFilter.clearResults();
            contactFilter = null;
        }
    }

    @Override
    public void onDialInput(boolean isShow, String input) {
        if(isShow) {
            if (!isPanelShowing()) {
                contactFilter.hideWithAnimation(new FilterContactHelper.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd2() {
                        showPanel(true);
                        animateTip(false, null);
                    }
                });
            }
        } else {
            if (isPanelShowing()) {
                hidePanel(true, null);
                animateTip(true, input);
                contactFilter.showWithAnimation();
            }
        }
    }

    /**
     * Both slides move the tip by its own height over 500 ms. Entering goes from -1 to 0, dropping
     * into place from above. Leaving goes from 0 to -1, and the layout is set GONE only when the
     * slide ends, so it stays visible while moving.
     */
    private void animateTip(boolean enter, String tip) {
        if(enter) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(tip);
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                    -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            tipLayout.startAnimation(animation);
        } else {
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, -1);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tipLayout.startAnimation(animation);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.z(this, perms)) {
            AppSettingsDialog.z_2 z_2Var = new AppSettingsDialog.z_2(this);
            z_2Var.x(getString(R.string.yymeet_permission_setting_title));
            z_2Var.y(getString(R.string.yymeet_permission_reason_contacts));
            z_2Var.z(getString(2131231721));
            z_2Var.z().show();
        }
    }

    @com.android.permission.z_2(1)
    private void requestContactsPermission() {
        if (EasyPermissions.z(MyApplication.getAppContext(), com.android.permission.y.y)) {
            ActivityUtils.onContactsPermissionGranted();
            openAllContacts();
        } else {
            if (DebugHelper.enabled) {
                SdkLog.warn("BaseActivity", "checkPermissionWhenLoadSysCallLog: no Permissions --> PERMISSIONS_CONTACTS_GROUP");
            }
            EasyPermissions.z(this, -1, getString(2131231721), getString(R.string.yymeet_permission_reason_contacts), 1, com.android.permission.y.y);
        }
    }

    /**
     * Long-pressing the input while the helper's view has replaced the pad brings the pad back.
     * When the pad is already visible, nothing happens.
     */
    T9PanelView.PhoneInputLongClickListener phoneInputLongClickListener = new T9PanelView.PhoneInputLongClickListener() {
        @Override
        public void onInputLongClick(String value) {
            if (!isPanelShowing()) {
                showPanel(true);
            }
        }
    };

    /**
     * Touching the input re-shows the pad in the same way, only when it is hidden.
     */
    T9PanelView.PhoneInputTouchListener phoneInputTouchListener = new T9PanelView.PhoneInputTouchListener() {
        @Override
        public void onInputTouch(View view) {
            if (!isPanelShowing()) {
                showPanel(true);
            }
        }
    };

    /**
     * The back image calls finish directly, bypassing the back-key flag. Tapping the tip asks for
     * the dial pad, the same as an isShow-true call from the helper.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_call_out_tip:
                    CallOutKeyboardActivity.this.onDialInput(true, null);
                    break;
            }
        }
    };

    T9PanelView.CloseListener closeListener = new T9PanelView.CloseListener() {
        @Override
        public void onClose() {
            finish();
        }
    };

    /**
     * Opens country selection seeded with the panel's current country code, not with the
     * listener's argument.
     */
    T9PanelView.SelectCountryListener selectCountryListener = new T9PanelView.SelectCountryListener() {
        @Override
        public void onSelectCountry(String ccode) {
            selectCountry();
        }
    };

    /**
     * Opening all contacts goes through requestContactsPermission, so the contact list opens only
     * on its granted branch.
     */
    T9PanelView.ContactEntranceListener contactEntranceListener = new T9PanelView.ContactEntranceListener() {
        @Override
        public void onContactEntranceClick() {
            requestContactsPermission();
        }
    };
}
