/*
 * Loads the first page of a chat. loadMsg checks the request through the base class, switches
 * status to BEGIN and posts this loader to the database thread. There, run fetches messages and
 * reports them to the listener on the main thread. Every run ends either in notifyLoaded or in a
 * call to handleUnionMessages, which receives this loader.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadDirection;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class FirstPageLoader extends BasePageLoader {
	public static MsgLoader<YYMessage> create(Context context, byte pageType) {
		return new FirstPageLoader(context, pageType);
	}
	
	private FirstPageLoader(Context context, byte pageType) {
		super(context, pageType);
	}

	@Override
	public boolean loadMsg(YYMessage anchorMsg) {
		boolean res = false;
		
		if (!super.loadMsg(anchorMsg)) {
			res = false;
			
			SdkLog.error(MessageLoaderManager.MODULE, "FirstPageLoader loadMsg return super.loadMsg false");
		} else {
			setStatus(MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
			workHandler.post(this);
			res = true;
		}
		
		return res;
	}

	@Override
	public MsgLoadDirection getDirection() {
		return MsgLoadDirection.MSG_DIR_FIRST_PAGE;
	}

	@Override
	public void notifyLoaded(final int code, final List<YYMessage> msgs, final MsgLoadStatus status) {
		// Posts to the main thread. The page callback runs before the status change, so the
		// listener gets the messages before status moves to the passed value.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getListener() != null) {
					getListener().onFirstPageLoaded(code, msgs);
				}
				
				setStatus(status);
			}
		});
	}

	@Override
	public void run() {
		SdkLog.debug(MessageLoaderManager.MODULE, "FirstPageLoader run");
		
		long ct = SystemClock.uptimeMillis();
		// Reset may have cleared the chat id after the post; this reports failure with code -1.
		if (getChatId() == 0) {
			notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
		} else {
			MsgLoadHelper.LoadResult res = MsgLoadHelper.loadMsgs(getContext(), getChatId(), getPageSize());
			if (res == null) {
				notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			} else if (res.olderMsgs == null && res.newerMsgs == null) {
				notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			} else {
				List<YYMessage> msgs = new ArrayList<YYMessage>();
				// Newer messages go first, then older ones, in a single list.
				msgs.addAll(res.newerMsgs);
				msgs.addAll(res.olderMsgs);
				Log.i("mark", "FirstPageLoader cost:" + (SystemClock.uptimeMillis() - ct));
				
				// When this returns true, reporting is left to handleUnionMessages and nothing is
				// notified here.
				if (MsgLoadHelper.handleUnionMessages(getContext(), getPageType(), getChatId(), msgs, this, true, isLoading())) {
					SdkLog.debug(MessageLoaderManager.MODULE, "FirstPageLoader run existYYUnionMessage");
				} else {
					notifyLoaded(0, msgs, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
				}
			}
		}
	}
}
