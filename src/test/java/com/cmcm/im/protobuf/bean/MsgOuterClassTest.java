package com.cmcm.im.protobuf.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.protobuf.InvalidProtocolBufferException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgOuterClassTest {

    @Test
    public void imMessageIsBuiltSerialisedAndParsedBack() throws Exception {
        MsgOuterClass.MsgElem text = MsgOuterClass.MsgElem.newBuilder()
                .setText(MsgElems.Text.newBuilder().setStr("hello \u4f60\u597d"))
                .build();
        MsgOuterClass.MsgElem missCall = MsgOuterClass.MsgElem.newBuilder()
                .setC2CMissCall(MsgElems.C2CMissCall.newBuilder()
                        .setCalltype(2).setSenderuid(4000000000L).setFlag(1).setDrscid(-9L))
                .build();
        MsgOuterClass.Msg msg = MsgOuterClass.Msg.newBuilder()
                .setMsgHead(MsgOuterClass.MsgHead.newBuilder()
                        .setFrom(11).setTo(22).setMsgType(1).setMsgSeqClient(123456789012L))
                .setMsgBody(MsgOuterClass.MsgBody.newBuilder().addElems(text).addElems(missCall))
                .build();

        MsgOuterClass.Msg back = MsgOuterClass.Msg.parseFrom(msg.toByteArray());

        assertEquals(11, back.getMsgHead().getFrom());
        assertEquals(22, back.getMsgHead().getTo());
        assertEquals(123456789012L, back.getMsgHead().getMsgSeqClient());
        assertEquals(2, back.getMsgBody().getElemsCount());
        MsgOuterClass.MsgElem first = back.getMsgBody().getElems(0);
        assertTrue(first.hasText());
        assertFalse(first.hasC2CMissCall());
        assertEquals("hello \u4f60\u597d", first.getText().getStr());
        MsgElems.C2CMissCall call = back.getMsgBody().getElems(1).getC2CMissCall();
        assertEquals(2, call.getCalltype());
        assertEquals(4000000000L, call.getSenderuid());
        assertEquals(-9L, call.getDrscid());
        assertEquals(msg, back);
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void truncatedMessageIsRefused() throws Exception {
        MsgOuterClass.Msg msg = MsgOuterClass.Msg.newBuilder()
                .setMsgBody(MsgOuterClass.MsgBody.newBuilder().addElems(MsgOuterClass.MsgElem.newBuilder()
                        .setText(MsgElems.Text.newBuilder().setStr("a longer text body")).build()))
                .build();
        byte[] bytes = msg.toByteArray();
        byte[] cut = new byte[bytes.length - 3];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        MsgOuterClass.Msg.parseFrom(cut);
    }
}
