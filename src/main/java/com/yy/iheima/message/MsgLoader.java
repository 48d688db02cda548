/*
 * Contract for a paged message loader that runs as a Runnable, takes its chat id, message type and
 * anchor, and reports pages to an OnMsgLoadedListener.
 */
package com.yy.iheima.message;

import com.yy.iheima.datatypes.YYMessage;

import java.util.List;

public interface MsgLoader<T> extends Runnable {

    void setChatId(long cid);

    void notifyLoaded(int errorType, List<T> list, OnMsgLoadedListener.MsgLoadStatus status);

    void reset();

    void setHasNextMsg(boolean hasNextMsg);

    boolean hasNextMsg();

    void setMsgType(byte type);

    boolean loadMsg(YYMessage message);

    void setListener(OnMsgLoadedListener<T> listener);

}
