/*
 * Vertical index bar drawn beside a ListView. Its labels come from the adapter's SectionIndexer
 * and are laid out in equal rows. A touch maps the finger's y to a row, scrolls the list to that
 * section's position shifted by jumpOffset, and tells the SectionListener. onLayout computes
 * itemHeight and topOffset, which both onDraw and onTouchEvent rely on. Until setListView supplies
 * an indexer, drawing and touch do nothing. A "!" section is drawn as an icon instead of text, and
 * backgroundView is highlighted while a finger is down.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

import com.alterel.security.util.ViewUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.DeviceUtils;

import net.call2me.R;

public class AlphabetBar extends View {

	/**
	 * Spacing added to the text height of each row. Half of it is also used to round the touch
	 * position to the nearest row.
	 */
	private static final int minItemHeight = DeviceUtils.dipToPx(10);
	private static final int minPadding = DeviceUtils.dipToPx(1);

	/**
	 * 1 while a finger is down and 0 otherwise. backgroundView changes only when this value
	 * switches.
	 */
	private int touchState = 0;

	private SectionIndexer sectionIndexer;
	private SectionListener sectionListener;

	private CharSequence[] sections;

	private int itemHeight;
	private ListView listView;
	private int topOffset;

	private int curIndex;

	private int jumpOffset;

	private View backgroundView;

	private int paddingTop;
	private int paddingBottom;

	/**
	 * When true, onMeasure switches the bar's layout width between 30dp and 0.
	 */
	private boolean authShown;

	public void setBackGroundView(View backgroundView) {
		this.backgroundView = backgroundView;
		if (this.backgroundView != null) {
			// 0xFFFFFF has a zero alpha byte, so this color is fully transparent.
			this.backgroundView.setBackgroundColor(0xFFFFFF);
		}
	}

	public void setAuthShown(boolean authShown) {
		this.authShown = authShown;
	}

	public AlphabetBar(Context context) {
		super(context);
		// The paint field initializer runs before this constructor body, so paint is already set.
		// A text size of 12 holds only until onLayout sets the real size.
		paint.setColor(0xffc1c1c1);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12);
		init(context, null);
	}

	public AlphabetBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffc1c1c1);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12);
		init(context, attrs);
	}

	public AlphabetBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xffc1c1c1);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		// With null attrs every value falls back to its default: zero padding and authShown false.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AlphabetBar);
		paddingTop = ta.getDimensionPixelSize(
				R.styleable.AlphabetBar_paddingTop, 0);
		paddingBottom = ta.getDimensionPixelSize(
				R.styleable.AlphabetBar_paddingBottom, 0);
		authShown = ta.getBoolean(R.styleable.AlphabetBar_auth_shown, false);
		ta.recycle();

		setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The current height is compared with the height offered. A smaller offer sets width 0 and
		// a larger one sets 30dp, and equal heights leave the width alone.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int h = getHeight();
		if (h > height) {
			setLayoutWidth(false);
		} else if (h < height) {
			setLayoutWidth(true);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setLayoutWidth(boolean showd) {

		// Only lp.width is changed, and only when authShown is set and the view is not GONE.
		if (authShown && getVisibility() != View.GONE) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				lp.width = showd ? ViewUtils.dip2px(MyApplication.getAppContext(), 30)
						: 0;
			}
		}
	}

	public int getCurIndex() {
		return curIndex;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (sectionIndexer == null) {
			return false;
		}

		CharSequence[] sections = (CharSequence[]) sectionIndexer.getSections();
		if (sections == null || sections.length == 0) {
			return false;
		}

		// Adding minItemHeight/2 before dividing rounds to the nearest row. For example, with
		// topOffset 20, itemHeight 30 and minItemHeight 10, a touch at y 95 gives (95 - 20 + 5) /
		// 30 = 2. Out-of-range rows are clamped to the first or last section.
		curIndex = ((int) event.getY() - topOffset + minItemHeight / 2)
				/ itemHeight;
		if (curIndex >= sections.length)
			curIndex = sections.length - 1;
		else if (curIndex < 0)
			curIndex = 0;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchState != 1) {
				touchState = 1;

				if (backgroundView != null) {
					backgroundView.setBackgroundResource(R.drawable.sections_background);
				}
			}

			if (sectionIndexer == null) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}

			// A position of -1 skips the scroll. Otherwise jumpOffset is added and one taken off:
			// with jumpOffset 0, position 4 becomes 3, and position 0 would become -1, which is
			// raised to 0.
			int position = sectionIndexer.getPositionForSection(curIndex);

			if (position != -1) {
				position += jumpOffset;
				--position;
				if (position == -1) {
					position = 0;
				}
				listView.setSelection(position);
			}
			if (sectionListener != null) {
				sectionListener.onSectionSelected(curIndex);
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {

			if (touchState != 0) {
				touchState = 0;

				if (backgroundView != null) {
					backgroundView.setBackgroundColor(0xFFFFFF);
				}
			}
			if (sectionListener != null) {
				sectionListener.onSectionReleased();
			}
		}
		// Returning true on ACTION_DOWN is what makes Android send the gesture's later MOVE and UP
		// events here.
		return true;
	}

	public void setShouldJump(int jumpOffset) {
		this.jumpOffset = jumpOffset;
	}

	/**
	 * The ListView must already have its adapter set. A WrapperListAdapter, such as one with
	 * headers, is unwrapped first, and the adapter found must implement SectionIndexer or the cast
	 * throws.
	 */
	public void setListView(ListView lv) {
		listView = lv;
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			sectionIndexer = (SectionIndexer) ((WrapperListAdapter) adapter)
					.getWrappedAdapter();
		} else {
			sectionIndexer = (SectionIndexer) adapter;
		}

		postInvalidate();
	}

	public void setSeciton(CharSequence[] section) {
		// onDraw replaces sections with the indexer's array on every draw, so this value lasts
		// only until the next draw.
		this.sections = section;
		postInvalidate();
	}

	Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (sectionIndexer == null) {
			return;
		}
		sections = (CharSequence[]) sectionIndexer.getSections();
		if (sections == null || sections.length == 0) {
			return;
		}

		// The "!" icon is drawn in a box 2 x 5dp wide, from 1.5 x 5dp above the row's text
		// baseline to 0.5 x 5dp below it. With 10px, the box is 20px wide and runs from baseline -
		// 15 to baseline + 5.
		int textSize = ViewUtils.dip2px(getContext(), 5);
		float middle = getMeasuredWidth() / 2;
		for (int i = 0; i < sections.length; ++i) {

			if ("!".equals(sections[i])) {
				canvas.drawBitmap(BitmapFactory.decodeResource(getContext()
						.getResources(), R.drawable.ic_verified_auth), null,
						new Rect((int) (middle - textSize), topOffset
								+ ((i + 1) * itemHeight) - textSize - textSize
								/ 2, (int) (middle + textSize), topOffset
								+ ((i + 1) * itemHeight) + textSize / 2),
						paint);
			} else {
				// Row i's text baseline sits at topOffset + (i + 1) * itemHeight, matching the row
				// the touch code picks.
				canvas.drawText(sections[i], 0, sections[i].length(), middle,
						topOffset + ((i + 1) * itemHeight), paint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int textSize = (int) DeviceUtils.dipToPxFloat(14);
		// Each row gets 14dp of text plus minItemHeight, shrunk when the sections do not fit. For
		// example, 500px of usable height and 27 sections cap the row at 500 / 27 = 18px.
		itemHeight = minItemHeight + textSize;

		if (sectionIndexer == null) {
			return;
		}
		CharSequence[] sections = (CharSequence[]) sectionIndexer.getSections();

		if (sections == null || sections.length == 0) {
			return;
		}

		int totalHeight = bottom - top - paddingBottom - paddingTop;

		if (itemHeight > totalHeight / sections.length) {
			itemHeight = totalHeight / sections.length;
		}

		// Centers the block of rows within the padded height, then moves it up 10dp. For example,
		// with a total of 500, 20 rows of 24 and paddingTop 0: (500 - 480) / 2 = 10, minus 10dp.
		topOffset = (totalHeight - itemHeight * sections.length) / 2
				+ paddingTop;

		topOffset -= ViewUtils.dip2px(getContext(), 10);

		if (backgroundView != null && backgroundView.getLayoutParams() != null) {
			ViewGroup.LayoutParams lp = backgroundView.getLayoutParams();
			// The background is sized to the view's height minus topOffset above and below.
			lp.height = getHeight() - topOffset * 2;
			backgroundView.setLayoutParams(lp);
		}

		// The text size is set here so that drawn labels match the size used for the rows.
		paint.setTextSize(textSize);

		postInvalidate();
	}

	public void setOnSectionChangedListener(SectionListener listener) {
		this.sectionListener = listener;
	}

	public interface SectionListener {
		void onSectionSelected(int index);

		void onSectionReleased();
	}

}
