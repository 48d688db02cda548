package org.pjsip.pjsua2.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quality figures of one SIP call for the call-quality report: delays of the call set-up, the
 * duration, and the RTP figures read from the call dumps while the call is up.
 */
public class SipCallQuality {

    /** The main account's SIP server (the number's carrier). */
    public static final int TYPE_BANDWIDTH_SIP_SERVER = 1;
    /** The app's own SIP servers. */
    public static final int TYPE_OUR_SIP_SERVER = 2;

    private static final Pattern TOTAL = Pattern.compile("total (\\d+)pkt ([\\d.]+)([KM]?)B.*?@avg=([\\d.]+)([KM]?)bps");
    private static final Pattern LOSS = Pattern.compile("pkt loss=(\\d+)");
    private static final Pattern JITTER = Pattern.compile("jitter\\s*:\\s*([\\d.]+)\\s+([\\d.]+)");
    private static final Pattern RTT = Pattern.compile("RTT msec\\s*:\\s*([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)");
    private static final Pattern MEDIA = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+)");

    public String callid = "";
    public int sipType;
    public int audioType;
    public String mediaAddress = "";
    public int response_delay;
    public int conn_delay;
    public int ack_delay;
    public int ringDelay;
    public int callDuration;
    public int rxDelay;
    public int rxSize;
    public int rxBitRate;
    public int rxPktAll;
    public int rxPktLoss;
    public int rxJitterAvg;
    public int txSize;
    public int txBitRate;
    public int txPktAll;
    public int txPktLoss;
    public int txJitterAvg;
    public int rttAvg;
    public int rttMax;
    public int rttMin;
    private boolean stopped;

    SipCallQuality() {
    }

    public SipCallQuality(SipCall call) {
        try {
            callid = call.getInfo().getCallIdString();
        } catch (Exception e) {
            callid = "";
        }
        SipAccountInfo info = call.getAccount() == null ? null : call.getAccount().getSipAccountInfo();
        sipType = info != null && info.isMain() ? TYPE_BANDWIDTH_SIP_SERVER : TYPE_OUR_SIP_SERVER;
    }

    /** From the INVITE sent to the first answer (ringing). */
    public void setAckDelay(long ms) {
        ack_delay = (int) ms;
        response_delay = (int) ms;
    }

    /** From ringing to the call being answered. */
    public void setRingDelay(long ms) {
        ringDelay = (int) ms;
        conn_delay = (int) ms;
    }

    public void setCallDuration(long ms) {
        callDuration = (int) (ms / 1000);
    }

    private static int bytes(String number, String unit) {
        double v = Double.parseDouble(number);
        if ("K".equals(unit)) {
            v *= 1000;
        } else if ("M".equals(unit)) {
            v *= 1000000;
        }
        return (int) v;
    }

    /** Reads the RTP figures of a call dump; nothing changes once stopped. */
    public synchronized void parseDump(String dump) {
        if (stopped || dump == null) {
            return;
        }
        int rx = dump.indexOf("RX ");
        int tx = dump.indexOf("TX ");
        if (rx >= 0 && tx > rx) {
            String rxPart = dump.substring(rx, tx);
            String txPart = dump.substring(tx);
            Matcher m = TOTAL.matcher(rxPart);
            if (m.find()) {
                rxPktAll = Integer.parseInt(m.group(1));
                rxSize = bytes(m.group(2), m.group(3));
                rxBitRate = bytes(m.group(4), m.group(5));
            }
            m = LOSS.matcher(rxPart);
            if (m.find()) {
                rxPktLoss = Integer.parseInt(m.group(1));
            }
            m = JITTER.matcher(rxPart);
            if (m.find()) {
                rxJitterAvg = (int) Double.parseDouble(m.group(2));
            }
            m = TOTAL.matcher(txPart);
            if (m.find()) {
                txPktAll = Integer.parseInt(m.group(1));
                txSize = bytes(m.group(2), m.group(3));
                txBitRate = bytes(m.group(4), m.group(5));
            }
            m = LOSS.matcher(txPart);
            if (m.find()) {
                txPktLoss = Integer.parseInt(m.group(1));
            }
            m = JITTER.matcher(txPart);
            if (m.find()) {
                txJitterAvg = (int) Double.parseDouble(m.group(2));
            }
        }
        Matcher m = RTT.matcher(dump);
        if (m.find()) {
            rttMin = (int) Double.parseDouble(m.group(1));
            rttAvg = (int) Double.parseDouble(m.group(2));
            rttMax = (int) Double.parseDouble(m.group(3));
        }
        m = MEDIA.matcher(dump);
        if (m.find()) {
            mediaAddress = m.group(1);
        }
    }

    public synchronized void stop() {
        stopped = true;
    }

    public synchronized SipCallQuality copy() {
        SipCallQuality q = new SipCallQuality();
        q.callid = callid;
        q.sipType = sipType;
        q.audioType = audioType;
        q.mediaAddress = mediaAddress;
        q.response_delay = response_delay;
        q.conn_delay = conn_delay;
        q.ack_delay = ack_delay;
        q.ringDelay = ringDelay;
        q.callDuration = callDuration;
        q.rxDelay = rxDelay;
        q.rxSize = rxSize;
        q.rxBitRate = rxBitRate;
        q.rxPktAll = rxPktAll;
        q.rxPktLoss = rxPktLoss;
        q.rxJitterAvg = rxJitterAvg;
        q.txSize = txSize;
        q.txBitRate = txBitRate;
        q.txPktAll = txPktAll;
        q.txPktLoss = txPktLoss;
        q.txJitterAvg = txJitterAvg;
        q.rttAvg = rttAvg;
        q.rttMax = rttMax;
        q.rttMin = rttMin;
        return q;
    }

    @Override
    public String toString() {
        return "SipCallQuality callid=" + callid + ", sipType=" + sipType + ", ring=" + ringDelay
                + ", rx=" + rxPktAll + "/" + rxPktLoss + ", tx=" + txPktAll + "/" + txPktLoss
                + ", rtt=" + rttMin + "/" + rttAvg + "/" + rttMax;
    }
}
