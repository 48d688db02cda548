/*
 * Turns chat messages into the byte payload of ChatMessageFromUser packets, and stores message
 * elements as bytes. fillMessageElems builds a message's elements from its type before a send. The
 * two encodeRequest overloads then write a serialized send or pull request into pack.content,
 * using the packet's sender uid and sendSeqId. serializeElems and deserializeElems frame each
 * element with a length prefix, so a whole list fits in one byte array and can be read back in
 * order.
 */
package com.cmcm.im.protobuf;

import android.support.annotation.Nullable;

import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.protocol.imchat.message.ChatMessageFromUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImMessageCodec {

    /**
     * The type must be set before the build call, because buildMsgElems chooses the element kind
     * from msg.msgType.
     */
    public static void fillMessageElems(int msgType, YYMessage msg) {

        msg.msgType = msgType;
        msg.msgElems = ImMessageBuilder.buildMsgElems(msg);
    }

    /**
     * Changes pack in place and returns it; if writing throws IOException, pack.content keeps its
     * old value.
     */
    public static ChatMessageFromUser encodeRequest(ChatMessageFromUser pack, YYMessage msg) {
        Im.Request request = ImMessageBuilder.buildSendRequest(pack.senderUid, pack.sendSeqId, msg);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            request.writeTo(output);
            pack.content = output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pack;
    }

    /**
     * localSeq becomes the pull request's client sync sequence; the packet's sendSeqId numbers the
     * request itself.
     */
    public static ChatMessageFromUser encodeRequest(ChatMessageFromUser pack, long localSeq) {
        Im.Request request = ImMessageBuilder.buildPullRequest(pack.senderUid, pack.sendSeqId, localSeq);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            request.writeTo(output);
            pack.content = output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pack;
    }

    @Nullable
    public static byte[] serializeElems(List<MsgOuterClass.MsgElem> list) {
        byte[] data = null;
        if (list != null && list.size() != 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (MsgOuterClass.MsgElem elem : list) {
                try {
                    elem.writeDelimitedTo(baos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            data = baos.toByteArray();
        }
        return data;
    }

    @Nullable
    public static List<MsgOuterClass.MsgElem> deserializeElems(byte[] data) {
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            List<MsgOuterClass.MsgElem> elemList = new ArrayList<>();
            try {
                // Each element is read by its length prefix until the stream ends. After a parse
                // error the list keeps the elements read before it.
                MsgOuterClass.MsgElem elem;
                while ((elem = MsgOuterClass.MsgElem.parseDelimitedFrom(bais)) != null) {
                    elemList.add(elem);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return elemList;
        }
        return null;
    }
}
