/*
 * An EditText for phone numbers that fits its text to one line and replaces the platform's touch
 * handling with its own gestures. Every text change and every width change runs a binary search
 * over pixel sizes between 16sp and 32sp. The search uses a copy of the view's paint to test
 * whether the whole text fits the content box, and results are cached per text length until the
 * width changes. All touch events go to a GestureDetector and the soft keyboard is hidden on each
 * one. A down moves the cursor and reaches any stored touch listener, and a long press opens a
 * popup offering paste, or copy and paste once the field has text.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.PhoneNumberFormatter;
import com.yy.sdk.util.SdkLog;
import net.call2me.R;

public class PhoneEditText extends EditText implements GestureDetector.OnGestureListener {
    private static final String TAG = "PhoneEditText";
    /**
     * Used only by the copy button to strip separators from the copied number; when null, the text
     * is copied as shown.
     */
    private PhoneNumberFormatter formatter;
    private GestureDetector gestureDetector;
    private PopupWindow popupWindow;
    /**
     * Listeners passed to the overridden setters are kept here because dispatchTouchEvent bypasses
     * the platform's touch handling; the gesture callbacks call them instead.
     */
    private OnTouchListener touchListener;
    private OnLongClickListener longClickListener;
    /**
     * Told after the copy button has put the number on the clipboard and closed the popup.
     */
    private OnClipDataListener clipDataListener;

    public interface OnClipDataListener {
        void onClipped();
    }

    public void setFormatter(PhoneNumberFormatter formatter) {
        this.formatter = formatter;
    }

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets up the gesture detector, converts the 16sp and 32sp bounds to pixels for the current
     * display, and builds the fit tester used by the size search.
     */
    private void init() {
        this.gestureDetector = new GestureDetector(getContext(), this);
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            16.0f, getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            32.0f, getResources().getDisplayMetrics());
        SdkLog.d(TAG, "mMinTextSize = " + mMinTextSize + ", mMaxTextSize = " + mMaxTextSize);
        // Reports -1 when the text at the given pixel size fits the available box and 1 when it
        // does not, so it never returns 0. The text box is one line tall (font spacing) and as
        // wide as the measured text, placed at the origin to match the available rect, whose left
        // and top are 0. While mPaint is null every size is reported as too big.
        mSizeTester = new SizeTester() {
            final RectF mRect = new RectF();

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public int compare(int size, RectF availableSpace) {
                if (mPaint != null) {
                    // Changes the size of the copied paint, not the view's own paint, so probing
                    // sizes does not alter what is drawn.
                    mPaint.setTextSize(size);
                    String text = PhoneEditText.this.getText().toString();
                    mRect.bottom = mPaint.getFontSpacing();
                    mRect.right = mPaint.measureText(text);
                    mRect.offsetTo(0, 0);
                    if (availableSpace.contains(mRect)) return -1;
                }
                return 1;
            }
        };
    }

    /**
     * Reused available-space box; only right and bottom are ever set, so left and top stay 0.
     */
    private final RectF mTempRect = new RectF();

    private float mMinTextSize;
    private float mMaxTextSize;
    private int mWidthLimit;
    private SizeTester mSizeTester;
    /**
     * Created on the first setTypeface call as a copy of the view's paint, then given each later
     * typeface.
     */
    private TextPaint mPaint;

    /**
     * Only a width change clears the cache, because cached sizes hold for one width; a change of
     * height alone keeps them and does not re-fit the text.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width != oldWidth) {
            mTextSizeCache.clear();
            reAdjust();
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (mPaint == null) {
            // The copy carries the text settings in effect when the first typeface is set.
            mPaint = new TextPaint(getPaint());
        }
        mPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        reAdjust();
    }

    private void reAdjust() {
        adjustTextSize();
    }

    /**
     * Computes the content box as measured size minus compound padding, which includes any
     * drawables, then applies the size found. Before the view is measured the width limit is 0 or
     * less, and the current size is left unchanged.
     */
    private void adjustTextSize() {
        int startSize = (int) mMinTextSize;

        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();

        SdkLog.d(TAG, "widthLimit = " + mWidthLimit + ", heightLimit = " + heightLimit);
        if (mWidthLimit <= 0) return;

        mTempRect.bottom = heightLimit;
        mTempRect.right = mWidthLimit;
        int textSize = findTextSize(startSize, (int) mMaxTextSize, mSizeTester,
                mTempRect);
        // Pixel units, because the bounds were converted from sp to pixels in init.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private int findTextSize(int start, int end, SizeTester sizeTester,
            RectF availableSpace) {
        // cacheEnabled is set true and never changed in this class, so the cached path is taken.
        return cacheEnabled ? findTextSizeWithCache(start, end, sizeTester,
                availableSpace) : searchTextSize(start, end, sizeTester,
                availableSpace);
    }

    private final SparseIntArray mTextSizeCache = new SparseIntArray();

    // Cached sizes are keyed by the text length
    private int findTextSizeWithCache(int start, int end, SizeTester sizeTester,
            RectF availableSpace) {
        String text = getText().toString();
        int key = text == null ? 0 : text.length();
        // A 0 from the cache means no entry. Entries are cleared when the width changes, so a text
        // length keeps the first size found for it at the current width.
        int size = mTextSizeCache.get(key);
        if (size == 0) {
            size = searchTextSize(start, end, sizeTester, availableSpace);
            mTextSizeCache.put(key, size);
        }
        return size;
    }

    // Binary search for the largest size that still fits the available space
    private int searchTextSize(int start, int end, SizeTester sizeTester,
                               RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            // + binds tighter than >>>, so this is (lo + hi) >>> 1; the unsigned shift halves the
            // sum correctly even if the addition overflowed int.
            mid = lo + hi >>> 1;
            int midValCmp = sizeTester.compare(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = Math.max(hi, start);
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    private boolean cacheEnabled = true;

    /**
     * Negative means the size fits, positive means it is too big, and zero ends the search at that
     * size.
     */
    private interface SizeTester {
        int compare(int suggestedSize, RectF availableSpace);
    }

    /**
     * Does nothing when no popup exists or it is already closed.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Closes any earlier popup first so only one is open. An empty field gets the single paste
     * button; otherwise it gets the copy and paste pair.
     */
    private void showPopup() {
        dismissPopup();

        View view;
        if(TextUtils.isEmpty(getText().toString())){
            view = getSingleButton();
        } else {
            view = getDoubleButton();
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Zero specs mean unspecified mode, so the content reports its natural width before
        // showing; that width is needed to centre the popup.
        view.measure(0, 0);
        int w = view.getMeasuredWidth();
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside touchable so that touches outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // Centres the popup horizontally on the cursor, directly below the view.
        int x = getSectionOffset() - w / 2;
        int y = 0;
        popupWindow.showAsDropDown(this, x, y);
    }

    /**
     * Returns the cursor's x offset within the view, or the middle of the view when the text is
     * empty. Otherwise it treats the text as centred: for a 600px view, 200px of text and 50px
     * before the cursor, the result is 50 + (600 - 200) / 2 = 250.
     */
    private int getSectionOffset() {
        int offset = 0;
        if(TextUtils.isEmpty(getText().toString())){
            offset = getWidth() / 2;
        }else {
            int over = getSelectionStart();
            float cW = measureTextWidth(getText().toString().length());
            float overW = measureTextWidth(over);
            offset = (int) (overW + ((float) getWidth() - cW) / 2f);
        }
        return offset;
    }

    /**
     * Width of the first len characters with the view's paint. It is 0 for len 0 or less, which
     * also covers a -1 selection start.
     */
    private float measureTextWidth(int len) {
        TextPaint paint = getPaint();
        return len <= 0 ? 0f : Layout.getDesiredWidth(getText().toString(), 0, len,
                paint);
    }

    /**
     * Chooses the clipboard API by platform level and maps missing text to an empty string, so the
     * paste handlers always insert a non-null string.
     */
    private String getClipboardsContent() {
        String ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ret = getClipboardsContentV11();
        } else {
            ret = getClipboardsContentV9();
        }

        ret = (ret == null ? "" : ret);
        return ret;
    }

    private View getSingleButton() {
        View view = View.inflate(getContext(), R.layout.single_paste_clipdata_button, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pastes at the selection start; an empty clipboard inserts nothing.
                getText().insert(getSelectionStart(), getClipboardsContent());
                dismissPopup();
            }
        });
        return view;
    }


    private View getDoubleButton() {
        View view = View.inflate(getContext(), R.layout.double_clipdata_button, null);
        // Sees only touches on the popup's own area that no button took, and closes the popup;
        // returning false leaves the event to the default handling.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                dismissPopup();
                return false;
            }
        });

        Button clipLeft = (Button) view.findViewById(R.id.clipdata_left);
        Button clipRight = (Button) view.findViewById(R.id.clipdata_right);

        clipLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the whole field, not just the selection.
                String currentPhone = getText().toString();
                if (formatter != null) {
                    currentPhone = formatter.stripSeparators(currentPhone);
                }

                DeviceUtils.copyToClipboard(getContext(), currentPhone);
                dismissPopup();
                if (null != clipDataListener) {
                    clipDataListener.onClipped();
                }
            }
        });

        clipRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getText().insert(getSelectionStart(), getClipboardsContent());
                dismissPopup();
            }
        });
        return view;
    }



    /** Reads the text of the first clip item (API 11+). */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private String getClipboardsContentV11() {
        String ret = null;
        ClipboardManager c = (ClipboardManager) getContext().getSystemService(
                getContext().CLIPBOARD_SERVICE);

        if (c != null) {
            ClipData cd = c.getPrimaryClip();
            if (cd != null) {
                // Any missing step leaves the result null: no service, no clip, no items, a null
                // item, or an item without text.
                if (cd.getItemCount() > 0) {
                    ClipData.Item item = cd.getItemAt(0);
                    if (item != null) {
                        CharSequence data = item.getText();
                        if (data != null) {
                            ret = data.toString();
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Pre-API-11 path using the older text-only clipboard manager; returns null when the clipboard
     * holds no text.
     */
    private String getClipboardsContentV9() {
        String ret = null;
        android.text.ClipboardManager c = (android.text.ClipboardManager) getContext()
                .getSystemService(getContext().CLIPBOARD_SERVICE);

        if (c != null) {
            if (c.getText() != null) {
                ret = c.getText().toString();
            }
        }

        return ret;
    }

    /**
     * Stored instead of being registered with the platform; onLongPress calls it.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    /**
     * Consumes every event. The keyboard is hidden, the event goes only to the gesture detector,
     * and the EditText's own onTouchEvent (focus by touch, selection, the platform long press)
     * does not run. The detector's return value is ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Moves the cursor to the character under the touch and leaves an empty field alone.
     * Exceptions from setSelection, such as for the -1 offset returned before a layout exists, are
     * printed and the cursor stays where it was.
     */
    private void setSection(MotionEvent e) {
        CharSequence t = getText();
        if (t.length() <= 0) return;

        int rawOffset = getOffsetForPosition(e.getX(), e.getY());
        try {
            Selection.setSelection((Spannable) t, rawOffset);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Maps a view-relative touch point to a text offset, or returns -1 when there is no layout.
     */
    @Override
    public int getOffsetForPosition(float x, float y) {
        if (getLayout() == null) return -1;
        final int line = getLineForY(y);
        return getOffsetForLineAndX(line, x);
    }

    private int getOffsetForLineAndX(int line, float x) {
        final float localX = getClampedX(x);
        return getLayout().getOffsetForHorizontal(line, localX);
    }

    /**
     * Converts a view y to a layout line. It removes the top padding, clamps into the content area
     * (y = 5 with 20px of top padding becomes 0), then adds the vertical scroll.
     */
    private int getLineForY(float y) {
        float localY = y;
        localY = Math.max(0, localY - getTotalPaddingTop());
        localY = Math.min(getHeight() - getTotalPaddingBottom() - 1, localY);
        localY += getScrollY();

        return getLayout().getLineForVertical((int) localY);

    }

    /**
     * Same steps for x: remove the left padding, clamp to the last content pixel, add the
     * horizontal scroll.
     */
    private float getClampedX(float x) {
        x = Math.max(0, x - getTotalPaddingLeft());
        x = Math.min(getWidth() - getTotalPaddingRight() - 1, x);
        x += getScrollX();
        return x;
    }

    /**
     * Runs on every down: it shows the cursor, moves it to the touch, then lets the stored touch
     * listener see the event. The result reaches only the detector, since dispatchTouchEvent
     * ignores it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        setCursorVisible(true);
        setSection(e);
        boolean touched = false;

        if (touchListener != null) {
            touched = touchListener.onTouch(this, e);
        }

        return touched;
    }

    /**
     * Press, tap, scroll and fling need no action here; the ones with a result return false.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    /**
     * The stored long-click listener is called first, and haptic feedback fires only if it reports
     * the event handled. The popup is shown either way.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        boolean handled = false;

        if (longClickListener != null) {
            handled = longClickListener.onLongClick(this);
        }

        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        }

        showPopup();
        setCursorVisible(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Sets the listener told after a copy.
     */
    public void setmOnClipDataListener(OnClipDataListener listener){
        this.clipDataListener = listener;
    }

}
