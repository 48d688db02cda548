package com.yy.iheima.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cmcm.im.protobuf.bean.MsgElems;
import com.cmcm.im.protobuf.bean.MsgOuterClass;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An empty message body is turned away by validation and kept as a plain message otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YYMessageTest {

    @Test
    public void emptyContentIsNotAValidMessage() {
        assertNull(YYMessage.getInstanceAndValidate(""));
        assertNull(YYMessage.getInstanceAndValidate(null));
        YYMessage plain = YYMessage.getInstance("");
        assertNotNull(plain);
        assertEquals(YYMessage.class, plain.getClass());
    }

    @Test
    public void everyElementComesBackFromTheWireForm() throws Exception {
        YYMessage msg = new YYMessage();
        msg.msgElems = Arrays.asList(text("hi"), text("there"));
        ByteBuffer buf = msg.marshall(ByteBuffer.allocate(msg.size()).order(ByteOrder.LITTLE_ENDIAN));
        buf.flip();
        YYMessage back = new YYMessage();
        back.unmarshall(buf);
        assertEquals(msg.msgElems, back.msgElems);
    }

    private static MsgOuterClass.MsgElem text(String str) {
        return MsgOuterClass.MsgElem.newBuilder().setText(MsgElems.Text.newBuilder().setStr(str)).build();
    }

    @Test
    public void textStartingWithAutoIsText() {
        assertEquals(YYMessage.TYPE_TEXT, YYMessage.typeOfMessage("automatic reply: on my way"));
    }
}
