package com.cmcm.callback;

import android.content.Context;

import com.cmcm.monitor.CallStateMonitor;
import com.yy.iheima.datatypes.YYMessage;

import org.pjsip.pjsua2.app.SipCallQuality;

import sg.bigo.svcapi.linkd.LinkdClient;

/**
 * Receiver of call reporting events. Each notify method is named after the parameter types it
 * takes, e.g. notifyByteInts takes a byte and two ints. The name therefore does not tell which
 * event is reported; the call site does.
 */
public interface ReportListener {

    public void stop();
    public void reset();
    public void release();
    public void resume();
    public void pause();

    public void notifyByte(byte b);

    public void notifyBytesText(byte b, byte c, byte d, String text);

    public void notifyByteInts(byte b, int c, int d);

    public void notifyByteText(byte b, String text);

    public void notifyByteLongText(byte b, long c, byte d, String text);

    public void notifyByteCallback(byte b, LinkdClient cb, byte res);

    public void notifyInt(int i);

    public void notifyIntByte(int i, byte b);

    public void notifyIntIntText(int i, int j, String s);

    public void notifyIntIntTextPair(int i, int j, String t, int p, String v);

    public void notifyLongBytesTexts(int i, long l, byte b, byte c, String s, String t);

    public void notifyText(String text);

    public void notifyTextInt(String text, int i);

    public void notifyTextMetrics(String text, int metricsCount, long metricsfirst, long metricslast);

    public void notifyTextPair(String text, String text2);

    public void notifyTextBytesTexts(String text, String text2, byte b, byte c, String s, String t);

    public void notifyTextPairInts(String text, String text2, int i, int j, int k);

    public void notifyCallQuality(SipCallQuality sipCallQuality);
    public void notifyBoolean(boolean b);
    public void notifyBooleanMetrics(boolean b, long metricsfirst, long metricslast, boolean d);
    public void notifyBooleanText(boolean b, String text, int i);
    public void notifyMessage(String pMessage, YYMessage iMessage);

    public void logPair(String tag, String message);
    public void logMessage(String message);
    /**
     * Carries the same count, first and last values as notifyTextMetrics, with the text passed as
     * a tag.
     */
    public void logMetrics(String tag, int metricsCount, long metricsfirst, long metricslast);
    public void attachContext(Context context);
    public void attachMonitor(CallStateMonitor.UsageRecord usageRecord);
}
