/*
 * Shows a dialog-styled screen whose message text comes from the "message" intent extra, with a
 * confirm and a cancel button. Both buttons end up routed to onClick, which finishes the activity.
 * The title view keeps its layout state until one of the setTitle overrides makes it visible.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;

public class DeepLinkTipDialogActivity extends BaseActivity  implements View.OnClickListener {
    private String message;
    LinearLayout buttonBar;
    View dividerView;
    protected Button confirmButton;
    protected CheckBox checkBox;
    protected Button cancelButton;
    protected TextView messageView;
    protected TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903229);

        titleView = (TextView) findViewById(2131690437);
        messageView = (TextView) findViewById(2131690439);
        dividerView = findViewById(2131690443);
        cancelButton = (Button) findViewById(2131690442);
        confirmButton = (Button) findViewById(2131690444);
        buttonBar = (LinearLayout) findViewById(2131690441);
        checkBox = (CheckBox) findViewById(2131690440);
        message = getIntent().getStringExtra("message");
        setMessage3(message);
        // Confirm is set up before cancel, so setCancelButton is the call that sees confirm
        // visible and turns the divider on.
        setConfirmButton((CharSequence) getString(2131231701), (View.OnClickListener) this);
        // A null listener makes setCancelButton fall back to this activity, so cancel also closes
        // the screen.
        setCancelButton(getString(2131231181), null);
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overrides reveal the title view, because it is not made visible anywhere
        // else.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage3(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Shows the button bar and this button. The divider appears only when the other button is
     * already visible. A null listener falls back to this activity's onClick.
     */
    public void setConfirmButton(CharSequence text, final View.OnClickListener listener) {
        buttonBar.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        if (cancelButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
        confirmButton.setText(text);
        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        } else {
            confirmButton.setOnClickListener(this);
        }
    }

    /**
     * Mirrors setConfirmButton for the cancel side, with the same divider rule and the same
     * null-listener fallback.
     */
    public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
        buttonBar.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        if (confirmButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
        cancelButton.setText(text);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        } else {
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Every click routed here, from either button, closes the screen. The view argument is not
     * checked.
     */
    @Override
    public void onClick(View v) {
        this.finish();
    }
}
