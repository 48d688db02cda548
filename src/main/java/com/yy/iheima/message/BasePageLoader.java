/*
 * Shared state and plumbing for the page loaders. Each subclass posts itself to the database
 * handler thread, reads the chat id, page size, page type and anchor message stored here, and
 * reports back through the listener on the main thread. loadMsg here only checks the request and
 * stores the anchor; subclasses start the actual work after it returns true. Status changes go
 * through setStatus, which notifies the listener with the subclass's direction.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadDirection;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public abstract class BasePageLoader implements MsgLoader<YYMessage> {
	private Context context;
	private long chatId;
	private byte pageSize;
	private byte pageType;
	protected Handler workHandler;
	protected Handler mainHandler;
	
	private boolean loading;
	private YYMessage anchorMsg;
	
	private OnMsgLoadedListener<YYMessage> listener;
	private MsgLoadStatus status;
	
	protected BasePageLoader(Context context, byte pageType) {
		// Loads run on the shared database handler, and callbacks are posted to mainHandler.
		workHandler = ThreadHandlers.getDbHandler();
		mainHandler = new Handler(Looper.getMainLooper());
		
		this.context = context;
		this.pageType = pageType;
		status = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		loading = false;
	}
	
	@Override
	public void setHasNextMsg(boolean hasMore) {
	}

	@Override
	public boolean hasNextMsg() {
		return false;
	}
	
	@Override
	public void setChatId(long chatId2) {
		chatId = chatId2;
	}

	@Override
	public void setListener(OnMsgLoadedListener<YYMessage> listener2) {
		listener = listener2;
	}
	
	public void setStatus(final MsgLoadStatus status2) {
		status = status2;
		
		// Status listeners always run on the main thread. A posted call reports the value passed
		// to this call.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLoadStatusChanged(getDirection(), status2);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onLoadStatusChanged(getDirection(), status);
			}
		}
	}

	@Override
	public void setMsgType(byte msgType) {
		// The value passed in is kept as the page size that subclasses read through getPageSize.
		pageSize = msgType;
	}
	
	@Override
	public void reset() {
		chatId = 0;
		status = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		// Drops a queued post of this loader, so a pending load does not run for the cleared chat.
		workHandler.removeCallbacks(this);
		loading = false;
		anchorMsg = null;
	}

	@Override
	public boolean loadMsg(YYMessage anchorMsg) {
		boolean ret = false;
		
		SdkLog.debug(MessageLoaderManager.MODULE, "BasePageLoader loadMsg");
		
		// A chat id of 0 means no chat is set, as after reset, so the call is refused. A status
		// other than DONE is also refused, so each loader has at most one load in flight.
		if (chatId == 0) {
			ret = false;
			
			SdkLog.error(MessageLoaderManager.MODULE, "BasePageLoader loadMsg return mChatId = " + chatId);
		} else if (status != MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
			ret = false;
			
			SdkLog.error(MessageLoaderManager.MODULE, "BasePageLoader loadMsg return mStatus = " + status);
		} else {
			if (anchorMsg != null) {
				// The anchor is kept as a separate instance built from its content and filled by
				// copy, so the loader holds its own anchor rather than the caller's object.
				this.anchorMsg = YYMessage.getInstance(anchorMsg.content);
				this.anchorMsg.copy(anchorMsg);
			} else {
				this.anchorMsg = null;
			}
			ret = true;
		}
		
		return ret;
	}
	
	public Context getContext() {
		return context;
	}
	
	public OnMsgLoadedListener<YYMessage> getListener() {
		return listener;
	}
	
	public long getChatId() {
		return chatId;
	}
	
	public byte getPageSize() {
		return pageSize;
	}
	
	public YYMessage getAnchorMsg() {
		return anchorMsg;
	}
	
	public byte getPageType() {
		return pageType;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	public abstract MsgLoadDirection getDirection();
}
