/*
 * Decides whether a message is allowed by looking up the chat's cached version and platform
 * string, then choosing a MessageFilter by platform. On Wi-Fi the values come from SettingsBridge.
 * Otherwise, when AppUtil.shouldUsePrefs says so, they come from a shared-preferences store with
 * the same keys. If no source gives a known platform name, the message is allowed without any
 * filter.
 */
package com.yy.iheima.chat;

import android.content.Context;

import com.cmcm.ipc.SettingsBridge;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.SharedPrefsStore;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.AppUtil;

public class MessageVersionFilter {
    public static boolean isMessageAllowed(YYMessage msg, Context context) {
        int version = 0;
        String platform = "";
        boolean isWifi = AppUtil.isWifi(AppUtil.getNetworkInfo(context));
        boolean usePrefs = AppUtil.shouldUsePrefs(context);
        if (isWifi) {
            try {
                // An unbound service leaves the defaults in place, which means the method returns
                // true below.
                version = SettingsBridge.getInt(String.valueOf(msg.chatId) + "cv", 0);
                platform = SettingsBridge.getString(String.valueOf(msg.chatId), "");
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (usePrefs) {
            SharedPrefsStore sp = new SharedPrefsStore("cm_service_sp_v2", AppContextHolder.getContext());
            version = sp.getInt(String.valueOf(msg.chatId) + "cv", 0);
            platform = sp.getString(String.valueOf(msg.chatId), "");
        }
        // The type is taken from the message content and passed to whichever filter is chosen.
        int msgType = YYMessage.typeOfMessage(msg.content);

        MessageFilter filter;
        if ("android".equals(platform)) {
            filter = new DefaultMessageFilter();
        } else if ("lite".equals(platform)) {
            filter = new DefaultMessageFilter2();
        } else if ("ios".equals(platform)) {
            filter = new DefaultMessageFilter();
        } else {
           // Unknown platforms skip filtering entirely.
           return true;
        }
        return filter.accept(msg, version, msgType);
    }
}
