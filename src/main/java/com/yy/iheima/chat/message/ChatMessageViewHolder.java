/*
 * Lazily builds a chat message row. The root item layout is inflated on first demand. Its footer,
 * overlay and content sections sit in ViewStubs that are inflated only when a caller passes
 * instantiate true, and each child view is found once and then cached in a field. The visibility
 * setters derive the instantiate flag from the requested visibility, so hiding a section never
 * inflates it. The inflated content stub and the message from setMessage feed a
 * VoiceMessageViewHolder created in bind.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.R;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.widget.SafeImageView;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.widget.textview.VariableFontTextView;

public class ChatMessageViewHolder {

    private Context context;
    private View itemView;
    private View footerView;
    private RelativeLayout overlayLayout;
    private RelativeLayout contentLayout;
    private View errorView;
    private View progressView;
    private AppCompatImageView resendIcon;

    private AppCompatImageView statusIcon;
    private SafeImageView thumbnail;

    private TextView captionText;
    private VariableFontTextView bodyText;
    /**
     * Holds the view returned by inflating the content stub, not the content_layout found
     * afterwards. bind hands this view to the presenter, so it is null until
     * getContentLayout(true) has run.
     */
    private View contentStub;
    private ViewGroup parent;
    private VoiceMessageViewHolder presenter;
    private YYMessage message;

    public ChatMessageViewHolder(Context context, ViewGroup parent){
        this.context = context;
        this.parent = parent;
    }

    /**
     * Returns the inflated view, or null when there is no item view or the stub id is no longer in
     * the tree. The id is gone once that stub has been inflated and replaced.
     */
    private View inflateStub(int stubId){
        if(getItemView(true) != null){
            ViewStub stub = (ViewStub) getItemView(true).findViewById(stubId);
            if(stub != null){
                return stub.inflate();
            }
        }
        return null;
    }

    public View getFooterView(boolean instantiate){
        // After inflating, the section is looked up by its own id, so later calls return the
        // cached field and never touch the consumed stub.
        if(footerView == null && instantiate && getItemView(instantiate) != null){
            inflateStub(R.id.footer_view_stub);
            footerView = getItemView(instantiate).findViewById(R.id.footer_view);
        }
        return footerView;
    }

    public RelativeLayout getOverlayLayout(boolean instantiate){
        if(overlayLayout == null && instantiate && getItemView(instantiate) != null){
            inflateStub(R.id.overlay_layout_stub);
            overlayLayout = (RelativeLayout) getItemView(instantiate).findViewById(R.id.overlay_layout);
        }
        return overlayLayout;
    }

    public void setOverlayVisibility(int visibility){
        // Only GONE skips inflation. VISIBLE or INVISIBLE inflate the overlay first, so the
        // setting has a view to apply to.
        boolean init = visibility != View.GONE;
        if(getOverlayLayout(init) != null){
            getOverlayLayout(init).setVisibility(visibility);
        }
    }

    public RelativeLayout getContentLayout(boolean instantiate){
        if(contentLayout == null && instantiate && getItemView(instantiate) != null){
            contentStub = inflateStub(R.id.content_layout_stub);
            contentLayout = (RelativeLayout) getItemView(instantiate).findViewById(R.id.content_layout);
        }
        return contentLayout;
    }

    /**
     * setMessage and getContentLayout(true) must run first, because the presenter takes message
     * and contentStub as they are at this moment. Each call replaces the previous presenter.
     */
    public void bind(int playingPos, VoicePlayer player, VoiceMessageViewHolder.DurationListener listener){
        if(presenter != null){
            presenter = null;
        }
        presenter = new VoiceMessageViewHolder(playingPos, contentStub, message, player, listener);
    }

    public VoiceMessageViewHolder getPresenter(){
        return presenter;
    }

    public void setContentVisibility(int visibility){
        boolean init = visibility != View.GONE;
        if(getContentLayout(init) != null){
            getContentLayout(init).setVisibility(visibility);
        }
    }

    public SafeImageView getThumbnail(boolean instantiate){
        // There is no separate instantiate check here, so passing true inflates the item view and
        // the overlay as a side effect.
        if(thumbnail == null && getOverlayLayout(instantiate) != null){
            thumbnail = (SafeImageView) getOverlayLayout(instantiate).findViewById(R.id.image_preview_of_receiver_image_message);
        }
        return thumbnail;
    }

    public void setStatusVisibility(int visibility){
        // Always inflates the overlay, even when the requested visibility is GONE.
        View icon = getOverlayLayout(true);
        if(icon != null){
            icon.findViewById(R.id.status_view_bg).setVisibility(visibility);
        }
    }

    public AppCompatImageView getStatusIcon(boolean instantiate){
        if(statusIcon == null && getOverlayLayout(instantiate) != null){
            statusIcon = (AppCompatImageView) getOverlayLayout(instantiate).findViewById(R.id.status_view);
        }
        return statusIcon;
    }

    public VariableFontTextView getBodyText(boolean fromStub){
        if(bodyText == null && getFooterView(fromStub) != null){
            bodyText = (VariableFontTextView) getFooterView(fromStub).findViewById(R.id.body_view);
        }
        return bodyText;
    }

    public TextView getCaptionText(boolean instantiate){
        if(captionText == null && getFooterView(instantiate) != null){
            captionText = (TextView) getFooterView(instantiate).findViewById(R.id.caption_view);
        }
        return captionText;
    }

    /**
     * Inflates against parent with attachToRoot false, so layout params come from the parent
     * without adding the row to it. With false, or with no context, it only returns what was
     * inflated earlier, possibly null.
     */
    public View getItemView(boolean instantiated) {
        if(itemView == null && context != null){
            if(instantiated){
                itemView = LayoutInflater.from(context).inflate(R.layout.y_list_item_chat_message, parent, false);
            }
        }
        return itemView;
    }

    public void attachHolderTag(){
        // Passes false, so the tag is set only on a row that is already inflated.
        if(getItemView(false) != null){
            getItemView(false).setTag(this);
        }
    }

    public void setFooterVisibility(int visibility){
        boolean init = visibility != View.GONE;
        if(getFooterView(init) != null){
            getFooterView(init).setVisibility(visibility);
        }
    }

    public View getProgressView(boolean instantiated) {
        // These three views are plain children of the item layout rather than stub sections, so
        // they are looked up directly on itemView.
        if(progressView == null && instantiated && getItemView(instantiated) != null){
            progressView = itemView.findViewById(R.id.progress_view_bg);
        }
        return progressView;
    }

    public AppCompatImageView getResendIcon(boolean instantiated) {
        if(resendIcon == null && instantiated && getItemView(instantiated) != null){
            resendIcon = (AppCompatImageView) itemView.findViewById(R.id.resend_view);
        }
        return resendIcon;
    }

    public View getErrorView(boolean instantiated) {
        if(errorView == null && instantiated && getItemView(instantiated) != null){
            errorView = itemView.findViewById(R.id.error_view_bg);
        }
        return errorView;
    }

    /**
     * Each setter receives GONE, so sections that were never inflated stay uninflated and only
     * existing ones are hidden.
     */
    public void hideOptionalViews() {
        setFooterVisibility(View.GONE);
        setOverlayVisibility(View.GONE);
        setContentVisibility(View.GONE);
    }

    public void setMessage(YYMessage msg) {
        message = msg;
    }
}
