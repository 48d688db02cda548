package com.cmcm.emojicon;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcm.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one emoji page; each item is an Emojicon.
 */
public class EmojiconGridView extends GridView {
    private final List<Emojicon> emojis = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Emojicon getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(pad, pad, pad, pad);
            }
            view.setText(getItem(position).getEmoji());
            return view;
        }
    };

    public EmojiconGridView(Context context) {
        super(context);
        setNumColumns(7);
        setAdapter(adapter);
    }

    public void setEmojicons(List<Emojicon> list) {
        emojis.clear();
        if (list != null) {
            emojis.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
