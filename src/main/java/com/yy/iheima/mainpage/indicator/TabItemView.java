/*
 * A tab cell that inflates mainpage_tab_item_layout into itself and exposes its icon and numeric
 * badge. Each constructor chains to the three-argument one, which calls initViews, so iconView and
 * badgeView are looked up once at creation.
 */
package com.yy.iheima.mainpage.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

public class TabItemView extends FrameLayout{
    private AppCompatImageView iconView;
    private TextView badgeView;
    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true this FrameLayout is the parent, so findViewById on the returned
        // view searches this view's children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mainpage_tab_item_layout,this,true);
        iconView = (AppCompatImageView) view.findViewById(R.id.iv_item_image);
        badgeView = (TextView) view.findViewById(R.id.tv_item_badge);
    }

    public void setItemImage(int resId){
        if(iconView == null){
            Log.e("TabItemView","setItemImage: mItemImage == null");
        }else {
            iconView.setImageResource(resId);
        }
    }


    public void setBadgeCount(int count) {
        if(badgeView != null) {
            // Zero hides the badge; any other count shows it, with counts above 99 capped, so 150
            // shows "99+" and 5 shows "5".
            if(count == 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                String text = String.valueOf(count);
                if(count > 99) {
                    text = "99+";
                }
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(text);
                invalidate();
            }
        }
    }
}
