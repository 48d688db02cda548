/*
 * Runs a UDP round-trip test and files its result as one report row. start builds a probe whose
 * handler thread sends a numbered, timestamped datagram to port 1200 every 3 seconds, while a
 * separate thread receives echoes and adds up the delays. stop cancels further sends and schedules
 * finish 2 seconds later on the handler thread. finish closes the socket, waits for the receiver
 * to exit, and reports the counts and the min, max and average delays. The counters are written by
 * both the handler thread and the receiver thread.
 */
package com.yy.iheima.call;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.sdk.util.SdkLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class CallUdpTestReport extends InfocBaseTable {
    private static final String TAG = UdpProbe.class.getSimpleName();
    private UdpProbe probe;

    public CallUdpTestReport() {
        setName("cmfreecalls_call_udp_test");
    }

    /**
     * Left empty, so no uptime field is added to this row.
     */
    @Override
    protected void putUptime() {
        // do nothing
    }

    /**
     * Each call creates a fresh probe with its own socket and threads.
     */
    public void start() {
        this.probe = new UdpProbe();
        this.probe.start();
    }

    /**
     * Returns at once; the summary is reported about 2 seconds later on the handler thread.
     * Clearing the field makes a second stop do nothing.
     */
    public void stop() {
        if (this.probe != null) {
            this.probe.requestStop();
        }
        this.probe = null;
    }

    /**
     * Called once from finish; all delays are in milliseconds.
     */
    private void reportSummary(int sendCount, int receiveCount, long maxDelayMS, long minDelayMS, long averageDelayMS) {
        putInt("send_count", sendCount);
        putInt("recv_count", receiveCount);
        putLong("max_delay", maxDelayMS);
        putLong("min_delay", minDelayMS);
        putLong("avg_delay", averageDelayMS);
        putString("address", "");
        putByte("version", (byte) 1);
        report();
    }

    /**
     * Sends numbered, timestamped UDP packets every 3 seconds and measures the round-trip delay of the echoes.
     */
    private class UdpProbe {
        private Thread receiveThread;
        private Handler sendHandler;
        private DatagramSocket socket = null;
        InetAddress serverAddress = null;
        /**
         * Zero means no sample yet; the first echo seeds it in the receive loop.
         */
        private long minDelay = 0;
        private long maxDelay = 0;
        private long sumDelay = 0;
        private int sendCount;
        private int receiveCount;
        private HandlerThread handlerThread;

        public UdpProbe() {
            try {
                socket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            try {
                serverAddress = InetAddress.getByName("203.0.113.10");
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            handlerThread = new HandlerThread("call_upd_test");
        }

        public void start() {
            startHandler();
            startReceiving();

        }

        /**
         * Message 1 is the periodic send and message 2 is finish. Removing 1 stops new probes, and
         * the 2000 ms delay gives echoes still in flight time to arrive.
         */
        public void requestStop() {
            sendHandler.removeMessages(1);
            sendHandler.sendEmptyMessageDelayed(2, 2000);
        }

        /**
         * The socket is closed before the join so that a blocked receive throws, the loop sees
         * isClosed, and the thread can exit. Example: sumDelay 450 over 3 receives gives an
         * average of 150; zero receives gives 0.
         */
        private void finish() {
            handlerThread.quit();
            if (socket != null) {
                socket.close();
            }
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            receiveThread = null;
            int averageDelay;
            if (receiveCount != 0) {
                averageDelay = (int) (sumDelay / receiveCount);
            } else {
                averageDelay = 0;
            }
            SdkLog.debug(TAG, "call end report : sendCount = " + sendCount + ", receiveCount = " + receiveCount + ", minDelay = " + minDelay
                    + ", maxDelay = " + maxDelay + ", sumDelay = " + sumDelay + ", agvDelay = " + averageDelay);
            reportSummary(sendCount, receiveCount, maxDelay, minDelay, averageDelay);
        }

        private void startHandler() {
            handlerThread.start();
            // Bound to the handler thread's looper, so sends and finish run one at a time on that
            // thread.
            sendHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        sendProbe();
                        // Reschedules itself, so sends repeat every 3000 ms until message 1 is
                        // removed.
                        sendHandler.sendEmptyMessageDelayed(1, 3000);
                    } else if (msg.what == 2) {
                        finish();
                    }
                }

            };
            // The first probe goes out immediately.
            sendHandler.sendEmptyMessage(1);
        }

        private void startReceiving() {
            receiveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int timeoutCount = 0;
                    // Exits only after the socket has been closed.
                    while (true) {
                        byte[] buffer = new byte[1024];
                        DatagramPacket pack = new DatagramPacket(buffer, 1024);
                        try {
                            socket.receive(pack);
                            timeoutCount = 0;
                        } catch (IOException e) {
                            if (socket.isClosed()) {
                                break;
                            }
                            timeoutCount++;
                            SdkLog.debug(TAG, "timeout: " + timeoutCount);
                            e.printStackTrace();
                        }
                        if (timeoutCount > 0) {
                            // timeout
                            continue;
                        }
                        // The echo is expected as "seq sendTime". For example, "4 1000" received
                        // at 1120 gives a delta of 120 ms.
                        String recvStr = new String(pack.getData(), 0, pack.getLength());
                        receiveCount++;
                        String[] ss = recvStr.split(" ");
                        // A reply with a missing or non-numeric time is logged and left out of the
                        // delays, but receiveCount has already been incremented.
                        try {
                            SdkLog.debug(TAG, "seq = " + ss[0] + ", send time = " + ss[1]);
                            long sendTime = Long.valueOf(ss[1]);
                            long deltaTime = System.currentTimeMillis() - sendTime;
                            if (minDelay == 0) {
                                minDelay = deltaTime;
                            } else {
                                minDelay = Math.min(deltaTime, minDelay);
                            }
                            maxDelay = Math.max(deltaTime, maxDelay);
                            sumDelay = deltaTime + sumDelay;
                        } catch (Exception e) {
                            SdkLog.debug(TAG, "exception = " + e);
                        }
                    }

                }
            });
            receiveThread.start();
        }

        private void sendProbe() {
            // Pre-increment makes the first sequence number 1; the payload is the sequence and the
            // send time in milliseconds, separated by a space.
            String sendTime = ++sendCount + " " + System.currentTimeMillis();
            SdkLog.debug(TAG, "send : " + sendTime);
            // The string length is used as the byte count, which holds for this payload of ASCII
            // digits and a space.
            DatagramPacket pack = new DatagramPacket(sendTime.getBytes(), sendTime.length(), serverAddress, 1200);
            try {
                socket.send(pack);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
