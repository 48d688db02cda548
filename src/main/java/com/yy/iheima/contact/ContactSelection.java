/*
 * Holds a selection type code and a list of phone numbers, and joins the numbers into one
 * comma-separated string.
 */
package com.yy.iheima.contact;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContactSelection {

    public int type;
    public List<String> phones;

    public ContactSelection(){
        phones = new ArrayList<String>();
    }

    @Nullable
    public String joinPhones(){
        if(phones == null){
            return "";
        }

        // Each number is followed by a comma and the final comma is cut off, so [a, b] gives
        // "a,b". An empty or null list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (String phone : phones) {
            builder.append(phone).append(",");
        }
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }
}
