/*
 * Bottom-anchored action sheet: the constructor inflates the layout, wires two cancel controls and
 * pins the window to the screen bottom with a slide animation, then callers append buttons with
 * addItem. Each added button carries a sequential integer tag. A click on one reaches onClick,
 * which optionally dismisses and passes the tag to the OnActionListener. Cancel clicks dismiss and
 * call onCancel.
 */
package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import net.call2me.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    private ViewGroup buttonContainer;
    private TextView titleView;
    private Button cancelButton;
    private View footerView;

    private OnActionListener listener;
    /**
     * Tag for the next added button; the first item gets 0 and the second 1, so listeners receive
     * items in the order they were added.
     */
    private int nextItemId = 0;
    /**
     * When false, item clicks still report to the listener but leave the sheet open; the cancel
     * controls dismiss regardless.
     */
    public boolean dismissOnClick = true;

    private View contentView;

    public ActionSheetDialog(Context context) {
        super(context, R.style.LorlaTorThemeDialog);

        contentView = View.inflate(getContext(), R.layout.view_action_sheet_dialog, null);

        buttonContainer = (ViewGroup) contentView.findViewById(R.id.container);
        titleView = (TextView) buttonContainer.findViewById(R.id.tv_title);

        cancelButton = (Button) buttonContainer.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        footerView = buttonContainer.findViewById(R.id.footer);
        // The bottom cancel control is optional in the layout, so it is wired only when found.
        View bottomCancelBtn = footerView.findViewById(R.id.iv_cancel);
        if (bottomCancelBtn != null) {
            bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.PopupDialogAnimation);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public ActionSheetDialog addItem(String text) {

        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.view_action_sheet_item,
                buttonContainer, false);
        button.setTag(nextItemId++);
        button.setOnClickListener(this);
        button.setText(text);
        // Inserting at getChildCount() - 1 puts each new button just before the container's
        // current last child, so that child stays last and items keep their added order.
        buttonContainer.addView(button, buttonContainer.getChildCount() - 1);
        return this;
    }

    public void setCancelText(String text) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Only item buttons are registered with this listener, since the cancel controls have
        // their own handlers, so a tag seen here is always an item index.
        if (dismissOnClick) {
            dismiss();
        }
        Integer itemId = (Integer) view.getTag();
        if (itemId != null && listener != null) {
            listener.onItemSelected(itemId);
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from showing is printed and swallowed, so a failed show leaves the
            // dialog hidden without reaching the caller.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnActionListener {

        void onItemSelected(int index);

        void onCancel();
    }

}
