/*
 * Static helpers for chat state: one forwards translation and read-status requests to the
 * ICMClient from YYGlobals, the other reads and writes a shared online flag through SettingsBridge
 * under one fixed key.
 */
package com.cmcm.ipc;

import android.os.RemoteException;

import com.cmcm.request.CMResultAdapter;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.biz.im.IMReadStatusRequestParamBean;
import com.cmcm.client.ICMClient;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.YYGlobals;

import java.util.List;

public class ChatStatusHelper {
    /**
     * Returns the remote translate(key) result, or null when the client is missing or the call
     * throws RemoteException.
     */
    public static String getStringValue(String key) throws YYServiceUnboundException {
        String value = null;
        ICMClient cmClient = YYGlobals.getCmcmManager();
        if( cmClient != null ) {
            try {
                value = cmClient.translate(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Wraps callback in a new CMResultAdapter and passes it first, ahead of the list and flag, to
     * the remote sendReadStatus.
     */
    public static void sendReadStatus(List<IMReadStatusRequestParamBean> aList, boolean sendImmediately,
                                      CMResultListener callback) throws YYServiceUnboundException {
        ICMClient cmClient = YYGlobals.getCmcmManager();
        if( cmClient != null ) {
            try {
                cmClient.sendReadStatus(new CMResultAdapter(callback), aList, sendImmediately);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches YYServiceUnboundException itself, so callers always get a boolean; false is returned
     * on that error as well as when SettingsBridge falls back.
     */
    public static boolean isCurrentChatUserOnline() {
        boolean online = false;
        try {
            online = SettingsBridge.getBoolean("current_chat_user_online", false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return online;
    }

    /**
     * Stores the flag under the same key read by isCurrentChatUserOnline; an unbound service drops
     * the write after printing the trace.
     */
    public static void setCurrentChatUserOnline(boolean online){
        try {
            SettingsBridge.putBoolean("current_chat_user_online", online);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }


}
