/*
 * Reports vertical scroll direction to an optional listener: 2 when the scroll offset decreases, 1
 * when it increases.
 */
package com.cmcm.biz.callreport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrolled(int action);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Changes of exactly one pixel are ignored. Example: y going from 50 to 40 sends 2, from
        // 40 to 41 sends nothing, and from 40 to 45 sends 1.
        if (oldY > y) {
            if ((oldY - y) > 1) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(2);
                }
            }
        } else if (oldY < y) {
            if ((y - oldY) > 1) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(1);
                }
            }
        }
    }
}
