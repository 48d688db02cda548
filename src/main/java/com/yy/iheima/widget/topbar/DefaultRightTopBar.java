/*
 * Fills AbsTopBar's container with a layout holding a back area, a title, a right area and a tab
 * indicator area. By default the back area hides the soft keyboard and finishes the hosting
 * Activity. Every setTitle variant recomputes the title's right margin from the visibility of the
 * right button. Subclasses can add their own setup through onViewsInflated, which runs at the end
 * of setupContent.
 */
package com.yy.iheima.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.util.DisplayUtil;

import net.call2me.R;

public class DefaultRightTopBar extends AbsTopBar implements View.OnClickListener {

    /**
     * These fields are assigned in setupContent, which runs inside AbsTopBar's constructor before
     * this class's field initializers; giving any of them an initializer would reset it
     * afterwards.
     */
    protected LinearLayout backLayout;
    protected TextView titleView;
    protected View underLine;
    protected RelativeLayout rightLayout;
    protected Button actionButton;
    protected Button menuButton;
    protected RelativeLayout tabIndicatorLayout;
    private Button rightButton;

    public DefaultRightTopBar(Context context) {
        super(context);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            array.recycle();
        }
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    @Override
    public void setupContent() {
        // Inflated with no parent, so the root's layout_ attributes are ignored and
        // container.addView gives it default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_default_right_top_bar, null);
        container.addView(view);
        // findViewById on the bar searches both the shared layout and the content just added,
        // unlike the lookups on view.
        underLine = findViewById(R.id.top_bar_under_line);
        backLayout = (LinearLayout) findViewById(R.id.top_bar_left_back_layout);
        // setLeftClickListener replaces this listener, which also drops the keyboard hiding and
        // finish behavior.
        backLayout.setOnClickListener(this);
        menuButton = (Button) view.findViewById(R.id.top_bar_menu_button);
        actionButton = (Button) findViewById(R.id.default_top_bar_action_button);

        titleView = (TextView) view.findViewById(R.id.top_bar_title_textview);
        rightLayout = (RelativeLayout) view.findViewById(R.id.top_bar_right_layout);
        tabIndicatorLayout = (RelativeLayout)view.findViewById(R.id.top_bar_tabindicator_layout);

        onViewsInflated();
    }

    public void setLeftClickListener(OnClickListener listener){
        backLayout.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_back_layout:
                // Does nothing when the bar was built with a non-Activity context; otherwise the
                // keyboard is hidden through the focused view's window token before finishing.
                if (context instanceof Activity) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View focusView  = ((Activity) context).getCurrentFocus();
                    if (focusView != null) {
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                    ((Activity) context).finish();
                }
                break;
            default:
                break;
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
        updateTitleMargin();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        updateTitleMargin();
    }

    public void setTitle(SpannableString title) {
        titleView.setText(title);
        updateTitleMargin();
    }

    public View getUnderLine() {
        return underLine;
    }

    public String getTitle() {
        // Converts to String, so any spans set through the SpannableString overload are lost.
        return titleView.getText().toString();
    }

    public void applyDefaultStyle() {
        underLine.setVisibility(View.VISIBLE);
        updateTitleMargin();
    }

    // Hook for subclasses, called once the top bar content has been inflated
    protected void onViewsInflated(){

    }

    public void updateTitleMargin() {
        // Looked up lazily and cached once found; if the button is missing, the margin is left
        // unchanged.
        if (rightButton == null) {
            rightButton = (Button) findViewById(R.id.top_bar_right_button);
        }
        if(titleView == null || rightButton == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if(params == null) {
            return;
        }
        // Only VISIBLE reserves 110 dp; INVISIBLE and GONE both reserve 70 dp.
        if(rightButton.getVisibility() == View.VISIBLE) {
            params.rightMargin = DisplayUtil.dpToPx(getContext(), 110);
        } else {
            params.rightMargin = DisplayUtil.dpToPx(getContext(), 70);
        }
        // Setting the params again requests a layout, so the changed margin takes effect.
        titleView.setLayoutParams(params);
    }

}
