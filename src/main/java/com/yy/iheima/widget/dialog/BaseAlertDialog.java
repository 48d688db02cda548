/*
 * Alert dialog built by composition: it owns a plain Dialog, fills it from the layout named by
 * getLayoutResId, and keeps handles to the title, message, two buttons, divider, button panel and
 * check box. Setters reveal the views they fill. The button setters also reveal the panel and,
 * once both buttons are visible, the divider between them. Callers configure through the setters
 * and then call show; a button without its own listener just dismisses the dialog.
 */
package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.sdk.util.SdkLog;
import net.call2me.R;

public class BaseAlertDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView messageView;
    protected Dialog dialog;
    protected TextView positiveButton;
    protected TextView negativeButton;
    protected CheckBox checkBox;

    ViewGroup buttonPanel;
    View divider;

    public BaseAlertDialog(Context context) {
        this.dialog = new Dialog(context, R.style.LorlaTorThemeDialog_Dark);

        // getLayoutResId is called from this constructor, so an override runs before the
        // subclass's own fields are initialized and must not depend on them.
        this.dialog.setContentView(getLayoutResId());
        Window win = this.dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        // Views are looked up through the window. Any chosen layout must define these ids, since
        // the setters dereference the fields without null checks.
        titleView = (TextView) win.findViewById(R.id.common_dialog_title);
        messageView = (TextView) win.findViewById(R.id.common_dialog_msg);
        divider = win.findViewById(R.id.common_dialog_divider);
        negativeButton = (TextView) win.findViewById(R.id.common_dialog_negative);
        positiveButton = (TextView) win.findViewById(R.id.common_dialog_positive);
        buttonPanel = (ViewGroup) win.findViewById(R.id.common_dialog_buttons);
        checkBox = (CheckBox) win.findViewById(R.id.common_dialog_check);
    }

    /**
     * Turns on both back-key cancelling and cancelling by an outside touch in one call.
     */
    public void setCancelable() {
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
    }

    protected int getLayoutResId() {
        return R.layout.common_alert_dialog;
    }

    public void setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(int msg) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    public void setMessage(CharSequence msg) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveButton(CharSequence title, final View.OnClickListener listener) {
        this.buttonPanel.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);
        // Whichever button setter runs second turns the divider on, and neither setter ever hides
        // it.
        if (this.negativeButton.getVisibility() == View.VISIBLE) {
            this.divider.setVisibility(View.VISIBLE);
        }
        this.positiveButton.setText(title);
        // A null listener falls back to this object, whose onClick dismisses the dialog.
        if (listener != null) {
            this.positiveButton.setOnClickListener(listener);
        } else {
            this.positiveButton.setOnClickListener(this);
        }
    }

    public void setNegativeButton(CharSequence title, final View.OnClickListener listener) {

        this.buttonPanel.setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
        if (this.positiveButton.getVisibility() == View.VISIBLE) {
            this.divider.setVisibility(View.VISIBLE);
        }
        this.negativeButton.setText(title);
        if (listener != null) {
            this.negativeButton.setOnClickListener(listener);
        } else {
            this.negativeButton.setOnClickListener(this);
        }
    }

    public void setPositiveButton(int titleId, final View.OnClickListener listener) {

        this.buttonPanel.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);
        if (this.negativeButton.getVisibility() == View.VISIBLE) {
            this.divider.setVisibility(View.VISIBLE);
        }
        // Takes a string resource id instead of text; otherwise it behaves the same as the
        // CharSequence overload.
        this.positiveButton.setText(titleId);
        if (listener != null) {
            this.positiveButton.setOnClickListener(listener);
        } else {
            this.positiveButton.setOnClickListener(this);
        }
    }

    public void setNegativeButton(int titleId, final View.OnClickListener listener) {

        this.buttonPanel.setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
        if (this.positiveButton.getVisibility() == View.VISIBLE) {
            this.divider.setVisibility(View.VISIBLE);
        }
        this.negativeButton.setText(titleId);
        if (listener != null) {
            this.negativeButton.setOnClickListener(listener);
        } else {
            this.negativeButton.setOnClickListener(this);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        try {
            Window win = this.dialog.getWindow();
            // Showing is skipped when the dialog has no window.
            if (win != null) {
                this.dialog.show();
                win = this.dialog.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                // Full width is applied again after the dialog is shown, on top of the same
                // setting made in the constructor.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(params);
            }
        } catch (Exception e) {
            // Exceptions from showing are logged and swallowed, so callers see no failure and the
            // dialog simply stays hidden.
            SdkLog.warn("CommomAlter Dialog", "ex", e);
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Can hide the panel again after a button setter made it visible; the buttons keep their own
     * visibility.
     */
    public void setButtonPanelVisibility(int visibility) {
        this.buttonPanel.setVisibility(visibility);
    }

}
