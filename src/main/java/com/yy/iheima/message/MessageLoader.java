/*
 * Contract for paged chat-message loading. A caller sets a listener and page size and enters a
 * chat. It then loads the first page and pages backward or forward from it, or jumps to a page
 * around a given message id.
 */
package com.yy.iheima.message;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;

import java.util.List;

public interface MessageLoader<T> {
	/*
	 * 设置监听器
	 */
	void addListener(OnMsgLoadedListener<T> l);
	
	/*
	 * 设置每次加载的最大消息数量
	 */
	byte setPageSize(byte pageSize2);
	
	/*
	 * 进入聊天
	 */
	void enterChat(long chatId);
	
	/*
	 * 加载第一页
	 */
	boolean loadFirstPage();
	
	/*
	 * 加载上一页
	 */
	boolean loadPrePage();
	
	/*
	 * 是否可以加载上一页
	 */
	boolean canLoadPrePage();
	
	/*
	 * 加载下一页
	 */
	boolean loadNextPage();
	
	/*
	 * 是否可以加载下一页
	 */
	boolean canLoadNextPage();
	

	/*
	 * 加载指定某页
	 */
	boolean loadPage(long msgId);
	
	/*
	 * 取加载状态
	 */
	MsgLoadStatus getLoadStatus();
	
	/*
	 * 复位
	 */
	void reset();
	
	/*
	 * 设置
	 */
	void setHeadMsg(T msg);
	
	/*
	 * 只读
	 */
	T getTailMsg();
	
	/*
	 * 设置
	 */
	void setLastMsg(T msg);
	
	/**
	 * Decides from a loaded batch whether an earlier page may exist.
	 */
	void updateHasMore(List<YYMessage> msgs);
}
