/*
 * Turns the "data" array of a response into a list of contacts, each with a nickname, a numeric id
 * and a list of numbers. contacts stays null unless the base error code is 0, a body exists and it
 * has "data", so callers then see null rather than an empty list.
 */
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
        JSONObject root = getJson();
        if (getErrorCode() == 0 && root != null && root.has("data")) {
            try {
                // The list is assigned before the loop, and each contact is added only once it is
                // complete. An exception part-way therefore keeps the contacts already parsed:
                // with three entries where the second has a bad number, contacts holds only the
                // first.
                contacts = new ArrayList<PrivacyContact>();
                JSONArray dataObj = root.getJSONArray("data");
                for (int i = 0; i < dataObj.length(); i++) {
                    JSONObject contactObj = dataObj.getJSONObject(i);
                    PrivacyContact pc = new PrivacyContact();
                    pc.setNickName(contactObj.optString("nicknames"));
                    // optLong gives 0 when "contacts_ids" is absent or not numeric.
                    pc.setContactId(contactObj.optLong("contacts_ids"));
                    List<String> numberList = new ArrayList<String>();
                    // optJSONArray returns null when "numbers" is missing or not an array; the
                    // contact then gets an empty number list.
                    JSONArray numbers = contactObj.optJSONArray("numbers");
                    if (numbers == null) {
                        pc.setNumberList(numberList);
                    } else {
                        if (numbers.length() == 0) {
                            pc.setNumberList(numberList);
                        } else {
                            for (int j = 0; j < numbers.length(); j++) {
                                numberList.add(numbers.getString(j));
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
