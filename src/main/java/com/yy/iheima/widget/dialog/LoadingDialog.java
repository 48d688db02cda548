/*
 * Small loading dialog wrapping a plain Dialog with a message view. After it appears, show sizes
 * the window to a fixed square. Both show and dismiss act only when the dialog has a window and
 * swallow any exception.
 */
package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.iheima.util.DeviceUtils;
import com.yy.sdk.util.SdkLog;
import net.call2me.R;

public class LoadingDialog implements View.OnClickListener {

    protected Dialog dialog;

    private TextView messageView;

    public LoadingDialog(Context context) {
        this.dialog = new Dialog(context, R.style.LorlaTorThemeDialog_Dark);

        this.dialog.setContentView(R.layout.view_loading_dialog);
        messageView = (TextView) this.dialog.findViewById(R.id.tv_message);
        Window win = this.dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // This full width is replaced by the square size set in show.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        try {
            Window win = this.dialog.getWindow();
            if (win != null) {
                this.dialog.show();
                win = this.dialog.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                // Both sides get DeviceUtils.dipToPx(120), giving a square window that replaces
                // the constructor's full width.
                params.width = DeviceUtils.dipToPx(120);
                params.height = DeviceUtils.dipToPx(120);
                win.setAttributes(params);
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown.
            SdkLog.warn("CommomAlter Dialog", "ex", e);
        }
    }

    public void dismiss() {
        // Any exception from dismissing is ignored without logging.
        try {
            Window win = this.dialog.getWindow();
            if (win != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Lets this object be set as a click listener that closes the dialog.
        dismiss();
    }

}
