/*
 * Shows a transparent layer that closes on a content tap, on a touch outside, or after a delay
 * from EncourageRewardUtil. Each outcome is reported through LayerReport. A tap reports 1, and
 * back reports 2 and is swallowed. finish then reports 3 if a tap or back press happened, and 4
 * otherwise.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.LayerReport;

public class TransparentActivity extends Activity {
    /**
     * Set by a tap or a back press; finish reads it to choose between report 3 and report 4.
     */
    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trans_layout);

        View contentView = findViewById(R.id.transparent_content_view);
        setFinishOnTouchOutside(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                LayerReport.reportLayer((byte) 1);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        final int delayMillisecond = EncourageRewardUtil.getAutoFinishDelay();
        // Each resume posts another delayed finish, and earlier posts are not removed; the
        // isFinishing check keeps a pending post from finishing the activity twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, delayMillisecond);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so each call to finish sends exactly one of the two reports.
        if (clicked) {
            LayerReport.reportLayer((byte) 3);
        } else {
            LayerReport.reportLayer((byte) 4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without finishing, so the layer stays until a tap, a touch outside or
        // the timer, but it still counts as clicked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clicked = true;
            LayerReport.reportLayer((byte) 2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
