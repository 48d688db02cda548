package com.cmcm.ui.creditlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.call2me.R;

/**
 * Shows the credits page rows. A tap on a row goes to onItemClick, a tap on its button to
 * onActionClick.
 */
public class CreditItemAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(CreditItem item);

        void onActionClick(CreditItem item);
    }

    private final LayoutInflater inflater;
    private final List<CreditItem> items;
    private final ItemClickListener listener;

    public CreditItemAdapter(Context context, List<CreditItem> items, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CreditItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_credit, parent, false);
        }
        final CreditItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.credit_item_icon)).setImageResource(item.iconRes);
        ((TextView) view.findViewById(R.id.credit_item_title)).setText(item.titleRes);
        ((TextView) view.findViewById(R.id.credit_item_desc)).setText(item.descRes);
        TextView action = (TextView) view.findViewById(R.id.credit_item_action);
        action.setText(item.actionRes);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(item);
                }
            }
        });
        return view;
    }
}
