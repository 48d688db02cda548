package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alterel.security.util.ViewUtils;

/**
 * Wraps its content up to a height of 240dp; taller content scrolls.
 */
public class AutoFitScrollView extends ScrollView {
	private int maxHeight;

	public AutoFitScrollView(Context context) {
		this(context, null);
	}

	public AutoFitScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoFitScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMaxHeight(context);
	}

	private void initMaxHeight(Context context) {
		maxHeight = ViewUtils.dip2px(context, 240);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The child is measured with the parent's width spec and an unbounded height, as ScrollView
		// does, so all of it can be scrolled to. Width follows the child, and height follows the
		// child within the parent's height spec and up to maxHeight. With no child yet,
		// ScrollView measures as usual.
		View child = getChildAt(0);
		if (child != null) {
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(child.getMeasuredWidth(), Math.min(
					resolveSize(child.getMeasuredHeight(), heightMeasureSpec), maxHeight));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
