package com.yy.sdk.module.buddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.protocol.userinfo.UidVersionMapRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.stat.Callback;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUserQuerierTest {

    private final List<ByteBuffer> sent = new ArrayList<>();

    private <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().startsWith("send")) {
                sent.add((ByteBuffer) args[0]);
            }
            if (m.getName().startsWith("nextSeq")) {
                return 7;
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return true;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        }));
    }

    private static ByteBuffer reply(int seq, long phone, int uid) {
        UidVersionMapRequest res = new UidVersionMapRequest();
        res.seqId = seq;
        res.uidVersions.put(phone, uid);
        ByteBuffer bb = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
        res.marshall(bb);
        bb.flip();
        return bb;
    }

    @Test
    public void phoneQueryIsSentAndItsReplyAnsweredOnce() throws Exception {
        AppUserQuerier querier = new AppUserQuerier(fake(SdkConnection.class), fake(UserConfig.class), fake(Callback.class));
        final List<long[]> phones = new ArrayList<>();
        final List<int[]> uids = new ArrayList<>();
        UserQueryListener listener = new UserQueryListener.Stub() {
            @Override
            public void onQueryResult(long[] p, int[] u) {
                phones.add(p);
                uids.add(u);
            }

            @Override
            public void onQueryFailed(int errCode) {
            }
        };

        querier.queryUserUidsByPhone(new long[]{5551234L}, listener);
        assertEquals(1, sent.size());
        assertNotNull(sent.get(0));

        querier.onMessage(520733, reply(7, 5551234L, 42), false);
        // The same seq again finds no pending query.
        querier.onMessage(520733, reply(7, 5551234L, 42), false);

        assertEquals(1, phones.size());
        assertArrayEquals(new long[]{5551234L}, phones.get(0));
        assertArrayEquals(new int[]{42}, uids.get(0));
    }
}
