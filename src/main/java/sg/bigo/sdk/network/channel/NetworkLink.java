package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;

/**
 * Told what happens on a channel: connected (key exchange done), a whole packet arrived, or
 * the channel failed. Listeners name the failure in whichever of the three forms fits them; the
 * channel calls {@link #onChannelError()}, which passes on until one is overridden.
 */
public interface NetworkLink {

    void onConnected();

    void onData(ByteBuffer data);

    default void onChannelError() {
        onError();
    }

    default void onError() {
        onConnectFailed();
    }

    default void onConnectFailed() {
    }
}
