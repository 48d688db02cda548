/*
 * Top bar that inflates its own layout, finds its child views by id, and switches between a normal
 * layout and an edit layout by mode. Seven clickable children are routed through this view's
 * onClick to a single OnTopBarClickListener, and clicks are dropped when none is set. Visibility
 * setters and title and subtitle setters let the caller adjust single controls without changing
 * mode. The fallback avatar is built from the title stored by setTitleString, so that call should
 * come before setAvatarUid.
 */
package com.yy.iheima.chat.view;

import com.yy.iheima.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.widget.SafeImageView;
import com.yy.iheima.contact.ContactAvatarHelper;

public class TimeLineTopBar extends RelativeLayout implements View.OnClickListener {

    private View normalLayout;
    private View editLayout;

    private View backView;
    private View copyView;
    private View infoView;
    private View deleteView;
    private OnTopBarClickListener listener;

    private TextView titleText;
    private TextView subtitleText;

    private View callView;
    private View detailView;

    private View normalRightLayout;
    private SafeImageView avatarImage;

    private String titleString;
    private View homeView;
    private int mode;

    public TimeLineTopBar(Context context) {
        this(context, null);
    }

    public TimeLineTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mode field starts at 1, but the two layouts keep whatever visibility the inflated
        // XML gives them until setMode is called.
        this.mode = 1;
        initViews();
    }


    private void initViews() {
        // The inflated views are attached directly to this bar; the setOnClickListener calls below
        // throw if any of these ids is absent from that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.time_line_top_bar_layout, this, true);

        normalLayout = findViewById(R.id.normal_layout);
        editLayout = findViewById(R.id.edit_layout);
        avatarImage = (SafeImageView) findViewById(R.id.top_bar_avatar_imageview);

        backView = findViewById(R.id.back_back);
        backView.setOnClickListener(this);
        copyView = findViewById(R.id.general_right_copy);
        copyView.setOnClickListener(this);
        infoView = findViewById(R.id.edit_message_info);
        infoView.setOnClickListener(this);
        deleteView = findViewById(R.id.edit_message_delete);
        deleteView.setOnClickListener(this);

        homeView = findViewById(R.id.top_bar_home);
        homeView.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.messagelist_title);
        subtitleText = (TextView) findViewById(R.id.top_bar_subtitle);
        normalRightLayout = findViewById(R.id.normal_right_layout);
        callView = findViewById(R.id.general_right_call_phone);
        callView.setOnClickListener(this);
        detailView = findViewById(R.id.top_bar_detail);
        detailView.setOnClickListener(this);
    }


    // mode 2 shows the edit layout, any other mode the normal layout
    public void setMode(int mode) {
        if (mode == 2) {
            normalLayout.setVisibility(GONE);
            editLayout.setVisibility(VISIBLE);
        } else {
            normalLayout.setVisibility(VISIBLE);
            editLayout.setVisibility(GONE);
        }
        // The mode is stored after the visibility change, whatever value was passed.
        this.mode = mode;
    }

    /**
     * Each of these setters changes one control only and leaves the current mode untouched.
     */
    public void setCallVisibility(int visibility) {
        callView.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public void setInfoVisibility(int visibility) {
        infoView.setVisibility(visibility);
    }

    public void setCopyVisibility(int visibility) {
        copyView.setVisibility(visibility);
    }



    /**
     * Two specific uid values get bundled logos loaded through the image view's Glide-based
     * setter; any other uid gets a drawable from ContactAvatarHelper built from the uid as a
     * string and the stored title, which is null unless setTitleString ran first.
     */
    public void setAvatarUid(long uid) {
        if (uid == 1000000L) {
            avatarImage.setImageResourceByGlide(R.drawable.topic_logo);
        } else if (uid == 16017917500L) {
            avatarImage.setImageResourceByGlide(R.drawable.album_logo);
        } else {
            Drawable defaultDrawable = ContactAvatarHelper.getAvatar(String.valueOf(uid), titleString);
            avatarImage.setImageDrawable(defaultDrawable);
        }
    }

    public void setAvatarVisibility(int visibility) {
        avatarImage.setVisibility(visibility);
    }

    /**
     * Only stored for the avatar fallback; the visible title is set separately through setTitle.
     */
    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    /**
     * Exposes the right-hand container so callers can change its contents or visibility directly.
     */
    public View getNormalRightLayout() {
        return normalRightLayout;
    }

    public void setTitle(String title, int visibility) {
        // Text is replaced only when showing; hiding with INVISIBLE or GONE keeps the previous
        // text for a later reshow.
        if (visibility == VISIBLE) {
            titleText.setText(title);
        }
        titleText.setVisibility(visibility);
    }

    public void setSubtitle(String title, int visibility) {
        // Same rule as setTitle: the subtitle text changes only when it is made visible.
        if (visibility == VISIBLE) {
            subtitleText.setText(title);
        }
        subtitleText.setVisibility(visibility);
    }

    public interface OnTopBarClickListener {
        void onBackClick(View v);
        void onCopyClick(View v);
        void onInfoClick(View v);
        void onDeleteClick(View v);
        void onCallClick(View v);
        void onDetailClick(View v);
        void onHomeClick(View v);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null disables all
     * callbacks.
     */
    public void setOnTopBarClickListener(OnTopBarClickListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on all seven controls are ignored.
        if (listener != null) {
            // Dispatch is by view id, so each view wired in initViews needs its case here to reach
            // the listener.
            switch (v.getId()) {
                case R.id.top_bar_home:
                    // the home view also acts as back
                    listener.onHomeClick(v);
                    // Home calls onHomeClick first, then onBackClick, on the same listener.
                    listener.onBackClick(v);
                    break;
                case R.id.back_back:
                    listener.onBackClick(v);
                    break;
                case R.id.general_right_copy:
                    listener.onCopyClick(v);
                    break;
                case R.id.edit_message_info:
                    listener.onInfoClick(v);
                    break;
                case R.id.edit_message_delete:
                    listener.onDeleteClick(v);
                    break;
                case R.id.general_right_call_phone:
                    listener.onCallClick(v);
                    break;
                case R.id.top_bar_detail:
                    listener.onDetailClick(v);
                    break;
            }
        }
    }


}
