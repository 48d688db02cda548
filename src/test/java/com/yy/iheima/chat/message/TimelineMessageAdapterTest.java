package com.yy.iheima.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.chat.message.view.TouchScrollFrameLayout;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.OnMsgLoadedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A chat's stored messages reach the timeline the way the chat screen loads them (the message
 * cache's first page) and are shown by its adapter: the incoming text in its bubble, the
 * outgoing one in its own; in selection mode a tap on a bubble or a check icon toggles the row.
 * A swipe that the list takes over scrolls the chat's content back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineMessageAdapterTest {
    private static final long CHAT = 15550001111L;

    @Test
    public void storedMessagesAreShownAndSelectable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MessageUtils.insertMessage(context, message("see you at noon", YYMessage.DIR_INBOUND, 1, 1000L));
        MessageUtils.insertMessage(context, message("on my way", YYMessage.DIR_OUTBOUND, 2, 2000L));

        final AtomicInteger loaded = new AtomicInteger(-1);
        ChatMessageCache cache = ChatMessageCache.getInstance();
        cache.init(context);
        cache.setListener(new ChatMessageCache.ChatCacheListener() {
            @Override
            public void onCacheChanged(long chatId, ChatMessageCache.MsgCacheChangedType type, int size) {
                if (chatId == CHAT && type == ChatMessageCache.MsgCacheChangedType.TypeLoadFirstPageMsg) {
                    loaded.set(size);
                }
            }

            @Override
            public void onLoadStatusChanged(long chatId, OnMsgLoadedListener.MsgLoadDirection d,
                    OnMsgLoadedListener.MsgLoadStatus s) {
            }

            @Override
            public void onCallBackAction(long chatId, ChatMessageCache.MsgCacheCallBackAction action) {
            }

            @Override
            public void onCacheCleared() {
            }

            @Override
            public void onUidsUpdated(long chatId, HashSet<Integer> uids) {
            }
        });
        cache.enterChat(CHAT, (byte) 50, false);
        cache.loadFirstPage();
        for (int i = 0; i < 250 && loaded.get() == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, loaded.get());

        List<HistoryItemWrapper> items = new ArrayList<>();
        for (YYMessage m : cache.getMsgList(CHAT)) {
            items.add(new HistoryItemWrapper(m, false));
        }
        // The chat screen hands its activity to the adapter.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TimelineMessageAdapter adapter = new TimelineMessageAdapter(screen, items);
        ListView list = new ListView(screen);
        adapter.attachToListView(list);
        assertEquals(2, adapter.getCount());
        View in = adapter.getView(0, null, list);
        View out = adapter.getView(1, null, list);
        TextView inText = (TextView) in.findViewById(R.id.body_view);
        TextView outText = (TextView) out.findViewById(R.id.subtitle_text);
        assertEquals("see you at noon", inText.getText().toString());
        assertEquals("on my way", outText.getText().toString());

        // Outside selection mode a tap on the text selects nothing.
        inText.performClick();
        assertFalse(items.get(0).flag);

        adapter.setDisplayMode(2);
        in = adapter.getView(0, in, list);
        out = adapter.getView(1, out, list);
        in.findViewById(R.id.body_view).performClick();
        out.findViewById(R.id.content_image).performClick();
        assertTrue(items.get(0).flag);
        assertTrue(items.get(1).flag);
        in.findViewById(R.id.resend_view).performClick();
        assertFalse(items.get(0).flag);
    }

    @Test
    public void aCancelledSwipeScrollsTheRowBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TouchScrollFrameLayout row = new TouchScrollFrameLayout(screen);
        row.addView(new View(screen));
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        row.layout(0, 0, width, 100);
        row.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 10, 0));
        assertEquals(50, row.getScrollX());
        // The list takes the gesture over: the row gets CANCEL, not UP.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 250, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.computeScroll();
        assertEquals(0, row.getScrollX());
    }

    private static YYMessage message(String text, int direction, long seq, long time) {
        YYMessage msg = YYMessage.getInstance(text);
        msg.content = text;
        msg.chatId = CHAT;
        msg.uid = 42;
        msg.direction = direction;
        msg.status = direction == YYMessage.DIR_INBOUND ? YYMessage.STATUS_READ : YYMessage.STATUS_ACK;
        msg.seq = seq;
        msg.time = time;
        return msg;
    }
}
