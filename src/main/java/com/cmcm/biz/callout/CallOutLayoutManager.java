/*
 * Drives the in-call screen for an outgoing call: it looks up its child views from a root view,
 * switches which panels and buttons are visible, and shows the timer, callee name, rate, balance
 * and minutes left. bindView must run first, since the other methods use the views it stores.
 * updateBalance stores the fetched balance in availableBalance. setRateInfo derives a per-minute
 * cost and the minutes left from that balance, and updateCallTime then deducts the cost once a
 * minute while callMode is 2. The dial keypad is inflated from a ViewStub on the first showKeypad
 * call and reused after that.
 */
package com.cmcm.biz.callout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.infoc.report.DialpadReport;
import com.cmcm.invite.TimeFormatter;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.RateFormatUtil;
import com.yy.iheima.widget.keypad.T9PanelCallingView;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.util.SdkLog;

import net.call2me.R;

public class CallOutLayoutManager {
    private Context context;

    private View rootView;

    private ImageView speakerIcon;
    private ImageView muteIcon;
    private View hangupButton;
    private View speakerButton;
    private View muteButton;
    private RelativeLayout callOutRoot;
    private LinearLayout infoLayout;

    private TextView priceText;
    private TextView timerText;
    private TextView nameText;
    private TextView speakerText;
    private TextView muteText;
    private TextView balanceText;
    private TextView remainText;
    private TextView statusText;

    private LinearLayout leftButtons;
    private LinearLayout centerButtons;
    private LinearLayout rightButtons;

    private LinearLayout callOutLayout;
    private LinearLayout callOutPanel;
    private RelativeLayout endCallButton;

    private RelativeLayout callingButtons;
    private RelativeLayout keypadContainer;
    private T9PanelCallingView keypadView;
    private LinearLayout keypadTools;
    private EditText numberInput;
    private ImageView extraIcon;
    private TextView keypadToggle;
    private View keypadHeader;

    /**
     * Set by setCallMode. Mode 2 turns on per-minute deduction in updateCallTime and keeps
     * callOutPanel shown when the bar is hidden; mode 1 without rate info shows only the info
     * layout.
     */
    private int callMode;
    /**
     * Credits shown in balanceText. updateBalance sets it, and updateCallTime reduces it and
     * clamps it at zero.
     */
    private int availableBalance;

    private RateInfo rateInfo;
    /**
     * Whole minutes the balance covers at ratePerMinute, found by integer division.
     */
    private int minutesLeft;
    /**
     * Credits charged per minute, set by setRateInfo. It stays 0 until a non-zero rate arrives,
     * and while it is 0 the deduction removes nothing.
     */
    private int ratePerMinute;

    /**
     * Handed to the keypad only when the keypad is first inflated in showKeypad, so it must be set
     * before that call to take effect.
     */
    private T9PanelCallingView.OnAfterTextChangedListener textChangedListener;

    public CallOutLayoutManager(Context context) {
        this.context = context;
    }

    public void setTextChangedListener(T9PanelCallingView.OnAfterTextChangedListener listener) {
        textChangedListener = listener;
    }

    /**
     * Stores the root, looks up each child view and makes the call-out root visible. Call this
     * before anything else, because most methods use these views without null checks.
     */
    public void bindView(View rootView) {
        this.rootView = rootView;
        bindViews();
        showCallOut();
    }

    private void bindViews() {
        callOutRoot = (RelativeLayout) rootView.findViewById(R.id.layout_call_out_root);
        endCallButton = (RelativeLayout) rootView.findViewById(R.id.layout_callout_end_call);
        callOutLayout = (LinearLayout) rootView.findViewById(R.id.layout_call_out);
        callOutPanel = (LinearLayout) rootView.findViewById(R.id.layout_call_out_panel);

        speakerIcon = (ImageView) rootView.findViewById(R.id.imgv_btn_speaker_icon);
        muteIcon = (ImageView) rootView.findViewById(R.id.imgv_btn_mute_icon);

        speakerButton = rootView.findViewById(R.id.btn_speaker);
        muteButton = rootView.findViewById(R.id.btn_mute);
        speakerText = (TextView) rootView.findViewById(R.id.callout_speaker_text);
        muteText = (TextView) rootView.findViewById(R.id.callout_mute_text);
        // hangupButton and infoLayout both resolve to callout_info_wrapper, so they are the same
        // view, and the click listener set in setButtonListener is attached to that wrapper.
        hangupButton = rootView.findViewById(R.id.callout_info_wrapper);

        statusText = (TextView) rootView.findViewById(R.id.calling_text);

        nameText = (TextView) rootView.findViewById(R.id.callout_callername);
        timerText = (TextView) rootView.findViewById(R.id.tv_timer);
        priceText = (TextView) rootView.findViewById(R.id.callout_price);
        balanceText = (TextView) rootView.findViewById(R.id.callout_balance);
        remainText = (TextView) rootView.findViewById(R.id.callout_remain);

        keypadHeader = rootView.findViewById(R.id.keypad_header);
        numberInput = (EditText) rootView.findViewById(R.id.edt_number_input);

        extraIcon = (ImageView) rootView.findViewById(R.id.imgv_btn_extra_icon);

        keypadTools = (LinearLayout) rootView.findViewById(R.id.layout_keypad_tools);
        keypadToggle = (TextView) rootView.findViewById(R.id.keypad_toggle);

        callingButtons = (RelativeLayout) rootView.findViewById(R.id.layout_callout_buttons);
        keypadContainer = (RelativeLayout) rootView.findViewById(R.id.layout_keypad_container);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.callout_info_wrapper);
        leftButtons = (LinearLayout) rootView.findViewById(R.id.callout_info_left);
        centerButtons = (LinearLayout) rootView.findViewById(R.id.callout_info_center);
        rightButtons = (LinearLayout) rootView.findViewById(R.id.callout_info_right);
    }

    /**
     * Only hides the call-out root view; no other field or view changes here.
     */
    public void hideForIncomingCall() {
        SdkLog.warn("CallOutLayoutManager", "incoming call and call out at the same time, hide call out layout and hangup");
        callOutRoot.setVisibility(View.GONE);
    }

    private void showCallOut() {
        callOutRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the keypad stub once, wires the keypad to numberInput and keypadContainer, and
     * attaches textChangedListener if one was set. Later calls reuse keypadView. Each call shows
     * the keypad and sends a dialpad report.
     */
    public void showKeypad() {

        // A ViewStub can be inflated only once and is then removed from the hierarchy, so a
        // non-null keypadView is what stops the stub from being looked up again.
        if (keypadView == null) {
            ViewStub keypad = (ViewStub) rootView.findViewById(R.id.stub_calling_keypad);
            keypad.inflate();
            keypadView = (T9PanelCallingView) rootView.findViewById(R.id.view_keypad);
            keypadView.bindInput(numberInput, keypadContainer);
            if (textChangedListener != null) {
                keypadView.setOnAfterTextChangedListener(textChangedListener);
            }
        }
        if (keypadView != null) {
            setKeypadVisible(true);
            DialpadReport.reportDialpadPageTwo();
        }
    }

    /**
     * Switches between keypad mode and call-button mode. The keypad, tools and header shown in one
     * mode are hidden in the other, and the three info button groups follow the call buttons.
     */
    private void setKeypadVisible(boolean visible) {
        if (visible) {
            // While the keypad is up, keypadContainer is shown only when nothing has been typed:
            // empty input shows it, and "12" hides it.
            if (TextUtils.isEmpty(numberInput.getText().toString())) {
                keypadContainer.setVisibility(View.VISIBLE);
            } else {
                keypadContainer.setVisibility(View.GONE);
            }
            keypadView.setVisibility(View.VISIBLE);
            keypadTools.setVisibility(View.VISIBLE);
            callingButtons.setVisibility(View.GONE);
            keypadHeader.setVisibility(View.VISIBLE);

            leftButtons.setVisibility(View.GONE);
            centerButtons.setVisibility(View.GONE);
            rightButtons.setVisibility(View.GONE);
        } else {
            // Leaving keypad mode always shows keypadContainer, whatever the input holds.
            keypadContainer.setVisibility(View.VISIBLE);
            keypadView.setVisibility(View.GONE);
            keypadTools.setVisibility(View.GONE);
            callingButtons.setVisibility(View.VISIBLE);
            keypadHeader.setVisibility(View.GONE);

            leftButtons.setVisibility(View.VISIBLE);
            centerButtons.setVisibility(View.VISIBLE);
            rightButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the first showKeypad call, because setKeypadVisible dereferences
     * keypadView.
     */
    public void hideKeypad() {
        if (keypadView != null) {
            setKeypadVisible(false);
        }
    }

    /**
     * Reads the dialback balance and token value from the service, turns them into credits, stores
     * the number in availableBalance and shows its formatted text.
     */
    public void updateBalance() {
        // These defaults stay in place if the service is unbound, so the label then reads "0" and
        // availableBalance becomes 0.
        int value = 0;
        String valueStr = "0";
        try {
            int balance = DialbackOutlet.getDialbackCount();
            SdkLog.debug("CallOutLayoutManager", "balance left = " + balance);

            int iToken = DialbackOutlet.resetDialback();
            // The token value counts only when fetchDialbackToken returns a non-null token;
            // otherwise 0 is passed in its place.
            value = CreditFormatter.computeCredits(balance, DialbackOutlet.fetchDialbackToken() == null ? 0 : iToken);
            valueStr = CreditFormatter.formatCredits(value);

            // An empty formatted result is shown as "0".
            if (TextUtils.isEmpty(valueStr)) {
                valueStr = "0";
            }
        } catch (YYServiceUnboundException e) {
        }
        // This runs after the catch as well, so the balance field and label are updated even when
        // the service call failed.
        availableBalance = value;
        balanceText.setText(valueStr);
    }

    /**
     * Shows the formatted rate, then computes the credits per minute and the whole minutes the
     * current availableBalance covers. Call it after updateBalance so the balance is current.
     */
    public void setRateInfo(RateInfo rate) {

        rateInfo = rate;

        // A missing or zero rate hides the price and leaves ratePerMinute and minutesLeft as they
        // were.
        if (rateInfo == null || rateInfo.rate == 0) {
            priceText.setVisibility(View.GONE);
            return;
        }

        priceText.setText(RateFormatUtil.formatRate(context, rateInfo, rateInfo.currency));
        // Converts the rate to a per-minute value. For example, rate 2, unit 1 and timeUnit 60
        // give 2 * 60.0 / 1 / 60 = 2.0, which calcCreditsPerMinute then turns into credits.
        double divValue = rateInfo.rate * 60.0 / rateInfo.unit / rateInfo.timeUnit;
        ratePerMinute = CreditFormatter.calcCreditsPerMinute(divValue);
        String minuteStr = context.getResources().getString(2131231224);

        // Guards the division; when ratePerMinute is 0, minutesLeft keeps its earlier value.
        if (ratePerMinute != 0) {
            // Integer division drops the remainder: 250 credits at 30 per minute gives 8 minutes.
            minutesLeft = availableBalance / ratePerMinute;
        }
        String remainStr = null;
        // At zero minutes, a separate resource string replaces the count.
        if (minutesLeft > 0) {
            remainStr = minutesLeft + minuteStr;
        } else {
            remainStr = context.getResources().getString(2131231526);
        }
        remainText.setText(remainStr);
    }

    /**
     * Always refreshes the timer text. Balance and minutes left change only when seconds is 1, 61,
     * 121 and so on, and only in mode 2.
     */
    public void updateCallTime(int seconds) {

        timerText.setText(TimeFormatter.formatHoursMinutesSeconds(seconds));

        // charge one more minute at the start of every minute of a rated call
        if ((seconds % 60 == 1) && (callMode == 2)) {
            // With a balance of 100 and ratePerMinute 30: second 1 leaves 70 and 2 minutes, second
            // 61 leaves 40 and 1 minute, and second 121 leaves 10 and 0 minutes, so the
            // unavailable string is shown.
            availableBalance -= ratePerMinute;
            // Clamped so the shown balance never goes negative; for example, 10 - 30 becomes 0.
            if (availableBalance < 0) {
                availableBalance = 0;
            }
            String balanceStr = CreditFormatter.formatCredits(availableBalance);
            balanceText.setText(balanceStr);

            // A zero rate gives 0 minutes here and avoids dividing by zero.
            if (ratePerMinute != 0) {
                minutesLeft = availableBalance / ratePerMinute;
            } else {
                minutesLeft = 0;
            }

            if (minutesLeft > 0) {
                String minuteStr = context.getResources().getString(2131231224);
                String remainAvail = minutesLeft + minuteStr;
                remainText.setText(remainAvail);
            } else {
                String callUnavail = context.getResources().getString(2131231526);
                remainText.setText(callUnavail);
            }
        }
    }

    /**
     * Picks one of two icon backgrounds by state; only the icon changes here.
     */
    public void setSpeakerEnabled(boolean enabled) {
        SdkLog.debug("CallOutLayoutManager", "isEnableSpeaker = " + enabled);
        if (enabled) {
            speakerIcon.setBackgroundResource(2130837719);
        } else {
            speakerIcon.setBackgroundResource(2130837720);
        }
    }

    public void setMuted(boolean muted) {
        SdkLog.debug("CallOutLayoutManager", "isMuted = " + muted);
        if (muted) {
            muteIcon.setBackgroundResource(2130837718);
        } else {
            muteIcon.setBackgroundResource(2130837717);
        }
    }

    /**
     * One listener serves all five views, so it has to tell them apart, for example by view id.
     */
    public void setButtonListener(View.OnClickListener listener) {
        endCallButton.setOnClickListener(listener);
        speakerButton.setOnClickListener(listener);
        muteButton.setOnClickListener(listener);
        hangupButton.setOnClickListener(listener);
        keypadToggle.setOnClickListener(listener);
    }

    /**
     * Records the mode and sets the timer to a resource string, then picks the layout. With rate
     * info, or in mode 2, the balance is refreshed and the bar and info are shown. Mode 1 without
     * rate info shows only the info, and any other mode without rate info changes no panels.
     */
    public void setCallMode(int mode, boolean hasRateInfo) {
        callMode = mode;
        timerText.setText(context.getResources().getString(2131231215));
        if (hasRateInfo) {
            updateBalance();
            showCallOutBar();
        } else {
            if (mode == 1) {
                showInfoOnly();
            } else if (mode == 2) {
                updateBalance();
                showCallOutBar();
            }
        }
    }

    /**
     * Hiding keeps callOutPanel shown only in mode 2. Showing first hides callOutLayout if
     * infoLayout is visible, but setCallOutLayoutVisible runs last and sets callOutLayout from
     * visible alone, so that call decides its final state.
     */
    public void setCallOutBarVisible(boolean visible) {
        if (callOutLayout != null && callOutPanel != null) {
            if (!visible) {
                callOutLayout.setVisibility(View.GONE);
                callOutPanel.setVisibility(callMode == 2 ? View.VISIBLE : View.GONE);
            } else {
                if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                    callOutLayout.setVisibility(View.GONE);
                } else {
                    callOutLayout.setVisibility(View.VISIBLE);
                }
                callOutPanel.setVisibility(View.GONE);
            }
        }
        setCallOutLayoutVisible(visible);
    }

    private void setCallOutLayoutVisible(boolean visible) {

        if (callOutLayout != null) {
            if (visible) {
                callOutLayout.setVisibility(View.VISIBLE);
            } else {
                callOutLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null check lets this run before bindView without failing.
     */
    public void showConnecting() {
        if (timerText != null) {
            timerText.setText(context.getResources().getString(2131231216));
        }
    }

    /**
     * Shows zero time in the same hours:minutes:seconds form the running timer uses.
     */
    public void resetTimer() {
        if (timerText != null) {
            timerText.setText("00:00:00");
        }
    }

    public void setStatusText(String maybeMessage) {
        if (statusText != null) {
            statusText.setText(maybeMessage);
        }
    }

    public void setNumberText(String maybeNumber) {
        if (nameText != null) {
            nameText.setText(maybeNumber);
        }
    }

    public void setTimerText(String maybeTime) {
        if (timerText != null) {
            timerText.setText(maybeTime);
        }
    }

    /**
     * Mode 1 layout: the info shows without the call-out panel.
     */
    private void showInfoOnly() {
        callOutPanel.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void showInfo() {
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows both the panel and the info, and sends a dialpad-open report on each call.
     */
    private void showCallOutBar() {
        callOutPanel.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        DialpadReport.reportDialpadOpen();
    }

    /**
     * Returns null before bindView has run.
     */
    public View getCallOutLayout() {
        return callOutLayout;
    }
}
