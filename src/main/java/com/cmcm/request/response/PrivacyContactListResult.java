package com.cmcm.request.response;

import com.cmcm.bean.PrivacyContact;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyContactListResult extends ApiResponse {

    public List<PrivacyContact> contacts;

    public PrivacyContactListResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();
        if (getErrorCode() == 0 && obj != null && obj.has("data")) {
            try {
                // contacts stays null unless the base code is 0 and "data" exists. Once created,
                // it keeps every contact added before any exception.
                contacts = new ArrayList<PrivacyContact>();
                JSONArray dataObj = obj.getJSONArray("data");
                for (int i = 0; i < dataObj.length(); i++) {
                    JSONObject tmpObj = dataObj.getJSONObject(i);
                    PrivacyContact pc = new PrivacyContact();
                    pc.setNickName(tmpObj.optString("nicknames"));
                    pc.setContactId(tmpObj.optLong("contacts_ids"));
                    List<String> numberList = new ArrayList<String>();
                    // optJSONArray returns null when "numbers" is missing or not an array; the
                    // contact then gets an empty number list.
                    JSONArray jArray = tmpObj.optJSONArray("numbers");
                    if (jArray == null) {
                        pc.setNumberList(numberList);
                    } else {
                        if (jArray.length() == 0) {
                            pc.setNumberList(numberList);
                        } else {
                            for (int j = 0; j < jArray.length(); j++) {
                                numberList.add(jArray.getString(j));
                            }
                            pc.setNumberList(numberList);
                        }
                    }
                    contacts.add(pc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
