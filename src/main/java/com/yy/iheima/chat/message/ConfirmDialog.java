/*
 * A full-screen modal dialog with a title, a message, a right button and an optional left button.
 * onCreate inflates the layout, then looks up views, fills them and attaches click handlers, in
 * that order. Each button reports to the DialogCallback, if one was given, and then dismisses the
 * dialog. The back key is swallowed, so the buttons are the only way out through this code.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.cmcm.ui.dialog.BaseDialog;
import com.yy.iheima.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;
    private String title;
    private String content;
    private String rightText;
    private TextView titleView;
    private TextView contentView;
    private TextView rightButton;
    private TextView leftButton;
    private String leftText;

    public ConfirmDialog(Activity context, String title,
            String content, String left, String right, DialogCallback callback) {
        // The constructor only stores the texts; views are not touched until onCreate inflates the
        // layout.
        super(context,R.style.dialog_full);
        this.title = title;
        this.content = content;
        leftText = left;
        rightText = right;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.confirm_dialog_layout);
        
        // bindData and bindListeners dereference the fields set by initViews, so this order must
        // be kept.
        initViews();
        bindData();
        bindListeners();
        
        // Gravity and MATCH_PARENT layout are applied after setContentView so the window covers
        // the whole screen.
        this.getWindow().setGravity(Gravity.TOP | Gravity.FILL);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.dialog_title);
        contentView = (TextView) this.findViewById(R.id.dialog_content);

        rightButton = (TextView) this.findViewById(R.id.right_button);
        leftButton =(TextView) this.findViewById(R.id.left_cancel);
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        rightButton.setText(rightText);
        leftButton.setText(leftText);
        // An empty or null left text hides the left button entirely, giving a single-button
        // dialog.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        }else {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK keeps the dialog open, so the callback is always reached through one of
        // the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; any other id is ignored.
        switch (v.getId()) {
        case R.id.right_button:
            onRightClick();
            break;
        case R.id.left_cancel:
            onLeftClick();
            break;
        default:
            break;
        }
    }

    /**
     * The callback runs before dismiss, so it still sees the dialog as showing.
     */
    private void onRightClick() {
        if (callback != null) {
            callback.onRightClick();
        }
        dismiss();
    }

    private void onLeftClick() {
        if (callback != null) {
            callback.onLeftClick();
        }
        dismiss();
    }
}
