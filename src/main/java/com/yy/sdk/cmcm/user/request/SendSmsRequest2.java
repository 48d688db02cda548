/*
 * Sends an SMS request built from a SendMessage, whose fields fillParams copies into the body; the
 * body is built by hand instead of by the base class's JSON mapping, so that the receiver list
 * goes out as a JSON array.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.yy.sdk.cmcm.user.bean.SendMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsRequest2 extends BaseRequest {

    public SendMessage message;
    
    public SendSmsRequest2(Context context) {
        super(context);
    }

    /**
     * The receiver value is held as JSON array text, for example "[\"a\",\"b\"]", and is parsed
     * into a real array; if it is null the key is left out, and if it fails to parse the
     * JSONException is printed and only that key is skipped.
     */
    @Override
    protected String buildBody() {
        String body = null;        
        if (params != null && !params.isEmpty()) {
            JSONObject obj = new JSONObject();                
            for (String key : params.keySet()) {
                try {
                    if (key.equals("receiver")) {
                        String val = (String) params.get(key);
                        if (val != null)
                            obj.put(key, new JSONArray(val));
                    } else {
                        obj.put(key, params.get(key));
                    }                    
                } catch (JSONException e) {                    
                    e.printStackTrace();
                }
            }
            body = obj.toString();
        }

        return body;
    }
    
    @Override
    public String getSubUrl() {
        return "/sms/send";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", message.cmuid);
        params.put("token", message.token);
        params.put("name", message.name);
        params.put("receiver", message.reciver);
    }
}
