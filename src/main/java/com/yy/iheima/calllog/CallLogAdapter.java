/*
 * Feeds a ListView with one row per MessageInfo record, inflating view_call_info and caching its
 * child views in a ViewHolder stored in the row's tag. setItems replaces the backing list and
 * triggers a redraw, and getView rebinds each recycled row. A row shows a label and icon chosen by
 * direction and unread state, a status text that may end with a file size, and startTs as a day
 * header plus a system-styled time. Photo callbacks either refresh at once or only raise the
 * pending flag, depending on mode.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security.util.TimeUtil;
import com.yy.iheima.contacts.phonebook.ContactPhotoCache;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.util.TipTextUtil;
import com.yy.yymeet.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogAdapter extends BaseAdapter  implements ContactPhotoCache.PhotoListener {
    private Context context;

    /**
     * Holds the adapter's own copy of the records, because setItems copies into it; later edits to
     * the caller's list show only after another setItems call.
     */
    private List<MessageInfo> items = new ArrayList<MessageInfo>();

    /**
     * Read by onPhotoLoaded: 0 refreshes immediately, and any other value only sets pending.
     */
    private int mode = 0;
    private boolean pending = false;

    public CallLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the adapter, and notifyDataSetChanged runs in either case.
     */
    public void setItems(List<MessageInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int index) {
        // Rows are display-only; returning false here and in areAllItemsEnabled keeps them from
        // being clickable or selectable.
        return false;
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so one is inflated and its views are
        // looked up once; recycled rows reuse the holder from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_call_info, group, false);
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(context, (MessageInfo) getItem(index));

        return view;
    }

    @Override
    public void onPhotoLoaded(long uid, BitmapDrawable photo) {
        // The uid and photo are ignored; a loaded photo only leads to a full redraw, or to a
        // deferred one.
        if (mode == 0) {
            notifyDataSetChanged();
            pending = false;
        } else {
            pending = true;
        }
    }

    public static String formatDayHeader(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE,MMM d yyyy");
        return format.format(new Date(time));
    }

    public static String formatTime(Context context, long time) {
        return TimeUtil.getSystemStyledTimeString(context, time);
    }

    private class ViewHolder {
        public TextView infoView;
        public TextView dateView;
        public TextView typeView;
        public TextView timeView;
        public ImageView typeIcon;

        public void bindViews(View view) {
            infoView = (TextView) view.findViewById(R.id.call_info);
            dateView = (TextView) view.findViewById(R.id.call_date);
            typeView = (TextView) view.findViewById(R.id.call_type);
            timeView = (TextView) view.findViewById(R.id.call_time);
            typeIcon = (ImageView) view.findViewById(R.id.call_type_icon);
        }

        /**
         * Formats the timestamp argument as a byte count for record types 2 and 3, and returns
         * null for any other type. The count is divided by 1024*1024 and rounded up to two
         * decimals, and only a result above 1 is shown as MB. Example: 3145728 gives 3.0MB. 512000
         * gives 0.49, so the KB branch produces 500.0KB. Exactly 1048576 gives 1.00, which is not
         * above 1, so it shows 1024.0KB.
         */
        private String formatDuration(Context context, int type, long timestamp) {
            if (type == 2
                    || type == 3) {
                StringBuilder builder = new StringBuilder();
                // 默认的文件描述
                String fileDesc = "  "
                        + context.getResources().getString(
                        R.string.yymessage_file);
                builder.append(fileDesc);
                // 默认1024的转换 不满足于1MB 则返回KB
                BigDecimal dBytes = new BigDecimal(timestamp);
                float mbytes = dBytes.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
                if (mbytes > 1) {
                    // M字节
                    builder.append(mbytes);
                    builder.append("MB");
                } else {
                    // K字节
                    BigDecimal overM = new BigDecimal(1024);
                    mbytes = dBytes.divide(overM, 2, BigDecimal.ROUND_UP).floatValue();
                    builder.append(mbytes);
                    builder.append("KB");
                }
                return builder.toString();

            } else {
                return null;
            }
        }

        /**
         * A record counts as unread when width is 0, and that one flag picks the icon, the label
         * and the status text together.
         */
        public void bind(Context context, MessageInfo info) {
            boolean isRead = true;
            if (info.width == 0) {
                isRead = false;
            }
            int iconId = TipTextUtil.getTypeIcon(info.direction, !isRead);
            int labelId = TipTextUtil.getTypeLabelRes(info.direction, !isRead);
            typeView.setText(context.getResources().getString(labelId));
            typeIcon.setImageResource(iconId);
            String tipText = TipTextUtil.getStatusText(context, info.direction, info.sendState, info.status, !isRead);
            // 文件类型需要单独显示文件的大小
            final String fileSize = formatDuration(context, info.type, info.timestamp);
            // The size suffix is added only when sendState is positive and the record type
            // produced a size.
            if (info.sendState > 0 && fileSize != null) {
                tipText += fileSize;
            }
            infoView.setText(tipText);
            dateView.setText(formatDayHeader(info.startTs));
            timeView.setText(formatTime(context, info.startTs));
        }

    }

}
