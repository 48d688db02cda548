/*
 * Copies one call quality sample into a version 2 record. The record holds signalling delays and
 * call duration, receive and transmit media figures, and round trip times, each put under its own
 * column as given.
 */
package com.cmcm.infoc.report;

import org.pjsip.pjsua2.app.SipCallQuality;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SipCallQualityReport extends InfocBaseTable {
    private static final String sipQualityTableName = TableConstants.tablePrefix + "sip_quality";

    private SipCallQualityReport() {
        setName(sipQualityTableName);
    }

    /**
     * Returns true unconditionally for this table.
     */
    @Override
    protected boolean shouldReport() {
        return true;
    }

    @Override
    protected void putUptime() {
    }

    /**
     * quality must not be null; its fields are read directly with no checks or conversions.
     */
    public static void reportCallQuality(SipCallQuality quality){
        SipCallQualityReport report = new SipCallQualityReport();
        report.putByte("version", (byte) 0x02);
        // bw_callid is always the literal four-letter text null, not a null value.
        report.putString("bw_callid", "null");
        report.putString("callid", quality.callid);
        // sip quality communication
        report.putInt("sip_type", quality.sipType);
        report.putInt("audio_type", quality.audioType);
        report.putString("media_address", quality.mediaAddress);
        // Delay fields keep whatever units SipCallQuality holds; nothing is scaled here.
        report.putInt("response_delay", quality.response_delay);
        report.putInt("conn_delay", quality.conn_delay);
        report.putInt("ack_delay", quality.ack_delay);
        report.putInt("ring_delay", quality.ringDelay);
        report.putInt("call_duration", quality.callDuration);

        // sip quality media receive
        report.putInt("rx_delay", quality.rxDelay);
        report.putInt("rx_size", quality.rxSize);
        report.putInt("rx_bitrate", quality.rxBitRate);
        report.putInt("rx_pkt_all", quality.rxPktAll);
        report.putInt("rx_pkt_loss", quality.rxPktLoss);
        report.putInt("rx_jitter_avg", quality.rxJitterAvg);

        // sip quality media transmit
        report.putInt("tx_size", quality.txSize);
        report.putInt("tx_bitrate", quality.txBitRate);
        report.putInt("tx_pkt_all", quality.txPktAll);
        report.putInt("tx_pkt_loss", quality.txPktLoss);
        report.putInt("tx_jitter_avg", quality.txJitterAvg);

        // sip quality rtt avg&max&min
        report.putInt("rtt_avg", quality.rttAvg);
        report.putInt("rtt_max", quality.rttMax);
        report.putInt("rtt_min", quality.rttMin);

        report.report();
    }
}
