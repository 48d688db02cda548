/*
 * Extends the default top bar so callers can place their own views in the right area and a tab
 * page indicator in the centre area. Its onViewsInflated is empty, so no subclass setup runs after
 * the content is inflated.
 */
package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.iheima.util.DeviceUtils;

import net.call2me.R;

public class MutilWidgetRightTopbar extends DefaultRightTopBar {

    public MutilWidgetRightTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            array.recycle();
        }
    }

    @Override
    protected void onViewsInflated() {
    }

    public void clearRightViews() {
        // removeAllViewsInLayout does not request a layout itself; the GONE change that follows
        // does.
        rightLayout.removeAllViewsInLayout();
        rightLayout.setVisibility(View.GONE);
    }

    public void addRightView(View rightView, boolean isIcon) {
        // Icons default to a width of 60, scaled by the screen density below.
        addRightView(rightView, isIcon, 60);
    }

    public void addRightView(View rightView, boolean isIcon, int width) {
        // LayoutParams here is RelativeLayout.LayoutParams, inherited through AbsTopBar.
        LayoutParams layoutParams = null;

        float density = DeviceUtils.getDensity(context);

        if (isIcon) {
            // For example, width 60 at density 2.0 gives 120 px; the cast truncates any fraction.
            layoutParams = new LayoutParams((int) (width * density), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = 1;
        } else {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = 1;
        }


        // Every added view gets the same rules, so several views are placed at the same spot
        // rather than side by side.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        rightView.setLayoutParams(layoutParams);

        rightLayout.addView(rightView);
        rightLayout.setVisibility(View.VISIBLE);
    }

    public void setTabPageIndicatorChild(View indicator) {
        // Half the screen width in pixels; a 1080 px wide display gives a 540 px indicator area.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        // Each call adds another child; earlier indicators are not removed.
        tabIndicatorLayout.addView(indicator);
        tabIndicatorLayout.setVisibility(View.VISIBLE);

        LayoutParams layoutParams = new LayoutParams(width/2, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tabIndicatorLayout.setLayoutParams(layoutParams);
    }
}
