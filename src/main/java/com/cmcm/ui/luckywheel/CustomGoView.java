/*
 * Image view that reports two kinds of suspected non-user input through a GoInspectReport and can
 * block each one through a cloud config switch. An accessibility action is always reported with
 * code 2 and is refused unless the "obstruct_accessibility_service" flag is off (default on). A
 * touch-down that lands on exactly the same point as the previous touch-down is reported with code
 * 1 and is swallowed only when "obstruct_fake_click" is on (default off).
 */
package com.cmcm.ui.luckywheel;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cmcm.infoc.report.GoInspectReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.widget.SafeImageView;

public class CustomGoView extends SafeImageView {
    /**
     * Coordinates of the last ACTION_DOWN in view space; both start at 0, so a first touch at
     * (0,0) counts as a repeat.
     */
    float                lastTouchX;
    float                lastTouchY;
    GoInspectReport reporter = new GoInspectReport();

    public CustomGoView(Context context) {
        super(context);
    }

    public CustomGoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        reporter.reportInspect((byte) 2);
        // The default of true means accessibility actions are blocked whenever the config key is
        // missing.
        boolean abort = CloudConfigManager.getInstance().getBoolean("go_inspect", "obstruct_accessibility_service", true);
        if (abort) {
            return false;
        }
        return super.performAccessibilityAction(action, arguments);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch down at exactly the previous position is treated as a simulated click
            if (event.getX() == lastTouchX && event.getY() == lastTouchY) {
                reporter.reportInspect((byte) 1);
                boolean abort = CloudConfigManager.getInstance().getBoolean("go_inspect", "obstruct_fake_click", false);
                if (abort) {
                    // Returning true consumes the event, so the click handler in super never sees
                    // this touch and the stored position is left unchanged.
                    return true;
                }
            }
            // Updated only for touch-downs that are let through, so the next touch-down is
            // compared against it.
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

}
