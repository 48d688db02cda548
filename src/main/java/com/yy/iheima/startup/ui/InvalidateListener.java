/*
 * An animator update listener that redraws a view it holds only weakly, so the animator does not
 * keep the view in memory. Once the view is collected, updates do nothing.
 */
package com.yy.iheima.startup.ui;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {

	private final WeakReference<View> viewRef;
	
	public InvalidateListener(View view) {
		viewRef = new WeakReference<View>(view);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		View view = viewRef.get();
		if (view != null) {
			view.invalidate();
		}
	}

}
