/*
 * Self-contained top bar with a left icon, a title, a right icon and an optional spacer,
 * configured from CustomTopBar attributes read by index. Clicks on the left and right item
 * containers are forwarded to a TopBarClickListener. Any attribute that is absent leaves the value
 * from the inflated layout untouched, except the spacer: whenever attributes are supplied, the
 * spacer defaults to hidden.
 */
package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.yy.iheima.util.DisplayUtil;

import net.call2me.R;

public class CustomTopBar extends RelativeLayout implements View.OnClickListener {
    private Space spacer;
    private ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;

    private TopBarClickListener clickListener;


    public CustomTopBar(Context context) {
        this(context, null);
    }

    public CustomTopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are inflated first because the attribute values below are applied to them.
        initViews();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTopBar);
            array.getDrawable(0);
            // Index 0 is the left icon; a resource id of 0 means it is unset, so the layout's
            // image stays.
            int leftIconRes = array.getResourceId(0, 0);
            if (leftIconRes != 0) {
                leftIcon.setImageResource(leftIconRes);
            }

            int rightIconRes = array.getResourceId(1, 0);
            if (rightIconRes != 0) {
                rightIcon.setImageResource(rightIconRes);
            }

            // Index 2 is the title; a missing or empty value keeps the layout's text.
            CharSequence spanTitle = array.getText(2);
            if (!TextUtils.isEmpty(spanTitle)) {
                titleView.setText(spanTitle);
            }

            // Without the attribute, the fallback of -1 keeps the size from the layout.
            int textSize = array.getDimensionPixelSize(4, -1);

            // The pixel size is passed back through DisplayUtil.pxToDp, because setTextSize(float)
            // takes a scaled unit rather than pixels.
            if (textSize >= 0) {
                titleView.setTextSize(DisplayUtil.pxToDp(getContext(), textSize));
            }

            // hasValue is checked first so the layout's color is kept when the attribute is
            // absent; the fallback color only matters if the attribute is present but cannot be
            // read.
            if (array.hasValue(3)) {
                int color = array.getColor(3, 0xff616161);
                titleView.setTextColor(color);
            }

            // Index 5: when attributes are given but this one is not set, the spacer is hidden;
            // without attributes it keeps its visibility from the layout.
            boolean showSpacer = array.getBoolean(5, false);
            spacer.setVisibility(showSpacer? View.VISIBLE:View.GONE);

            array.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.layout_custom_top_bar, this, true);
        leftIcon  = (ImageView) v.findViewById(R.id.left_icon);
        titleView = (TextView) v.findViewById(R.id.title_text);
        rightIcon = (ImageView) v.findViewById(R.id.right_icon);
        spacer  = (Space)v.findViewById(R.id.custom_top_bar_spacer);

        // Listeners go on the item containers, not on the icons, so the whole item area is the
        // touch target.
        v.findViewById(R.id.left_item).setOnClickListener(this);
        v.findViewById(R.id.right_item).setOnClickListener(this);
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visibility);
            // Hiding the icon also makes its item non-clickable, so the empty area cannot fire
            // onRightClick; showing it again restores clickability.
            findViewById(R.id.right_item).setClickable(visibility == View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_item:
                // With no listener set, clicks are dropped silently.
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
                break;
            case R.id.right_item:
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
                break;
            default:
        }
    }

    public void setTopBarClickListener(TopBarClickListener l) {
        this.clickListener = l;
    }

    public interface TopBarClickListener {
        void onLeftClick();

        void onRightClick();
    }


}
