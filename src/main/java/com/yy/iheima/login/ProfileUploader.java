/*
 * Uploads the user's locally stored contact info as an encoded "data2" field through UserOutlets
 * and reports a result code to an UploadCallback. Both login helpers call it after a successful
 * login or bind and treat any code as completion.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.appuser.PrivacyDataEncoder;
import com.yy.sdk.service.IResultListener;

import java.util.HashMap;

public class ProfileUploader {

    /**
     * Codes used here and by the login helpers: 0 is success, 1 and 2 are failures before or
     * during the upload, 4 is a server error.
     */
    interface UploadCallback {
        void onResult (int result);
    }

    // Only the locally stored contact info is uploaded; the profile arguments are not used here.
    public static void uploadProfile(final Context context, final String name, final String gender,
                                     final String largeUrl, final String avatarUrl, final UploadCallback callback) {
        // Stays 0 if the service is unbound, and the contact query is then made for uid 0.
        int myUid = 0;
        try {
            myUid = AccountOutlets.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ContactInfoStruct info = ContactInfoUtils.queryContactInfo(context, myUid);
        // With no stored info, an empty struct is encoded instead, so the upload still happens.
        if (info == null) {
            info = new ContactInfoStruct();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("data2", PrivacyDataEncoder.encode(info));
        try {
            UserOutlets.updateUserInfo(map, new IResultListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onSuccess() throws RemoteException {
                    callback.onResult(0);
                }

                @Override
                public void onError(int i) throws RemoteException {
                    callback.onResult(4);
                }
            });
        } catch (YYServiceUnboundException e1) {
            // An unbound service is reported as 2, right away on the calling thread.
            callback.onResult(2);
            e1.printStackTrace();
        }
    }
}
