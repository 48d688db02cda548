/*
 * FrameLayout that stacks its children vertically, with two views from pull_to_refresh_footer
 * inserted first and last, and lets the user drag the content past either end to trigger a top or
 * bottom refresh. At rest the view is scrolled by topViewHeight, so the top view sits above the
 * visible area. dispatchTouchEvent feeds drags to a GestureDetector whose onScroll moves the
 * content at half speed. On release, startScroll animates the Scroller back to rest or, when
 * refresh is allowed, to a refresh offset. After that animation, computeScroll posts a message
 * whose handler calls the RefreshListener and settles the view again.
 */
package com.yy.iheima.chat.message.view;

import com.yy.iheima.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alterel.security.util.ViewUtils;

/*
 * 弹性Layout，带顶部和底部的拉动刷新开关
 */
@SuppressLint("HandlerLeak")
public class MMPullDownView extends FrameLayout implements GestureDetector.OnGestureListener {
	private static final String TAG = MMPullDownView.class.getSimpleName();
	private Context context;

	private boolean headersAdded = false;

	private View topView, bottomView;

	private int topViewHeight, bottomViewHeight;

	public interface TopPullListener {
		public boolean isTopPullable();
	}

	public interface BottomPullListener {
		public boolean isBottomPullable();
	}

	public interface RefreshListener {
		public void onTopRefresh();

		public void onBottomRefresh();
	}

	/*************************************** 滚动的监听 *********************************/
	public interface ScrollStateListener {
		public  void onScrollStateChanged(int scrollState);
	}
	private ScrollStateListener scrollStateListener;
	/**
	 * Each frame copies the Scroller position into the view. Once the Scroller stops, a refresh
	 * queued by startScroll runs through scrollHandler 100 ms later. scrollFinished is refreshed
	 * here so dispatchTouchEvent knows whether to let touches through.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			Log.d(TAG, "computeScroll()  load success--00***************");
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			if (pendingScrollBack) {
				pendingScrollBack = false;
				scrollHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
		scrollFinished = scroller.isFinished();
	}

	/**
	 * Hides the top view and returns to the rest offset; the scroll is skipped while the top view
	 * has not been measured (height 0).
	 */
	public void onLoadingMsgDone2() {
		Log.d(TAG, "onLoadingMsgDone() ***************");
		if (topView != null && topView.getVisibility() == View.VISIBLE) {
			topView.setVisibility(View.INVISIBLE);
		}
		if (topViewHeight != 0) {
			scrollTo(0, topViewHeight);
		}
		postInvalidate();

	}
	private boolean scrollFinished=true;
	private Handler scrollHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// scrollType, set by startScroll, picks the refresh callback. Afterwards a visible
			// pull view is snapped to its rest offset, and the closing startScroll animates away
			// any offset still left.
			switch (scrollType) {
			case 0:
				Log.d(TAG, "mHandler--scrollType=0");
				if (refreshListener != null) {
					refreshListener.onTopRefresh();
				}
				if (topView.getVisibility()==View.VISIBLE) {
					scrollTo(0, topViewHeight);
				}
				
				break;
			case 1:
				Log.d(TAG, "mHandler--scrollType=1");
				if (refreshListener != null) {
					refreshListener.onBottomRefresh();
				}
				if (bottomView.getVisibility()==View.VISIBLE) {
					scrollTo(0, bottomViewHeight);
				}
				
				break;

			}
			MMPullDownView.this.startScroll();

		}

	};

	private int scrollType;
	private TopPullListener topListener;
	private BottomPullListener bottomListener;
	private RefreshListener refreshListener;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Set by startScroll when a refresh should follow the current animation; computeScroll
	 * consumes it once.
	 */
	private boolean pendingScrollBack;
	private boolean scrolling;
	private boolean topPullable;
	private boolean bottomPullable;
	/**
	 * When true (the default), pulling past the top only bounces back with no refresh;
	 * hasBottomViewWithoutScroll does the same for the bottom.
	 */
	private boolean closeTopAllowRefresh=true;
	private boolean hasBottomViewWithoutScroll=true;
	private int extraWidth;
	private int screenWidth;

	/**
	 * Requested visibilities, reapplied on each touch because onLayout resets both pull views to
	 * INVISIBLE.
	 */
	private int bottomViewVisibility = INVISIBLE;
	private int topViewVisibility = INVISIBLE;

	private boolean isHideTopView;

	public MMPullDownView(Context context) {
		this(context, null);
	}

	public MMPullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MMPullDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		extraWidth = (int) context.getResources().getDimension(
				R.dimen.CmccIM_FrameLayout_mMMPullDownView_extraWidth);
		screenWidth = ViewUtils.getScreenWidth(context);
		scroller = new Scroller(context, new AccelerateInterpolator());
		gestureDetector = new GestureDetector(this);
		this.context = context;
	}

	public void setOnScrollStateChangedListener(ScrollStateListener l){
		this.scrollStateListener =l;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {

			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);

		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		Log.d(TAG, "onLayout***************");
		// The first pull view is inserted at index 0 and the second is appended, so together they
		// wrap the children inflated from XML.
		if (!headersAdded) {
			
			View topHeader = inflate(context,
					R.layout.pull_to_refresh_footer, null);
			View bottomHeader = inflate(context,
					R.layout.pull_to_refresh_footer, null);
			addView(topHeader, 0, new LayoutParams(
					screenWidth + extraWidth, LayoutParams.WRAP_CONTENT));
			addView(bottomHeader, new LayoutParams(
					screenWidth + extraWidth, LayoutParams.WRAP_CONTENT));
			headersAdded = true;
		}
		int childCount = getChildCount();
		int childTop = 0;
		// Children sit one below the other, each as wide as the screen plus extraWidth, with GONE
		// ones skipped; e.g. heights 80, 600 and 80 give tops 0, 80 and 680.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int nextHeight = child.getMeasuredHeight();
			if (child.getVisibility() != GONE) {
				child.layout(0, childTop, screenWidth + extraWidth, childTop
						+ nextHeight);
				childTop += nextHeight;
			}
		}

		topView = getChildAt(0);
		bottomView = getChildAt(getChildCount() - 1);

		topView.setVisibility(INVISIBLE);
		bottomView.setVisibility(INVISIBLE);
		topViewHeight = topView.getHeight();
		Log.d(TAG, "onLayout()--topViewHeight-->" + topViewHeight+", mIsHideTopView-->"+isHideTopView);
		bottomViewHeight = bottomView.getHeight();
		// The first layout with a measured top view scrolls it out of sight; isHideTopView keeps
		// later layouts from resetting the scroll.
		if(!isHideTopView&&topViewHeight!=0){
			isHideTopView = true;
			scrollTo(0, topViewHeight);
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void startScroll() {
		Log.d(TAG, "startScroll***************");
		
		// scrollY below topViewHeight means the content is pulled past the top. With refresh
		// allowed, an invisible top view springs back to rest while a visible one is scrolled to
		// 0, and a top refresh is queued; otherwise it only springs back. E.g. with topViewHeight
		// 80 and scrollY 30, the bounce runs from 30 to 80 over 200 ms.
		if (getScrollY() - topViewHeight < 0) {
			if(!closeTopAllowRefresh){
				if (topView.getVisibility() == View.INVISIBLE ) {
					scroller.startScroll(0, getScrollY(), 0, topViewHeight
							- getScrollY(), 200);
				}
				if(topView.getVisibility() == View.VISIBLE){
					scroller.startScroll(0, getScrollY(), 0, - getScrollY(), 200);
				}
		        scrollType = 0;
		        pendingScrollBack = true;
		        scrollFinished = false;
			}else{
				scroller.startScroll(0, getScrollY(), 0, topViewHeight
						- getScrollY(), 200);
			}
			postInvalidate();
		}
		// Mirrors the top case with bottomViewHeight as the rest offset; a visible bottom view is
		// scrolled to twice that height before a bottom refresh is queued.
		if (getScrollY() > bottomViewHeight) {
			if(!hasBottomViewWithoutScroll){
				if (bottomView.getVisibility() == View.INVISIBLE ) {
					scroller.startScroll(0, getScrollY(), 0, bottomViewHeight
							- getScrollY(), 200);
				}
				if(bottomView.getVisibility() == View.VISIBLE ){
					scroller.startScroll(0, getScrollY(), 0, bottomViewHeight
					        + bottomViewHeight - getScrollY(), 200);
				}
		        scrollType = 1;
		        pendingScrollBack = true;
		        scrollFinished = false;
			}else{
				scroller.startScroll(0, getScrollY(), 0, bottomViewHeight
				        - getScrollY(), 200);
			}
			postInvalidate();
		}
		pullingDown = false;
		if(scrollStateListener!=null){
			scrollStateListener.onScrollStateChanged(0);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled;
		// While an animation runs, every event is swallowed here and children get nothing.
		if (scrollFinished) {

			if (topListener != null) {
				topPullable = topListener.isTopPullable();
			} else {
				topPullable = false;
			}
			
			if (bottomListener != null) {
				bottomPullable = bottomListener.isBottomPullable();
			} else {
				bottomPullable = false;
			}
			
			if (topViewVisibility == View.VISIBLE) {
				if(!closeTopAllowRefresh){
					topView.setVisibility(View.VISIBLE);
				}else{
					topView.setVisibility(View.INVISIBLE);
				}
			}
			if (bottomViewVisibility == View.VISIBLE) {
				if(!hasBottomViewWithoutScroll){
					bottomView.setVisibility(View.VISIBLE);
				}else{
					bottomView.setVisibility(View.INVISIBLE);
				}
			}
			// Release and cancel start the settle before the children see the event.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				startScroll();
				handled = super.dispatchTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				startScroll();
				handled = super.dispatchTouchEvent(ev);
			} else {
				handled = gestureDetector.onTouchEvent(ev);
				// handled is true when onScroll moved the content; the event object keeps the
				// CANCEL action afterwards.
				if (!handled) {
					handled = super.dispatchTouchEvent(ev);
				} else {
					// 手势已处理，向子View分发CANCEL
					ev.setAction(MotionEvent.ACTION_CANCEL);
					handled = super.dispatchTouchEvent(ev);
				}
			}

		} else {
			handled = true;
		}
		return handled;
	}
	
	public int getTopViewHeight() {
		return topViewHeight;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG, "onDown***************");
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG, "onFling***************");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	private boolean pullingDown;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = true;
		// distanceY is the previous y minus the current y, so a positive value means the finger
		// moves up and scrollY grows; pullingDown records that sign.
		if (distanceY == 0) {
			return false;
		}
		if(scrollStateListener!=null){
			scrollStateListener.onScrollStateChanged(2);
		}
		if (distanceY > 0) {
			pullingDown = true;
		} else {
			pullingDown = false;
		}
		// The bottom branch covers moving further up, or easing back while scrollY is above
		// topViewHeight, when the bottom can be pulled; on the way back scrollY is clamped at
		// topViewHeight.
		if (pullingDown && bottomPullable || !pullingDown
				&& (getScrollY() - topViewHeight > 0) && bottomPullable) {
			// Content moves at half the finger distance, but at least one pixel: distanceY 7 gives
			// 3, 1.5 gives 1, and -0.4 gives -1.
			int deltaY = (int) (distanceY * 0.5) == 0 ? (distanceY > 0 ? 1 : -1)
					: (int) (distanceY * 0.5);
			if (getScrollY() + deltaY < topViewHeight && !pullingDown) {
				deltaY = topViewHeight - getScrollY();
			}
			scrolling = true;
			scrollBy(0, deltaY);
			Log.d(TAG, "onScroll()--02--scrollBy(0,"+deltaY+")");
		} else if (!pullingDown && topPullable || pullingDown
				&& (getScrollY() - topViewHeight < 0) && topPullable) {
			// scrollY may not pass topViewHeight, e.g. with topViewHeight 80, scrollY 78 and
			// distanceY 10, the step of 5 is cut to 2.
			int deltaY = (int) (distanceY * 0.5) == 0 ? (distanceY > 0 ? 1 : -1)
					: (int) (distanceY * 0.5);
			if (getScrollY() + deltaY > topViewHeight) {
				deltaY = topViewHeight - getScrollY();
			}
			scrolling = true;
			scrollBy(0, deltaY);
			Log.d(TAG, "onScroll()--01--scrollBy(0,"+deltaY+")");
		} else {
			// Neither end can move, so returning false lets the gesture reach the children.
			scrolling = false;
			result = false;
		}
		return result;

	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "onShowPress***************");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "onSingleTapUp***************");
		return false;
	}

	/**
	 * Only reached when no child took the event, and returning true keeps the rest of the gesture
	 * here. On release, the pullable flag is forced on for any end already past its rest offset
	 * before settling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (getScrollY() - topViewHeight < 0) {
				topPullable = true;
			}
			if (getScrollY() > bottomViewHeight) {
				bottomPullable = true;
			}
			startScroll();
			scrolling = false;
			break;
		}
		return true;
	}

	public void setHasbottomViewWithoutscroll(boolean hasbottomViewWithoutscroll) {
		this.hasBottomViewWithoutScroll = hasbottomViewWithoutscroll;
	}

	public void setIsCloseTopAllowRefersh(boolean closeTopAllowRefersh) {
		this.closeTopAllowRefresh = closeTopAllowRefersh;
	}

	public void setOnListViewBottomListener(BottomPullListener listener) {
		bottomListener = listener;
	}

	public void setOnListViewTopListener(TopPullListener listener) {
		topListener = listener;
	}

	public void setOnRefreshAdapterDataListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Stores the visibility for dispatchTouchEvent to reapply, and applies it now if layout has
	 * already created the top view.
	 */
	public void setTopViewInitialize(boolean visible) {
		if (!visible) {
			topViewVisibility = View.INVISIBLE;
		} else {
			topViewVisibility = View.VISIBLE;
		}
		if (topView != null) {
			topView.setVisibility(topViewVisibility);
		}
	}

	public void setBottomViewInitialize(boolean visible) {
		if (!visible) {
			bottomViewVisibility = View.INVISIBLE;
		} else {
			bottomViewVisibility = View.VISIBLE;
		}
		if (bottomView != null) {
			bottomView.setVisibility(bottomViewVisibility);
		}

	}

	/**
	 * True after onScroll moved the content; false once a drag stops moving it or a release
	 * reaches onTouchEvent.
	 */
	public boolean isScrolling() {
		return scrolling;
	}

}
