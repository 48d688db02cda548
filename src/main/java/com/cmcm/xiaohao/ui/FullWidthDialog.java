/*
 * Base for dialogs that inflate a layout chosen by the subclass and stretch the window to the full
 * screen width. Subclasses call super.onCreate first, because findView searches the content view
 * that is set here.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.ui.dialog.BaseDialog;
import com.yy.iheima.R;

public abstract class FullWidthDialog extends BaseDialog {
    public FullWidthDialog(Activity activity) {
        super(activity, R.style.XiaoHaoDialog_Invisible);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T)getWindow().findViewById(resId);
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
