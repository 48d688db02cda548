/*
 * Loads the page of messages before an anchor for one chat and reports it as a previous page.
 * loadMsg checks the anchor and the hasPreMsg flag, marks the status begun and schedules run after
 * 50 ms on the work handler. run reads through MsgLoadHelper.loadMsgsAround, updates hasPreMsg
 * from the page size and delivers through notifyLoaded on the main handler. Unlike the next-page
 * loader, it does not look for union messages.
 */
package com.yy.iheima.message;

import android.content.Context;

import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class PrePageLoader extends BasePageLoader {

    /**
     * Tracks whether earlier messages remain. The interface's next-message methods read and write
     * this flag, because this loader pages in the previous direction.
     */
    private boolean hasPreMsg = true;

    public static MsgLoader<YYMessage> create(Context context, byte type) {
        return new PrePageLoader(context, type);
    }

    private PrePageLoader(Context context, byte type) {
        super(context, type);
    }

    @Override
    public void reset() {
        super.reset();
        hasPreMsg = true;
    }

    @Override
    public void setHasNextMsg(boolean mHasNextMsg) {
        this.hasPreMsg = mHasNextMsg;
    }

    @Override
    public boolean hasNextMsg() {
        return hasPreMsg;
    }

    @Override
    public boolean loadMsg(YYMessage beginMsg) {
        if (!super.loadMsg(beginMsg)) {
            SdkLog.error("msg_loader_manger", "PrePageLoader loadMsg return super.loadMsg false");
            return false;
        }

        // Both a cleared flag and a missing anchor stop the load before the status is changed.
        if (!hasPreMsg || getAnchorMsg() == null) {
            SdkLog.warn("msg_loader_manger", "PrePageLoader mHasPreMsg = false, getBeginMsg() = null");
            return false;
        }
        SdkLog.debug("msg_loader_manger", "loadMsg begin, post runnable delayed 50ms");
        setStatus(OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
        workHandler.postDelayed(this, 50);
        return true;
    }

    @Override
    public void notifyLoaded(final int errorType, final List<YYMessage> list, final OnMsgLoadedListener.MsgLoadStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onPrePageLoaded(errorType, list);
                }
                setStatus(status);
            }
        });
    }

    @Override
    public OnMsgLoadedListener.MsgLoadDirection getDirection() {
        return OnMsgLoadedListener.MsgLoadDirection.MSG_DIR_PRE_PAGE;
    }

    @Override
    public void run(){
        final long startTime = System.currentTimeMillis();
        SdkLog.debug("msg_loader_manger", "PrePageLoader run");

        final long chatId = getChatId();

        if (chatId == 0) {
            notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        } else {
            MsgLoadHelper.LoadResult res = MsgLoadHelper.loadMsgsAround(getContext(),
                    getChatId(), getPageSize(), getAnchorMsg());

            if(res == null){
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            }else if(res.olderMsgs == null && res.newerMsgs == null){
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            }else {
                List<YYMessage> msgs = new ArrayList<YYMessage>();
                // Newer rows come first; in loadMsgsAround they hold the normal-set rows that
                // filled a short overflow result.
                msgs.addAll(res.newerMsgs);
                msgs.addAll(res.olderMsgs);

                // A short page clears hasPreMsg: pageSize 20 with 15 rows makes later loadMsg
                // calls return false until reset.
                if (msgs.size() < getPageSize()) {
                    hasPreMsg = false;
                } else {
                    hasPreMsg = true;
                }

                // With no anchor, the last row of the merged list is taken as the chat's latest
                // message. The chat row is created if needed, its last message is updated, and the
                // message is added to ChatHistoryLoader, all before listeners are notified.
                if (getAnchorMsg() == null && !msgs.isEmpty()) {
                    YYMessage latestMsg = msgs.get(msgs.size()-1);
                    ChatDbUtils.getOrCreateChat(getContext(), this.getChatId(), ChatDbUtils.toInt(this.getChatId()));
                    ChatDbUtils.updateChatLastMsg(getContext(), latestMsg);
                    ChatHistoryLoader.getInstance().addMessage(latestMsg);
                }

                notifyLoaded(0, msgs, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);

                // The logged cost covers the query, the chat updates and posting the result, but
                // not the listener call, which runs later on mainHandler.
                final long finishTime = System.currentTimeMillis();
                SdkLog.debug(
                        "msg_loader_manger",
                        "prePageLoader run done, cost "
                                + (finishTime - startTime) + "ms");
            }
        }
    }
}
