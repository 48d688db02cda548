package sg.bigo.sdk.network.connection;

/**
 * Measures round-trip times of keep-alives. A ping is remembered by its sequence number and the
 * time (ms of uptime) it was sent; the pong with the same number gives the round trip. The
 * last measured value is kept, from TCP or UDP alike.
 */
class PingTracker {

    private int tcpSeq;
    private int tcpSentAt;
    private int udpSeq;
    private int udpSentAt;
    private int rtt = -1;

    synchronized void onTcpPingSent(int seq, int sentAt) {
        tcpSeq = seq;
        tcpSentAt = sentAt;
    }

    synchronized void onTcpPong(int seq, int now) {
        if (seq == tcpSeq && tcpSentAt != 0) {
            rtt = now - tcpSentAt;
            tcpSentAt = 0;
        }
    }

    synchronized void onUdpPingSent(int seq, int sentAt) {
        udpSeq = seq;
        udpSentAt = sentAt;
    }

    synchronized void onUdpPong(int seq, int now) {
        if (seq == udpSeq && udpSentAt != 0) {
            rtt = now - udpSentAt;
            udpSentAt = 0;
        }
    }

    /** The last round trip in ms, or -1 before the first. */
    synchronized int getRtt() {
        return rtt;
    }

    synchronized void reset() {
        tcpSentAt = 0;
        udpSentAt = 0;
        rtt = -1;
    }
}
