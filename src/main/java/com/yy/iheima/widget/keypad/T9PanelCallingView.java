/*
 * A dial pad panel that forwards key presses into an EditText. The panel registers itself as click
 * listener on each key. On a press it casts the key to KeyPadCallingView, plays that key's tone,
 * then appends the key's value to the bound EditText. bindInput must supply the EditText first;
 * until then presses only play tones. Every text change hides the hint view and passes the full
 * text to the registered listener. The ToneGenerator is created in initView, released on detach
 * and recreated on reattach.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.sdk.util.SdkLog;

import net.call2me.R;

public final class T9PanelCallingView extends LinearLayout implements TextWatcher, View.OnClickListener {
    private EditText inputEdit;
    private ToneGenerator toneGenerator;
    private RelativeLayout hintView;
    /**
     * This holds a single listener, which each setOnAfterTextChangedListener call replaces; null
     * means no callback.
     */
    private OnAfterTextChangedListener listener;

    private Context context;

    public T9PanelCallingView(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public T9PanelCallingView(Context context, AttributeSet attr){
        super(context, attr);
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    public T9PanelCallingView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // The generator built in initView normally exists at the first attach, so this recreates
        // it after a detach or a failed first attempt.
        if(toneGenerator == null){
            initToneGenerator();
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        // Nulling the field makes playTone skip later clicks. The generator is created again in
        // onAttachedToWindow if the view is attached again.
        if(toneGenerator != null){
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDetachedFromWindow();
    }

    private void initView(){
        inflate(getContext(), 2130903315, this);
        setOrientation(VERTICAL);
        findViewById(R.id.key_1).setOnClickListener(this);
        findViewById(R.id.key_2).setOnClickListener(this);
        findViewById(R.id.key_3).setOnClickListener(this);
        findViewById(R.id.key_4).setOnClickListener(this);
        findViewById(R.id.key_5).setOnClickListener(this);
        findViewById(R.id.key_6).setOnClickListener(this);
        findViewById(R.id.key_7).setOnClickListener(this);
        findViewById(R.id.key_8).setOnClickListener(this);
        findViewById(R.id.key_8).setOnClickListener(this);
        findViewById(R.id.key_9).setOnClickListener(this);
        findViewById(R.id.key_0).setOnClickListener(this);
        findViewById(R.id.key_square).setOnClickListener(this);
        findViewById(R.id.key_star).setOnClickListener(this);
        
        // A failure here leaves toneGenerator null and disables tones only, until
        // onAttachedToWindow tries again.
        initToneGenerator();
    }

    /**
     * A null inputEdit is ignored and leaves any earlier binding in place; hintView may be null,
     * which afterTextChanged checks.
     */
    public void bindInput(EditText inputEdit, RelativeLayout hintView) {
        if (inputEdit != null) {
            this.inputEdit = inputEdit;
            this.hintView = hintView;
            attachInputListeners();
        }
    }

    private void initToneGenerator(){
        try{
            // Volume 80 is on ToneGenerator's 0 to 100 scale; construction can throw when the
            // audio system cannot create it, and that is caught below.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }catch(Exception e){
            SdkLog.error("textone-app", "keypad init tone generator fail", e);
            toneGenerator = null;
        }
    }

    /**
     * This reads inputEdit without a null check, so it relies on bindInput having set the field
     * first.
     */
    public void attachInputListeners(){
        inputEdit.addTextChangedListener(this);
        // cut, copy, paste
        inputEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {   
                return false;
            }
            
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                
            }
            
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here stops the selection action mode from starting, so no cut,
                // copy or paste bar appears over the field.
                return false;
            }
            
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // IME_FLAG_NO_EXTRACT_UI keeps the soft keyboard from replacing the field with a
        // full-screen extract editor.
        inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public void setOnAfterTextChangedListener(OnAfterTextChangedListener l) {
        this.listener = l;
    }

    @Override
    public void afterTextChanged(Editable s){
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        if (this.listener != null) {
            // setInputString's setText also lands here, so pressing "3" after "12" passes "123" to
            // the listener.
            this.listener.onTextChanged2(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){

    }

    public interface OnAfterTextChangedListener {
        void onTextChanged2(String s);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.key_1:
        case R.id.key_2:
        case R.id.key_3:
        case R.id.key_4:
        case R.id.key_5:
        case R.id.key_6:
        case R.id.key_7:
        case R.id.key_8:
        case R.id.key_9:
        case R.id.key_0:
        case R.id.key_square:
        case R.id.key_star: {
            // The cast assumes every listed id belongs to a KeyPadCallingView in the inflated
            // layout; any other view type would throw ClassCastException.
            KeyPadCallingView dialerKey = (KeyPadCallingView) v;
            playTone(dialerKey.getToneId());
            setInputString(dialerKey.getValue());
            break;
        }

        }
    }
    
    /**
     * Appends the given text to the input field.
     */
    public void setInputString(String s) {
        if (inputEdit != null) {
            // The value is always added at the end, not at the cursor: "55" plus "*" gives "55*",
            // and the selection then moves to index 3.
            String target = inputEdit.getText().toString()+s;
            inputEdit.setText(target);	
            inputEdit.setSelection(target.length());
            // The cursor is hidden after each key press.
            inputEdit.setCursorVisible(false); 
        }
    }

    private boolean canPlayTone(){
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audio.getRingerMode();
            int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);

            int dtmf_off = Settings.System.getInt(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 0);
            // A false result comes from silent or vibrate ringer mode, a ring volume of 0, or a
            // DTMF_TONE_WHEN_DIALING setting of 0, which is also the default when that setting is
            // missing.
            if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE) || ringVolume == 0 || dtmf_off == 0) {
                SdkLog.debug("T9PanelCallingView", "ringMode = " + ringerMode + ", return");
                return false;
            }
        } catch (Exception e) {
            SdkLog.warn("T9PanelCallingView", "" + e);
            // Any failure while reading the audio state or settings allows the tone to play.
            return true;
        }
        return true;
    }

    private void playTone(int tone) {
        // canPlayTone is checked on each press, so changes to the ringer or the setting apply at
        // once.
        if (canPlayTone() && toneGenerator != null && tone != -1) {
            // The key's toneId is passed as the ToneGenerator tone type and plays for 180
            // milliseconds.
            toneGenerator.startTone(tone, 180);
        }
    }
    
}
