package com.yy.sdk.module.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseManagerTest {

    /** Records what is sent; nothing answers by itself. */
    static class RecordingConnection implements SdkConnection {
        final List<Integer> awaitedUris = new ArrayList<Integer>();

        public boolean isConnected() { return true; }
        public boolean send(ByteBuffer packet) { return true; }
        public void send(ByteBuffer packet, int resUri) { awaitedUris.add(resUri); }
        public void registerHandler(int uri, ProtoCallback handler) { }
        public void unregisterHandler(int uri, ProtoCallback handler) { }
        public int nextSequence() { return 1; }
    }

    /** A signed-in user whose every value is 0 / null. */
    private static UserConfig noUser() {
        return (UserConfig) Proxy.newProxyInstance(UserConfig.class.getClassLoader(),
                new Class<?>[]{UserConfig.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        Class<?> t = m.getReturnType();
                        if (t == int.class) return 0;
                        if (t == long.class) return 0L;
                        if (t == short.class) return (short) 0;
                        if (t == boolean.class) return false;
                        return null;
                    }
                });
    }

    /** The server's verify answer: header fields, order id, result code, message. */
    private static ByteBuffer verifyAnswer(int seqId, long orderId, int resultCode) {
        ByteBuffer bb = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0).putInt(0).putInt(seqId);
        bb.putLong(orderId).putShort((short) resultCode).putShort((short) 0).putInt(0);
        ProtoCodec.marshall(bb, "unpaid");
        bb.flip();
        return bb;
    }

    @Test
    public void orderTheServerFindsUnpaidIsReportedAsVerifyError() {
        RecordingConnection conn = new RecordingConnection();
        PurchaseManager manager = new PurchaseManager(RuntimeEnvironment.getApplication(), conn, noUser());
        final int[] result = new int[3];
        VerifyOrderListener listener = new VerifyOrderListener.Stub() {
            public void onVerifySuccess(int code, int status, long orderId) { result[0] = 1; }
            public void onVerifyError(int code, long orderId) { result[0] = 2; result[1] = code; result[2] = (int) orderId; }
        };

        manager.verifyOrder(77L, "token", "credits_100", "app.package", listener);
        assertEquals(1, conn.awaitedUris.size());
        assertEquals(782536, (int) conn.awaitedUris.get(0));

        manager.onData(782536, verifyAnswer(1, 77L, 402), false);
        assertEquals(2, result[0]);
        assertEquals(402, result[1]);
        assertEquals(77, result[2]);
    }
}
