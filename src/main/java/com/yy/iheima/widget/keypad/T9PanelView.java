/*
 * Runs a dial pad that types into a phone-number EditText and keeps a country code matched to what
 * was typed. Key presses arrive in onClick and onLongClick and go to appendInput or
 * deleteAtCursor. Both hand each edit to updateInputText, where PhoneNumberFormatter works out the
 * new text and cursor. After each append, a stripped number that starts with "+" or "00" is looked
 * up through RegionResolver and rewritten behind that country's prefix; any other number resets
 * the panel to the US "+1" default. Text changes reach afterTextChanged, which notifies
 * PhoneInputListener and swaps the delete icon, while a ToneGenerator, freed on detach and rebuilt
 * on attach, plays key tones.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.geo.CountryLookup;
import com.cmcm.country.RegionResolver;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;
import com.yy.iheima.login.CountryItem;
import com.yy.iheima.login.RecentCountryStore;
import com.yy.iheima.util.ContactItem2;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.PhoneNumberFormatter;
import com.yy.iheima.widget.PhoneEditText;
import com.yy.sdk.util.SdkLog;

import java.lang.reflect.Method;

/**
 * Registers itself as the TextWatcher and the click and long-click listener, so every key, button
 * and text event is handled in this one class.
 */
public final class T9PanelView extends LinearLayout implements TextWatcher, View.OnClickListener,
        View.OnLongClickListener {
    private Context context;
    private DialListener dialListener;
    private CloseListener closeListener;
    private PhoneInputListener phoneInputListener;
    private PhoneInputLongClickListener phoneInputLongClickListener;
    private PhoneInputTouchListener phoneInputTouchListener;
    private SelectCountryListener selectCountryListener;
    private ContactEntranceListener contactEntranceListener;
    /**
     * Set with a leading "+" by resetCountry, setCountryInfo and updateCountryCode callers, but
     * getCurrentCountryCode strips the "+" in place, so a later read may see either form.
     */
    private String countryCode;
    private EditText phoneInput;
    private TextView countrySelector, countryNameView;
    private ImageButton deleteButton;
    private ToneGenerator toneGenerator;
    private PhoneNumberFormatter phoneFormatter;
    private ImageView closeIcon;
    private ImageView contactIcon;
    private ImageButton dialButton;
    /**
     * True when typing began with "+" or "00". It is set in setSpecialStartInput and cleared by
     * setCountryInfo, and deleteAtCursor reads it only to decide cursor visibility at position 1.
     */
    private boolean specialPrefixStart = false;
    /**
     * Supplies the text shown in countryNameView for every code other than "+1".
     */
    private CountryRateManager countryNameProvider;

    public interface PhoneInputListener {
        void onInputChanged(String value, String countryCode);
    }

    public interface PhoneInputLongClickListener {
        void onInputLongClick(String value);
    }

    public interface PhoneInputTouchListener {
        void onInputTouch(View v);
    }

    public interface SelectCountryListener {
        void onSelectCountry(String phoneNums);
    }

    public interface DialListener {
        void onDial();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface ContactEntranceListener {
        void onContactEntranceClick();
    }

    /**
     * The other two constructors delegate here, so initView runs once per instance. The context is
     * stored first because initHelpers and the country methods read it.
     */
    @SuppressLint("NewApi")
    public T9PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public T9PanelView(Context context) {
        this(context, null);
    }

    public T9PanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView already created a generator, so this only rebuilds one after
        // onDetachedFromWindow released it or after creation failed.
        if (this.toneGenerator == null) {
            initToneGenerator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the generator's native resources. Until onAttachedToWindow creates it again,
        // playTone does nothing.
        if (this.toneGenerator != null) {
            this.toneGenerator.release();
            this.toneGenerator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The layout is inflated into this LinearLayout before any lookup. bindViews must run before
     * setListeners and initHelpers because both read the bound fields. Star, 0 and pound also get
     * long-click handlers for "+", "," and paste.
     */
    private void initView() {
        inflate(getContext(), R.layout.widget_gc_keypad_dialpad, this);
        setOrientation(VERTICAL);
        findViewById(R.id.btn_digit_1).setOnClickListener(this);
        findViewById(R.id.btn_digit_2).setOnClickListener(this);
        findViewById(R.id.btn_digit_3).setOnClickListener(this);
        findViewById(R.id.btn_digit_4).setOnClickListener(this);
        findViewById(R.id.btn_digit_5).setOnClickListener(this);
        findViewById(R.id.btn_digit_6).setOnClickListener(this);
        findViewById(R.id.btn_digit_7).setOnClickListener(this);
        findViewById(R.id.btn_digit_8).setOnClickListener(this);
        findViewById(R.id.btn_digit_8).setOnClickListener(this);
        findViewById(R.id.btn_digit_9).setOnClickListener(this);
        findViewById(R.id.btn_digit_star).setOnClickListener(this);
        findViewById(R.id.btn_digit_star).setOnLongClickListener(this);
        findViewById(R.id.btn_digit_0).setOnClickListener(this);
        findViewById(R.id.btn_digit_0).setOnLongClickListener(this);
        findViewById(R.id.btn_digit_pound).setOnClickListener(this);
        findViewById(R.id.btn_digit_pound).setOnLongClickListener(this);
        bindViews();
        setListeners();
        initHelpers();
    }

    private void bindViews() {
        this.deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        this.phoneInput = (EditText) findViewById(R.id.edit_phone_number);
        this.countrySelector = (TextView) findViewById(R.id.btn_country);
        this.countryNameView = (TextView) findViewById(R.id.tv_country_name);
        this.closeIcon = (ImageView) findViewById(R.id.img_close);
        this.contactIcon = (ImageView) findViewById(R.id.img_contact_entrance);
        this.dialButton = (ImageButton) findViewById(R.id.btn_dial);
    }

    private void setListeners() {
        this.countrySelector.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        this.contactIcon.setOnClickListener(this);
        this.dialButton.setOnClickListener(this);
        this.deleteButton.setOnLongClickListener(this);
        // Only a PhoneEditText accepts a formatter; a plain EditText is left as is.
        if (this.phoneInput instanceof PhoneEditText) {
            ((PhoneEditText) this.phoneInput).setFormatter(this.phoneFormatter);
        }
    }

    /**
     * Clearing first makes the animation start over even if it is still running.
     */
    public void restartAnimation(Animation animation) {
        this.dialButton.clearAnimation();
        this.dialButton.startAnimation(animation);
    }

    public void setButtonVisibility(int visibility) {
        this.dialButton.setVisibility(visibility);
    }

    /**
     * setupInputListeners also registers the TextWatcher through configureSoftInput. The formatter
     * starts on country code "1" to match the resetCountry default.
     */
    private void initHelpers() {
        setupInputListeners();
        initToneGenerator();
        this.countryNameProvider = new CountryRateManager(this.context);
        this.phoneFormatter = new PhoneNumberFormatter("1", 1);
    }

    /**
     * Restores the US default: the selector label, formatter code "1", the name label, countryCode
     * "+1", and a US entry in the recent-country store. The input text is left unchanged.
     */
    public void resetCountry() {
        this.countrySelector.setText(this.context.getResources().getString(R.string.user_location_domestic_short));
        this.phoneFormatter.setCountryCode("1");
        this.countryNameView.setText(this.context.getResources().getString(R.string.country_code_us));
        this.countryCode = "+1";
        setDefaultUsCountry();
    }

    public void setCountryName(String countryName) {
        if (countryName != null) {
            this.countrySelector.setText(countryName);
        }
    }

    /**
     * Empty or null gives "1". For example, "+44" is rewritten in the field to "44" and returned.
     */
    public String getCurrentCountryCode() {
        if (TextUtils.isEmpty(this.countryCode)) {
            return "1";
        }
        if (this.countryCode.startsWith("+")) {
            this.countryCode = this.countryCode.substring(1);
        }
        return this.countryCode;
    }

    /**
     * Rewrites the prefix of the input to the given code, which the "+1" checks expect to carry
     * "+". For example, with "+33": empty input becomes "+33 ", "+44 7700" becomes "+33 7700",
     * "+44" becomes "+33 44", and "0207" becomes "+33 0207". An empty argument changes nothing.
     */
    public void updateCountryCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCode = countryCode;
            if (isInputEmpty()) {
                setInputString(countryCode + " ");
                // For "+1", the prefix is removed again so the US default shows an empty field.
                if ("+1".equals(countryCode)) {
                    this.phoneInput.setText("");
                }
            } else {
                String inputStr = this.phoneInput.getText().toString();
                int prefixIndex = inputStr.indexOf(" ");
                int length = inputStr.length();
                SdkLog.debug("T9PanelView",
                        "inputStr = " + inputStr + ", prefixIndex = " + prefixIndex + ", length = " + length);
                // The input already begins with a "+code " prefix, so everything from the first
                // space onward is kept behind the new code.
                if (prefixIndex != -1 && prefixIndex < length && inputStr.startsWith("+")) {
                    setInputString(countryCode + inputStr.substring(prefixIndex));
                    // Only the old prefix and its space were present, for example "+44 ".
                    // Switching to "+1" leaves the field empty rather than showing "+1 ".
                    if (prefixIndex == length - 1 && "+1".equals(countryCode)) {
                        this.phoneInput.setText("");
                    }
                } else if (prefixIndex == -1 && inputStr.startsWith("+")) {
                    setInputString(countryCode + " " + inputStr.substring(1));
                } else {
                    setInputString(countryCode + " " + inputStr);
                }
            }
            if ("+1".equals(countryCode)) {
                this.countryNameView.setText(this.context.getResources().getString(R.string.country_code_us));
            } else {
                this.countryNameView.setText(this.countryNameProvider.getRateDescription(countryCode));
            }
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
            SdkLog.debug("T9PanelView", "updateInputCountryIso setPrefix countryIso = " + countryCode);
            // The formatter takes digits only, so "+33" is passed as "33".
            this.phoneFormatter.setCountryCode(countryCode);
        }
    }

    /**
     * Each button's callback fires only if one is registered. Delete removes one character at the
     * cursor, and an emptied field falls back to the US country.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_country:
                if (this.selectCountryListener != null) {
                    this.selectCountryListener.onSelectCountry("");
                }
                break;
            case R.id.img_close:
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }
                break;
            case R.id.btn_dial:
                if (this.dialListener != null) {
                    this.dialListener.onDial();
                }
                break;
            case R.id.img_contact_entrance:
                if (this.contactEntranceListener != null) {
                    this.contactEntranceListener.onContactEntranceClick();
                }
                break;
            case R.id.btn_delete:
                deleteAtCursor();
                if (isInputEmpty()) {
                    resetCountry();
                }
                break;
            case R.id.btn_digit_1:
            case R.id.btn_digit_2:
            case R.id.btn_digit_3:
            case R.id.btn_digit_4:
            case R.id.btn_digit_5:
            case R.id.btn_digit_6:
            case R.id.btn_digit_7:
            case R.id.btn_digit_8:
            case R.id.btn_digit_9:
            case R.id.btn_digit_star:
            case R.id.btn_digit_0:
            case R.id.btn_digit_pound:
                // Digit keys are KeyPadView instances that supply the text to insert and the tone
                // id; playTone skips an id of -1.
                KeyPadView keyPadView = (KeyPadView) view;
                appendInput(keyPadView.getValue());
                playTone(keyPadView.getToneId());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true in every case, so a long press never also counts as a click. "+" can only start
     * an empty field, while "," can be inserted anywhere.
     */
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_digit_star:
                if (isInputEmpty()) {
                    appendInput("+");
                }
                break;
            case R.id.btn_digit_0:
                appendInput(",");
                break;
            case R.id.btn_digit_pound:
                KeyPadView keyPadView = (KeyPadView) view;
                // Pasted text goes through appendInput, so a clipboard number starting with "+"
                // gets the same country detection as typed input.
                appendInput(DeviceUtils.getClipboardText(this.context));
                playTone(keyPadView.getToneId());
                break;
            case R.id.btn_delete:
                // A long press on delete clears the whole field and resets the country.
                clearInput();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * An edit that carries any CharacterStyle span is ignored entirely. Otherwise the listener
     * gets the stripped number with a null country code, and the delete icon turns into the gray
     * close icon when nothing remains.
     */
    public void afterTextChanged(Editable editable) {
        boolean hasUrl = false;
        CharacterStyle[] urls = editable.getSpans(0, editable.length(), CharacterStyle.class);
        if (urls != null && urls.length > 0) {
            hasUrl = true;
        }
        if (!hasUrl) {
            if (this.phoneInputListener != null) {
                this.phoneInputListener.onInputChanged(getCurrentInput(), null);
            }
            if (TextUtils.isEmpty(getCurrentInput())) {
                this.deleteButton.setImageResource(R.drawable.btn_gray_close_normal);
            } else {
                this.deleteButton.setImageResource(R.drawable.btn_delete_selector);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The touch listener returns true, so the EditText never processes touches itself and only the
     * registered touch listener sees them. The long-click listener passes on the stripped number.
     */
    private void setupInputListeners() {
        this.phoneInput.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (T9PanelView.this.phoneInputTouchListener != null) {
                    T9PanelView.this.phoneInputTouchListener.onInputTouch(v);
                }
                return true;
            }
        });
        this.phoneInput.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (T9PanelView.this.phoneInputLongClickListener != null) {
                    T9PanelView.this.phoneInputLongClickListener.onInputLongClick(T9PanelView.this.getCurrentInput());
                }
                return true;
            }
        });
        configureSoftInput();
    }

    private void initToneGenerator() {
        try {
            // STREAM_MUSIC at 80 of 100 volume. The constructor can throw when audio
            // resources are unavailable; a null generator simply disables key tones.
            this.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (Exception e) {
            SdkLog.error("textone-app", "keypad init tone generator fail", e);
            this.toneGenerator = null;
        }
    }

    private void configureSoftInput() {
        // On API 10 and below, input type 0 keeps the system keyboard away. Newer versions set the
        // soft-input mode on the host window, which requires the context to be a BaseActivity for
        // the cast to succeed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.phoneInput.setInputType(0);
        } else {
            ((BaseActivity) this.context).getWindow().setSoftInputMode(35);
            // Keep the system keyboard hidden while the input has focus; the keypad replaces it.
            try {
                // Looked up by reflection; any failure is swallowed, and the system keyboard may
                // then appear on focus.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.phoneInput, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
            }
        }
        // Registered after the branch so that both API paths get the TextWatcher.
        this.phoneInput.addTextChangedListener(this);
    }

    /**
     * Hides the cursor, empties the text, resets the country, and notifies the listener with ""
     * directly. Nothing happens before the views are bound.
     */
    public void clearInput() {
        if (this.phoneInput != null) {
            this.deleteButton.setImageResource(R.drawable.btn_gray_close_normal);
            this.phoneInput.setCursorVisible(false);
            this.phoneInput.setText("");
            resetCountry();
            if (this.phoneInputListener != null) {
                this.phoneInputListener.onInputChanged("", null);
            }
        }
    }

    /**
     * A missing input view counts as empty. The raw text is checked, so a field holding only "+44
     * " is not empty.
     */
    public boolean isInputEmpty() {
        if (this.phoneInput == null) {
            return true;
        }
        return this.phoneInput.getText().toString().isEmpty();
    }

    /**
     * Returns the displayed text with its formatting intact, or null before the views are bound.
     */
    public String getInputText() {
        if (this.phoneInput == null) {
            return null;
        }
        return this.phoneInput.getText().toString();
    }

    /**
     * Returns the separator-stripped text, or "" when there is no input view.
     */
    public String getCurrentInput() {
        return (this.phoneInput == null || formatPhoneNumber(this.phoneInput.getText().toString()).isEmpty())
                ? "" : formatPhoneNumber(this.phoneInput.getText().toString());
    }

    public String getPhoneNumInput() {
        return this.phoneInput != null ? formatPhoneNumber(this.phoneInput.getText().toString()) : "";
    }

    /**
     * Moves the cursor to the end so the next keypress appends after the new text.
     */
    public void setInputString(String text) {
        if (this.phoneInput != null) {
            this.phoneInput.setText(text);
            if (text != null) {
                this.phoneInput.setSelection(text.length());
            }
        }
    }

    /**
     * All three cases delete through the formatter and differ only in cursor visibility. The
     * cursor is hidden at 0, hidden at 1 if typing began with an international prefix and shown
     * otherwise, and always shown further right. A negative selection means there is no cursor,
     * and nothing happens.
     */
    public void deleteAtCursor() {
        if (this.phoneInput != null) {
            int selectionStart = this.phoneInput.getSelectionStart();
            if (selectionStart >= 0) {
                switch (selectionStart) {
                    case 0:
                        this.phoneInput.setCursorVisible(false);
                        updateInputText(true, "", null);
                        return;
                    case 1:
                        if (this.specialPrefixStart) {
                            this.phoneInput.setCursorVisible(false);
                        } else {
                            this.phoneInput.setCursorVisible(true);
                        }
                        updateInputText(true, "", null);
                        return;
                    default:
                        this.phoneInput.setCursorVisible(true);
                        updateInputText(true, "", null);
                        return;
                }
            }
        }
    }

    /**
     * Sets the international flag from the field's first characters: from the new text when the
     * field is empty, or from the single stripped character plus the new one, so "0" then "0" sets
     * it. After the insert, a stripped number longer than two that starts with "00", or longer
     * than one that starts with "+", triggers region lookup. For example, "+4" looks up, "00"
     * resets to US, and "004" looks up.
     */
    public void appendInput(String digitStr) {
        if (this.phoneInput != null) {
            if (isInputEmpty()) {
                setSpecialStartInput(digitStr);
                this.phoneInput.setCursorVisible(true);
            } else if (getPhoneNumInput().length() == 1) {
                setSpecialStartInput(getPhoneNumInput() + digitStr);
            }
            updateInputText(false, digitStr, null);
            String number = getPhoneNumInput();
            int length = number.length();
            if ((length > 2 && TextUtils.equals(number.substring(0, 2), "00"))
                    || (length > 1 && TextUtils.equals(number.substring(0, 1), "+"))) {
                updateCountryFromNumber(getPhoneNumInput());
            } else {
                resetCountry();
            }
        }
    }

    private void setSpecialStartInput(String digitStr) {
        if (isInternationalPrefix(digitStr)) {
            this.specialPrefixStart = true;
        } else {
            this.specialPrefixStart = false;
        }
    }

    /**
     * If no region is found, a number longer than 8 characters keeps the current country and a
     * shorter one resets to US. If a region is found, the normalized number loses its leading
     * country digits, so "4420" with cc.phone "44" leaves "20".
     */
    private void updateCountryFromNumber(String number) {
        String countryRegion = RegionResolver.getInstance().getLocationForNumber(number);
        if (TextUtils.isEmpty(countryRegion)) {
            if (!TextUtils.isEmpty(number) && number.length() > 8) {
                return;
            }
            resetCountry();
            return;
        }
        final ContactItem2 cc = RegionResolver.getInstance().buildRegionInfo(countryRegion, number);
        String justNumber = CountryLookup.normalizeNumber(number);
        if (!TextUtils.isEmpty(justNumber) && justNumber.startsWith(cc.phone)) {
            justNumber = justNumber.substring(cc.phone.length());
        }
        setCountryInfo(cc);
        // setCountryInfo has just set the field to "+code" with the cursor at the end, so the
        // remainder is appended after the prefix and formatted for cc.phone.
        updateInputText(false, justNumber, cc.phone);
        SdkLog.debug("T9PanelView",
                "countryRegion = " + countryRegion + ", countryCode = " + cc.key + ", countryName = " + cc.name
                        + ", countryIso = " + cc.phone);
    }

    /**
     * Stores "+phone" as the current code and clears specialPrefixStart because the prefix is now
     * resolved. It then replaces the input with the bare prefix and updates the labels. The
     * recent-country save runs on ThreadPoolUtil instead of the calling thread.
     */
    private void setCountryInfo(final ContactItem2 cc) {
        this.countryCode = "+" + cc.phone;
        this.specialPrefixStart = false;
        this.phoneInput.setCursorVisible(true);
        setCountryName(cc.name);
        setInputString(this.countryCode);
        if ("+1".equals(this.countryCode)) {
            this.countryNameView.setText(this.context.getResources().getString(R.string.country_code_us));
            this.countrySelector.setText(this.context.getResources().getString(R.string.user_location_domestic_short));
        } else {
            this.countryNameView.setText(this.countryNameProvider.getRateDescription(cc.phone));
        }
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                RecentCountryStore.saveRecent(new CountryItem(cc.name, false, true, cc));
            }
        });
    }

    /**
     * Unlike setCountryInfo, this saves the US entry on the calling thread.
     */
    private void setDefaultUsCountry() {
        final ContactItem2 cc = new ContactItem2("US", this.context.getResources().getString(R.string.country_name_us),
                "1");
        RecentCountryStore.saveRecent(new CountryItem(cc.name, false, true, cc));
    }

    /**
     * A null input gives false. Only a "+" or "00" start counts, so "0" alone does not.
     */
    private boolean isInternationalPrefix(String inputStr) {
        boolean isPrefix = false;
        if (inputStr == null) {
            return false;
        }
        if (inputStr.startsWith("+")) {
            isPrefix = true;
        } else if (inputStr.startsWith("00")) {
            isPrefix = true;
        }
        return isPrefix;
    }

    public void focusInput() {
        if (this.phoneInput != null) {
            this.phoneInput.requestFocus();
        }
    }

    public void notifyInputChanged() {
        if (this.phoneInputListener != null) {
            this.phoneInputListener.onInputChanged(getCurrentInput(), null);
        }
    }

    /**
     * Returns false when the ringer mode is 0 or 1, the stream-2 volume is zero, or the
     * "dtmf_tone" setting is 0, which is also its default when unset. If any of these checks
     * throws, the exception is logged and tones are allowed.
     */
    private boolean canPlayTone() {
        try {
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            int soundEffects = Settings.System.getInt(this.context.getContentResolver(), "dtmf_tone", 0);
            SdkLog.debug("T9PanelView", "soundEffects = " + soundEffects);
            int ringMode = audioManager.getRingerMode();
            int ringVolume = audioManager.getStreamVolume(2);
            if (ringMode == 0 || ringMode == 1 || ringVolume == 0 || soundEffects == 0) {
                SdkLog.debug("T9PanelView", "ringMode = " + ringMode + ", return");
                return false;
            }
        } catch (Exception e) {
            SdkLog.warn("T9PanelView", "" + e);
        }
        return true;
    }

    /**
     * Plays a 180 ms tone only when settings allow it, a generator exists and the id is not -1.
     */
    private void playTone(int tone) {
        if (canPlayTone() && this.toneGenerator != null && tone != -1) {
            this.toneGenerator.startTone(tone, 180);
        }
    }

    /**
     * Every length and prefix check in this class works on this stripped form rather than on the
     * displayed text.
     */
    private String formatPhoneNumber(String phone) {
        return this.phoneFormatter.stripSeparators(phone);
    }

    /**
     * The formatter computes the full new text and cursor from the current text and cursor
     * position, and this method only applies them. A non-empty prefix switches the formatter's
     * country first. A cursor position out of range is ignored, leaving the selection where
     * setText placed it.
     */
    private void updateInputText(boolean delete, String digitStr, String phonePrefix) {
        if (!TextUtils.isEmpty(phonePrefix)) {
            this.phoneFormatter.setCountryCode(phonePrefix);
        }
        int cursorPos = this.phoneInput.getSelectionStart();
        String srcStr = this.phoneInput.getText().toString();
        PhoneNumberFormatter.EditStatus editStatus = delete
                ? this.phoneFormatter.getEditStatusForDelete(srcStr, cursorPos)
                : this.phoneFormatter.getEditStatusForAppend(srcStr, digitStr, cursorPos);
        this.phoneInput.setText(editStatus.text);
        try {
            this.phoneInput.setSelection(editStatus.cursorPosition, editStatus.cursorPosition);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Each setter keeps a single listener; a later call replaces it, and null disables that
     * callback.
     */
    public void setOnDialClickListener(DialListener listener) {
        this.dialListener = listener;
    }

    public void setOnCloseT9PanelViewListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnPhoneInputChangedListener(PhoneInputListener listener) {
        this.phoneInputListener = listener;
    }

    public void setOnPhoneInputLongClickListener(PhoneInputLongClickListener listener) {
        this.phoneInputLongClickListener = listener;
    }

    public void setOnPhoneInputTouchListener(PhoneInputTouchListener listener) {
        this.phoneInputTouchListener = listener;
    }

    public void setOnSelectCountryListener(SelectCountryListener listener) {
        this.selectCountryListener = listener;
    }

    public void setOnContactEntranceClickListener(ContactEntranceListener listener) {
        this.contactEntranceListener = listener;
    }
}
