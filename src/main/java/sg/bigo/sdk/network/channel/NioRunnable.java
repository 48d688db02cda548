/*
 * Callbacks a selectable channel exposes to the shared selector loop.
 */
package sg.bigo.sdk.network.channel;

import java.nio.channels.SelectableChannel;

interface NioRunnable {

    boolean onConnectable();

    void onReadable();

    SelectableChannel getChannel();
}
