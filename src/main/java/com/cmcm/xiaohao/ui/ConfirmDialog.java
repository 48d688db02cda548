/*
 * Shows a confirmation dialog that cannot be cancelled, whose OK button calls an optional
 * completion callback. The caller configures it through setters that return the dialog for
 * chaining before showing it.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cmcm.ui.dialog.BaseDialog;
import com.cmcm.xiaohao.OnCompleteListener;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.R;

public class ConfirmDialog extends BaseDialog {
    private int mode;
    private OnCompleteListener callback;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.XiaoHaoDialog);
    }

    /**
     * Returns this so calls can be chained. A null or unset callback makes the OK button do
     * nothing.
     */
    public ConfirmDialog setCallback(OnCompleteListener callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(getWindow());
        setContentView(R.layout.dialog_confirm);
        // The dialog is marked non-cancelable here and below is not cancelled by outside touches.
        // The OK handler never dismisses the dialog itself, so closing it is left to the callback.
        setCancelable(false);
        setCancelable(false);
        Window window = getWindow();
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
