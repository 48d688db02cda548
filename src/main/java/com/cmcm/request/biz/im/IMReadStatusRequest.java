/*
 * Reports the read status of chat messages to /im/readstatus. createStatusBean turns one YYMessage
 * into an IMReadStatusRequestParamBean. Callers collect those beans into statusList and set cmuid
 * and token, and fillParams then sends the list as a JSON array.
 */
package com.cmcm.request.biz.im;

import android.content.Context;

import com.cmcm.ipc.ChatStatusHelper;
import com.cmcm.push.sdk.util.JsonParser2;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IMReadStatusRequest extends BaseRequest {
    public String cmuid;
    public String token;
    public List<IMReadStatusRequestParamBean> statusList;
    public IMReadStatusRequest(Context context) {
        super(context);
    }

    @Override
    public String getSubUrl() {
        return "/im/readstatus";
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        // Defers to BaseRequest's parsing, so no request-specific result type is produced.
        return super.parseResponse(in);
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        try {
            // The beans go through JsonParser2 to JSON text and back into a JSONArray. If that
            // text is not a valid array, the list key is left out while cmuid and token stay set.
            params.put("list", new JSONArray(JsonParser2.getInstance().toJson(statusList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMReadStatusRequestParamBean createStatusBean(YYMessage msg, int state, String local_time, int net) {
        IMReadStatusRequestParamBean t = new IMReadStatusRequestParamBean();
        // Stays 0 if the service is unbound, so srcuid then becomes "0".
        int myuid = 0;
        try {
            myuid = AccountOutlets.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        t.setSrcuid(myuid + "");
        t.setDesuid(msg.chatId + "");
        t.setMesstatus(state);
        int userState = ChatStatusHelper.isCurrentChatUserOnline() ? 1 : 2;
        t.setUserstatus(userState);
        t.setMessage(msg.content);
        t.setSeq(msg.seq + "");
        t.setMsg_type(YYMessage.typeOfMessage(msg.content) + "");
        t.setLocal_time(local_time);
        // The session is built from the two id strings parsed back to long, so both must hold
        // decimal integers here.
        t.setSession(ChatDbUtils.packUnsignedPair(Long.parseLong(t.getSrcuid()) ,Long.parseLong(t.getDesuid())) + "");

        t.setNet(net);
        // sendtime is filled only when the start is positive and the stop is later. For example,
        // start 1000 and stop 1350 give 350; otherwise it keeps its default 0.
        if (msg.localTimeSendStop > msg.localTimeSendStart && msg.localTimeSendStart > 0) {
            t.setSendtime(msg.localTimeSendStop - msg.localTimeSendStart);
        }
        return t;
    }
}
