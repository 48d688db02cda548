/*
 * TextView with the GIF span loop whose text style comes from a font-size index stored in the
 * "setting_pref" preferences and read once, in the constructor. Its touch handling reports an
 * event as handled only when the movement method marks it so, and it recovers when a link click
 * finds no activity to open it. The nested LinkTouchMethod tells apart a tap on a TextClickSpan, a
 * long press on a span and a long press on the view itself. It uses a 500 ms timer that is
 * canceled when the finger moves past the touch slop. onMeasure also remeasures a companion
 * TextView against this view's width.
 */
package com.yy.iheima.widget.textview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.chat.message.view.TextClickSpan;
import com.yy.iheima.chat.message.view.TouchScrollFrameLayout;

public class VariableFontTextView extends GifAnimationSpanTextView {
    /**
     * Index 0 to 3 runs from smallest to large; 1 is both the default and the style used for any
     * other value.
     */
    private int fontSize = 1;
    private TextView companionView;

    private Context context;

    /**
     * Kept here and not passed to super, so the platform's own long-click handling never sees it;
     * LinkTouchMethod calls it from its long-press timer.
     */
    private View.OnLongClickListener longClickListener;
    private int touchSlop;

    public VariableFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting_pref",
                Context.MODE_PRIVATE);
        // Read once; a later change to the preference does not restyle a view that already exists.
        fontSize = sharedPreferences.getInt("font_size", 1);
        applyTextAppearance();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setClickable(true);
    }

    public VariableFontTextView(Context context) {
        this(context, null);
    }

    public VariableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        longClickListener = l;
    }

    private void applyTextAppearance() {
        switch (fontSize) {
            case 0:
                setTextAppearance(context, R.style.font_size_smallest);
                break;
            case 1:
                setTextAppearance(context, R.style.font_size_small);
                break;
            case 2:
                setTextAppearance(context, R.style.font_size_normal);
                break;
            case 3:
                setTextAppearance(context, R.style.font_size_large);
                break;
            default:
                setTextAppearance(context, R.style.font_size_small);
                break;

        }
    }

    /**
     * Set to true by LinkTouchMethod on a down or a handled tap. It is reset at the start of every
     * touch event, so it reflects only the current event.
     */
    private boolean clickConsumed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            clickConsumed = false;
            // The superclass passes the event to the movement method, which may set clickConsumed.
            boolean b = super.onTouchEvent(event);
            if (!useLinkResult) {
                return b;
            }
            // For example, a down marks the event consumed and returns true, while an up on plain
            // text leaves it false.
            return clickConsumed;
        } catch (ActivityNotFoundException e) {
            // A link click that fails with a message containing "@" opens the mail box view
            // instead. Any failure there is swallowed; any other exception is logged. Both report false.
            if (e.getMessage().contains("@")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("content://ui.email.android.com/view/mailbox");
                intent.setData(uri);
                // The new-task flag is needed because the view's context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception ee) {
                }
            }
        } catch (Exception e) {
            Log.e("VariableFontTextView", "onTouchEvent failed", e);
        }

        // Reached after either catch block.
        return false;

    }

    public static class LinkTouchMethod extends LinkMovementMethod {


        /**
         * Created with the object, so create must be called on a thread that has a Looper.
         */
        Handler handler = new Handler();
        /**
         * The span under the finger at the down event, cleared on up and cancel; while it is null,
         * a long press goes to the view's own listener.
         */
        private TextClickSpan mPressedSpan;
        private VariableFontTextView textView;
        private float downRawX;
        private float downRawY;
        private int touchSlop;
        /**
         * Once this is true, movement no longer cancels the press and the up event is swallowed.
         */
        private boolean longPressFired;

        private Runnable longPressRunnable = new Runnable() {

            @Override
            public void run() {
                // Long presses are ignored while the shared static scrolling flag is set.
                if(!TouchScrollFrameLayout.isScrolling) {
                    if (mPressedSpan != null && textView != null) {
                        boolean b = mPressedSpan.onSpanClick(textView);
                        longPressFired = b;
                    } else {
                        if (textView != null && textView.longClickListener != null) {
                            boolean b = textView.longClickListener.onLongClick(textView);
                            longPressFired = b;
                        }
                    }
                }
            }
        };

        private LinkTouchMethod(VariableFontTextView textView) {
            super();
            // The application context is used, so the slop does not depend on the view's context.
            touchSlop = ViewConfiguration.get(MyApplication.getAppContext()).getScaledTouchSlop();
            this.textView = textView;
        }

        /**
         * The constructor is private, so instances come only from here, each bound to one view.
         */
        public static LinkTouchMethod create(VariableFontTextView textView) {
            return new LinkTouchMethod(textView);
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The long-press timer is armed on every down event.
                    handler.postDelayed(longPressRunnable, 500L);

                    // Touch coordinates become layout coordinates: subtract the padding, then add
                    // the scroll. For example, x 60 with left padding 16 and no scroll gives 44.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    TextClickSpan[] link = buffer.getSpans(off, off, TextClickSpan.class);
                    // If no span is under the finger, mPressedSpan keeps its earlier value; up and
                    // cancel reset it to null.
                    if (link.length > 0) {
                        mPressedSpan = link[0];
                    }
                    // Marking the down as consumed makes the view return true, so the rest of the
                    // gesture is delivered here.
                    if (widget instanceof VariableFontTextView) {
                        ((VariableFontTextView) widget).clickConsumed = true;
                    }
                    longPressFired = false;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float xDiff = Math.abs(rawX - downRawX);
                    float yDiff = Math.abs(rawY - downRawY);
                    // Moving past the slop on either axis cancels a long press that has not fired
                    // yet.
                    if (xDiff > touchSlop || yDiff > touchSlop) {
                        if (!longPressFired) {
                            handler.removeCallbacks(longPressRunnable);
                        }
                    }
                    break;
                // Cancel drops the timer and the span but leaves longPressFired as it was.
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPressRunnable);
                    mPressedSpan = null;
                    break;
                case MotionEvent.ACTION_UP:

                    // The long press has already acted, so the up does not also count as a tap.
                    if (longPressFired) {
                        mPressedSpan = null;
                        return true;
                    }
                    handler.removeCallbacks(longPressRunnable);


                    x = (int) event.getX();
                    y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    layout = widget.getLayout();
                    line = layout.getLineForVertical(y);
                    off = layout.getOffsetForHorizontal(line, x);

                    link = buffer.getSpans(off, off, TextClickSpan.class);
                    // With no span under the finger, or with an OnClickListener set on the view,
                    // the selection is cleared and false is returned, leaving the click to the
                    // view.
                    if (link.length == 0 || textView.hasOnClickListeners()) {
                        Selection.removeSelection(buffer);
                        mPressedSpan = null;
                        return false;
                    }
                    // The tap runs the span under the up point, which may differ from the span
                    // found at the down.
                    link[0].onClick(widget);
                    if (widget instanceof VariableFontTextView) {
                        ((VariableFontTextView) widget).clickConsumed = true;
                    }
                    mPressedSpan = null;
                    return true;
                default:
                    break;
            }
            // Down and move also go on to LinkMovementMethod for its own handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public void setmAt(TextView mAt) {
        this.companionView = mAt;
    }

    /**
     * whether onTouchEvent returns the link click result
     */
    private boolean useLinkResult = true;

    public void setTextViewHTML(String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The text is passed as a SpannableStringBuilder, so the parent's span registration, which
        // accepts only SpannableString, does not run.
        setText(strBuilder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After this view is measured, the companion is remeasured. For example, a companion 120
        // wide beside this view at 300 gets exactly 300, while one 400 wide is held to at most
        // 400. In both cases its height is capped at its previous measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (companionView != null) {
            if (companionView.getMeasuredWidth() < getMeasuredWidth()) {
                companionView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(companionView.getMeasuredHeight(), MeasureSpec.AT_MOST));
            } else {
                companionView.measure(MeasureSpec.makeMeasureSpec(companionView.getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(companionView.getMeasuredHeight(), MeasureSpec.AT_MOST));
            }
        }
    }
}
