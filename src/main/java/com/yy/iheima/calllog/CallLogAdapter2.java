/*
 * Feeds call-log records to a ListView, drawing call rows through CallLogItemView holders and
 * banner-ad rows through BannerAdView, and passing row clicks on to a CallLogListener. Callers
 * replace the data with setCallLogs, and deleteItem removes one record from storage and from the
 * list. Scroll state reported through setScrollState controls a main-thread runnable that redraws
 * the visible rows shortly after the list goes idle. That redraw only runs once setListView has
 * been called. Ad rows keep showing the last fetched NativeAd2 until setAdPending(true) asks for a
 * new one.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.RecentCallAdManager;
import com.cmcm.biz.ad.nativead.base.BannerAdView;
import com.cmcm.infoc.report.HistoryReport;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.settings.debug.DebugSettings;
import com.yy.iheima.widget.listview.SlidableItemAdapter;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SlidableItemAdapter, but hasRightMenu is false for every position and createContentView
 * returns null, so rows come from getView.
 */
public class CallLogAdapter2 extends SlidableItemAdapter {
    private CallLogListener listener;
    /**
     * The adapter's own list: setCallLogs copies the caller's items into it, so later changes to
     * the caller's list have no effect here.
     */
    private List<CallLogItem> records = new ArrayList<CallLogItem>();
    /**
     * Starts idle, so scheduleRefresh can post a redraw before any scroll event arrives.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Bound to the main looper, so refreshRunnable always touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int refreshIntervalMs = 10;
    /**
     * When true, the next getNativeAd call fetches a new ad from RecentCallAdManager and then
     * clears this flag.
     */
    private boolean adPending = false;
    private NativeAd2 nativeAd = null;

    public interface CallLogListener {
        void onItemClick(View view, CallLogItem item, int pos);

        void onItemDetailClick(View view, CallLogItem item, int pos);

        void onItemLongClick(View view, CallLogItem item, int pos);
    }

    public void setOnItemActionListener(CallLogListener listener) {
        this.listener = listener;
    }

    Context context;

    public CallLogAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Passing null just empties the list before the change is announced.
     */
    public void setCallLogs(List<CallLogItem> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        SdkLog.debug("calllog", "insertRecordFirst setCallLogs " +
                SystemClock.uptimeMillis());
        notifyDataSetChanged();
    }

    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < records.size() ? records.get(index) : null;
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so after deleteItem every later row's id moves down by one.
        return pos;
    }

    @Override
    public boolean hasRightMenu(int position) {
        return false;
    }

    @Override
    public View createRightView(Context ctx, final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled button when there is one and inflates a new one only otherwise.
        Button deleteButton = (Button) convertView;
        if (deleteButton == null) {
            deleteButton = (Button) LayoutInflater.from(ctx).inflate(2130903292, parent, false);
        }
        // A new listener is made on every bind so that it holds the current position. deleteItem
        // re-checks the bounds, so a stale position is ignored.
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });
        return deleteButton;
    }

    @Override
    public int getItemViewType(int position) {
        // viewType 0 (call record, as CallLogItem marks it) maps to adapter type 0 and viewType 2
        // (banner ad) maps to 1. With getViewTypeCount at 2, types must stay in 0..1; any other
        // viewType yields -1.
        int type = records.get(position).viewType;
        switch (type) {
            case 0:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with the parent's context. The holder and the ad background use the
        // constructor's context.
        Context context = parent.getContext();
        View view = null;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                view = callLogItemView(context, position, convertView, parent);
                break;
            case 1:
                view = bannerAdView(context, convertView);
                break;
        }
        return view;
    }

    @Override
    public View createContentView(Context ctx, int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Creates a BannerAdView only when there is nothing to recycle, but calls getNativeAd on every
     * bind. A pending fetch is therefore used by the first ad row drawn after setAdPending(true).
     */
    private View bannerAdView(Context context, View convertView) {
        View view = convertView;
        if (view == null) {
            view = new BannerAdView(context);
            view.setBackgroundColor(this.context.getResources().getColor(2131558620));
        }
        if (view instanceof BannerAdView) {
            ((BannerAdView) view).setDividerVisibility(View.VISIBLE);
            ((BannerAdView) view).showAd(getNativeAd(), RecentCallAdManager.getInstance().getWrapper().getPosId());
        }
        return view;
    }

    /**
     * The holder lives in the row's tag, so recycled rows skip bindViews. Type-0 rows must carry a
     * MessageInfo in data, because the cast is not checked.
     */
    private View callLogItemView(final Context context, final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        CallLogItemView holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2130903207, parent, false);
            holder = new CallLogItemView(this.context, this);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (CallLogItemView) view.getTag();
        }
        final CallLogItem callRecord = records.get(position);
        MessageInfo msgInfo = (MessageInfo) callRecord.data;
        SdkLog.debug("CallLogAdapter", "getView() num = " + msgInfo.thumbPath);
        // Passes the current record count so the holder can position itself within the list.
        holder.bind(this, msgInfo, callRecord.type, position, records != null ? records.size() : 0);
        // The record goes in the view's tag so each click handler reads back the item bound to
        // that view. The position passed on is the one captured at bind time.
        holder.actionView.setTag(callRecord);
        holder.actionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CallLogItem item = (CallLogItem) v.getTag();
                if (listener != null) {
                    listener.onItemClick(v, item, position);
                }
            }

        });
        holder.rootView.setTag(callRecord);
        holder.rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CallLogItem item = (CallLogItem) v.getTag();
                if (listener != null) {
                    listener.onItemDetailClick(v, item, position);
                }
            }
        });
        holder.rootView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    CallLogItem item = (CallLogItem) v.getTag();
                    listener.onItemLongClick(v, item, position);
                }
                // Returning true consumes the long press, even when no listener is set.
                return true;
            }
        });
        return view;
    }

    /**
     * Reports the click, then opens CallLogActivity with MessageInfo fields as extras. The
     * predicted name is left out only when title is exactly "0": a null title is still put, and
     * "Bob" is put.
     */
    public void openDetail(Activity activity, CallLogItem item) {

        HistoryReport.reportHistoryClick((byte) 5);

        MessageInfo msgInfo = (MessageInfo) item.data;
        Intent i = new Intent(activity, CallLogActivity.class);
        i.putExtra("extra_chat_id", msgInfo.endTs);
        i.putExtra("extra_phone", msgInfo.thumbPath);
        i.putExtra("extra_uid", msgInfo.duration);
        i.putExtra("extra_end_reason", msgInfo.direction);
        if (msgInfo.title == null || !msgInfo.title.equals("0")) {
            i.putExtra("extra_predict_name", msgInfo.title);
        }
        activity.startActivity(i);
        activity.overridePendingTransition(2130968588, 0);
        // clear the notification and the unread state of this record
        if (item.type > 0 && msgInfo.direction == CallRecordUtils.END_REASON_MISSED) {
            // With a phone number, only that user's missed-call notification is cancelled. Without
            // one, notification 1002 is cancelled instead.
            if (!TextUtils.isEmpty(msgInfo.thumbPath)) {
                NotificationHelper.cancelMissCallForUser(activity, msgInfo.thumbPath);
            } else {
                NotificationHelper.cancelNotification(activity, 1002);
            }
            // A non-zero duration marks read by phone or uid, or by chat id when the phone is
            // empty. A zero value marks read by phone alone.
            if (msgInfo.duration != 0) {
                if (!TextUtils.isEmpty(msgInfo.thumbPath)) {
                    CallRecordUtils.markReadByPhoneOrUid(activity, msgInfo.duration, msgInfo.thumbPath);
                } else {
                    CallRecordUtils.markReadByChatId(activity, msgInfo.endTs);
                }
            } else {
                CallRecordUtils.markReadByPhone(activity, msgInfo.thumbPath);
            }
        }
    }

    /**
     * Out-of-range positions and ad rows (viewType 2) are ignored. Otherwise the record is deleted
     * from storage, with a flag saying whether it was a missed call. It is then removed locally,
     * and a redraw is scheduled before notifying the list.
     */
    public void deleteItem(int position) {
        if (records == null || position < 0 || position >= records.size()) {
            return;
        }
        CallLogItem item = records.get(position);
        if (item.viewType == 2) {
            return;
        }
        MessageInfo msgInfo = (MessageInfo) item.data;
        CallRecordUtils.deleteCallRecords(context, msgInfo.endTs, msgInfo.thumbPath, msgInfo.direction == CallRecordUtils.END_REASON_MISSED);
        records.remove(position);
        scheduleRefresh();
        notifyDataSetChanged();
    }

    public boolean isIdle() {
        return scrollState == OnScrollListener.SCROLL_STATE_IDLE;
    }

    private int offsetX = 0;
    private int offsetY = 0;

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    // re-renders the visible rows while the list is idle
    private Runnable refreshRunnable = new Runnable() {

        // Walks the visible children and redraws each row whose tagged view holds a
        // CallLogItemView. The whole pass stops as soon as scrolling resumes, or when a holder's
        // index is at or past records.size(). For example, with 5 records a row left holding index
        // 5 after a delete ends the pass.
        @Override
        public void run() {
            if (listView != null) {
                int count = listView.getChildCount();
                for (int i = 0; i < count; ++i) {
                    if (isIdle()) {
                        View child = listView.getChildAt(i);
                        View v = child.findViewById(2131690353);
                        if (v != null) {
                            if (v.getTag() != null && v.getTag() instanceof CallLogItemView) {
                                CallLogItemView top = (CallLogItemView) v.getTag();
                                if (top.index >= records.size()) {
                                    return;
                                } else {
                                    // Passes the visible child count, not the record count.
                                    top.render(CallLogAdapter2.this, count, true);
                                }
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    };

    /**
     * Callbacks are removed first, so at most one redraw is ever pending. Leaving idle cancels it,
     * and returning to idle posts a fresh one after refreshIntervalMs.
     */
    public void setScrollState(int state) {
        scrollState = state;
        if (isIdle()) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshIntervalMs);
        } else {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Does nothing while scrolling. The next setScrollState to idle posts the redraw instead.
     */
    public void scheduleRefresh() {
        if (isIdle()) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshIntervalMs);
        }
    }

    /**
     * Without a pending request this returns the cached ad, which stays null until a fetch has
     * happened. When the debug setting is on, it shows a toast.
     */
    private NativeAd2 getNativeAd() {
        if (adPending) {
            nativeAd = RecentCallAdManager.getInstance().getAd();
            adPending = false;
        } else {
            if (DebugSettings.isShowBannerAdMessage()) {
                Toast.makeText(context, "旧广告", Toast.LENGTH_SHORT).show();
            }
        }
        return nativeAd;
    }

    public void setAdPending(boolean pending) {
        adPending = pending;
    }

}
