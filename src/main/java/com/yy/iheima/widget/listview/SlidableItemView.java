package com.yy.iheima.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yy.sdk.util.SdkLog;

import java.lang.ref.WeakReference;

/**
 * Item view which can slide horizontally. This is all in one item view: left view, right view, content view.
 */
public class SlidableItemView extends HorizontalScrollView {

    // configs or states
    private int swipeThreshold;

    // positions
    private int leftViewWidth;
    /**
     * Scroll offsets: 0 shows the left menu, leftViewWidth shows the content alone, and left plus
     * right width shows the right menu. With left 120 and right 200, the content sits at 120 and
     * the right menu at 320.
     */
    private int rightViewWidth;
    /**
     * Screen width, so the content fills the row and the menus sit outside the visible area.
     */
    private int contentWidth;

    // managed child views
    private LinearLayout container;
    private View leftView;
    private View contentView;
    private View rightView;

    private float downX = 0;
    private boolean dragging = false;

    /**
     * Held weakly, so this view does not keep the listener alive. Once it is collected, callbacks
     * are skipped.
     */
    private WeakReference<OnActionListener> actionListener;
    private int position;

    public interface OnActionListener {
        /**
         * Controlling item touch to operate multiple items. For example, if we touch B while item A opens a menu, <br/>
         * we may want to close item A.
         *
         * @param clicked
         *            The current item that accept the touch event.
         * @return TRUE if other action is triggered. FALSE if extra action is needed.
         */
        public boolean onInterceptItemTouch(SlidableItemView clicked);

        public void onLeftMenuOpened(SlidableItemView opened);

        public void onLeftMenuClosed(SlidableItemView closed);

        public void onRightMenuOpened(SlidableItemView opened);

        public void onRightMenuClosed(SlidableItemView closed);
    }

    public SlidableItemView(Context context) {
        super(context);
        initView(context);
    }

    public SlidableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SlidableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Set the item left view(menu view) to be displayed in a list or not.
     *
     * @param leftMenuView
     *            The view to be set as left menu view. <br/>
     *            Pass null if the position has no left menu view
     */
    void setItemLeftView(View leftMenuView) {
        // Passing the current view, including null twice, changes nothing.
        if (leftView == leftMenuView) {
            return;
        }

        // Remove old left view first if so
        if (containsView(container, leftView)) {
            // The container holds at most one left view.
            container.removeView(leftView);
        }

        leftView = leftMenuView;
        if (leftView != null) {
            int widthSpec;
            if (leftView.getLayoutParams() != null) {
                // Layout params give an exact width. Without them the view chooses its own width.
                widthSpec = MeasureSpec.makeMeasureSpec(leftView.getLayoutParams().width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            leftView.measure(widthSpec, heightSpec);
            // This width is both the child's layout width and the scroll offset of the content
            // position.
            leftViewWidth = leftView.getMeasuredWidth();

            // Match the container height and use the measured width of the child view.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(leftViewWidth, LayoutParams.MATCH_PARENT);
            // Index 0 keeps the left menu first.
            container.addView(leftView, 0, containerParams);
        }
    }

    /**
     * Same as {@link SlidableItemView#setItemLeftView(View)} , but for right view (menu view).
     */
    void setItemRightView(View rightMenuView) {
        if (rightView == rightMenuView) {
            return;
        }

        if (containsView(container, rightView)) {
            container.removeView(rightView);
        }

        rightView = rightMenuView;
        if (rightView != null) {
            int widthSpec;
            if (rightView.getLayoutParams() != null) {
                widthSpec = MeasureSpec.makeMeasureSpec(rightView.getLayoutParams().width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            rightView.measure(widthSpec, heightSpec);
            rightViewWidth = rightView.getMeasuredWidth();

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(rightViewWidth, LayoutParams.MATCH_PARENT);
            // Appended after the content, so the right menu stays last.
            container.addView(rightView, container.getChildCount(), containerParams);
        }
    }

    /**
     * Put the item content view(display view) to be displayed in a list or not.
     *
     * @param contentContainer
     *            The view to be set as content view. <br/>
     *            The view should not be null.
     * @param openLeft
     *            Whether to scroll by the left view width on the next draw.
     */
    void setItemContentView(View contentContainer, final boolean openLeft) {
        // The view is swapped only when it differs, but the scroll reset below runs on every call.
        if (contentView != contentContainer) {
            if (containsView(container, contentView)) {
                container.removeView(contentView);
            }

            contentView = contentContainer;

            if (contentView != null) {
                contentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(contentWidth, LayoutParams.MATCH_PARENT);
                if (leftView != null) {
                    // Index 1 keeps the order left, content, right. This needs the left view set
                    // before the content, as getView does.
                    container.addView(contentView, 1, containerParams);
                } else {
                    container.addView(contentView, 0, containerParams);
                }
            }

        }
        // Scrolling waits for pre-draw, after layout, because HorizontalScrollView clamps scrollTo
        // to the laid-out child width.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (openLeft) {
                    // Moves past the left menu so the content is in view.
                    scrollTo(getLeftWidth(), 0);
                } else {
                    scrollTo(0, 0);
                }
                if (container != null) {
                    // release the pressed state
                    container.setPressed(false);
                }
                // remove observer after calling onPreDraw
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    View getItemLeftView() {
        return leftView;
    }

    View getItemRightView() {
        return rightView;
    }

    View getItemContentView() {
        return contentView;
    }

    ViewGroup getItemsContainer() {
        return container;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /**
     * A GONE menu stays attached but counts as width 0 in the scroll math.
     */
    private boolean hasLeftView() {
        return leftView != null && leftView.getVisibility() != View.GONE;
    }

    private boolean hasRightView() {
        return rightView != null && rightView.getVisibility() != View.GONE;
    }

    private int getLeftWidth() {
        return hasLeftView() ? leftViewWidth : 0;
    }

    private int getRightWidth() {
        return hasRightView() ? rightViewWidth : 0;
    }

    /**
     * for external class to close menu
     */
    void openLeftMenu() {
        // Animates to the content position. With no visible left view this is 0.
        smoothScrollTo(getLeftWidth(), 0);
    }

    private boolean containsView(ViewGroup group, View view) {
        boolean contains = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) == view) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    // Initialize this view
    private void initView(Context context) {
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setClickable(false);

        // Pixels, since it is compared with raw MotionEvent x deltas.
        swipeThreshold = 20;

        container = new LinearLayout(context);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Go on if it's not multi-touch
        if (ev.getPointerId(0) > 0) {
            return true;
        }
        boolean handle = true;
        // Called first so the scroll view tracks the gesture even when this returns early.
        boolean shouldConsume = super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            OnActionListener listener = getOnActionListener();
            // A down on this row while another row is open closes the other row. The down is
            // intercepted and the parent is stopped from intercepting, so the tap only closes.
            if (listener != null && listener.onInterceptItemTouch(this)) {
                // detect the old active item, close it and consume this event
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            break;
        default:
            break;
        }
        // Intercept when the scroll view wants the gesture or a horizontal drag is under way.
        handle = shouldConsume || dragging;
        return handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same pointer-id check as in onInterceptTouchEvent. These events are consumed without
        // scrolling.
        if (ev.getPointerId(0) > 0) {
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Lets the scroll view record the gesture start before any move is passed to it.
            super.onTouchEvent(ev);
            downX = ev.getX();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            // A drag needs at least 20 px of x travel from the down. Smaller moves never reach
            // super, so jitter does not scroll and content clicks still work.
            dragging = Math.abs(ev.getX() - downX) >= swipeThreshold;
            if (dragging) {
                // Clears the pressed look while sliding.
                container.setPressed(false);
                try {
                    super.onTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                    SdkLog.w("SlidableItemView", "Exception when action move: " + e.getMessage());
                }
            }
            return dragging;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            // A cancel snaps back to the content position.
            openLeftMenu();
            container.setPressed(false);
            break;
        case MotionEvent.ACTION_UP:
            super.onTouchEvent(ev);
            dragging = false;
            // Runs after super's up handling, so this smoothScrollTo sets the final position.
            settleAfterTouch(ev);
            container.setPressed(false);
            return true;
        default:
            break;
        }
        return false;
    }

    /**
     * Snaps to the nearest rest position around the halfway points. With left 120: scrollX up to
     * 60 goes to 0, and 61 to 119 goes to 120. With right 200 as well: 220 or more goes to 320,
     * and 121 to 219 goes to 120. Exactly 120 leaves the row as is and sends no callback.
     */
    private void settleAfterTouch(MotionEvent ev) {
        int scrollX = getScrollX();
        int leftWidth = getLeftWidth();
        OnActionListener listener = getOnActionListener();
        if (scrollX < leftWidth) {
            if (scrollX <= leftWidth / 2) {
                // close to the right
                smoothScrollTo(0, 0);
                if (listener != null) {
                    listener.onLeftMenuClosed(this);
                }
            } else {
                // close to the center
                smoothScrollTo(leftWidth, 0);
                if (listener != null) {
                    listener.onLeftMenuOpened(this);
                }
            }
        } else if (scrollX > leftWidth) {
            int rightWidth = getRightWidth();
            if (scrollX >= leftWidth + rightWidth / 2) {
                smoothScrollTo(leftWidth + rightWidth, 0);
                if (listener != null) {
                    listener.onRightMenuOpened(this);
                }
            } else {
                smoothScrollTo(leftWidth, 0);
                if (listener != null) {
                    listener.onRightMenuClosed(this);
                }
            }
        }
    }

    public void setContentOnClickListener(OnClickListener clickListener) {
        if (container != null) {
            container.setOnClickListener(clickListener);
        }
    }

    public void setContentOnLongClickListener(OnLongClickListener longClickListener) {
        if (container != null) {
            container.setOnLongClickListener(longClickListener);
            // Long press is enabled only while a listener is set.
            container.setLongClickable(longClickListener != null);
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = new WeakReference<OnActionListener>(listener);
    }

    private OnActionListener getOnActionListener() {
        return actionListener != null ? actionListener.get() : null;
    }

}
