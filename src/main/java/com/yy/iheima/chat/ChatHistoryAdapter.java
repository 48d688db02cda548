package com.yy.iheima.chat;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.content.ChatSession;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.widget.listview.LazyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one row per chat with its name, latest message, time and unread count.
 */
public class ChatHistoryAdapter extends LazyAdapter {

    public interface ItemActionListener {
        void onItemClick(int pos);

        boolean onItemLongClick(View view, int pos);
    }

    public interface MessageClickListener {
        void onMessageClick(View view, ChatSession session);
    }

    public interface AdapterChangeListener {
        void onAdapterChanged(Adapter adapter);
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    private final Context context;
    private final List<ChatSession> items = new ArrayList<ChatSession>();
    private ListView listView;
    private int myUid;
    private boolean emptyStateEnabled;
    private Boolean lastEmpty;
    private ItemActionListener itemActionListener;
    private MessageClickListener messageClickListener;
    private AdapterChangeListener adapterChangeListener;
    private EmptyStateListener emptyStateListener;

    public ChatHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** The signed-in uid: messages sent by it show as "Me". */
    public void setMode(int myUid) {
        this.myUid = myUid;
        notifyDataSetChanged();
    }

    public void setEmptyStateEnabled(boolean enabled) {
        this.emptyStateEnabled = enabled;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setMessageClickListener(MessageClickListener listener) {
        this.messageClickListener = listener;
    }

    public void setAdapterChangeListener(AdapterChangeListener listener) {
        this.adapterChangeListener = listener;
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    public void setItems(List<ChatSession> sessions) {
        items.clear();
        if (sessions != null) {
            items.addAll(sessions);
        }
        notifyDataChanged();
    }

    /** Redraws the rows and tells the listeners about the change and a change of emptiness. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        if (adapterChangeListener != null) {
            adapterChangeListener.onAdapterChanged(this);
        }
        boolean empty = items.isEmpty();
        if (emptyStateEnabled && emptyStateListener != null && (lastEmpty == null || lastEmpty != empty)) {
            emptyStateListener.onEmptyStateChanged(empty);
        }
        lastEmpty = empty;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        ChatSession session = (ChatSession) getItem(position);
        return session == null ? position : session.chatId;
    }

    @Override
    public boolean hasLeftMenu(int position) {
        return false;
    }

    /** Every chat row has a delete button on its right; its click reaches the item action listener. */
    @Override
    public boolean hasRightMenu(int position) {
        return true;
    }

    @Override
    public View createRightView(Context ctx, int position, View oldRight, ViewGroup container) {
        if (oldRight == null) {
            oldRight = LayoutInflater.from(ctx).inflate(R.layout.item_chat_history_delete, container, false);
        }
        return oldRight;
    }

    @Override
    public View createContentView(Context ctx, final int position, View oldContent, ViewGroup container) {
        View view = oldContent;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_history, container, false);
        }
        final ChatSession session = items.get(position);
        TextView name = (TextView) view.findViewById(R.id.chat_name);
        TextView content = (TextView) view.findViewById(R.id.chat_last_content);
        TextView time = (TextView) view.findViewById(R.id.chat_time);
        TextView unread = (TextView) view.findViewById(R.id.chat_unread_count);

        String title = !TextUtils.isEmpty(session.remark) ? session.remark
                : !TextUtils.isEmpty(session.chatName) ? session.chatName : DisplayNameUtil.getNameForNumber(ctx, session.chatId);
        name.setText(title);

        YYMessage last = session.getFirstMessage();
        String text = last instanceof YYCPaaSSMSMessage ? ((YYCPaaSSMSMessage) last).getMsgContent()
                : last instanceof YYSubAccountRNMessage ? ((YYSubAccountRNMessage) last).getSmsTx()
                : last != null ? last.content : session.lastContent;
        if (last != null && last.uid == myUid && myUid != 0 && !TextUtils.isEmpty(text)) {
            text = ctx.getString(R.string.self) + ": " + text;
        }
        if (!TextUtils.isEmpty(session.draft)) {
            text = session.draft;
        }
        content.setText(text == null ? "" : text);

        long when = last != null ? last.time : session.lastActiveTime;
        time.setText(when > 0 ? DateUtils.getRelativeTimeSpanString(when, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS) : "");

        if (session.unreadCount > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(session.unreadCount > 99 ? "99+" : String.valueOf(session.unreadCount));
        } else {
            unread.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemActionListener != null && itemActionListener.onItemLongClick(v, position);
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(v, session);
                } else if (itemActionListener != null) {
                    itemActionListener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
