/*
 * Sends the stored GCM registration id to the push server for the signed-in account. It does
 * nothing when there is no token or no account identity, and any exception is printed and
 * swallowed.
 */
package com.cmcm.push;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.push.api.PushApiClient;
import com.cmcm.push.sdk.gcm.sdk.GCMRegistrar;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.sdk.cmcm.callback.ResponseCallback;

public class PushTokenSender {
    public static void sendRegistrationId(Context context, final PushApiClient pushClient) {
        try {
            String token = GCMRegistrar.getRegistrationId(context);
            if (!TextUtils.isEmpty(token)) {
                String uid = String.valueOf(AccountOutlets.getMyUid());
                String phone = AccountOutlets.getMyPhone();

                // An account counts as known if it has a phone, or a uid other than "0". With no
                // phone, the uid also fills the argument after the phone. The server's response is
                // ignored.
                if (!TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(uid) && !uid.equals("0"))) {
                    pushClient.registerDevice(null, phone, TextUtils.isEmpty(phone) ? uid : null, uid, 1, token, new ResponseCallback() {
                        @Override
                        public void onServerResponse(int returnCode, Object result) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
