/*
 * A search bar that inflates a layout and adds it to itself, with a text field, a clear icon and a
 * cancel button all wired to this view. After each edit, a lone space is removed unless allowed,
 * the clear icon follows whether there is text, and the text goes to the change listener. When a
 * touch listener is set, touches on the field are taken over entirely. The down is reported
 * through InfocSearchReport, and the listener is told instead of the field taking focus.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.infoc.report.InfocSearchReport;
import net.call2me.R;

public class SearchBarView extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnTouchListener {

	private Button cancelButton;
	private EditText searchEditText;
	private ImageView clearButton;
	private LinearLayout container;
	private ViewStub emptyStub;
	private ViewStub horizontalListStub;

	private OnSearchBoxTextChangeListener textChangeListener;
	private OnCancelBtnClickListener cancelListener;
	private OnSearchBoxTouchListener searchTouchListener;
	/**
	 * False by default, meaning a text of exactly one space is wiped.
	 */
	private boolean initialSpaceEnabled;
	private float fixedHeight;

	public SearchBarView(Context context) {
		this(context, null);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Acts only while the field has a window token, that is, while it is attached; it then also
	 * clears the field's focus.
	 */
	public void hideKeyboard() {
		if (getContext() != null) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && searchEditText != null
					&& searchEditText.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
				searchEditText.clearFocus();
			}
		}
	}

	/**
	 * Both focus flags follow enable. With false, the field can no longer take focus, including by
	 * touch.
	 */
	public void setSearchInputEnable(boolean enable) {
		if (!enable) {
			searchEditText.setFocusable(enable);
			searchEditText.setFocusableInTouchMode(enable);
		} else {
			searchEditText.setFocusable(enable);
			searchEditText.setFocusableInTouchMode(enable);
		}
	}

	public String getSearchText() {
		return searchEditText.getText().toString();
	}

	/**
	 * Applies the visibility to the inflated container as well as to this view. It dereferences
	 * container, so it must not run before init has inflated it.
	 */
	@Override
	public void setVisibility(int visibility) {
		container.setVisibility(visibility);
		super.setVisibility(visibility);
	}

	public void setSearchText(String searchText) {
		// Goes through afterTextChanged as typing does, so the clear icon and the change listener
		// are updated.
		searchEditText.setText(searchText);
	}

	public void setOnSearchBoxTextChangeListener(
			OnSearchBoxTextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	public void setOnCancelBtnClickListener(
			OnCancelBtnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setOnSearcBoxTouchListener(OnSearchBoxTouchListener listener) {
		searchTouchListener = listener;
	}

	public void setSearchBoxHint(String hint) {
		searchEditText.setHint(hint);
	}

	/**
	 * When true, a lone space is kept and passed to the listener like any other text.
	 */
	public void setInitialSpaceEnable(boolean enable) {
		initialSpaceEnabled = enable;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = "";
		if (s != null) {
			text = s.toString();
		}
		// a lone leading space is cleared unless initial spaces are allowed
		if (!initialSpaceEnabled && " ".equals(text)) {
			// This setText re-enters afterTextChanged with an empty string, which hides the clear
			// icon and sends the empty text to the listener.
			searchEditText.setText("");
		} else {
			if (text != null && text.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
			if (textChangeListener != null) {
				textChangeListener.onSearchTextChanged(text);
			}
		}
	}

	/**
	 * The layout is inflated with no parent, so its root's layout attributes are not used. addView
	 * gives it default LinearLayout params.
	 */
	private void init(Context context) {
		initialSpaceEnabled = false;
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_layout, null);

		cancelButton = (Button) container.findViewById(R.id.btn_cancel);
		searchEditText = (EditText) container.findViewById(R.id.et_search_box);
		clearButton = (ImageView) container.findViewById(R.id.iv_search_text_clear);
		emptyStub = (ViewStub) container.findViewById(R.id.vs_search_layout_empty);
		horizontalListStub = (ViewStub) container.findViewById(R.id.vs_search_horizontal_listview);
		searchEditText.addTextChangedListener(SearchBarView.this);
		clearButton.setOnClickListener(SearchBarView.this);
		cancelButton.setOnClickListener(SearchBarView.this);
		searchEditText.setOnTouchListener(this);
        addView(container);
		setGravity(Gravity.BOTTOM);
		// Comes after container is assigned, because the override above updates the container too.
		setVisibility(View.VISIBLE);
		fixedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// Clearing sets empty text, which runs afterTextChanged and so hides the icon and notifies
		// the listener. Cancel is only forwarded.
		switch (v.getId()) {
		case R.id.iv_search_text_clear:
			searchEditText.setText("");
			break;
		case R.id.btn_cancel:
			if (cancelListener != null) {
				cancelListener.onCancelClicked();
			}
			break;
		}
	}

	public static interface OnSearchBoxTextChangeListener {
		/**
		 * When search text changes
		 * 
		 * @param text
		 */
		void onSearchTextChanged(String text);
	}

	public static interface OnCancelBtnClickListener {
		/**
		 * When cancel btn is clicked
		 */
		void onCancelClicked();
	}

	public static interface OnSearchBoxTouchListener {
		/**
		 * When search box is touched
		 */
		void onSearchBoxTouched();
	}

	/**
	 * Handles only the search field, and only when a touch listener is set. The report runs once
	 * per gesture, on the down, after setting the static type to 1, while the listener is called
	 * for every event of the gesture. Returning true keeps the field's own touch handling from
	 * running, so a touch does not focus it by itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.et_search_box && searchTouchListener != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("Ontouch","dianjisousu");
				InfocSearchReport.defaultType=1;
				InfocSearchReport.reportClickSource(InfocSearchReport.defaultType,InfocSearchReport.sourceType);
			}
			searchTouchListener.onSearchBoxTouched();
			return true;
		}
		return false;
	}

	/**
	 * 设置横向的listview的显隐
	 * 
	 * @param state
	 */
	public void setmVsHorizontalListview(int state) {
		// A ViewStub inflates its layout the first time it is set VISIBLE or INVISIBLE; setting
		// GONE before that inflates nothing.
		horizontalListStub.setVisibility(state);
	}
}
