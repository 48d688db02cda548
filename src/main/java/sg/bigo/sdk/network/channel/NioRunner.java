/*
 * Runs one shared background selector thread that passes connect and read readiness to registered
 * NioRunnable callbacks. The first register call creates the selector and thread, and stop tears
 * them down only once no keys remain. Threads that register or close channels wake the selector
 * and take the lock first, so the loop thread waits at its lock step instead of sitting inside
 * select while registrations change.
 */
package sg.bigo.sdk.network.channel;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.svcapi.log.LogHelper;

public class NioRunner implements Runnable {

    private static final NioRunner INSTANCE = new NioRunner();

    private volatile Selector selector;

    public static NioRunner getInstance() {
        return INSTANCE;
    }

    private volatile boolean running;

    private volatile Thread thread;

    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Creates the selector and thread only when no thread exists. If opening fails, selector stays
     * null, and register then logs an error instead of registering.
     */
    private synchronized void startThread() {
        if (thread == null) {
            try {
                selector = Selector.open();
            } catch (Exception e) {
                LogHelper.error("NIORunner", "NIO selector.open", e);
                running = false;
                return;
            }
            thread = new Thread(this, "yymeet-NetLoop");
            LogHelper.info2("NIORunner", "NIO selector thread starting...");
            running = true;
            thread.start();
        }
    }

    /**
     * Does nothing while any key is still registered, and the thread keeps running. Otherwise it
     * clears running, interrupts the thread so a blocking select returns, waits for the thread to
     * end, then closes and drops the selector so a later register starts fresh.
     */
    public synchronized void stop() {
        if (thread != null) {
            lock.lock();
            try {
                selector.wakeup();
                if (!selector.keys().isEmpty()) {
                    LogHelper.warning("NIORunner", "NIO selector still running");
                    return;
                }
            } finally {
                lock.unlock();
            }
            running = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                LogHelper.warning("NIORunner", "join nio thread interrupted", e);
            }
            thread = null;
            try {
                selector.close();
            } catch (IOException e) {
                LogHelper.warning("NIORunner", "close selector failed", e);
            }
            selector = null;
        }
    }

    /**
     * Starts the loop on first use. The runnable is attached to its key so run can call it back; a
     * runnable whose channel is null is skipped without a log.
     */
    public synchronized void register(NioRunnable runnable, int interestOps) {
        startThread();
        if (runnable == null) {
            LogHelper.error("NIORunner", "null NIORunnable");
            return;
        }

        if (selector == null) {
            LogHelper.error("NIORunner", "mSelector is not started yet");
            return;
        }

        lock.lock();
        try {
            // The wakeup makes a select in progress return, and the held lock keeps the loop out
            // of its next select until the registration is done.
            selector.wakeup();
            SelectableChannel channel = runnable.getChannel();
            if (channel != null) {
                channel.register(selector, interestOps, runnable);
            }
        } catch (ClosedChannelException e) {
            LogHelper.warning("NIORunner", "nio channel closed", e);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Closes the channel after waking the selector while holding the lock, so the close does not
     * overlap a select; closing also cancels the channel's keys. Any failure is only logged.
     */
    public void closeSocketChannel(SocketChannel channel) {
        try {
            if (selector == null) {
                channel.close();
            } else {
                lock.lock();
                try {
                    selector.wakeup();
                    selector.keys();
                    channel.close();
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            LogHelper.warning("NIORunner", "close socket channel throws exception", e);
        }
    }

    /**
     * Uses the same wake, lock and close steps as closeSocketChannel, for datagram channels.
     */
    public void closeDatagramChannel(DatagramChannel channel) {
        try {
            if (selector == null) {
                channel.close();
            } else {
                lock.lock();
                try {
                    selector.wakeup();
                    selector.keys();
                    channel.close();
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            LogHelper.warning("NIORunner", "close datagram channel throws exception", e);
        }
    }

    @Override
    public void run() {
        LogHelper.info2("NIORunner", "NIO selector thread started");
        while (running) {
            // waits while another thread holds the lock to change registrations
            lock.lock();
            lock.unlock();
            try {
                try {
                    // The 1000 ms timeout lets the loop recheck running at least once a second
                    // even when there is no traffic.
                    selector.select(1000);
                } catch (CancelledKeyException e) {
                    continue;
                }
                Set<SelectionKey> selKeys = selector.selectedKeys();
                Iterator<SelectionKey> keyIterator = selKeys.iterator();
                while (keyIterator.hasNext()) {
                    SelectionKey key = keyIterator.next();
                    try {
                        NioRunnable callback = (NioRunnable) key.attachment();
                        if (callback == null) {
                            continue;
                        }
                        // Keys cancelled since the select are skipped; the finally block still
                        // removes them from the selected set.
                        if (!key.isValid()) {
                            continue;
                        }
                        // A runnable whose channel is gone has its key cancelled, so it is not
                        // selected again.
                        if (callback.getChannel() == null) {
                            key.cancel();
                            continue;
                        }

                        if (key.isReadable()) {
                            callback.onReadable();
                        }

                        // onReadable may have closed the channel, for example at end of stream,
                        // which invalidates the key before the connect check.
                        if (!key.isValid()) {
                            continue;
                        }
                        if (key.isConnectable()) {
                            if (callback.onConnectable()) {
                                // Register read only after connected
                                SelectableChannel channel = callback.getChannel();
                                if (channel != null) {
                                    // Registering an already registered channel replaces its
                                    // interest set, so the key switches from connect to read. This
                                    // runs on the loop thread outside select. When onConnectable
                                    // returns false, the key keeps its connect interest.
                                    channel.register(selector, SelectionKey.OP_READ, callback);
                                }
                            }
                        }
                    } finally {
                        // Runs on every path, including continue, so a handled key is not
                        // dispatched again on the next pass.
                        keyIterator.remove();
                    }
                }
            } catch (Exception e) {
                // A failure in one pass is logged, and the loop goes on while running stays true.
                LogHelper.error("NIORunner", "NIO selector thread exception", e);
            }
        }
        LogHelper.info2("NIORunner", "NIO selector thread stopped");
    }
}
