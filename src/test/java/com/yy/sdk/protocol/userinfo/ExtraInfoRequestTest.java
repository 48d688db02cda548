package com.yy.sdk.protocol.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtraInfoRequestTest {

    private static ExtraInfoRequest request() {
        ExtraInfoRequest req = new ExtraInfoRequest();
        req.uid = -5;
        req.platform = 2;
        req.phone = "+8613800000000";
        req.token = "tok\u00e9n";
        req.status = 7;
        return req;
    }

    @Test
    public void loginRequestTravelsAsAPacketAndReadsBackEqual() throws Exception {
        ByteBuffer packet = ProtoCodec.encode(515351, request());

        assertEquals(515351, ProtoCodec.readUri(packet));
        assertEquals(packet.limit(), ProtoCodec.readLength(packet));
        ProtoCodec.skipHeader(packet);
        ExtraInfoRequest back = new ExtraInfoRequest();
        back.unmarshall(packet);

        assertEquals(-5, back.uid);
        assertEquals(2, back.platform);
        assertEquals("+8613800000000", back.phone);
        assertEquals("tok\u00e9n", back.token);
        assertEquals(7, back.status);
        assertEquals(0, packet.remaining());
    }

    @Test
    public void truncatedPacketGivesInvalidProtocolData() {
        ByteBuffer packet = ProtoCodec.encode(515351, request());
        ProtoCodec.skipHeader(packet);
        // Drop the last two bytes: the trailing status int is cut short.
        ByteBuffer cut = ByteBuffer.wrap(packet.array(), packet.position(), packet.remaining() - 2).slice();
        cut.order(ByteOrder.LITTLE_ENDIAN);
        try {
            new ExtraInfoRequest().unmarshall(cut);
            fail("a truncated body must be refused");
        } catch (InvalidProtocolData expected) {
            // refused as the code expects
        }
    }

    @Test
    public void stringLongerThanThePacketIsRefused() {
        ByteBuffer body = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(1).putShort((short) 2).putShort((short) 500).putInt(0);
        body.flip();
        try {
            new ExtraInfoRequest().unmarshall(body);
            fail("a string length past the end must be refused");
        } catch (InvalidProtocolData expected) {
            // refused before reading past the data
        }
    }
}
