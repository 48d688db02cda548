/*
 * Asks the server whether the given user has the "nice" flag. On a successful reply it stores the
 * result in the shared service preferences and passes it to an optional remote listener as the
 * string "true" or "false". An empty token or a uid of "0" returns before any request is sent.
 */
package com.cmcm.ad.nicecheck;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.request.CMResultListener;
import com.cmcm.request.RequestSender;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NiceFlagRequester {

  public static void requestNiceFlag(final RequestSender rs, final CMResultListener resultListener, final String
      gameUserId, final String token, final String uid) {
    // No request is made without a token or for uid "0", and the listener is not called in either
    // case.
    if (TextUtils.isEmpty(token) || TextUtils.equals(uid, "0")) {
      return;
    }
    rs.requestCrowdsourcingNice(gameUserId, token, uid, new ResponseCallback() {
      @Override
      public void onServerResponse(int type, Object data) {
        // Only a reply of type 0 with data is handled; any other reply is dropped without touching
        // preferences or the listener.
        if (type == 0 && data != null) {
          ApiResponse apiResponse = (ApiResponse) data;
          // Starts as false, so a malformed body or a missing "nice" field is still stored and
          // reported as false.
          boolean niceFlag = false;
          try {
            JSONObject resultJson = new JSONObject(apiResponse.getJson().toString());
            niceFlag = resultJson.getBoolean("nice");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // Marks the request as done before storing the status, even when parsing failed.
          ServiceSpManager.getInstance().setHasRequestUserShareRoity(true);
          ServiceSpManager.getInstance().setUserShareRoityStatus(niceFlag);
          if(resultListener != null){
            try {
              resultListener.onOpSuccess(0, String.valueOf(niceFlag));
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });

  }
}
