/*
 * Places an outgoing call only after checking that the user's number status allows it. callNumber
 * passes the phone to callAfterStatusSync; when the user is logged in and NumberManager's
 * isStatusUpToDate returns true, the status is fetched again from the server first, otherwise the
 * stored status decides at once. A NORMAL status leads to startCall, which opens the calling
 * screen, registers the call-end receiver and closes the dial keyboard; any other status leads to
 * applyNumberList, which shows a loading dialog, requests the number list and opens
 * NumberListActivity. isOwnNumber checks a phone against the user's own numbers.
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.settings.feedback.LoadingDialog;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.util.SdkLog;

public final class PhoneCallUtil {
    /**
     * The Activity passed in serves both as the context for dialogs and toasts and as the one that
     * starts the next activity. The US-number result is logged and call mode 5 is passed on.
     */
    public static void callNumber(final Activity showDialog, final String phone) {
        boolean isUsNumber = PhoneNumUtil.isUsNumber(showDialog, phone);
        SdkLog.warn("PhoneCallUtil", "phone = " + phone + ", isUsNumber = " + isUsNumber);
        if (isUsNumber || NetworkConfigManager.getInstance().isUseSipToMakeInternationalCall()) {
            callAfterStatusSync(showDialog, phone, 5);
        } else {
            callAfterStatusSync(showDialog, phone, 5);
        }
    }

    private static void callAfterStatusSync(final Activity showDialog, final String phone, final int callMode) {
        // The server refresh is asynchronous, so the decision to call or to show the number list
        // is made later, inside the listener.
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext()) && NumberManager.getInstance().isStatusUpToDate()) {
            SdkLog.warn("PhoneCallUtil", "need to sync number status, begin...");
            NumberManager.getInstance().updateNumberInfo(new NumberManager.NumberInfoListener() {
                @Override
                public void onSuccess(NumberInfo result) {
                    SdkLog.warn("PhoneCallUtil", "sync number status done, status = " + result.getStatus());
                    // Only NORMAL allows the call; any other status sends the user to pick or
                    // apply for a number.
                    if (result.getStatus() == NumberInfo.NumberStatus.NORMAL) {
                        PhoneCallUtil.startCall(showDialog, phone, callMode);
                    } else {
                        PhoneCallUtil.applyNumberList(showDialog);
                    }
                }

                @Override
                public void onFailure(int errCode) {
                    SdkLog.error("PhoneCallUtil", "sync number status failed, errCode = " + errCode);
                    // On failure the user only sees a toast; no call is placed and no number list
                    // is shown.
                    if (showDialog != null) {
                        Toast.makeText(showDialog, showDialog.getResources().getString(2131231373), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL) {
            startCall(showDialog, phone, callMode);
        } else {
            applyNumberList(showDialog);
        }
    }

    private static void startCall(Activity showDialog, String phone, int callMode) {
        SdkLog.warn("PhoneCallUtil", "call out now, phone = " + phone + ", callMode = " + callMode);
        // The last argument is true for numbers that are not US numbers, worked out again from the
        // phone string.
        P2pCallingActivity.startCallOut(showDialog, phone, callMode, !PhoneNumUtil.isUsNumber(showDialog, phone));
        // Registered on the application context rather than the activity, so the registration does
        // not depend on the activity's lifetime.
        MyApplication.getAppContext().registerReceiver(CallEndBroadcastHandler.callEndReceiver, new IntentFilter("net.call2me.broadcast_action_call_end"));
        // Only the dial keyboard activity is finished after dialing; any other activity passed in
        // stays open.
        if (showDialog != null && !showDialog.isFinishing() && showDialog instanceof CallOutKeyboardActivity) {
            showDialog.finish();
        }
    }

    private static void applyNumberList(final Activity showDialog) {
        SdkLog.warn("PhoneCallUtil", "need to get apply number list");
        // showDialog must not be null here, since the dialog is built on it and its resources are
        // read.
        final LoadingDialog dialog = new LoadingDialog(showDialog);
        dialog.setMessage(showDialog.getResources().getString(2131231556));
        dialog.show();
        NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean result) {
                // The number list opens whatever the boolean result is; only onFailure skips it. A
                // failure to start the activity is logged, not thrown.
                dialog.hide();
                try {
                    Intent intent = new Intent(showDialog, NumberListActivity.class);
                    intent.putExtra("extra_from", 1);
                    intent.putExtra("extra_entrance", (byte) 3);
                    showDialog.startActivity(intent);
                } catch (Exception e) {
                    SdkLog.error("PhoneCallUtil", "" + e);
                }
            }

            @Override
            public void onFailure(int errCode) {
                dialog.hide();
                if (showDialog != null) {
                    Toast.makeText(showDialog, showDialog.getResources().getString(2131231373), Toast.LENGTH_SHORT).show();
                }
                // The error is logged and sent to the call-out report with type 5, the error code
                // and the user's current number.
                String number = NumberManager.getInstance().getNumber();
                SdkLog.error("PhoneCallUtil", "applyNumberList failed, errCode = " + errCode + ", currentNumber = " + number);
                SipCallOutReport.reportCallOutWithError(SipCallOutReport.defaultSource, (byte) 5, errCode, number);
            }
        });
    }

    public static boolean isOwnNumber(String phone) {
        String contactPhone = ContactPool.getInstance().formatPhone(phone);
        String currentNumber = NumberManager.getInstance().getNumber();
        // A non-empty own number without a leading plus gets one, so "8613812345678" is compared
        // as "+8613812345678"; an empty or null number is left as it is.
        boolean addPlusSign = !TextUtils.isEmpty(currentNumber) && currentNumber.charAt(0) != '+';
        String callerNumberStr = currentNumber;
        if (addPlusSign) {
            callerNumberStr = '+' + currentNumber;
        }
        // The formatted phone must equal either the own phone held by ContactPool or the prefixed
        // current number; a null formatted phone gives false.
        return contactPhone != null && (contactPhone.equals(ContactPool.getInstance().getOwnPhone()) || contactPhone.equals(callerNumberStr));
    }
}
