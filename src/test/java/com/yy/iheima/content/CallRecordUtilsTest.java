package com.yy.iheima.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.yymeet.content.CallLogProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A call is written to the call log and read back, then marked read and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRecordUtilsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Field f = CallDatabaseFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Robolectric.setupContentProvider(CallLogProvider.class, "net.call2me.provider.calllog");
        context = RuntimeEnvironment.getApplication();
    }

    private static MessageInfo missedCall(int uid, String phone, long date) {
        MessageInfo info = new MessageInfo();
        info.duration = uid;      // uid
        info.width = 1;           // incoming
        info.direction = 6;       // end reason: missed
        info.startTs = date;
        info.url = phone;
        info.thumbPath = phone;
        info.isRead = false;
        info.status = 2;
        return info;
    }

    @Test
    public void missedCallIsStoredReadBackAndMarkedRead() throws Exception {
        CallRecordUtils.insertWithChatId(context, missedCall(1001, "+15550001111", 5000L), 1001L);

        assertEquals(1, CallRecordUtils.getUnreadMissCallCount(context));
        // cb_format_phone holds the number formatted as the phone book stores it
        assertEquals(Integer.valueOf(1), CallRecordUtils.getUnreadMissCallCountByUser(context).get("15550001111"));
        MessageInfo back = CallRecordUtils.getCallRecordById(context, 1001L);
        assertNotNull(back);
        assertEquals(1001, back.duration);
        assertEquals("15550001111", back.thumbPath);
        assertEquals(6, back.direction);
        assertEquals(5000L, back.startTs);
        assertFalse(back.isRead);

        CallRecordUtils.markReadByChatId(context, 1001L);
        assertEquals(0, CallRecordUtils.getUnreadMissCallCount(context));
    }

    @Test
    public void deleteKeepsTheOtherKindOfRecord() throws Exception {
        CallRecordUtils.insertWithChatId(context, missedCall(7, "+15550002222", 1000L), 7L);
        MessageInfo answered = missedCall(7, "+15550002222", 2000L);
        answered.direction = 1;
        answered.isRead = true;
        CallRecordUtils.insertWithChatId(context, answered, 7L);

        assertEquals(1, CallRecordUtils.deleteCallRecords(context, 7L, "+15550002222", true));
        MessageInfo left = CallRecordUtils.getCallRecordById(context, 7L);
        assertEquals(1, left.direction);
        assertEquals(1, CallRecordUtils.deleteCallRecords(context, 7L, null, false));
        assertNull(CallRecordUtils.getCallRecordById(context, 7L));
        // Neither a chat id nor a number: nothing is deleted.
        assertEquals(0, CallRecordUtils.deleteCallRecords(context, 0L, "", true));
    }
}
