/*
 * Dialog showing the dialog_credits_help layout, letting callers handle taps on its inherited
 * positive button.
 */
package com.cmcm.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.yy.iheima.widget.dialog.BaseAlertDialog;
import net.call2me.R;

public class ConfirmDialog extends BaseAlertDialog{

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_credits_help;
    }

    /**
     * A view keeps one click listener, so this replaces any earlier one.
     */
    public void setClickListener(@NonNull View.OnClickListener listener){
        positiveButton.setOnClickListener(listener);
    }
}
