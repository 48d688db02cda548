/*
 * List adapter for the strip of picked images. Each row loads an 85dp square resized thumbnail
 * from a local file, with a default placeholder. It shows a mark overlay when the bean is
 * targeted. The adapter reads the caller's list directly, so notifyDataSetChanged after edits to
 * that list picks up adds, removes and flag changes. Row views keep their child views in a holder
 * stored as the view tag.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alterel.security.util.ViewUtils;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {
    private int itemSize;
    private ArrayList<ImageBean> images;

    private LayoutInflater inflater;

    public ThumbnailAdapter(Context context, ArrayList<ImageBean> images) {
        inflater = LayoutInflater.from(context);
        itemSize = ViewUtils.dip2px(MyApplication.getAppContext(), 85);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images == null ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder;
        // A new row starts with the mark hidden. A recycled row reuses the holder taken from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thumbnail_item, parent, false);
            holder = new ThumbnailHolder();
            holder.image = (SafeImageView) convertView.findViewById(R.id.image);
            holder.mark = (SafeImageView) convertView.findViewById(R.id.mark);
            holder.mark.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        ImageBean bean = images.get(position);
        // A null entry returns the row unchanged.
        if (bean != null) {
            if (bean.isTargeted()) {
                holder.mark.setVisibility(View.VISIBLE);
            } else {
                holder.mark.setVisibility(View.GONE);
            }
            // Prefers the thumbnail path and falls back to the full path. The pager adapter uses
            // the reverse order.
            String path = TextUtils.isEmpty(bean.getThumbnailPath()) ? bean.getPath() : bean.getThumbnailPath();
            holder.image.loadResizedUri(Uri.fromFile(new File(path)), R.drawable.bg_default_gallery_default, itemSize,
                    itemSize, new SafeImageView.ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap resource) {

                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        }
        return convertView;
    }


    /**
     * Caches a row's two image views so getView avoids repeated findViewById calls.
     */
    static class ThumbnailHolder {
        SafeImageView image;
        SafeImageView mark;
    }
}
