/*
 * Loads the pages on both sides of an anchor message and delivers them as one list. It owns a
 * previous-page loader and a next-page loader, forwards chat id, message type and reset to them,
 * and listens to both. loadMsg seeds the list with the anchor and posts run, which reads the
 * chat's last message and starts both child loaders with the same anchor. Each child's result
 * arrives through the main handler: the previous page is inserted before the anchor and the next
 * page is appended after it. Once both flags are set, the combined list goes to this loader's own
 * listener.
 */
package com.yy.iheima.message;

import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecialPageLoader extends BasePageLoader implements OnMsgLoadedListener<YYMessage> {

    private MsgLoader<YYMessage> prePageLoader;
    private MsgLoader<YYMessage> nextPageLoader;

    private YYMessage anchorMessage;

    /**
     * Set by the matching child callback and cleared at reset and at each run; delivery waits
     * until both are true.
     */
    private AtomicBoolean preLoaded = new AtomicBoolean(false);
    private AtomicBoolean nextLoaded = new AtomicBoolean(false);

    /**
     * Built in place and handed by reference to the listener. It starts with the anchor and is
     * emptied only by reset.
     */
    private List<YYMessage> messages = new ArrayList<YYMessage>();
    private boolean hasMoreMsg = true;

    private SpecialPageLoader(Context context, byte type) {
        super(context, type);
        prePageLoader = PrePageLoader.create(context, type);
        nextPageLoader = NextPageLoader.create(context, type);
        prePageLoader.setListener(this);
        nextPageLoader.setListener(this);
    }

    public static SpecialPageLoader create(Context context, byte type) {
        return new SpecialPageLoader(context, type);
    }

    public void setChatId(long cid) {
        super.setChatId(cid);
        prePageLoader.setChatId(cid);
        nextPageLoader.setChatId(cid);
    }

    public void setMsgType(byte type) {
        super.setMsgType(type);
        prePageLoader.setMsgType(type);
        nextPageLoader.setMsgType(type);
    }

    @Override
    public void reset() {
        super.reset();
        prePageLoader.reset();
        nextPageLoader.reset();
        messages.clear();
        anchorMessage = null;
        hasMoreMsg = true;
        preLoaded.set(false);
        nextLoaded.set(false);
    }

    @Override
    public boolean loadMsg(YYMessage anchorMsg) {
        if (!super.loadMsg(anchorMsg)) {
            SdkLog.error("msg_loader_manger", "SpecialPageLoader loadMsg return super.loadMsg false");
            return false;
        }

        if (getAnchorMsg() == null) {
            SdkLog.error("msg_loader_manger", "SpecialPageLoader loadMsg return getBeginMsg() = null");
            return false;
        }
        setStatus(MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
        // The anchor goes in first so that previous-page rows inserted at index 0 land before it
        // and next-page rows land after it.
        messages.add(getAnchorMsg());
        // Unlike the child loaders, run is posted without delay.
        workHandler.post(this);
        return true;
    }

    @Override
    public void notifyLoaded(final int errorType, final List<YYMessage> list, final MsgLoadStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMsgLoadedListener<YYMessage> listener = getListener();
                YYMessage anchor = getAnchorMsg();
                if (listener != null && anchor != null) {
                    listener.onSpecialPageLoaded(errorType, list, anchor.id, anchorMessage);
                }
                setStatus(status);
            }
        });
    }

    @Override
    public MsgLoadDirection getDirection() {
        return MsgLoadDirection.MSG_DIR_SPEC_PAGE;
    }

    @Override
    public void run() {
        SdkLog.debug("msg_loader_manger", "SpecialPageLoader run");

        // Read on the work handler and passed to the listener as the chat's last message,
        // alongside the anchor id.
        anchorMessage = MessageUtils.getLastMessageInChat(getContext(), getChatId());

        preLoaded.set(false);
        nextLoaded.set(false);
        // Both children must call back before tryDeliver sends anything.
        prePageLoader.loadMsg(getAnchorMsg());
        nextPageLoader.loadMsg(getAnchorMsg());
    }

    @Override
    public void onFirstPageLoaded(int errorType, List<YYMessage> list) {
        // ignore
    }

    @Override
    public void onPrePageLoaded(int errorType, List<YYMessage> list) {
        if (list != null) {
            // Inserting at index 0 keeps the previous page ahead of the anchor and of any rows
            // already added.
            messages.addAll(0, list);
        }
        preLoaded.set(true);
        tryDeliver();
    }

    @Override
    public void onNextPageLoaded(int errorType, List<YYMessage> list) {
        if (list != null) {
            messages.addAll(list);
        }
        // Only the newer side updates hasMoreMsg, and a null list leaves it unchanged. reset()
        // sets it back to true.
        if (list != null && list.size() < getPageSize()) {
            hasMoreMsg = false;
        }
        nextLoaded.set(true);
        tryDeliver();
    }

    @Override
    public void onSpecialPageLoaded(int errorType, List<YYMessage> list, long beginMsgId, YYMessage anchorMsg) {
        // ignore
    }

    @Override
    public void onLoadStatusChanged(MsgLoadDirection direction, MsgLoadStatus status) {
        // Status changes from either child become this loader's status, so the last child to
        // report sets it.
        setStatus(status);
    }

    private void tryDeliver() {
        if (preLoaded.get() && nextLoaded.get()) {
            // Both child callbacks arrive through mainHandler posts. notifyLoaded posts once more
            // before the listener is called, always with code 0 and status DONE, whatever codes
            // the children reported.
            notifyLoaded(0, messages, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        }
    }

    public boolean hasMore() {
        return hasMoreMsg;
    }
}
