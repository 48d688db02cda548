/*
 * Dialog listing text items added at runtime; each item reports its zero-based add order to an
 * OnItemSelectedListener when tapped. A cancel view dismisses the dialog and calls onCancel. Every
 * item tap dismisses the dialog before the listener is called.
 */
package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import net.call2me.R;

public class ItemListDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;

    private ViewGroup itemContainer;

    private OnItemSelectedListener listener;
    /**
     * Next tag to hand out; items are tagged 0, 1, 2 and so on in add order.
     */
    private int nextItemTag = 0;

    public ItemListDialog(Context context) {
        super(context, R.style.LorlaTorThemeDialog_Dark);

        View contentView = View.inflate(getContext(), R.layout.view_item_list_dialog, null);

        itemContainer = (ViewGroup) contentView.findViewById(R.id.item_container);
        titleView = (TextView) contentView.findViewById(R.id.title_view);
        messageView = (TextView) contentView.findViewById(R.id.message_view);

        cancelView = (TextView) contentView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        setContentView(contentView);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public ItemListDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ItemListDialog addItem(String item) {
        LinearLayout item_layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_item_list_dialog_item, itemContainer, false);
        TextView itemView = (TextView) item_layout.findViewById(R.id.item_view);
        // The tag and click handler go on the inner text view, not the wrapping layout, so only
        // taps on the text view report a selection.
        itemView.setTag(nextItemTag++);
        itemView.setOnClickListener(this);
        itemView.setText(item);
        // Each wrapper is inserted before the container's current last child, keeping that child
        // at the end.
        itemContainer.addView(item_layout, itemContainer.getChildCount() - 1);
        return this;
    }

    public void setItemVisibility(int local_index, int visibility) {
        // Adds 2 to map an item number to a container child, so it assumes two children precede
        // the first item; item 0 maps to child 2. An index past the end gives null from getChildAt
        // and the call throws.
        int index = local_index + 2;
        View item_layout = itemContainer.getChildAt(index);
        item_layout.setVisibility(visibility);
    }

    public ItemListDialog addItemById(int r) {
        return addItem(getContext().getString(r));
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Only item text views are tagged and registered here, so a non-null tag is the item
        // index.
        Integer itemId = (Integer) view.getTag();
        if (itemId != null && listener != null) {
            listener.onItemSelected(itemId);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(int index);

        void onCancel();
    }
}
