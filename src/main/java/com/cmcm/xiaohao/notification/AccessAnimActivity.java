/*
 * Shows a full-width, bottom-anchored, undimmed overlay that plays an animation of either a toggle
 * switch or a tick mark. ToggleTickAnimator drives it once it has the root view and both widgets.
 * Tapping the background or pressing back cancels the animation and closes the screen.
 */
package com.cmcm.xiaohao.notification;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.xiaohao.notification.widget.TickView;
import com.cmcm.xiaohao.notification.widget.ToggleTickAnimator;
import com.cmcm.xiaohao.notification.widget.ToggleView;
import com.yy.iheima.R;

public class AccessAnimActivity extends Activity {
    private boolean showTick = true;
    ToggleTickAnimator toggleAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.vooice_scale_up_bottom_in, R.anim.vooice_scale_up_out);
        setContentView(R.layout.activity_access_anim);
        // Width fills the screen and height wraps the content. A dim amount of 0 leaves the screen
        // behind fully visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setDimAmount(0);
        // From Android M up the toggle is shown instead of the tick. The same flag is passed to
        // the animator, so both stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showTick = false;
        }
        setupViews();
    }

    private void setupViews() {
        final View root = findViewById(R.id.toggle_tick_root);
        ToggleView toggleView = (ToggleView) findViewById(R.id.v_toggle_lollipop);
        TickView tickView = (TickView) findViewById(R.id.v_tick_lollipop);
        // Only one of the two widgets is made visible, but the animator gets both.
        if (showTick) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.VISIBLE);
        }
        toggleAnimator = new ToggleTickAnimator(this, showTick);
        toggleAnimator.setViews(root, tickView, toggleView);
        toggleAnimator.start();

        // A tap on the dialog background cancels the animation before closing, so it stops instead
        // of running on after finish.
        findViewById(R.id.bpb_dlg_bkg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnimator.cancel();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is cancelled here too, just as on a background tap.
        toggleAnimator.cancel();
        finish();
    }
}
