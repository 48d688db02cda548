/*
 * Holds one inflated message row and finds its child views lazily. The boolean on each getter
 * decides whether missing views may be created: true inflates the row layout and any needed
 * ViewStub, false only returns what already exists. Found views are cached in fields, so later
 * calls reuse them. The setVisibility helpers pass false for GONE, so hiding never inflates a stub
 * just to hide it.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security.util.ViewUtils;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.R;
import com.yy.iheima.chat.message.view.TimeLineItemLongTouchView;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.widget.textview.VariableFontTextView;

public class MessageViewHolder {
    private RelativeLayout container;
    private AppCompatImageView statusIcon;
    private VariableFontTextView contentText;
    private TextView timeText;
    private View actionView;
    private AppCompatImageView iconView;
    private View itemView;
    private View bubbleView;
    private AppCompatImageView imageView;
    private View rootView;
    private SafeImageView avatarView;
    private Context context;
    private ViewGroup parentView;
    private TimeLineItemLongTouchView longTouchView;
    private VariableFontTextView subtitleText;
    private YYMessage message;
    /**
     * Upper bound applied to the content and subtitle text views when they are first created.
     */
    private int maxTextWidth = 0;

    public MessageViewHolder(Context context, ViewGroup parent) {
        // Screen width minus ViewUtils.dip2px of 50 + 29 + 5*2 + 2 = 101 dp of space kept beside
        // the text.
        maxTextWidth = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 50 + 29 + 5 * 2 + 2);
        parentView = parent;
        this.context = context;
    }

    /**
     * Inflates the stub at most once: after inflate the ViewStub leaves the hierarchy, so a later
     * findViewById returns null and nothing happens.
     */
    private void inflateStub(int id) {
        if (getItemView(true) != null) {
            // Calling getItemView(true) here may inflate the row as a side effect.
            ViewStub stub = (ViewStub) getItemView(true).findViewById(id);
            if (stub != null) {
                stub.inflate();
            }
        }
    }

    public View getRootView(boolean inflateIfNeeded) {
        // There is no separate inflateIfNeeded check, but getContainer itself does nothing unless
        // that flag is true or the container is already cached.
        if (rootView == null && getContainer(inflateIfNeeded) != null) {
            rootView = getContainer(inflateIfNeeded).findViewById(R.id.root_view);
        }
        return rootView;
    }

    public AppCompatImageView getStatusIcon(boolean inflateIfNeeded) {
        if (statusIcon == null && getContainer(inflateIfNeeded) != null) {
            statusIcon = (AppCompatImageView) getContainer(inflateIfNeeded)
                    .findViewById(R.id.status_icon);
        }
        return statusIcon;
    }

    public VariableFontTextView getSubtitleText(boolean inflateIfNeeded) {
        // Inflates the subtitle stub before the lookup; subtitle_text exists only after that stub
        // is inflated.
        if (subtitleText == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            inflateStub(R.id.prevew_subtitle_stub);

            subtitleText = (VariableFontTextView) itemView.findViewById(R.id.subtitle_text);
            subtitleText.setMaxWidth(maxTextWidth);
        }
        return subtitleText;
    }

    public TimeLineItemLongTouchView getLongTouchView(boolean inflateIfNeeded) {
        if (longTouchView == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            longTouchView = (TimeLineItemLongTouchView) itemView.findViewById(R.id.prevew_layout);
        }
        return longTouchView;
    }

    public TextView getTimeText(boolean inflateIfNeeded) {
        // With false, this returns the cached view or, if the row already exists, looks it up; it
        // never inflates the row.
        if (timeText == null && getItemView(inflateIfNeeded) != null) {
            timeText = (TextView) itemView.findViewById(R.id.time_text);
        }
        return timeText;
    }


    /**
     * Inflated without attaching to the parent so the caller decides where the row goes; a null
     * context means the row is never created.
     */
    public View getItemView(boolean inflate) {
        if (itemView == null && context != null && inflate) {
            itemView = LayoutInflater.from(context).inflate(R.layout.message_item_view, parentView, false);
        }
        return itemView;
    }

    public AppCompatImageView getIconView(boolean inflateIfNeeded) {
        if (iconView == null && getItemView(inflateIfNeeded) != null) {
            iconView = (AppCompatImageView) getItemView(inflateIfNeeded)
                    .findViewById(R.id.icon);
        }
        return iconView;
    }

    public View getActionView(boolean inflateIfNeeded) {
        if (actionView == null && getItemView(inflateIfNeeded) != null) {
            actionView = getItemView(inflateIfNeeded).findViewById(R.id.action_text);
        }
        return actionView;
    }

    public RelativeLayout getContainer(boolean inflateIfNeeded) {
        // The container comes from a stub, so its children (root view, status icon, avatar) are
        // only reachable once it has been inflated here.
        if (container == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            inflateStub(R.id.container_stub);

            container = (RelativeLayout) getItemView(inflateIfNeeded).findViewById(R.id.container);
        }
        return container;
    }
    
    public void setContainerVisibility(int visibility) {
        // Any value other than GONE (VISIBLE or INVISIBLE) allows inflation, because the view must
        // exist to be shown or laid out.
        boolean is = visibility == View.GONE ? false : true;
        if (getContainer(is) != null) {
            getContainer(is).setVisibility(visibility);
        }
    }

    public SafeImageView getAvatarView(boolean inflateIfNeeded) {
        if (avatarView == null && getContainer(inflateIfNeeded) != null) {
            avatarView = (SafeImageView) getContainer(inflateIfNeeded)
                    .findViewById(R.id.image_preview_of_message);
        }
        return avatarView;
    }

    /**
     * Stores this holder on the row view so it can be recovered from the view later; does nothing
     * if the row was never inflated.
     */
    public void bindTag() {
        if (getItemView(false) != null) {
            getItemView(false).setTag(this);
        }
    }
    
    public void setLongTouchVisibility(int visibility) {
        // Despite its name this toggles the subtitle text view, inflating the subtitle stub for
        // any value other than GONE.
        boolean is = visibility == View.GONE ? false : true;
        if (getSubtitleText(is) != null) {
            getSubtitleText(is).setVisibility(visibility);
        }
    }
    
    public void setContentVisibility(int visibility) {
        boolean is = visibility == View.GONE ? false : true;
        if (getContentText(is) != null) {
            getContentText(is).setVisibility(visibility);
        }
    }
    
    public AppCompatImageView getImageView(boolean inflateIfNeeded) {
        if (imageView == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            imageView = (AppCompatImageView) itemView
                    .findViewById(R.id.content_image);
        }
        return imageView;
    }

    public View getBubbleView(boolean inflateIfNeeded) {
        if (bubbleView == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            bubbleView = itemView.findViewById(R.id.bubble_container);
        }
        return bubbleView;
    }

    public VariableFontTextView getContentText(boolean inflateIfNeeded) {
        // Like the subtitle, the content text lives in a stub and gets the width cap when first
        // created.
        if (contentText == null && inflateIfNeeded && getItemView(inflateIfNeeded) != null) {
            inflateStub(R.id.content_text_stub);

            contentText = (VariableFontTextView) getItemView(inflateIfNeeded).findViewById(R.id.content_text);
            contentText.setMaxWidth(maxTextWidth);
        }
        return contentText;
    }
    
    public void setMessage(YYMessage msg) {
        message = msg;
    }
    
    public YYMessage getMessage() {
        return message;
    }
}
