/*
 * Inserts and deletes friend-request chat rows in the friend-request provider, keyed by chat_uid;
 * FriendIntroduceDao calls deleteFriendRequests when it removes a notice.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import com.yy.yymeet.content.FriendRequestProvider;

public class FriendRequestDao {
    
    public static void insertFriendRequest(Context context, int chatUid, int uid, String leftMsg, int isRead) {
        if(context == null) {
            return;
        }
    	ContentValues values = new ContentValues();
        values.put("chat_uid", chatUid);
        values.put("uid",      uid);
        values.put("left_msg",  leftMsg);
        values.put("isRead",  isRead);              
        // An SQLException is printed and swallowed, so a failed insert is silent; a null context
        // writes nothing.
        try {
        	context.getContentResolver().insert(FriendRequestProvider.friendRequestChatUri, values);                     
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public static void deleteFriendRequests(Context context, int chatUid) {      
    	if (context != null) {
    		// chat_uid is inlined into the selection as an int, which removes every row for that
    		// chat; a null context makes no call.
    		context.getContentResolver().delete(FriendRequestProvider.friendRequestChatUri, 
                "chat_uid" + " = " + chatUid, null);
    	}
    }
}
