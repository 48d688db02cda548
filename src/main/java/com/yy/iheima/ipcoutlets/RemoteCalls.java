/*
 * Static wrappers around the IYYClient binder returned by YYGlobals.getService(). Each method
 * fetches the service fresh, skips or reports failure when it is null, and catches the
 * RemoteException from the cross-process call. Listener arguments are wrapped in adapters before
 * they are handed to the service. sendCallRequest and fetchWithCallback post a failure with code 9
 * through MainThreadCallbacks when the service is missing or the call throws, so their callers
 * always get a reply. The boolean methods return true only when the remote call returned without
 * throwing.
 */
package com.yy.iheima.ipcoutlets;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.CMResultListener;
import com.cmcm.request.RequestResultListener;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.MainThreadCallbacks;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.service.ConnectCallbackAdapter2;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.OutletResultAdapter;
import com.yy.sdk.util.SdkLog;

public class RemoteCalls {
    /**
     * Both listeners are wrapped in ConnectCallbackAdapter2. The error listener receives code 9
     * with no data if the service is null or the binder call fails.
     */
    public static void sendCallRequest(String callerNumber, String calleeNumber, String sdpDesc, String publicIP, ILoginResultListener success, ILoginResultListener error) {
        IYYClient service = YYGlobals.getService();
        if (service == null) {
            MainThreadCallbacks.postServiceMessage(error, 9, null);
            return;
        }

        try {
            service.loginWithAccountInfo(callerNumber, calleeNumber, sdpDesc, publicIP, new ConnectCallbackAdapter2(success), new ConnectCallbackAdapter2(error));
        } catch (RemoteException e) {
            MainThreadCallbacks.postServiceMessage(error, 9, null);
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the service is null, even though it declares
     * YYServiceUnboundException; a RemoteException is logged and swallowed.
     */
    public static void releaseService() throws YYServiceUnboundException {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.refresh();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public static void registerRequestListener(CMResultListener listener) throws YYServiceUnboundException {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                // The listener is held in a final local so the anonymous Stub can reach it. Each
                // remote result is reposted through MainThreadCallbacks with its code and text.
                final CMResultListener target = listener;
                service.setRequestResultListener(new RequestResultListener.Stub() {
                    @Override
                    public void onRequestResult(int resultCode, String result) {
                        MainThreadCallbacks.postRequestMessage(target, resultCode, result);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册状态监听
     * @param listener 监听器
     * @return 是否注册成功
     */
    public static boolean registerStateListener(IResultListener listener) {

        // Stays false when the service is null or the remote call throws.
        boolean ret = false;
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.requestResult(new OutletResultAdapter(listener));
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static boolean startWorkService(Context context) {

        boolean ret = false;
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                // The two sync resets run only if this call did not throw, so a RemoteException
                // leaves both untouched and the method returns false.
                service.reset();
                FgWorkService.resetYyMeetSync(context);
                FgWorkService.resetCmcmSync(context);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static boolean setAutoMode(boolean on) {
        boolean ret = false;
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.setEnabled(on);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return  ret;
    }

    public static void enableRemoteFeature(){
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.setActive(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setRemoteFeature(boolean on){
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                // A RemoteException here is swallowed without being logged.
                service.setPaused(on);
            } catch (RemoteException e) {

            }
        }
    }

    public static void setCallState(boolean on){
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.setVisible(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMuteState(boolean on){
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.setOnline(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not use the binder directly. It returns early when contact sync is disabled, and a
     * YYServiceUnboundException from that check is logged and skips the request.
     */
    public static void checkContactDirty(Context context, boolean force) {
        try {
            SdkLog.debug("textone-contact", "ClientLet.checkContactDirty,force:" + force +
                    ",enabled:" + AccountOutlets.isContactSyncEnabled());
            if (!AccountOutlets.isContactSyncEnabled())
                return;
            FgWorkService.requestContactDirtyCheck(context, force);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the lookup, not only RemoteException, leaves the result false.
     */
    public static boolean isSessionActive(long callerUid) {
        boolean active = false;
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                active = service.hasId(callerUid);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return active;
    }

    public static void fetchWithCallback(boolean host, IResultListener listener) {
        IYYClient service = YYGlobals.getService();
        if (service == null) {
            // The listener gets a false status with code 9 both when the service is absent and
            // when the remote toggle throws.
            MainThreadCallbacks.postServiceStatus(listener, false, 9);
            return;
        }

        try {
            service.toggle(host, new OutletResultAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadCallbacks.postServiceStatus(listener, false, 9);
        }
    }

    public static void disconnectCall() {
        IYYClient service = YYGlobals.getService();
        // Does nothing when the service is unbound.
        if (service == null) return;
        try {
            service.disconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
