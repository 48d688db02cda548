/*
 * Drives the in-call screen inside a caller-supplied root view, switching between an incoming
 * layout with answer and hang-up sliders and an outgoing layout with duration, mute, speaker and
 * an on-demand dialpad. The constructor only stores the context, and setView must run before any
 * other public method because it looks up every view, sets the initial visibility, builds the
 * quick-reply menu and starts the blinking dot indicators. Slider progress shrinks the opposite
 * slider, and a finished slide reports to the PopupCallback. Menu choices go to the ItemsCallback.
 * Button clicks go to whatever listener setActionListener installs.
 */
package com.cmcm.biz.callout;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.infoc.report.CallOperatingReport;
import com.cmcm.invite.TimeFormatter;
import com.cmcm.ui.SlideAnswerView;
import com.cmcm.ui.SlideHangupView;
import com.cmcm.ui.listener.ItemsCallback;
import com.cmcm.ui.listener.PopupCallback;
import com.cmcm.ui.listener.StateCallback;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.keypad.T9PanelCallingView;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import net.call2me.R;

/**
 * 拨打电话UI显示
 */
public class InCallView {
    private static final String TAG = InCallView.class.getSimpleName();
    private Context context;
    private ItemsCallback menuListener;
    /**
     * Root of every findViewById lookup; null until setView, so calling any view-touching method
     * earlier throws a NullPointerException.
     */
    private View rootView;

    // 底部拨号键盘
    private RelativeLayout outgoingCallLayout;
    private RelativeLayout dialInputLayout;
    private LinearLayout mainPanel;
    private LinearLayout keypadControls; //键盘控制按钮
    private TextView phoneNumberText;
    private TextView subtitleText;
    private TextView durationText;
    private LinearLayout keypadToggleLayout;
    private Button muteButton;
    private Button speakerButton;
    private LinearLayout addCallLayout;
    //dialpad
    private EditText dialInput;
    private LinearLayout keypadContainer;
    private TextView hintLabel;
    private ImageView shortcutButton;
    /**
     * Stays null until the first showDialpad inflates the stub, which is why hideDialpad and
     * setKeypadButtonVisible test it before use.
     */
    private T9PanelCallingView dialpadPanel;

    /**
     * Loaded once in setupViews and reused on every menu open (show) and close (hide).
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * One animation instance shared by both dots of the active pair, created lazily on the first
     * startBlink and re-attached to the next pair on each step.
     */
    private AlphaAnimation blinkAnimation;
    private CycleAnimationListener animationListener;
    /**
     * Which dot pair blinks next, cycling 1, 2, 3; startBlink and onAnimationEnd act only on these
     * three values.
     */
    private int animationIndex = 1;
    private PopupCallback slideListener;
    /**
     * Applied to the dialpad only when it is first inflated, so it must be set before the first
     * showDialpad call to take effect.
     */
    private T9PanelCallingView.OnAfterTextChangedListener afterTextChangedListener;

    // 顶部UI
    private RelativeLayout incomingCallLayout;
    private TextView displayNameText;
    private TextView nameText;
    private TextView statusText;
    private TextView menuCloseButton;
    private ListView menuList;
    private TextView messageLabel;
    private ImageView messageIcon;
    private LinearLayout moreOptionsButton;
    private RelativeLayout leftActionLayout;
    private RelativeLayout rightActionLayout;
    private RelativeLayout bottomActionLayout;

    private ImageView firstDotLeft;
    private ImageView secondDotLeft;
    private ImageView thirdDotLeft;

    private ImageView firstDotRight;
    private ImageView secondDotRight;
    private ImageView thirdDotRight;

    private SlideAnswerView answerSlider;
    private SlideHangupView hangupSlider;
    private View slideHintView;
    /**
     * Guards startCallTimer so the switch to the outgoing layout and the zeroed duration happen
     * only once per instance.
     */
    private boolean timerStarted = false;

    public InCallView(Context context) {
        this.context = context;
    }

    public void setAfterTextChangedListener(T9PanelCallingView.OnAfterTextChangedListener listener) {
        this.afterTextChangedListener = listener;
    }

    /**
     * Order matters: both find methods fill the fields that setupViews and bindListeners
     * dereference, so swapping them would throw on null views.
     */
    public void setView(View view) {
        this.rootView = view;
        findTopViews();
        findBottomViews();
        setupViews();
        bindListeners();
    }

    private void findTopViews() {
        incomingCallLayout = (RelativeLayout) rootView.findViewById(R.id.incoming_call_layout);
        displayNameText = (TextView) rootView.findViewById(R.id.incoming_name_text);
        nameText = (TextView) rootView.findViewById(R.id.call_name);
        statusText = (TextView) rootView.findViewById(R.id.call_status);
        menuCloseButton = (TextView) rootView.findViewById(R.id.menu_close_btn);
        menuList = (ListView) rootView.findViewById(R.id.menu_list);
        messageLabel = (TextView) rootView.findViewById(R.id.text_message);
        messageIcon = (ImageView) rootView.findViewById(R.id.icon_message);
        moreOptionsButton = (LinearLayout) rootView.findViewById(R.id.btn_more_options);
        leftActionLayout = (RelativeLayout) rootView.findViewById(R.id.left_action_layout);
        rightActionLayout = (RelativeLayout) rootView.findViewById(R.id.right_action_layout);
        bottomActionLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout2);
        firstDotLeft = (ImageView) rootView.findViewById(R.id.f1);
        secondDotLeft = (ImageView) rootView.findViewById(R.id.s1);
        thirdDotLeft = (ImageView) rootView.findViewById(R.id.t1);
        firstDotRight = (ImageView) rootView.findViewById(R.id.f2);
        secondDotRight = (ImageView) rootView.findViewById(R.id.s2);
        thirdDotRight = (ImageView) rootView.findViewById(R.id.t2);
        answerSlider = (SlideAnswerView) rootView.findViewById(R.id.btn_accept);
        hangupSlider = (SlideHangupView) rootView.findViewById(R.id.btn_reject);
        slideHintView = rootView.findViewById(R.id.slide_hint);
    }

    private void findBottomViews() {
        outgoingCallLayout = (RelativeLayout) rootView.findViewById(R.id.outgoing_call_layout);
        dialInputLayout = (RelativeLayout) rootView.findViewById(R.id.input_panel);
        mainPanel = (LinearLayout) rootView.findViewById(R.id.main_panel);
        keypadControls = (LinearLayout) rootView.findViewById(R.id.incall_keypad_controls);
        phoneNumberText = (TextView) rootView.findViewById(R.id.outgoing_phone_number);
        subtitleText = (TextView) rootView.findViewById(R.id.outgoing_subtitle);
        durationText = (TextView) rootView.findViewById(R.id.outgoing_duration);
        keypadToggleLayout = (LinearLayout) rootView.findViewById(R.id.incall_keypad);
        muteButton = (Button) rootView.findViewById(R.id.incall_mute);
        speakerButton = (Button) rootView.findViewById(R.id.incall_speaker);
        addCallLayout = (LinearLayout) rootView.findViewById(R.id.incall_add_call);
        dialInput = (EditText) rootView.findViewById(R.id.incall_dialpad_input);
        keypadContainer = (LinearLayout) rootView.findViewById(R.id.vg_keypad_container);
        hintLabel = (TextView) rootView.findViewById(R.id.incall_keypad_hint);
        shortcutButton = (ImageView) rootView.findViewById(R.id.fast_dial_icon);
    }

    /**
     * The cycle listener is created before startBlink because startBlink attaches it.
     * resetIndicators dims all six dots to 0.2 so that only pair 1 is lit when the first blink
     * starts.
     */
    private void setupViews() {
        showIncomingLayout();
        slideHintView.setVisibility(View.INVISIBLE);
        menuList.setVisibility(View.GONE);
        menuCloseButton.setVisibility(View.GONE);
        initStatus();
        animationListener = new CycleAnimationListener();
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.cmcb_list_item_popup_anim);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.cmcb_list_item_hide_anim);
        showAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        hideAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        resetIndicators();
        startBlink();
    }

    /**
     * 当前有呼入和呼出并存时，隐藏呼入UI布局和挂断键
     */
    public void hideIncomingCall() {
        // Both layouts go GONE. startCallTimer can bring the outgoing one back only if it has not
        // already run.
        SdkLog.warn(TAG, "incoming call and call out at the same time, hide incoming call layout and hangup");
        incomingCallLayout.setVisibility(View.GONE);
        outgoingCallLayout.setVisibility(View.GONE);
    }

    private void showIncomingLayout() {
        incomingCallLayout.setVisibility(View.VISIBLE);
        outgoingCallLayout.setVisibility(View.GONE);
    }

    private void showOutgoingLayout() {
        incomingCallLayout.setVisibility(View.GONE);
        outgoingCallLayout.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        menuCloseButton.setOnClickListener(clickListener);
        moreOptionsButton.setOnClickListener(clickListener);
        answerSlider.setSlideListener(answerSlideListener);
        hangupSlider.setSlideListener(hangupSlideListener);
        // Text put into phoneNumberText by setDisplayName is reformatted as a phone number as it
        // is set.
        phoneNumberText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    // 滑动接听时缩小挂断键，滑动完成后通知接听
    private StateCallback answerSlideListener = new StateCallback() {
        @Override
        public void onRangeChanged(int max, int value, boolean limit) {
            updateHangupScale(max, value);
            slideHintView.setVisibility(View.VISIBLE);
            if (limit) {
                slideHintView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onEnabledChanged(boolean enable) {
            // Whether or not the slide completed, the hang-up slider returns to full size and the
            // right dots to full alpha, undoing what onRangeChanged and the blink cycle changed.
            hangupSlider.setScaleX(1);
            hangupSlider.setScaleY(1);
            firstDotRight.setAlpha(1.0f);
            secondDotRight.setAlpha(1.0f);
            thirdDotRight.setAlpha(1.0f);
            slideHintView.setVisibility(View.INVISIBLE);
            // On completion the blink stops and the opposite slider is removed before onDismiss (answer) is
            // called.
            if (enable) {
                cancelBlink();
                hangupSlider.setVisibility(View.GONE);
                if (slideListener != null) {
                    slideListener.onDismiss();
                }
            }
        }

    };

    // 滑动挂断时缩小接听键，滑动完成后通知挂断
    private StateCallback hangupSlideListener = new StateCallback() {
        @Override
        public void onRangeChanged(int max, int value, boolean limit) {
            // Mirrors the answer side: moving the hang-up slider shrinks the answer slider through
            // updateAnswerScale.
            updateAnswerScale(max, value);
            slideHintView.setVisibility(View.VISIBLE);
            if (limit) {
                slideHintView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onEnabledChanged(boolean enable) {
            // Restores the answer slider to full size whenever the enabled state changes, so an
            // abandoned slide leaves no shrunken button behind.
            answerSlider.setScaleX(1);
            answerSlider.setScaleY(1);
            slideHintView.setVisibility(View.INVISIBLE);
            // On completion the blink stops and the answer slider is removed before onCancel (hang up) is
            // called.
            if (enable) {
                cancelBlink();
                answerSlider.setVisibility(View.GONE);
                if (slideListener != null) {
                    slideListener.onCancel();
                }
            }
        }

    };

    /**
     * Only the menu close button and the more-options button are wired here. Any other view id
     * falls through the switch with no effect.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_close_btn:
                    hideMenu();
                    break;
                case R.id.btn_more_options:
                    // Opening the menu hides the action areas first, then plays the pop-up
                    // animation on the now-visible list and records the operation report.
                    setMenuVisible(true);
                    menuList.startAnimation(showAnimation);
                    CallOperatingReport.reportCallOperating((byte) 1, (byte) 5);
                    break;
            }
        }
    };

    /**
     * The ViewStub is inflated only once, and the panel reference being non-null afterwards keeps
     * a second call from looking up the stub again. The panel is bound to the dial input and its
     * container at inflation time.
     */
    public void showDialpad() {
        if (dialpadPanel == null) {
            ((ViewStub) rootView.findViewById(R.id.dialpad_viewstub)).inflate();
            dialpadPanel = (T9PanelCallingView) rootView.findViewById(R.id.dialpad_panel);
            dialpadPanel.bindInput(dialInput, dialInputLayout);
            if (afterTextChangedListener != null) {
                dialpadPanel.setOnAfterTextChangedListener(afterTextChangedListener);
            }
        }
        // Re-checks the lookup result so a layout without dialpad_panel leaves visibility
        // untouched instead of failing inside setDialpadVisible.
        if (dialpadPanel != null) {
            setDialpadVisible(true);
        }
    }

    public void hideDialpad() {
        if (dialpadPanel != null) {
            setDialpadVisible(false);
        }
    }

    /**
     * Showing the dialpad swaps the main panel for the keypad and its controls. The input row is
     * shown only while the input is empty, so with "123" typed it is GONE, and with "" it is
     * VISIBLE. Hiding always restores the input row and main panel.
     */
    private void setDialpadVisible(boolean visible) {
        if (visible) {
            if (TextUtils.isEmpty(dialInput.getText().toString())) {
                dialInputLayout.setVisibility(View.VISIBLE);
            } else {
                dialInputLayout.setVisibility(View.GONE);
            }
            dialpadPanel.setVisibility(View.VISIBLE);
            keypadContainer.setVisibility(View.VISIBLE);
            keypadControls.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.GONE);
        } else {
            dialInputLayout.setVisibility(View.VISIBLE);
            dialpadPanel.setVisibility(View.GONE);
            keypadContainer.setVisibility(View.GONE);
            keypadControls.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        }
    }

    public void setCallDuration(int duration) {
        // Writes into the same text view as setTimeText and startCallTimer, so whichever runs last
        // wins.
        durationText.setText(TimeFormatter.formatHoursMinutesSeconds(duration));
    }

    private void initStatus() {
        statusText.setText(R.string.call_status_connecting);
        initMenu();
    }

    /**
     * The first call switches to the outgoing layout and seeds the duration text. Later calls
     * change nothing, even if the layouts were hidden in between.
     */
    public void startCallTimer() {
        if (!timerStarted) {
            timerStarted = true;
            showOutgoingLayout();
            durationText.setText("00:00:00");
        }
    }

    /**
     * A request to show the toggle is overridden while the dialpad is open, so the toggle and an
     * expanded dialpad are never visible together. Hiding always applies.
     */
    public void setKeypadButtonVisible(boolean visible) {
        if (visible) {
            if (dialpadPanel != null && dialpadPanel.getVisibility() == View.VISIBLE) {
                keypadToggleLayout.setVisibility(View.GONE);
            } else {
                keypadToggleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            keypadToggleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves all five controls, so the caller must tell them apart by view id.
     */
    public void setActionListener(View.OnClickListener listener) {
        addCallLayout.setOnClickListener(listener);
        muteButton.setOnClickListener(listener);
        speakerButton.setOnClickListener(listener);
        shortcutButton.setOnClickListener(listener);
        hintLabel.setOnClickListener(listener);
    }

    public void setMuteState(boolean muted) {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.cmcb_button_calling_mute_on);
        } else {
            muteButton.setBackgroundResource(R.drawable.cmcb_button_calling_mute);
        }
    }

    public void setSpeakerState(boolean on) {
        if (on) {
            speakerButton.setBackgroundResource(R.drawable.cmcb_button_calling_loudspeaker_on);
        } else {
            speakerButton.setBackgroundResource(R.drawable.cmcb_button_calling_loudspeaker);
        }
    }

    private void updateHangupScale(int max, int value) {
        // The distance for a full shrink is half the track minus the answer slider's width. For
        // example, max 1000 and width 100 give a span of 400: value 100 yields 0.75 and value 400
        // yields 0. Values past the span clamp to 0 and negative values clamp to 1.
        float scale = 1 - value / (max / 2f - answerSlider.getWidth());
        SdkLog.debug(TAG, "hangup scale = " + scale);
        if (scale > 1) {
            scale = 1.0f;
        }
        if (scale < 0) {
            scale = 0.0f;
        }
        hangupSlider.setScaleX(scale);
        hangupSlider.setScaleY(scale);
    }

    private void updateAnswerScale(int max, int value) {
        // Same formula as updateHangupScale with the roles swapped, using the hang-up slider's
        // width to size the span for the answer slider's shrink.
        float scale = 1 - value / (max / 2f - hangupSlider.getWidth());
        SdkLog.debug(TAG, "answer scale = " + scale + ", scrollDiffX = " + value);
        if (scale > 1) {
            scale = 1.0f;
        }
        if (scale < 0) {
            scale = 0.0f;
        }
        answerSlider.setScaleX(scale);
        answerSlider.setScaleY(scale);
    }

    /**
     * Null-guarded so it can be called before setView without throwing, unlike setCallDuration.
     */
    public void setTimeText(String time) {
        if (durationText != null) {
            durationText.setText(time);
        }
    }

    /**
     * One name feeds both layouts: the incoming title and the outgoing number line. The outgoing
     * copy passes through the phone-number formatter.
     */
    public void setDisplayName(String displayName) {
        if (displayNameText != null) {
            displayNameText.setText(displayName);
        }
        if (phoneNumberText != null) {
            phoneNumberText.setText(displayName);
        }
    }

    /**
     * Mirrors setDisplayName for the secondary line in both layouts.
     */
    public void setSubtitle(String subname) {
        if (nameText != null) {
            nameText.setText(subname);
        }
        if (subtitleText != null) {
            subtitleText.setText(subname);
        }
    }

    /**
     * The messaging entry is enabled only for numbers that are valid, pass the North American
     * check and differ from NumberManager.PHONE_NUMBER. Otherwise the bubble is greyed, the
     * more-options button stops taking clicks and the label drops to 0.3 alpha.
     */
    public void updateMessageIcon(String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        // Numbers without an international prefix get "+" prepended, so "15551234567" becomes
        // "+15551234567", while "+44..." and "0044..." are left as they are.
        if (!phoneNumber.startsWith("+") && !phoneNumber.startsWith("00")) {
            phoneNumber = "+" + phoneNumber;
        }

        boolean isNorthAmericanNumber = PhoneNumUtil.isValidPhoneNumber(context, phoneNumber) && FeatureSwitchManager.getInstance()
                                                                                                    .isValidNorthAmericanNumber(phoneNumber, context);
        if (isNorthAmericanNumber && !NumberManager.PHONE_NUMBER.equals(phoneNumber)) {
            SdkLog.error(TAG, "init message icon, phone = " + phoneNumber);
            messageIcon.setBackgroundResource(R.drawable.cmcb_background_message_bubble);
            moreOptionsButton.setClickable(true);
            messageLabel.setAlpha(1);
        } else {
            SdkLog.error(TAG, "change message icon, current phone = " + phoneNumber);
            messageIcon.setBackgroundResource(R.drawable.cmcb_background_message_bubble_not_clicked);
            moreOptionsButton.setClickable(false);
            messageLabel.setAlpha(0.3f);
        }
    }

    private String getResourceString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * The list order fixes the positions reported to the menu listener. Position 0 is the
     * call-back entry, 1 to 4 are the canned-message entries and 5 is the customize entry. The
     * whole list is passed along so the callback can read the chosen text.
     */
    private void initMenu() {
        List<String> list = new ArrayList<String>();
        list.add(getResourceString(R.string.cmcb_menu_call_back));
        list.add(getResourceString(R.string.cmcb_menu_send_message_busy));
        list.add(getResourceString(R.string.cmcb_menu_send_message_meeting));
        list.add(getResourceString(R.string.cmcb_menu_send_message_driving));
        list.add(getResourceString(R.string.cmcb_menu_send_message_cinema));
        list.add(getResourceString(R.string.cmcb_menu_customize));
        StringListAdapter adapter = new StringListAdapter(context, list);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (menuListener != null) {
                    menuListener.onSelected(list, position);
                }
            }
        });
    }

    public void setMenuListener(ItemsCallback listener) {
        this.menuListener = listener;
    }

    public void hideMenu() {
        // The hide animation is started before the list is set GONE.
        menuList.startAnimation(hideAnimation);
        setMenuVisible(false);
    }

    public void setSlideListener(PopupCallback listener) {
        this.slideListener = listener;
    }

    /**
     * The menu and the slider and action areas are mutually exclusive: each branch shows one group
     * and hides the other, and the more-options button is visible only while the menu is closed.
     */
    private void setMenuVisible(boolean b) {
        if (b) {
            menuList.setVisibility(View.VISIBLE);
            menuCloseButton.setVisibility(View.VISIBLE);
            moreOptionsButton.setVisibility(View.GONE);
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
        } else {
            menuList.setVisibility(View.GONE);
            menuCloseButton.setVisibility(View.GONE);
            moreOptionsButton.setVisibility(View.VISIBLE);
            leftActionLayout.setVisibility(View.VISIBLE);
            rightActionLayout.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dims every dot to the resting 0.2 alpha so only the pair lit next by startBlink stands out.
     */
    private void resetIndicators() {
        firstDotLeft.setAlpha(0.2f);
        secondDotLeft.setAlpha(0.2f);
        thirdDotLeft.setAlpha(0.2f);
        firstDotRight.setAlpha(0.2f);
        secondDotRight.setAlpha(0.2f);
        thirdDotRight.setAlpha(0.2f);
    }

    private void cancelBlink() {
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }
    }

    /**
     * Lights the pair chosen by animationIndex to full alpha and plays a 300 ms fade from 0.2 to 1
     * on both dots. The listener is re-set each time so the end of this pass drives the next step.
     */
    private void startBlink() {
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(0.2f, 1.0f);
            blinkAnimation.setDuration(300);
        }
        if (animationIndex == 1) {
            firstDotLeft.setAlpha(1.0f);
            firstDotRight.setAlpha(1.0f);
            firstDotLeft.startAnimation(blinkAnimation);
            firstDotRight.startAnimation(blinkAnimation);
        } else if (animationIndex == 2) {
            secondDotLeft.setAlpha(1.0f);
            secondDotRight.setAlpha(1.0f);
            secondDotLeft.startAnimation(blinkAnimation);
            secondDotRight.startAnimation(blinkAnimation);
        } else if (animationIndex == 3) {
            thirdDotLeft.setAlpha(1.0f);
            thirdDotRight.setAlpha(1.0f);
            thirdDotLeft.startAnimation(blinkAnimation);
            thirdDotRight.startAnimation(blinkAnimation);
        }
        blinkAnimation.setAnimationListener(animationListener);
    }

    /**
     * Drives the blink cycle from each animation end: pair 1, then 2, then 3. Every step first
     * dims all dots, and after pair 3 there is a 300 ms pause before pair 1 starts again.
     */
    private class CycleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            SdkLog.debug(TAG, "onAnimationEnd mAnimationIndex = " + animationIndex);
            if (animationIndex == 1) {
                animationIndex = 2;
                resetIndicators();
                startBlink();
            } else if (animationIndex == 2) {
                animationIndex = 3;
                resetIndicators();
                startBlink();
            } else if (animationIndex == 3) {
                animationIndex = 1;
                resetIndicators();
                // The restart after pair 3 is posted on the main looper with a delay, unlike steps
                // 1 and 2, which start the next blink immediately.
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBlink();
                    }
                }, 300);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    /**
     * Exposes the keypad toggle so the caller can wire or position it. Its visibility is still
     * governed by setKeypadButtonVisible.
     */
    public View getKeypadToggleLayout() {
        return keypadToggleLayout;
    }

}
