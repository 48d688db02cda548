/*
 * Stores friend-introduction notices as rows in the friend-introduce provider and maps them to and
 * from NotifyState. Rows are identified by the pair of uid and extra, which the get, update and
 * delete paths all filter on. Insert and update write NotifyState.msgId into the uid column, so
 * msgId plays the uid role. Turning a row into a NotifyState is delegated to
 * FriendRequestDao2.readNotifyState, and a delete that removes a row also removes that uid's chat
 * requests through FriendRequestDao.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.NotifyState;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.FriendIntroduceProvider;

import java.util.ArrayList;

public class FriendIntroduceDao {
    
	/**
	 * Counts rows with isReaded = 0 and type = 11 by taking the cursor's row count; returns 0 for
	 * a null context or a null cursor.
	 */
	public static int getUnreadCount(Context context) {
		int num = 0;
		if(context == null) {
			return num;
		}
		Cursor cursor = null;
		try {
	        StringBuilder selection = new StringBuilder();
	        selection.append("isReaded").
	          	append(" = ").append(0).append(" AND ");
	        selection.append(
	        		"type").append(" = ").append(11);
	        cursor =  context.getContentResolver()
	        		.query(FriendIntroduceProvider.FRIEND_INTRODUCE_URI, null, selection.toString(), null, null);
	        if(cursor != null) {
	        	num = cursor.getCount();
	        }
		} finally {
			IoUtils.closeCursor(cursor);
		}
		return num;
	}
    
    /**
     * 获得关联信息
     * @param uid 请求者UID
     */
    public static NotifyState getFriendIntroduce(Context context, int uid, int isNew) {
		// Takes only the first row matching uid and extra = isNew; returns null when the context
		// is null or nothing matches.
		NotifyState notify = null;
		if(context == null)	{
			return notify;
		}
		Cursor cursor = null;
		try {
			StringBuilder selection = new StringBuilder();
			selection.append(
					"uid").append(" = ? AND ");
			selection.append(
					"extra").append(" = ? ");
			
			cursor = context.getContentResolver()   
					.query(FriendIntroduceProvider.FRIEND_INTRODUCE_URI, null,    
							selection.toString(),    
							new String [] { String.valueOf(uid), String.valueOf(isNew) },    
							null); 

			if (cursor != null && cursor.moveToFirst()) {
				notify = FriendRequestDao2.readNotifyState(cursor);
			}
		} finally {
			IoUtils.closeCursor(cursor);
		}
		return notify;
	}
    
	/**
     * 插入关联信息
     * @param state 关联信息
     */
    public static void insertFriendIntroduce(Context context, NotifyState state) {
    	if(context == null) {
    		return;
    	}
    	// msgId goes to uid, content to name and tag to leavemsg. The single insert still goes
    	// through applyBatch, and remote, operation and SQL exceptions are printed and dropped.
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(
				ContentProviderOperation.newInsert(FriendIntroduceProvider.FRIEND_INTRODUCE_URI)
				.withValue("uid", 		state.msgId)
				.withValue("name", 		state.content)
				.withValue("leavemsg", 	state.tag)
				.withValue("hasHandled", 	state.handled)
				.withValue("isReaded", 	state.readState)
				.withValue("type", 	 	state.type)
				.withValue("timestamp", 	state.timestamp)
				.withValue("need_show", 	state.needShow)
				.withValue("extra",		state.extra)
				.build());
		try {
			context.getContentResolver().applyBatch("net.call2me.provider.friendintroduce", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**
     * 更新关联信息
     * @param state 关联信息
     */
    public static boolean updateFriendIntroduce(Context context, NotifyState state) {
    	boolean bRet = false;
		if (context == null) {
			return bRet;
		}
		ContentValues values = new ContentValues();
		values.put("uid", state.msgId);
		values.put("name", state.content);
		values.put("leavemsg", state.tag);
		values.put("hasHandled", state.handled);
		values.put("isReaded", state.readState);
		values.put("type", state.type);
		// When handled is 1 or 3 the stored timestamp is kept, because the column is left out of
		// the values; any other handled value overwrites it with state.timestamp.
		if(state.handled != 3 && 
				state.handled != 1) {
			values.put("timestamp", state.timestamp);
		}
		values.put("need_show", state.needShow);
		values.put("extra", state.extra);

		// Matches on msgId and extra, the same pair insert wrote. Unlike insert, this passes
		// provider exceptions to the caller, and it returns true when any row changed.
		int rows = context.getContentResolver()
				.update(FriendIntroduceProvider.FRIEND_INTRODUCE_URI,
						values, "uid" + "=? AND " + "extra" + "=?",
						new String[]{String.valueOf(state.msgId), String.valueOf(state.extra)});
		bRet = rows > 0;
		return bRet;
    }
    
    /**
     * 删除关联信息
     * @param uid 请求者UID
     */
    public static void deleteFriendIntroduce(Context context, int uid,int isNew) {
    	if(context == null)	{
			return;
		}
		// 删除关联信息
		int ret = context.getContentResolver()
				.delete(FriendIntroduceProvider.FRIEND_INTRODUCE_URI,
						"uid" + "=? AND " + "extra" + "=?",
						new String[] { String.valueOf(uid),String.valueOf(isNew)});
		// Requests are cleared only when the notice existed: zero deleted rows just logs, while a
		// hit deletes every friend request whose chat_uid equals uid.
		if (ret == 0) {
			SdkLog.error("FriendIntroduceUtils", "deleteFriendReqInfo no record");
		} else {
			// 删除请求消息
			FriendRequestDao.deleteFriendRequests(context, uid);
		}
    }
}
