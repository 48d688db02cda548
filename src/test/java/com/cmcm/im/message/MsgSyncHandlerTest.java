package com.cmcm.im.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cmcm.im.protobuf.bean.MsgElems;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.yy.iheima.datatypes.YYMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.UserConfig;

/** A pulled sync response becomes the received messages, grouped by chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgSyncHandlerTest {

    private static MsgOuterClass.Msg text(long from, long to, long seq, String str) {
        return MsgOuterClass.Msg.newBuilder()
                .setMsgHead(MsgOuterClass.MsgHead.newBuilder().setFrom(from).setTo(to).setMsgSeq(seq)
                        .setMsgSeqClient(seq).setMsgTime(seq))
                .setMsgBody(MsgOuterClass.MsgBody.newBuilder().addElems(MsgOuterClass.MsgElem.newBuilder()
                        .setText(MsgElems.Text.newBuilder().setStr(str)).build()))
                .build();
    }

    @Test
    public void everyTextOfAPeerInOneSyncIsReceived() {
        UserConfig me = (UserConfig) Proxy.newProxyInstance(UserConfig.class.getClassLoader(),
                new Class<?>[]{UserConfig.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("uid") || m.getName().equals("getUid") ? 5 : null;
                    }
                });
        MsgSyncHandler handler = new MsgSyncHandler(me, RuntimeEnvironment.getApplication());
        MsgSync.MsgSyncResp response = MsgSync.MsgSyncResp.newBuilder().setCode(0)
                .addSyncMsgs(MsgSync.SyncMsg.newBuilder().setPeerUin(7)
                        .addMsg(text(7, 5, 101, "hi")).addMsg(text(7, 5, 102, "there")))
                .build();

        List<YYMessage> chat = handler.parseResponse(response).messagesByChat.get(7L);
        assertEquals(2, chat.size());
        assertEquals("hi", chat.get(0).content);
        assertEquals("there", chat.get(1).content);
    }
}
