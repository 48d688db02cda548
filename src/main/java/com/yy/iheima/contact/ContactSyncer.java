/*
 * Requests the privacy contact list from the server and, on a successful response, replaces the
 * locally stored privacy contacts through PrivacyContactDao.saveContacts. When the response
 * arrives, the optional callback is told whatever the outcome.
 */
package com.yy.iheima.contact;

import com.cmcm.request.RequestSender;
import com.cmcm.request.response.PrivacyContactListResult;
import com.yy.iheima.MyApplication;
import com.yy.sdk.cmcm.callback.ResponseCallback;

public class ContactSyncer {

    public interface SyncCallback{
        void onSyncFinished();
    }

    public void syncContacts(final SyncCallback callback){
        RequestSender sender = new RequestSender(MyApplication.getAppContext());
        sender.requestPlainItem(new ResponseCallback() {

            @Override
            public void onServerResponse(int resCode, Object resBody) {
                // Only code 0 with a PrivacyContactListResult body is saved. Any other response
                // leaves the stored contacts as they were but still fires the callback.
                if(resCode == 0
                        && resBody != null
                        && resBody instanceof PrivacyContactListResult){

                    PrivacyContactListResult result = (PrivacyContactListResult)resBody;
                    PrivacyContactDao.saveContacts(result.contacts);
                }

                if(callback != null){
                    callback.onSyncFinished();
                }
            }
        });
    }
}
