/*
 * Shows a dialog that cannot be cancelled and that displays the current formatted number from
 * NumberManager. Pressing OK sets NumberManager's xiaohao-user flag and then calls the optional
 * completion callback. The dialog does not dismiss itself, so the callback decides what happens
 * next.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcm.infoc.report.TestNumberReport;
import com.cmcm.ui.dialog.BaseDialog;
import com.cmcm.xiaohao.OnCompleteListener;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.R;

public class NoticeDialog extends BaseDialog {

    private OnCompleteListener callback;

    private TestNumberReport reporter = new TestNumberReport();

    public NoticeDialog(Activity activity) {
        super(activity, R.style.XiaoHaoDialog);
    }

    public NoticeDialog setCallback(OnCompleteListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(getWindow());
        setContentView(R.layout.dialog_notice);
        setCancelable(false);
        Window window = getWindow();
        ((TextView)window.findViewById(R.id.new_number)).setText(NumberManager.getInstance().getFormattedNumber());
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the callback runs, so the callback can already rely on it
                // being true.
                NumberManager.getInstance().setXiaohaoUser(true);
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
