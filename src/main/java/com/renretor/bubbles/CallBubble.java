package com.renretor.bubbles;

import android.content.Context;

/**
 * The call bubble as the call screen drives it: bind() connects to the bubble service,
 * addBubble(param, click, move, x, y) shows a bubble, removeBubble(id) removes it,
 * setCallMode(mode) and setCallDuration(duration) update what it shows, unbind() takes
 * everything down.
 */
public class CallBubble {
    private static final int STATUS_TALKING = 2;

    private final BubblesServiceClient client;
    private int duration;

    CallBubble(BubblesServiceClient client) {
        this.client = client;
    }

    public void bind() {
        client.bind();
    }

    /** True while connected to the bubble service. */
    public boolean isBound() {
        return client.isBound();
    }

    public void addBubble(BubbleLayoutParam param, BubbleClickListener click, BubbleMoveListener move, int posX, int posY) {
        client.addBubble(param, click, move, posX, posY);
    }

    public void removeBubble(int bubbleId) {
        client.removeBubble(bubbleId);
    }

    /** Shows the call state for this call mode. */
    public void setCallMode(int mode) {
        client.setBubbleState(mode);
    }

    /** A running call: the bubble shows the talking state. */
    public void setCallDuration(int duration) {
        this.duration = duration;
        if (duration > 0) {
            client.setBubbleState(STATUS_TALKING);
        }
    }

    public void unbind() {
        duration = -1;
        client.unbind();
    }

    /** Builder: setInitListener(listener) sets the ready listener, build() builds. */
    public static class Builder {
        private final BubblesServiceClient.Builder builder;

        public Builder(Context context) {
            builder = new BubblesServiceClient.Builder(context);
        }

        public Builder setInitListener(final BubbleInitListener listener) {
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

        public CallBubble build() {
            return new CallBubble(builder.build());
        }
    }
}
