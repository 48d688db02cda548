/*
 * Gets a burner number through a tourist login. Tapping the generate button checks the network,
 * starts the spinner and calls LoginUtils.tryTouristLogin with loginListener. Only its onSkip
 * callback moves the flow on: it records the tourist login and requests the number list. When that
 * request returns a result, the screen opens NumberListActivity, broadcasts "action_login_success"
 * and closes. A failure at either stage stops the spinner and shows a toast. The spinner's
 * visibility also serves as the in-progress flag that blocks the back key.
 */
package com.yy.iheima.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.NumberGuideReport;
import com.cmcm.ui.widget.OffsetDrawable;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NotifyClearUtils;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.widget.AnimColorView;
import com.yy.sdk.util.SdkLog;
import galrerio.util.NetworkUtil2;
import com.yy.iheima.R;

public class BurnerNumberActivity extends BaseActivity {
    private static final String logTag = BurnerNumberActivity.class.getSimpleName();
    /**
     * onSuccess only logs and leaves the spinner running. The flow continues through onSkip, and
     * onFailure hands control back to the user.
     */
    private TouristLoginManager.TouristLoginListener loginListener = new TouristLoginManager.TouristLoginListener() {
        @Override
        public void onSuccess() {
            SdkLog.debug(logTag, "processTouristLogin onAccountSuccess");
        }

        @Override
        public void onSkip() {
            SdkLog.warn(logTag, "processTouristLogin onLoginSuccess");
            // Reports code 22 before the tourist login is marked and the number list is requested.
            Login2Report.reportLogin2((byte) 22);
            LoginStatus.onTouristLoginSuccess(BurnerNumberActivity.this);
            // Loading stays on until the number-list callback calls setLoading(false), so the back
            // key stays blocked across both requests.
            requestNumberList();
        }

        @Override
        public void onFailure(int errorCode) {
            // Stopping the loader first makes the button clickable again and releases the back
            // key.
            setLoading(false);
            // Codes 9 and 8 get their own messages. Any other code is appended to the generic
            // failure text, so code 5 shows as "...(5)".
            if (errorCode == 9) {
                showToast(getResources().getString(R.string.OMLib_burner_number_error_tip));
            } else if (errorCode == 8) {
                showToast(getResources().getString(R.string.xiaohao_account_register_limit_tip));
            } else {
                showToast(getResources().getString(R.string.xiaohao_account_register_failed)
                        + "(" + errorCode + ")");
            }
            SdkLog.error(logTag, "processTouristLogin onLoginFail:" + errorCode);
            Login2Report.reportLoginResult((byte) 23, errorCode, "burner login failed: " + errorCode);
        }
    };
    private TextView primaryText;
    private TextView secondaryText;
    private TextView statusText;
    private View generateButton;
    private ImageView loadingIcon;
    private AnimColorView loadingColorView;

    /**
     * Opens the screen with a fade-in and fades out the calling activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BurnerNumberActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sequence_burner_number);
        initViews();
        // Must run after initViews, because it dereferences generateButton, which is assigned
        // there.
        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Login2Report.reportLogin2((byte) 20);
    }

    private void initViews() {
        generateButton = findViewById(R.id.new_number);
        loadingIcon = (ImageView) findViewById(R.id.connecting_icon);
        loadingColorView = (AnimColorView) findViewById(R.id.call_connection_animation);
        statusText = (TextView) findViewById(R.id.connection_status);
        primaryText = (TextView) findViewById(R.id.subtitle_primary);
        secondaryText = (TextView) findViewById(R.id.subtitle_secondary);

        // setCompoundDrawables draws with the bounds already set on the drawable, so both the
        // wrapper and the wrapped icon get the icon's intrinsic size.
        Drawable burnerOffsetDrawable = getResources().getDrawable(R.drawable.icon_number_fire);
        OffsetDrawable drawable = new OffsetDrawable(burnerOffsetDrawable);
        burnerOffsetDrawable.setBounds(0, 0,
                burnerOffsetDrawable.getIntrinsicWidth(),
                burnerOffsetDrawable.getIntrinsicHeight());
        drawable.setBounds(0, 0,
                burnerOffsetDrawable.getIntrinsicWidth(),
                burnerOffsetDrawable.getIntrinsicHeight());
        // The same OffsetDrawable instance is set on both subtitles.
        primaryText.setCompoundDrawables(drawable, null, null, null);
        secondaryText.setCompoundDrawables(drawable, null, null, null);
    }

    private void setupClickListeners() {
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast appears; loading never starts and no login is
                // attempted.
                if (!NetworkUtil2.isNetworkAvailable(BurnerNumberActivity.this)) {
                    Toast.makeText(BurnerNumberActivity.this, R.string.xiaohao_no_network
                            , Toast.LENGTH_SHORT).show();
                } else {
                    Login2Report.reportLogin2((byte) 21);
                    // Loading starts before the async login so the button is unclickable and the
                    // back key is blocked while the request runs.
                    setLoading(true);
                    LoginUtils.tryTouristLogin(
                            MyApplication.getAppContext(), loginListener);
                }
            }
        });
    }

    /**
     * With true, the spinner turns 3600 degrees in 5000 ms (ten turns every five seconds), repeats
     * forever and clears the status text. With false, it stops and hides the spinner, re-enables
     * the button and shows the starting message.
     */
    private void setLoading(boolean isStarting) {
        if (isStarting) {
            loadingIcon.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 3600,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            loadingIcon.startAnimation(rotateAnimation);
            // Turning off clicks keeps repeated taps from starting a second login.
            generateButton.setClickable(false);
            statusText.setText("");
        } else {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            generateButton.setClickable(true);
            statusText.setText(getResources().getString(R.string.xiaohao_request_number_starting));
        }
    }

    private void showToast(String toToast) {
        Toast.makeText(this, toToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * The callback ignores hasNumber: a result of true or false both lead to NumberListActivity.
     */
    private void requestNumberList() {
        NumberManager.getInstance().requestNumberList(true, null,
                new NumberManager.StatusCallback() {
                    @Override
                    public void onResult(boolean hasNumber) {
                        setLoading(false);
                        NotifyClearUtils.reopenNotify();
                        NumberGuideReport.reportNumberGuide((byte) 4);
                        NumberListActivity.start(BurnerNumberActivity.this, (byte) 1);
                        // The broadcast goes out before finish, which then fades this screen out.
                        sendBroadcast(new Intent("action_login_success"));
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode) {
                        setLoading(false);
                        NumberGuideReport.reportNumberGuideError(812, "getNumberList fail");
                        showToast(getResources().getString(R.string.xiaohao_request_number_failed));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The icon is VISIBLE only between setLoading(true) and setLoading(false), which makes it
        // a reliable progress flag here.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingIcon.getVisibility() == View.VISIBLE) {
            // block back key while the login is in progress
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one after a successful request, uses a fade-out with no enter
        // animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
