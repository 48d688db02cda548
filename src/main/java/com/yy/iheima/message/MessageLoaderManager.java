/*
 * Coordinates four page loaders for one chat and presents them as a single loader. enterChat and
 * setPageSize pass their values on to every loader. Each load method picks one loader and gives it
 * the current head or last message as its anchor. Each loader calls back into this object, which
 * clears the loading flag, updates the head and last messages and forwards the callback to the one
 * registered listener. Status mirrors whatever the loaders last reported, and previous or next
 * pages need a successful first page or special page.
 */
package com.yy.iheima.message;

import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageLoaderManager implements OnMsgLoadedListener<YYMessage>, MessageLoader<YYMessage> {
	static final String MODULE = "msg_loader_manger";
	
	private final Context context;
	private byte pageSize;
	private final byte pageType;
	private long chatId;
	
	private boolean firstPageLoaded;
	/**
	 * Set when a loader accepts a request and cleared in each page callback, so only one load runs
	 * at a time across all loaders.
	 */
	private AtomicBoolean loading;
	/**
	 * Mirrors the last status any loader reported through onLoadStatusChanged.
	 */
	private MsgLoadStatus status;
	
	private YYMessage headMsg;
	private YYMessage lastMsg;
	
	private MsgLoader<YYMessage> firstPageLoader;
	private MsgLoader<YYMessage> prePageLoader;
	private MsgLoader<YYMessage> nextPageLoader;
	private SpecialPageLoader specialPageLoader;
	
	private OnMsgLoadedListener<YYMessage> listener;
	
	public static MessageLoader<YYMessage> create(Context context, byte pageType) {
		return new MessageLoaderManager(context, pageType);
	}
	
	private MessageLoaderManager(Context context, byte pageType) {
		SdkLog.debug(MODULE, "msg loader manager init");
		
		this.context = context;
		this.pageType = pageType;
		pageSize = 50;
		firstPageLoaded = false;
		loading = new AtomicBoolean(false);
		status = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		
		firstPageLoader = FirstPageLoader.create(this.context, this.pageType);
		prePageLoader = PrePageLoader.create(this.context, this.pageType);
		nextPageLoader = NextPageLoader.create(this.context, this.pageType);
		specialPageLoader = SpecialPageLoader.create(this.context, this.pageType);
		
		// The manager is the listener of all four loaders and routes their results.
		firstPageLoader.setListener(this);
		prePageLoader.setListener(this);
		nextPageLoader.setListener(this);
		specialPageLoader.setListener(this);
	}
	
	@Override
	public void addListener(OnMsgLoadedListener l) {
		SdkLog.debug(MODULE, "msg loader manager add listener");
		
		// Replaces any earlier listener; only one is kept.
		listener = l;
	}

	@Override
	public byte setPageSize(byte pageSize2) {
		// Caps the size at 50: a request of 80 stores 50, and a request of 20 stores 20.
		if (pageSize2 > 50) {
			pageSize = 50;
		} else {
			pageSize = pageSize2;
		}
		
		SdkLog.debug(MODULE, "msg loader manager setPageSize(" + pageSize2 + "), final size:" + pageSize);
		
		// Each loader receives the final size through setMsgType.
		firstPageLoader.setMsgType(pageSize);
		prePageLoader.setMsgType(pageSize);
		nextPageLoader.setMsgType(pageSize);
		specialPageLoader.setMsgType(pageSize);
		
		return pageSize;
	}

	@Override
	public void enterChat(long chatId2) {
		SdkLog.debug(MODULE, "msg loader manager enterChat(" + chatId2 + ")");
		
		chatId = chatId2;
		
		firstPageLoader.setChatId(chatId);
		prePageLoader.setChatId(chatId);
		nextPageLoader.setChatId(chatId);
		specialPageLoader.setChatId(chatId);
	}
	
	@Override
	public boolean loadFirstPage() {
		SdkLog.debug(MODULE, "msg loader manager loadFirstPage");
		
		boolean res = false;
		
		if (loading.get()) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadFirstPage return false, task is loading.");
		} else {
			// The flag takes the loader's answer, so a refused request leaves it false and can be
			// retried.
			loading.set(firstPageLoader.loadMsg(null));
			res = loading.get();
		}
		
		return res;
	}

	@Override
	public boolean loadPrePage() {
		SdkLog.debug(MODULE, "msg loader manager loadPrePage");
		
		boolean res = false;
		
		if (loading.get()) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadPrePage return false, task is loading.");
		} else if (!firstPageLoaded) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadPrePage return. mFirstLoaded=" + firstPageLoaded);
		} else if (status != MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadPrePage return. mStatus=" + status);
		} else {
			// Earlier messages are requested relative to the head message set by the last first,
			// previous or special page.
			loading.set(prePageLoader.loadMsg(getHeadMsg()));
			res = loading.get();
		}
		
		return res;
	}

	@Override
	public boolean canLoadPrePage() {
		SdkLog.debug(MODULE, "msg loader manager canLoadPrePage");
		
		return prePageLoader.hasNextMsg();
	}

	@Override
	public boolean loadNextPage() {
		SdkLog.debug(MODULE, "msg loader manager loadNextPage");
		
		boolean res = false;
		
		if (loading.get()) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadNextPage return false, task is loading.");
		} else if (!firstPageLoaded) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadNextPage return. mFirstLoaded=" + firstPageLoaded);
		} else if (status != MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadNextPage return. mStatus=" + status);
		} else {
			// Paging forward is anchored on the last message.
			loading.set(nextPageLoader.loadMsg(getLastMsg()));
			res = loading.get();
		}
		
		return res;
	}

	@Override
	public boolean canLoadNextPage() {
		SdkLog.debug(MODULE, "msg loader manager canLoadNextPage");
		
		return nextPageLoader.hasNextMsg();
	}

	@Override
	public boolean loadPage(long msgId) {
		SdkLog.debug(MODULE, "msg loader manager loadPage(msgId=" + msgId + ")");
		
		boolean res = false;
		
		if (loading.get()) {
			res = false;
			
			SdkLog.error(MODULE, "msg loader manager loadPage(msgId=" + msgId + ") return false, task is loading.");
		} else {
			YYMessage msg = null;
			// Only page type 1 looks up the message by id. For other types the special loader
			// receives a null anchor.
			if (pageType == 1) {
				msg = MessageUtils.getMessageById(context, msgId);
			}
			
			loading.set(specialPageLoader.loadMsg(msg));
			res = loading.get();
		}
		
		return res;
	}

	@Override
	public MsgLoadStatus getLoadStatus() {
		SdkLog.debug(MODULE, "msg loader manager loadStatus mStatus=" + status);
		
		return status;
	}
	
	@Override
	public void onFirstPageLoaded(int code, List<YYMessage> msgs) {
		SdkLog.debug(MODULE, "msg loader manager onMsgFirstPageLoaded(code=" + code + ")");
		
		loading.set(false);
		
		// A failed first page clears firstPageLoaded, which blocks loadPrePage and loadNextPage.
		if (code == 0) {
			firstPageLoaded = true;
		} else {
			firstPageLoaded = false;
		}
		
		if (code == 0 && (msgs != null && !msgs.isEmpty())) {
			// setHeadMsg also sets firstPageLoaded to true here.
			setHeadMsg(msgs.get(0));
			setLastMsg(msgs.get(msgs.size() - 1));
			updateHasMore(msgs);
		}
		
		if (code == 0) {
			// After a successful first page, the next-page loader is marked as having nothing
			// further.
			nextPageLoader.setHasNextMsg(false);
		}
		
		if (listener != null) {
			listener.onFirstPageLoaded(code, msgs);
		}
	}
	
	@Override
	public void updateHasMore(List msgs) {
		if (msgs != null && !msgs.isEmpty()) {
			// With page size 50, a batch of 30 means no earlier page, while a full batch of 50
			// means one may exist. Empty or null batches leave the flag as it was.
			if (msgs.size() < pageSize) {
				prePageLoader.setHasNextMsg(false);
			} else {
				prePageLoader.setHasNextMsg(true);
			}
		}
	}

	@Override
	public void onPrePageLoaded(int code, List<YYMessage> msgs) {
		SdkLog.debug(MODULE, "msg loader manager onMsgPrePageLoaded(code=" + code + ")");
		
		loading.set(false);
		
		if (code == 0 && (msgs != null && !msgs.isEmpty())) {
			// Only the head moves when paging back; the last message stays.
			setHeadMsg(msgs.get(0));
		}
		
		if (listener != null) {
			listener.onPrePageLoaded(code, msgs);
		}
	}

	@Override
	public void onNextPageLoaded(int code, List<YYMessage> msgs) {
		SdkLog.debug(MODULE, "msg loader manager onMsgNextPageLoaded(code=" + code + ")");
		
		loading.set(false);
		
		if (code == 0 && (msgs != null && !msgs.isEmpty())) {
			// Only the last message moves when paging forward.
			setLastMsg(msgs.get(msgs.size() - 1));
		}
		
		if (listener != null) {
			listener.onNextPageLoaded(code, msgs);
		}
	}
	
	@Override
	public void onSpecialPageLoaded(int code, List<YYMessage> msgs, long msgId, YYMessage msg) {
		SdkLog.debug(MODULE, "msg loader manager onMsgSpecialPageLoaded(code=" + code + ", msgId=" + msgId + ")");
		
		loading.set(false);
		
		if (code == 0) {
			firstPageLoaded = true;
		} else {
			firstPageLoaded = false;
		}
		
		// Whether newer messages follow the special page is taken from the special loader.
		nextPageLoader.setHasNextMsg(specialPageLoader.hasMore());
		
		if (code == 0 && (msgs != null && !msgs.isEmpty())) {
			setHeadMsg(msgs.get(0));
			setLastMsg(msgs.get(msgs.size() - 1));
		}
		
		if (listener != null) {
			listener.onSpecialPageLoaded(code, msgs, msgId, msg);
		}
	}
	
	@Override
	public void onLoadStatusChanged(MsgLoadDirection direction, MsgLoadStatus status2) {
		SdkLog.debug(MODULE, "msg loader manager onMsgLoadStatusChanged(direction=" + direction + ", status=" + status2 + ")");
		
		// FirstPageLoader, for one, reports BEGIN before posting its work and its final status
		// after the page callback, so this field is not DONE while that load runs.
		status = status2;
		
		if (listener != null) {
			listener.onLoadStatusChanged(direction, status);
		}
	}
	
	@Override
	public void reset() {
		SdkLog.debug(MODULE, "msg loader manager reset");
		
		// Clears all manager state and then each loader's state, including its chat id and pending
		// post.
		firstPageLoaded = false;
		
		status = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		
		headMsg = null;
		lastMsg = null;
		chatId = 0;
		
		loading.set(false);
		
		firstPageLoader.reset();
		prePageLoader.reset();
		nextPageLoader.reset();
		specialPageLoader.reset();
	}

	@Override
	public YYMessage getTailMsg() {
		return getLastMsg();
	}

	/**
	 * Head and last messages are read and written under this object's lock.
	 */
	public synchronized YYMessage getHeadMsg() {
		return headMsg;
	}

	public synchronized void setHeadMsg(YYMessage msg) {
		headMsg = msg;
		
		// Setting a head marks the first page loaded, and clearing it marks it not loaded.
		if (headMsg != null) {
			firstPageLoaded = true;
		} else {
			firstPageLoaded = false;
		}
	}
	
	public synchronized YYMessage getLastMsg() {
		return lastMsg;
	}

	public synchronized void setLastMsg(YYMessage msg) {
		lastMsg = msg;
	}
}
