/*
 * Feeds a ListView or similar widget with InviteItem rows, each showing the item's icon and
 * description, with a divider under every row except the last. The list passed to the constructor
 * is held by reference, and a null list is read as an empty one by getCount. getView reuses a
 * recycled row view when one is given and inflates a new one otherwise, then fills it from
 * getItem.
 */
package com.cmcm.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.invite.model.InviteItem;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private List<InviteItem> items = new ArrayList<>();
    private Context context;

    public InviteAdapter(Context context, List<InviteItem> items) {
        this.context = context;
        // Replaces the initial empty list, so passing null leaves items null; getCount then
        // reports 0 rows.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; any other out-of-range position lets
        // List.get throw.
        return (items == null || items.size() == 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // With a null parent the inflated root's layout params are not applied from the list;
            // the row is inflated only when no recycled view is supplied.
            convertView = LayoutInflater.from(context).inflate(2130903115, null);
        }

        ImageView icon = (ImageView) convertView.findViewById(2131689931);
        TextView description = (TextView) convertView.findViewById(2131689932);
        View divider = convertView.findViewById(2131689934);
        // hide the divider below the last row
        divider.setVisibility((position == items.size() - 1) ? View.GONE : View.VISIBLE);

        // Reads through getItem rather than the list directly, so a null or empty list leaves the
        // row unfilled instead of throwing.
        InviteItem item = (InviteItem) getItem(position);
        if (item != null) {
            icon.setImageDrawable(item.getIcon());
            description.setText(item.getDescription());
            // The row view carries its item as its tag, so code holding only the view can get the
            // item back.
            convertView.setTag(item);
        }

        return convertView;
    }
}
