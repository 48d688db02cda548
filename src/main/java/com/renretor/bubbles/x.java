package com.renretor.bubbles;

import android.content.Context;

/**
 * The call bubble as the call screen drives it (shrunk names): y() connects to the bubble
 * service, z(param, click, move, x, y) shows a bubble, z(id) removes it, y(mode) and x(duration)
 * update what it shows, x() takes everything down.
 */
public class x {
    private static final int STATUS_TALKING = 2;

    private final BubblesServiceClient client;
    private int duration;

    x(BubblesServiceClient client) {
        this.client = client;
    }

    public void y() {
        client.bind();
    }

    /** True while connected to the bubble service. */
    public boolean z() {
        return client.isBound();
    }

    public void z(BubbleLayoutParam param, BubbleClickListener click, BubbleMoveListener move, int posX, int posY) {
        client.addBubble(param, click, move, posX, posY);
    }

    public void z(int bubbleId) {
        client.removeBubble(bubbleId);
    }

    /** Shows the call state for this call mode. */
    public void y(int mode) {
        client.setBubbleState(mode);
    }

    /** A running call: the bubble shows the talking state. */
    public void x(int duration) {
        this.duration = duration;
        if (duration > 0) {
            client.setBubbleState(STATUS_TALKING);
        }
    }

    public void x() {
        duration = -1;
        client.unbind();
    }

    /** Builder (shrunk): z(listener) sets the ready listener, z() builds. */
    public static class z_2 {
        private final BubblesServiceClient.Builder builder;

        public z_2(Context context) {
            builder = new BubblesServiceClient.Builder(context);
        }

        public z_2 z(final BubbleInitListener listener) {
            builder.setCallback(new ServiceReadyListener() {
                @Override
                public void onServiceReady() {
                    if (listener != null) {
                        listener.onInitialized();
                    }
                }
            });
            return this;
        }

        public x z() {
            return new x(builder.build());
        }
    }
}
