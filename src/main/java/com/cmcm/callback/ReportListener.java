/*
 * Declares the callbacks a reporting component takes. It has five no-argument control calls, a
 * large set of notify methods that pass event fields as bytes, ints, longs, strings and booleans,
 * two notify methods that pass whole objects, three log methods, and two attach methods that
 * supply a Context and a call usage record.
 */
package com.cmcm.callback;

import android.content.Context;

import com.cmcm.monitor.CallStateMonitor;
import com.yy.iheima.datatypes.YYMessage;

import org.pjsip.pjsua2.app.SipCallQuality;

import sg.bigo.svcapi.linkd.LinkdClient;

public interface ReportListener {

    /**
     * These control calls take no arguments, and the interface sets no order among them, so any
     * sequencing rule rests with the implementer and its callers.
     */
    public void stop();
    public void reset();
    public void release();
    public void resume();
    public void pause();

    /**
     * Most notify names list their parameter kinds in order, so notifyByteInts takes one byte and
     * then two ints. A few carry more than the name shows: notifyLongBytesTexts starts with an
     * int, and notifyBooleanText ends with one.
     */
    public void notifyByte(byte action);

    public void notifyBytesText(byte msgType, byte phase, byte isNewUid, String uid);

    public void notifyByteInts(byte type, int prev, int next);

    public void notifyByteText(byte act, String errCode);

    public void notifyByteLongText(byte state, long datetime, byte workingType, String reqUrl);

    public void notifyByteCallback(byte serverId, LinkdClient client, byte stat);

    public void notifyInt(int linkdDurationMs);

    public void notifyIntByte(int page, byte adId);

    public void notifyIntIntText(int adType, int errorCode, String message);

    public void notifyIntIntTextPair(int state, int duration, String ip, int port, String result);

    public void notifyLongBytesTexts(int pushId, long startId, byte status, byte startWay, String packageName, String appName);

    public void notifyText(String callid);

    public void notifyTextInt(String packageName, int credits);

    public void notifyTextMetrics(String text, int metricsCount, long metricsfirst, long metricslast);

    public void notifyTextPair(String telNumber, String type);

    public void notifyTextBytesTexts(String from, String data, byte type, byte value, String packageName, String appName);

    public void notifyTextPairInts(String telNumber, String reqUrl, int retries, int callDuration, int connectDuration);

    /**
     * Unlike the field-by-field notify methods above, notifyCallQuality and notifyMessage pass
     * whole objects.
     */
    public void notifyCallQuality(SipCallQuality sipCallQuality);
    public void notifyBoolean(boolean started);
    public void notifyBooleanMetrics(boolean isUpload, long dataSize, long time, boolean isSuccess);
    public void notifyBooleanText(boolean result, String info, int code);
    public void notifyMessage(String uid, YYMessage msg);

    public void logPair(String packageName, String adKey);
    public void logMessage(String message);
    public void logMetrics(String tag, int metricsCount, long metricsfirst, long metricslast);
    /**
     * attachContext and attachMonitor give the implementer a Context and a
     * CallStateMonitor.UsageRecord to keep; the interface does not say when they must be called.
     */
    public void attachContext(Context context);
    public void attachMonitor(CallStateMonitor.UsageRecord usageRecord);
}
