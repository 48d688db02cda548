/*
 * Measures UDP round-trip time to one host. setIp resolves the address once, opens a socket and
 * starts a receive loop on the shared single-thread executor. ping sends a text datagram carrying
 * an increasing counter and the send time in milliseconds to port 7722. The loop parses replies
 * that match PONG_PATTERN and records now minus the echoed time in mPongs, keyed by counter. stop
 * clears the running flag and closes the socket, so a blocked receive ends with an exception and
 * the loop exits.
 */
package org.pjsip.pjsua2.app;

import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SipRttProfiling {
    private static final String TAG = "SipRttProfiling";
    private static final int PORT = 7722;
    private InetAddress mInetAddress;
    private DatagramSocket mSocket;
    private ConcurrentHashMap<Integer, Long> mPongs = new ConcurrentHashMap<>();
    private volatile boolean running;
    /**
     * Static and single-threaded, so every instance shares it and only one receive loop runs at a
     * time.
     */
    private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private static Pattern PONG_PATTERN = Pattern.compile("\\[(\\d+);(\\d+)\\] d6:result4:ponge");
    public void setIp(String ip) {
        // Only the first non-empty ip takes effect; later calls are ignored because stop does not
        // reset mIp.
        if (TextUtils.isEmpty(mIp)) {
            mIp = ip;
            try {
                // If resolution fails, mInetAddress stays null and ping sends nothing.
                mInetAddress = InetAddress.getByName(mIp);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            try {
                mSocket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            running = true;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int errorCount = 0;
                    while (running) {
                        byte[] data = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(data, data.length);
                        try {
                            // A socket closed by stop makes receive throw, which sends the loop to
                            // the running check.
                            if (mSocket != null && !mSocket.isClosed()) {
                                mSocket.receive(packet);
                            }
                            errorCount = 0;
                        } catch (IOException e) {
                            errorCount++;
                            e.printStackTrace();
                        }
                        // Any receive failure skips parsing and retries until running turns false.
                        if(errorCount > 0) {
                            continue;
                        }
                        // A pong echoes the ping's counter and send time
                        String result = new String(packet.getData(), 0, packet.getLength());
                        Matcher matcher = PONG_PATTERN.matcher(result);
                        // find matches anywhere in the datagram. Example: "[3;1000]
                        // d6:result4:ponge" received at time 1045 stores 3 -> 45.
                        if (matcher.find() && matcher.groupCount() == 2) {
                            int ping = Integer.valueOf(matcher.group(1));
                            long start = Long.valueOf(matcher.group(2));
                            long now = System.currentTimeMillis();
                            // A later pong with the same counter overwrites the earlier cost.
                            mPongs.put(ping, now - start);
                            SdkLog.warn(TAG, "pingpong [" + ping + "], costs: " + (now - start) + "ms.");
                        }

                    }
                }
            });
        }
    }
    public String getIp() {
        return mIp;
    }
    private String mIp = null;
    private int mCounter = 0;
    // [counter;timeMillis] d7:command4:pinge
    public void ping() {
        if (mInetAddress != null) {
            // The first ping carries counter 1.
            mCounter++;
            long now = System.currentTimeMillis();
            StringBuilder ping = new StringBuilder();
            ping.append('[')
                    .append(mCounter)
                    .append(';');
            ping.append(now)
                    .append("] d7:command4:pinge");
            DatagramPacket packet =
                    new DatagramPacket(ping.toString().getBytes(), ping.length(), mInetAddress, PORT);
            try {
                if (mSocket != null) {
                    mSocket.send(packet);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public void stop() {
        // The loop stops after its current iteration; closing the socket frees a pending receive.
        running = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception e) {

            }
        }
    }
}
