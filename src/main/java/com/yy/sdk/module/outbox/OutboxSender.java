package com.yy.sdk.module.outbox;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.module.msg.MessageBatch;
import com.yy.sdk.util.SdkLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Hands the message batches MessageSaver produces (in the service process) to the listeners
 * registered in the UI process, on its main thread, under the channel code MessageSaver gives
 * (1 to 4). A batch travels in its wire form in a broadcast of this app; the UI process hands
 * what it receives to {@link #deliver}.
 */
public class OutboxSender {

    public static final String ACTION_BATCH = "com.yy.sdk.module.outbox.BATCH";
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_BATCH = "batch";

    public interface Listener {
        void onBatch(int channel, MessageBatch batch);
    }

    private static final List<Listener> listeners = new ArrayList<Listener>();
    private Context context;

    public static void addListener(Listener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void send(final int channel, final MessageBatch batch) {
        if (batch == null || context == null) {
            return;
        }
        ByteBuffer buf = ByteBuffer.allocate(batch.size()).order(ByteOrder.LITTLE_ENDIAN);
        batch.marshall(buf);
        Intent intent = new Intent(ACTION_BATCH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_BATCH, buf.array());
        context.sendBroadcast(intent);
    }

    /** In the UI process: hands a received batch broadcast to the listeners. */
    public static void deliver(Intent intent) {
        byte[] data = intent.getByteArrayExtra(EXTRA_BATCH);
        if (data == null) {
            return;
        }
        MessageBatch batch = new MessageBatch();
        try {
            batch.unmarshall(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
        } catch (InvalidProtocolData | RuntimeException e) {
            SdkLog.warn("OutboxSender", "bad message batch: " + e);
            return;
        }
        // The wire form carries a message's fields, not its kind: each is made again of the kind
        // its content names (an SMS, a picture, ...), as a message read from the database is.
        for (int i = 0; i < batch.messages.size(); i++) {
            YYMessage typed = YYMessage.getInstance(batch.messages.get(i).content);
            if (typed != null && typed.getClass() != YYMessage.class) {
                typed.copy(batch.messages.get(i));
                batch.messages.set(i, typed);
            }
        }
        final int channel = intent.getIntExtra(EXTRA_CHANNEL, 0);
        final List<Listener> targets;
        synchronized (listeners) {
            targets = new ArrayList<Listener>(listeners);
        }
        for (Listener l : targets) {
            l.onBatch(channel, batch);
        }
    }
}
