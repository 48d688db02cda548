package com.yy.iheima.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Builds SlidableItemView rows from left, content and right views. It tracks at most one active
 * row, which is closed on the next touch or tap elsewhere.
 */
public abstract class SlidableItemAdapter extends BaseAdapter implements SlidableItemView.OnActionListener {

    /**
     * Set by onLeftMenuClosed and onRightMenuOpened, and cleared by the other two callbacks and by
     * closing.
     */
    private SlidableItemView activeItem;

    /**
     * Item click listener
     */
    public interface OnItemActionListener {

        public void onItemMenuClick(AdapterView<?> parent, View view, boolean isRight, int position);
    }

    protected OnItemActionListener itemActionListener;

    public final void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    protected AdapterView.OnItemClickListener onItemClickListener;

    protected AdapterView.OnItemLongClickListener onItemLongClickListener;

    public final void closeActiveItem() {
        if (activeItem != null) {
            activeItem.openLeftMenu();
            activeItem = null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        final SlidableItemView itemView;
        if (convertView == null) {
            // create the item view if needed
            itemView = new SlidableItemView(context);
            // Registered only when the row is created. Recycled rows keep it, and the row holds it
            // weakly.
            itemView.setOnActionListener(this);
        } else {
            // Recycled views must be SlidableItemView, or the cast throws.
            itemView = (SlidableItemView) convertView;
        }

        // bind menu views
        // left view
        View oldLeft = itemView.getItemLeftView();
        // Also decides whether the content is scrolled past the left menu below.
        boolean hasLeft = hasLeftMenu(position);
        if (hasLeft) {
            View left = createLeftView(context, position, oldLeft, itemView.getItemsContainer());
            itemView.setItemLeftView(left);
            if (left != null) {
                left.setVisibility(View.VISIBLE);
            }
        } else {
            if (oldLeft != null) {
                // Hidden, not removed: GONE makes its width 0 in scrolling, and it comes back as
                // oldLeft when rebound.
                oldLeft.setVisibility(View.GONE);
            }
        }

        // right view
        View oldRight = itemView.getItemRightView();
        if (hasRightMenu(position)) {
            View right = createRightView(context, position, oldRight, itemView.getItemsContainer());
            itemView.setItemRightView(right);
            if (right != null) {
                right.setVisibility(View.VISIBLE);
            }
        } else {
            if (oldRight != null) {
                oldRight.setVisibility(View.GONE);
            }
        }

        // bind item content view
        View contentView = itemView.getItemContentView();
        // The content is bound after both menus so it is inserted between them.
        View newContentView = createContentView(context, position, contentView, parent);

        itemView.setItemContentView(newContentView, hasLeft);

        itemView.setPosition(position);

        // bind item clicks
        if (isEnabled(position)) {
            // The parent must be an AdapterView.
            bindItemActions(itemView, (AdapterView<?>) parent, position);
            itemView.setEnabled(true);
        } else {
            // Clears listeners a recycled row got from an earlier, enabled position.
            clearItemListeners(itemView);
            itemView.setEnabled(false);
        }
        return itemView;
    }

    protected void bindItemActions(final SlidableItemView itemView, final AdapterView<?> parent, final int position) {

        // bind event listeners
        itemView.setHapticFeedbackEnabled(false);

        itemView.setContentOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a row is active only closes it. The click is not forwarded.
                if (activeItem != null) {
                    activeItem.openLeftMenu();
                    activeItem = null;
                } else if (onItemClickListener != null) {
                    itemView.getItemContentView().setPressed(true);
                    onItemClickListener.onItemClick(parent, itemView.getItemContentView(), position, getItemId(position));
                }
            }
        });

        itemView.setContentOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean consume = false;
                if (onItemLongClickListener != null) {
                    itemView.getItemContentView().setPressed(true);
                    consume = onItemLongClickListener.onItemLongClick(parent, itemView.getItemContentView(), position, getItemId(position));
                }
                return consume;
            }
        });
    }

    private void clearItemListeners(SlidableItemView view) {
        view.setContentOnClickListener(null);
        view.setContentOnLongClickListener(null);
    }

    /**
     * Creating the left view of item in {@link android.widget.ListView})
     *
     * @param context
     *            This context.
     * @param position
     *            The position of the item.
     * @param oldLeft
     *            The value to be re-used.
     * @return The left view. Return null if there is no left view for this position.
     */
    public View createLeftView(Context context, int position, View oldLeft, ViewGroup container) {
        // By default the existing view is reused. Returning null removes the old view from the
        // row.
        return oldLeft;
    }

    /**
     * Creating the right view of item in {@link android.widget.ListView})
     *
     * @param context
     *            This context.
     * @param position
     *            The position of the item.
     * @param oldRight
     *            The value to be re-used.
     * @return The right view. Return null if there is no right view for this position.
     */
    public View createRightView(Context context, int position, View oldRight, ViewGroup container) {
        return oldRight;
    }

    /**
     * Creating the content view of item in {@link android.widget.ListView})
     *
     * @param context
     *            This context.
     * @param position
     *            The position of the item.
     * @param oldContent
     *            The value to be re-used.
     * @return The content view. USUALLY the content view should exist and will not return null.
     */
    public abstract View createContentView(Context context, int position, View oldContent, ViewGroup container);

    /**
     * Check if the position item has left menu.
     *
     * @param position
     * @return TRUE if has menu. FALSE if no menu for this item.
     */
    public boolean hasLeftMenu(int position) {
        return false;
    }

    /**
     * Check if the position item has right menu.
     *
     * @param position
     * @return TRUE if has menu. FALSE if no menu for this item.
     */
    public boolean hasRightMenu(int position) {
        return false;
    }

    // ----------------------implement the OnActionListener

    @Override
    public final boolean onInterceptItemTouch(SlidableItemView clicked) {
        boolean consumed = false;
        // Close the other active item and consume the touch
        if (activeItem != null && activeItem != clicked) {
            activeItem.openLeftMenu();
            activeItem = null;
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final void onLeftMenuClosed(SlidableItemView closed) {
        activeItem = closed;
    }

    @Override
    public final void onRightMenuOpened(SlidableItemView opened) {
        activeItem = opened;
    }

    @Override
    public final void onLeftMenuOpened(SlidableItemView opened) {
        activeItem = null;
    }

    @Override
    public final void onRightMenuClosed(SlidableItemView closed) {
        activeItem = null;
    }
}
