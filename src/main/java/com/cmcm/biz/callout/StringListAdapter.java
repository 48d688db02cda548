/*
 * Feeds a list of strings to a list view, one row per string. The row whose text equals a fixed
 * string resource gets a check icon. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.cmcm.biz.callout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.call2me.R;

public class StringListAdapter extends BaseAdapter {

    /**
     * Caches the row's label and icon so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView labelText;
        ImageView checkIcon;
    }

    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the string if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String text = items.get(position);
        // A row is inflated and tagged only when no recycled view is passed in; a recycled view
        // must already carry a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(context, 2130903353, null);
            holder = new ViewHolder();
            holder.labelText = (TextView) convertView.findViewById(R.id.quick_reply_text);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.quick_reply_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.labelText.setText(text);

        // The icon visibility is set on each row, because a recycled row may still show the check
        // from its earlier item.
        if (TextUtils.equals(text, context.getResources().getString(2131231079))) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

}
