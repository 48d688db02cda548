/*
 * Requests per-chat info through AdClient and caches the result with SettingsBridge under two keys
 * made from the chat id: the id plus "cv" holds the version int, and the bare id holds the
 * returned string. MessageVersionFilter reads both keys back. A failure callback or an unbound
 * service leaves the cache unchanged.
 */
package com.yy.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.ipc.AdClient;
import com.cmcm.ipc.SettingsBridge;
import com.cmcm.request.IGetSpecificUserInfoResultListener;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class ChatVersionLoader {
    public static void loadChatVersion(final long chatId) {
        try {
            AdClient.requestAdById(chatId, new IGetSpecificUserInfoResultListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }


                @Override
                public void onUserInfo(int type, String topicId, int version, String dataJason) throws RemoteException {
                    try {
                        // For example, chat 12345 stores its version under "12345cv" and its data
                        // under "12345". These keys must stay the same as the ones
                        // MessageVersionFilter reads.
                        SettingsBridge.putInt(String.valueOf(chatId) + "cv", version);
                        SettingsBridge.putString(String.valueOf(chatId), dataJason);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(int resCode) throws RemoteException {

                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
