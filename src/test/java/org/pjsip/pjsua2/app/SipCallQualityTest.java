package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SipCallQualityTest {

    private static final String DUMP =
            "[CONFIRMED] To: sip:0044@10.0.0.1\n"
            + "  RX pt=8, last update:00h:00m:01.000s ago\n"
            + "     total 250pkt 40.0KB (50.0KB +IP hdr) @avg=64.0Kbps/80.0Kbps\n"
            + "     pkt loss=3 (1.2%), discrd=0 (0.0%)\n"
            + "     jitter     :   1.000  12.500  30.000\n"
            + "  TX pt=8, ptime=20\n"
            + "     total 248pkt 39.6KB @avg=64.0Kbps\n"
            + "     pkt loss=1 (0.4%)\n"
            + "     jitter     :   0.500   4.000   9.000\n"
            + " RTT msec      :  80.000 120.000 200.000\n";

    @Test
    public void callDumpGivesTheReportFigures() throws Exception {
        SipCallQuality q = new SipCallQuality();
        q.parseDump(DUMP);
        assertEquals(250, q.rxPktAll);
        assertEquals(40000, q.rxSize);
        assertEquals(64000, q.rxBitRate);
        assertEquals(3, q.rxPktLoss);
        assertEquals(12, q.rxJitterAvg);
        assertEquals(248, q.txPktAll);
        assertEquals(39600, q.txSize);
        assertEquals(64000, q.txBitRate);
        assertEquals(1, q.txPktLoss);
        assertEquals(4, q.txJitterAvg);
        assertEquals(80, q.rttMin);
        assertEquals(120, q.rttAvg);
        assertEquals(200, q.rttMax);
    }

    @Test
    public void figuresStayAsTheyWereOnceStopped() throws Exception {
        SipCallQuality q = new SipCallQuality();
        q.stop();
        q.parseDump(DUMP);
        assertEquals(0, q.rxPktAll);
        assertEquals(0, q.copy().rttAvg);
    }
}
