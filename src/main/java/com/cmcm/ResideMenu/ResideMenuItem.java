/*
 * A single side-menu row that inflates an icon, title, hint and red-point layout and carries its
 * own integer id. getId returns that id instead of the View's own id, which is how the
 * controller's switch identifies rows. The badge's visibility is fixed at construction from the
 * showBadge flag.
 */
package com.cmcm.ResideMenu;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import net.call2me.R;

public class ResideMenuItem extends LinearLayout {

    /**
     * item id
     */
    private int itemId;
    /**
     * Must be assigned before initView runs, because initView reads it to show or hide the badge;
     * the one-argument constructor leaves it false.
     */
    private boolean showBadge;

    /**
     * {@link android.widget.ImageView}
     */
    private AppCompatImageView iconView;
    /**
     * {@link android.widget.TextView}
     */
    private TextView titleText;
    private TextView hintText;
    private ImageView redPointView;

    public ResideMenuItem(Context context) {
        super(context);
        // Through this constructor itemId stays 0, so getId returns 0.
        initView(context);
    }

    public ResideMenuItem(Context context, int id, int iconRes, int title) {
        this(context, id, iconRes, title, false);
    }

    public ResideMenuItem(Context context, int id, int iconRes, int title, boolean showBadge) {
        super(context);
        itemId = id;
        this.showBadge = showBadge;
        initView(context);
        iconView.setImageResource(iconRes);
        titleText.setText(title);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu_item, this);
        iconView = (AppCompatImageView) findViewById(R.id.img_icon);
        titleText = (TextView) findViewById(R.id.txt_title);
        hintText = (TextView) findViewById(R.id.hint_text);
        redPointView = (ImageView) findViewById(R.id.red_point);
        findViewById(R.id.badge).setVisibility(showBadge ?
                View.VISIBLE : View.GONE);
    }

    public void setRedPointState(int state) {
        // The value goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE
        // or View.GONE.
        redPointView.setVisibility(state);
    }

    /**
     * set the icon with resource;
     */
    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * set the title with resource;
     */
    public void setTitle(int title) {
        titleText.setText(title);
    }

    /**
     * set the title with string;
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public int getId() {
        // Returns the id given at construction, not the View's own id; the controller's onClick
        // switch relies on this value.
        return itemId;
    }
}
