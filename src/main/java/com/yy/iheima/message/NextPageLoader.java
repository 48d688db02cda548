/*
 * Loads the page of messages after an anchor for one chat and reports it through the base class's
 * main handler. loadMsg checks the anchor and the hasNextMsg flag, marks the status begun and
 * schedules run after 50 ms on the work handler. run reads through MsgLoadHelper.loadMsgsAfter and
 * hands a page that holds a union message to the service pull. Otherwise it sets hasNextMsg from
 * the page size and calls notifyLoaded, which passes the page to onNextPageLoaded and then sets
 * the final status.
 */
package com.yy.iheima.message;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class NextPageLoader extends BasePageLoader {

    /**
     * Starts true and returns to true on reset; once it is false, loadMsg refuses further loads.
     */
    private boolean hasNextMsg = true;

    public static MsgLoader<YYMessage> create(Context context, byte type) {
        return new NextPageLoader(context, type);
    }

    private NextPageLoader(Context context, byte type) {
        super(context, type);
    }

    @Override
    public void reset() {
        super.reset();
        hasNextMsg = true;
    }

    @Override
    public void setHasNextMsg(boolean hasNextMsg) {
        this.hasNextMsg = hasNextMsg;
    }

    @Override
    public boolean hasNextMsg() {
        return hasNextMsg;
    }

    @Override
    public boolean loadMsg(YYMessage beginMsg) {
        if (!super.loadMsg(beginMsg)) {
            SdkLog.error("msg_loader_manger", "NextPageLoader loadMsg return super.loadMsg false");
            return false;
        }
        if (getAnchorMsg() == null) {
            SdkLog.error("msg_loader_manger", "NextPageLoader loadMsg return getBeginMsg() = null");
            return false;
        }
        if (!hasNextMsg) {
            SdkLog.error("msg_loader_manger", "NextPageLoader loadMsg return mHasNextMsg = " + hasNextMsg);
            return false;
        }
        setStatus(OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
        // Returning true only means the run is scheduled; the page arrives later through
        // notifyLoaded.
        workHandler.postDelayed(this, 50);
        return true;
    }

    @Override
    public void notifyLoaded(final int code, final List<YYMessage> msgs, final OnMsgLoadedListener.MsgLoadStatus status) {
        // The listener call and the status change both run on mainHandler, listener first, so the
        // page is seen before the status turns done.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onNextPageLoaded(code, msgs);
                }
                setStatus(status);
            }
        });
    }

    @Override
    public OnMsgLoadedListener.MsgLoadDirection getDirection() {
        return OnMsgLoadedListener.MsgLoadDirection.MSG_DIR_NEXT_PAGE;
    }

    @Override
    public void run() {
        SdkLog.debug("msg_loader_manger", "NextPageLoader run");

        final long chatId = getChatId();

        // A chat id of 0 ends the load with code -1 and no list.
        if (chatId == 0) {
            notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        } else {
            MsgLoadHelper.LoadResult res = MsgLoadHelper.loadMsgsAfter(getContext(),
                    getChatId(), getPageSize(), getAnchorMsg());

            if(res == null){
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            }else if(res.olderMsgs == null && res.newerMsgs == null){
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            }else {
                List<YYMessage> msgs = new ArrayList<YYMessage>();
                // Newer rows are placed before older ones; in loadMsgsAfter the older list holds
                // the overflow-set rows.
                msgs.addAll(res.newerMsgs);
                msgs.addAll(res.olderMsgs);

                // isLoading() is passed as localOnly. While a load is in progress, a union message
                // is only deleted and the page is delivered as usual; otherwise the service pull
                // takes over and nothing is delivered here.
                if(MsgLoadHelper.handleUnionMessages(getContext(), getPageType(), getChatId(), msgs, this, false, isLoading())){
                    SdkLog.debug("msg_loader_manger", "NextPageLoader run existYYUnionMessage");
                }else{
                    // A page shorter than pageSize clears hasNextMsg: pageSize 20 with 12 rows
                    // means no further load is allowed until reset.
                    if (msgs.size() < getPageSize()) {
                        hasNextMsg = false;
                    } else {
                        hasNextMsg = true;
                    }
                    notifyLoaded(0, msgs, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
                }
            }
        }
    }
}
