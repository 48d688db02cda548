/*
 * Sends in-app broadcasts about names. broadcastNames packs phone-to-name pairs as contact KeyName
 * records on the action NameCacheReceiver is registered for. broadcastUserNameChange announces one
 * uid's current display name on a separate action. Both restrict delivery to the app's own
 * package.
 */
package com.yy.yymeet.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class NameCacheNotifier {
    public static void broadcastNames(Context context, Map<String, String> map) {
        // A null context or a null or empty map sends nothing.
        if (context != null && map != null && map.size() > 0) {
            ArrayList<NameCacheReceiver.KeyName> datas = new ArrayList();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each map key becomes strMainKey, which the receiver passes to cachePhoneName as
                // the phone number.
                NameCacheReceiver.KeyName keyName = new NameCacheReceiver.KeyName(NameCacheReceiver.KeyName.TYPE_CONTACT);
                keyName.strMainKey = entry.getKey();
                keyName.name = entry.getValue();
                datas.add(keyName);
            }
            Intent intent = new Intent("net.call2me.cache.NameCacheManagerImpl.BROADCAST");
            intent.setPackage(context.getPackageName());
            intent.putParcelableArrayListExtra("data_extra", datas);
            context.sendBroadcast(intent);
        }
    }

    public static void broadcastUserNameChange(Context context, int uid) {
        if (context != null) {
            boolean send = false;
            Intent intent = new Intent("net.call2me.action.NOTIFY_USER_NAME_CHANGE");
            intent.setPackage(context.getPackageName());
            // Uid 0, and uids whose display name comes back empty, send nothing, so every sent
            // intent carries both extras.
            if (uid != 0) {
                String displayName = DisplayNameCache.getInstance().getDisplayName(uid);
                if (!TextUtils.isEmpty(displayName)) {
                    send = true;
                    intent.putExtra("key_user_uid", uid);
                    intent.putExtra("key_user_displayName", displayName);
                }
            }
            if (send) {
                context.sendBroadcast(intent);
            }
        }
    }
}
