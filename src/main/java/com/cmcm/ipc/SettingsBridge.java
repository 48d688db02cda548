/*
 * Thin wrapper over the ICMSharePreferenceClient from YYGlobals.getCmcmUtil(), offering typed get
 * and put calls for boolean, int and String values. Every method skips the remote call when the
 * client is null and prints, then swallows, RemoteException, while YYServiceUnboundException
 * passes through to the caller.
 */
package com.cmcm.ipc;

import android.os.RemoteException;

import com.cmcm.util.config.ICMSharePreferenceClient;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.YYGlobals;

/**
 *
 * Reads and writes settings held by the remote service.
 */
@Deprecated
public class SettingsBridge {
    /**
     * The caller's defaultValue is used only by the remote side; if the client is null or the call
     * fails this returns false, whatever default was requested.
     */
    public static boolean getBoolean(String key, boolean defaultValue) throws YYServiceUnboundException {
        boolean value = false;
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                value = client.getBoolean(key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * As with getBoolean, a null client or RemoteException yields 0 rather than defaultValue.
     */
    public static int getInt(String key, int defaultValue) throws YYServiceUnboundException {
        int value = 0;
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                value = client.getInt(key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * A null client or RemoteException yields null rather than defaultValue, so callers should
     * handle null even when passing a non-null default.
     */
    public static String getString(String key, String defaultValue) throws YYServiceUnboundException {
        String value = null;
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                value = client.getString(key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Writes go straight to the remote client; with no client, or on RemoteException, the value is
     * dropped and the caller is not told.
     */
    public static void putBoolean(String key, boolean value) throws YYServiceUnboundException {
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                client.putBoolean(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as putBoolean: a missing client or failed call drops the write silently.
     */
    public static void putInt(String key, int value) throws YYServiceUnboundException {
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                client.putInt(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as putBoolean: a missing client or failed call drops the write silently.
     */
    public static void putString(String key, String value) throws YYServiceUnboundException {
        ICMSharePreferenceClient client = YYGlobals.getCmcmUtil();
        if( client != null ) {
            try {
                client.putString(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
