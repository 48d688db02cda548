/*
 * Builds SIP call-out records with source, status, error code, video flag, network class, phone
 * and total time. reportCallOutWithError and reportCallOutSimple send only when the virtual number
 * status is NORMAL and the phone is a US number. reportCallOut, reportCallOutDefault and
 * reportCallOutWithErrorDefault always go through sendCallOutReport. Where no error is given 9999
 * is used, and total_time is 0 unless passed to sendCallOutReport.
 */
package com.cmcm.infoc.report;

import android.os.RemoteException;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.module.sipcall.ISipCall;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.util.SdkLog;

public class SipCallOutReport extends InfocBaseTable {
    private static final String sipCallOutTableName = TableConstants.tablePrefix + "sip_callout";

    public static byte defaultSource = 0;

    @Override
    protected void putUptime() {
    }

    public SipCallOutReport() {
        setName(sipCallOutTableName);
    }

    /**
     * No filtering: goes through sendCallOutReport with error 9999 and total time 0.
     */
    public static void reportCallOut(byte source, byte status, String phone) {
        reportCallOutWithErrorDefault(source, status, 9999, phone);
    }

    /**
     * Filtered path with status 1 and error 9999.
     */
    public static void reportCallOutSimple(byte source, String phone) {
        reportCallOutWithError(source, (byte) 1, 9999, phone);
    }

    public static void reportCallOutWithError(byte source, byte status, int error, String phone) {
        NumberManager numberManager = NumberManager.getInstance();
        boolean isNormalVirtualPhone = numberManager.getNumberStatus() == NumberInfo.NumberStatus.NORMAL;
        boolean isUSPhone = PhoneNumUtil.isUSPhoneNumber(MyApplication.getAppContext(), phone);


        // Either check failing drops the record after a debug log; for example, a normal virtual
        // number calling a non-US phone sends nothing.
        if (!isNormalVirtualPhone || !isUSPhone) {
            SdkLog.debug("InfocSipCallOutReport", "isVirtualPhoneNormal = " + isNormalVirtualPhone + ", isUSPhone = " + isUSPhone + ", phone = " + phone);
            return;
        }

        SipCallOutReport report = new SipCallOutReport();
        report.putByte("source", source);
        report.putByte("status", status);
        report.putInt("error_code", error);
        report.putByte("sip_type", getSipType());
        report.putInt("net_state", NetworkUtils.getNetworkClass(MyApplication.getAppContext()));

        byte version = 0x01;
        report.putByte("version", version);

        report.putString("phone", phone);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        // This path always sends a total time of 0.
        report.putInt("total_time", 0);

        report.report();
    }

    public static void reportCallOutDefault(byte source, byte status, String phone) {
        sendCallOutReport(source, status, 9999, phone, 0);
    }

    /**
     * Sends without the number status or US phone checks, and is the only method here that takes
     * totalTime from the caller.
     */
    public static void sendCallOutReport(byte source, byte status, int error, String phone, int totalTime) {
        SipCallOutReport report = new SipCallOutReport();
        report.putByte("source", source);
        report.putByte("status", status);
        report.putInt("error_code", error);
        report.putByte("sip_type", getSipType());
        report.putInt("net_state", NetworkUtils.getNetworkClass(MyApplication.getAppContext()));

        byte version = 0x01;
        report.putByte("version", version);

        report.putString("phone", phone);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putInt("total_time", totalTime);

        report.report();
    }

    public static void reportCallOutWithErrorDefault(byte source, byte status, int error, String phone) {
        sendCallOutReport(source, status, error, phone, 0);
    }


    /**
     * Returns 1 when the current SIP call has video on and 2 otherwise, including when there is no
     * service, no call, or the remote call throws.
     */
    private static byte getSipType() {
        boolean isVideo = false;

        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                ISipCall call = service.getSipCall();
                if (call != null) {
                    isVideo = call.isVideoEnabled();
                }
            } catch (RemoteException e) {
                SdkLog.error("InfocSipCallOutReport", "" + e);
            }
        }

        return isVideo ? (byte) 0x01 : (byte) 0x02;
    }
}
