/*
 * Stores the new-user flag as an int under New_User in the private CallFeeInfo preferences, with a
 * synchronous commit.
 */
package com.yy.iheima.fee;

import android.content.Context;
import android.content.SharedPreferences;

public class CallFeeStore {
    public static void saveNewUserFlag(int newuser, Context context)
	{
	    SharedPreferences preferences = context.getSharedPreferences("CallFeeInfo", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("New_User", newuser);    
        editor.commit();
	}
}
