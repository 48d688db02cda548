package com.yy.sdk.outlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.yy.sdk.module.unread.UnreadSink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUnreadOutletTest {

    private Application app;
    private final int[] changes = {0, 0};

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChatUnreadOutlet.clearAllChatUnread(app, false);
        ChatUnreadOutlet.addUnreadListener(new UnreadSink() {
            @Override
            public void onUnreadChanged(int newCount, long[] chatIds) {
                changes[0] = newCount;
            }

            @Override
            public void onUnreadCleared() {
                changes[1]++;
            }
        });
    }

    @Test
    public void eachMessageCountsOnceAndMutedChatsStayApart() {
        ChatUnreadOutlet.addChatUnread(10L, 1L, 1, "hi", true);
        ChatUnreadOutlet.addChatUnread(10L, 1L, 1, "hi", true);
        ChatUnreadOutlet.addChatUnread(10L, 2L, 1, "again", true);
        ChatUnreadOutlet.addChatUnread(20L, 1L, 1, "muted", false);

        assertEquals(2, ChatUnreadOutlet.getChatUnread(app, 10L));
        assertEquals(2, ChatUnreadOutlet.getChatAllUnread(app));
        assertEquals(1, ChatUnreadOutlet.getAllNotifyOffChatUnread());
        assertArrayEquals(new long[]{10L}, ChatUnreadOutlet.getNotifyOnUnreadChatIds());
        assertEquals(2, changes[0]);
    }

    @Test
    public void removingTheLastUnreadChatReportsCleared() {
        ChatUnreadOutlet.addChatUnread(30L, 5L, 1, "x", true);
        int cleared = changes[1];
        ChatUnreadOutlet.removeChatUnread(app, 30L, true);

        assertEquals(0, ChatUnreadOutlet.getChatAllUnread(app));
        assertEquals(cleared + 1, changes[1]);
    }
}
