/*
 * Reads one page of a chat's messages from the local database, either around an anchor message or
 * after it, and finds a union message in a loaded page. loadMsgsAround and loadMsgsAfter choose
 * the source from the peer uid and the anchor's seq values. The source is either an id-ordered
 * query or queryOlderMsgs/queryNewerMsgs on the overflow and normal message sets, and a short
 * first result is filled from the other set. The query helpers fetch one row past the page and
 * widen the fetch so a page never ends between rows of equal time. handleUnionMessages either
 * deletes a union message locally or asks the service to pull it, and re-posts the loader when
 * messages arrive.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AvatarUtil;
import com.yy.sdk.module.msg.PullHistoryMsgListener;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgLoadHelper {

	/**
	 * Holds the two halves of a page. The fields start as empty lists and are replaced by whole
	 * query results, and the shown callers merge newerMsgs before olderMsgs.
	 */
	public static class LoadResult{
		public List<YYMessage> olderMsgs = new ArrayList<YYMessage>();
		public List<YYMessage> newerMsgs = new ArrayList<YYMessage>();
	}

	/**
	 * @param cid
	 * @param pageSize
	 */
	public static LoadResult loadMsgs(Context context, long cid, byte pageSize){
		// Passes no anchor, so the id or time bound handed to the queries is 0.
		return loadMsgsAround(context, cid, pageSize, null);
	}

	/**
	 * @param context
	 * @param cid
	 * @param pageSize
	 * @param anchorMsg can be null.
	 * @return
	 */
	public static LoadResult loadMsgsAround(final Context context, final long cid, final byte pageSize, final YYMessage anchorMsg){

		LoadResult res = new LoadResult();

		// A zero or negative page size returns both lists empty without touching the database.
		if(pageSize <= 0){
			return res;
		}

		// Any exception is swallowed, and the result keeps whichever lists were assigned before it
		// was thrown, possibly both still empty.
		try {
            int oppositeUid = ChatDbUtils.toInt(cid);
            // For a peer uid that AvatarUtil lists as denied or allowed, the page comes from an
            // id-descending query bounded by the anchor id (0 with no anchor), and olderMsgs stays
            // empty.
            if (AvatarUtil.isUidDenied(oppositeUid) || AvatarUtil.isUidAllowed(oppositeUid)) {
                res.newerMsgs = MessageUtils.loadMessagesByIdDesc(context, cid,
                        pageSize, anchorMsg != null ? anchorMsg.id : 0);
            } else if (anchorMsg == null
                    || MessageUtils.isValidTimestamp(anchorMsg.seq)
                    || MessageUtils.isValidTimestamp(anchorMsg.serverSeq)) {


                //query older msgs.
                res.olderMsgs = queryOlderMsgs(context, false, cid, pageSize, anchorMsg);
				// When the overflow set falls short, the rest comes from the normal set: for
				// pageSize 20 and 8 overflow rows, 12 normal rows are requested.
				if(res.olderMsgs.size() < pageSize){
					res.newerMsgs = queryOlderMsgs(context, true, cid, (byte)(pageSize - res.olderMsgs.size()), anchorMsg);
				}
			} else {
				// An anchor whose seq and serverSeq are both invalid timestamps reads only the
				// normal set.
				res.newerMsgs = queryOlderMsgs(context, true, cid, pageSize, anchorMsg);
			}
		} catch (Exception e) {

		}

		return  res;
	}


	/**
	 * query newer messages than anchorMsg with size = pageSize.
	 * @param context
	 * @param cid
	 * @param pageSize
	 * @param anchorMsg
	 * @return
	 */
	private static List<YYMessage> queryNewerMsgs(Context context, boolean normal, long cid, byte pageSize, YYMessage anchorMsg){

		List<YYMessage> res = new ArrayList<YYMessage>();

		// Without an anchor there is no time bound, so an empty list is returned.
		if(pageSize > 0 && anchorMsg != null){

			List<YYMessage> messages = null;
			if(normal){
				messages = MessageUtils.loadNormalMessagesAsc(context, cid, pageSize+1, anchorMsg.time);
			}else{
				messages = MessageUtils.loadOverflowMessagesAsc(context, cid, pageSize+1, anchorMsg.time);
			}

			// One row past pageSize is fetched as a probe. Fewer rows than that means nothing lies
			// beyond the page, so every row is kept.
			if(messages.size() < pageSize+1){
				res.addAll(messages);
			}else{
				YYMessage lastMsg = messages.get(messages.size() - 1);

				YYMessage lastBeforeMsg = messages.get(messages.size() - 2);

				int addSize = 1;

				// widen the query while the boundary messages share the same time
				while(lastMsg.time == lastBeforeMsg.time
						&& messages.size() == pageSize + addSize){

					// The fetch grows to pageSize+2, +4, +8 and so on while the last two rows
					// share a time and the query still returns a full batch. For pageSize 3, with
					// rows 3 to 5 sharing a time and rows 6 and 7 differing, the fetches are 4, 5
					// and then 7, and 6 rows are returned.
					addSize*= 2;

					if(normal){
						messages = MessageUtils.loadNormalMessagesAsc(context, cid, pageSize+addSize, anchorMsg.time);
					}else{
						messages = MessageUtils.loadOverflowMessagesAsc(context, cid, pageSize+addSize, anchorMsg.time);
					}

					lastMsg = messages.get(messages.size() - 1);

					lastBeforeMsg = messages.get(messages.size() - 2);
				}

				// A short batch is kept whole. A full batch drops its last row, whose time differs
				// from the row before it, so the page can exceed pageSize but never ends beside a
				// dropped row with the same time.
				if(messages.size() < pageSize + addSize){
					res.addAll(messages);
				}else{
					for(int i = 0 ; i < messages.size() - 1 ; i++){
						res.add(messages.get(i));
					}
				}
			}
		}

		return res;
	}

	/**
	 * query older messages than anchorMsg with size = pageSize.
	 * @param context
	 * @param cid
	 * @param pageSize
	 * @param anchorMsg
	 * @return
	 */
	private static List<YYMessage> queryOlderMsgs(Context context, boolean normal, long cid, byte pageSize, YYMessage anchorMsg){
		List<YYMessage> res = new ArrayList<YYMessage>();

		if(pageSize > 0){

            // With no anchor the time bound is 0.
            long time = anchorMsg != null ? anchorMsg.time : 0;

			List<YYMessage> messages = null;
			if(normal){
				messages = MessageUtils.loadNormalMessagesDesc(context, cid, pageSize+1, time);
			}else{
				messages = MessageUtils.loadOverflowMessagesDesc(context, cid, pageSize+1, time);
			}

			if(messages.size() < pageSize+1){
				res.addAll(messages);
			}else{
				// Here the row farthest from the anchor sits at index 0, so the probe row and the
				// boundary pair are at the front of the list, and the widening mirrors
				// queryNewerMsgs.
				YYMessage lastMsg = messages.get(0);

				YYMessage lastBeforeMsg = messages.get(1);

				int addSize = 1;

				// widen the query while the boundary messages share the same time
				while(lastMsg.time == lastBeforeMsg.time
						&& messages.size() == pageSize + addSize){

					addSize*= 2;

					if(normal){
						messages = MessageUtils.loadNormalMessagesDesc(context, cid, pageSize+addSize, time);
					}else{
						messages = MessageUtils.loadOverflowMessagesDesc(context, cid, pageSize+addSize, time);
					}

					lastMsg = messages.get(0);

					lastBeforeMsg = messages.get(1);
				}

				if(messages.size() < pageSize + addSize){
					res.addAll(messages);
				}else{
					// Starting at 1 drops the probe row at the front.
					for(int i = 1 ; i < messages.size() ; i++){
						res.add(messages.get(i));
					}
				}
			}
		}

		return res;
	}

	/**
	 * load messages after the anchorMsg.
	 * @param context
	 * @param cid
	 * @param pageSize
	 * @param anchorMsg
	 * @return
	 */
	public static LoadResult loadMsgsAfter(final Context context, final long cid, final byte pageSize, final YYMessage anchorMsg){
		LoadResult res = new LoadResult();

		// Paging forward needs an anchor; without one, or with a zero or negative page size, both
		// lists come back empty.
		if(pageSize <= 0 || anchorMsg == null){
			return res;
		}

        int oppositeUid = ChatDbUtils.toInt(cid);
        // Denied or allowed peers are read by ascending id from the anchor id into newerMsgs.
        if (AvatarUtil.isUidDenied(oppositeUid) || AvatarUtil.isUidAllowed(oppositeUid)) {
            res.newerMsgs = MessageUtils.loadMessagesByIdAsc(context, cid,
                    pageSize, anchorMsg.id);
        } else if (MessageUtils.isValidTimestamp(anchorMsg.seq)
                || MessageUtils.isValidTimestamp(anchorMsg.serverSeq)) {
			//query newer msgs.
            res.olderMsgs = queryNewerMsgs(context, false, cid, pageSize, anchorMsg);
        } else {
			//query newer msgs.
            res.newerMsgs = queryNewerMsgs(context, true, cid, pageSize, anchorMsg);
            // Otherwise the normal set is read first and any shortfall is filled from the overflow
            // set, again into olderMsgs. Unlike loadMsgsAround, this method catches no exception.
            if (res.newerMsgs.size() < pageSize) {
				res.olderMsgs = queryNewerMsgs(context, false, cid, (byte)(pageSize - res.newerMsgs.size()), anchorMsg);
			}
		}

		return res;
	}

	/**
	 * handle union messages.
	 * @param context
	 * @param cid
	 * @param result
	 */
	public static boolean handleUnionMessages(final Context context,
                                              final byte type, final long cid,
                                              final List<YYMessage> result,
                                              final MsgLoader<YYMessage> loader,
                                              final boolean forceUpdateUnionMsg,
                                              final boolean localOnly){

		YYUnionMessage unionMsg = findUnionMessage(result);
		// Only the first union message in the list is handled; with none, false is returned.
		if(unionMsg != null){

			// In local-only mode the union message is deleted and the method still returns false,
			// so the caller goes on treating the page as final.
			if (localOnly) {
			    MessageUtils.deleteUnionMessage(context, unionMsg, type);
			} else {
			    try {
			        // The service pulls the union message's content, and results come back through
			        // this listener rather than as the return value.
			        MessageOutlet.requestUnionMessage(cid, type, unionMsg, forceUpdateUnionMsg, new PullHistoryMsgListener() {
			            @Override
			            public void onPullMessages(long chatId, long msgId, int counts, int uid)
			                                                                                    throws RemoteException {
			                // need load more.
			                if(loader != null) {
			                    // Removing the loader before posting it keeps at most one pending
			                    // run on the DB handler, even when several pull callbacks arrive.
			                    ThreadHandlers.getDbHandler().removeCallbacks(loader);
			                    ThreadHandlers.getDbHandler().post(loader);
			                }
			            }

			            @Override
			            public void onPullFinished(int code) throws RemoteException {
			                // A finished pull ends the load with code -1 and no list; any messages
			                // come from the loader runs posted above.
			                if (loader != null) {
			                    loader.notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			                }
			            }

			            @Override
			            public IBinder asBinder() {
			                return null;
			            }
			        });
			    } catch (YYServiceUnboundException e) {
			        e.printStackTrace();
			        // When the service is unbound, the load is still marked done so the caller's
			        // status does not stay in progress.
			        if(loader != null){
			            loader.notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			        }
			    }

			    // Returning true tells the caller that delivery now belongs to the pull callbacks.
			    return true;
			}
        }
		return false;
	}




	/**
	 * find the YYUnionMessage in todoMessages.
	 * @param todoMessages
	 * @return
	 */
	public static YYUnionMessage findUnionMessage(final List<YYMessage> todoMessages){

		// A null or empty list has no union message.
		if(todoMessages == null || todoMessages.isEmpty()) {
            return null;
        }

		Iterator<YYMessage> iterator = todoMessages.iterator();
		while(iterator.hasNext()){
			YYMessage item = iterator.next();
			if(item instanceof YYUnionMessage){
				return (YYUnionMessage)item;
			}
		}

		return null;
	}

}
