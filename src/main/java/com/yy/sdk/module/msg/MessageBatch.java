/*
 * Holds a list of messages plus a flag saying whether this is the last chunk of a longer sequence,
 * and encodes both for the ProtoCodec wire format. The flag is written as a four-byte int before
 * the list. That is why size() adds 4 to the list's encoded size, and why unmarshall must read the
 * int first.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class MessageBatch implements Marshallable {
    public boolean isFinished = true;
    public List<YYMessage> messages = new ArrayList();

    /**
     * Builds a new list, so the batch's own list is untouched; returns an empty list when no
     * message has that chat id.
     */
    public List<YYMessage> filterByChatId(long chatId) {
        List<YYMessage> resMsgs = new ArrayList<>();
        for (YYMessage notifyMsg : this.messages) {
            if (notifyMsg.chatId == chatId) {
                resMsgs.add(notifyMsg);
            }
        }
        return resMsgs;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("isFinished = " + this.isFinished + " ");
        builder.append("size = " + this.messages.size());
        for (int i = 0; i < this.messages.size(); i++) {
            builder.append(" (").append(i).append(", ").append(this.messages.get(i).content).append(", ").append(this.messages.get(i).id).append(")");
        }
        return builder.toString();
    }

    @Override
    public int size() {
        return ProtoCodec.sizeOf(this.messages) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // Encoded as 1 for true and 0 for false.
        buf.putInt(this.isFinished ? 1 : 0);
        ProtoCodec.marshallList(buf, this.messages, YYMessage.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // Any value other than 1 decodes as false, not only 0.
        this.isFinished = buf.getInt() == 1;
        ProtoCodec.unmarshallList(buf, this.messages, YYMessage.class);
    }
}
