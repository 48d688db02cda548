package com.yy.iheima.message;

import java.util.List;

/**
 * Receives the pages a message loader reads for a chat, and the loader's status changes. All
 * calls come on the main thread.
 */
public interface OnMsgLoadedListener<T> {

    enum MsgLoadStatus {
        MSG_LOAD_STATUS_BEGIN,
        MSG_LOAD_STATUS_DONE
    }

    enum MsgLoadDirection {
        MSG_DIR_FIRST_PAGE,
        MSG_DIR_PRE_PAGE,
        MSG_DIR_NEXT_PAGE,
        MSG_DIR_SPEC_PAGE
    }

    void onFirstPageLoaded(int errorCode, List<T> list);

    void onPrePageLoaded(int errorCode, List<T> list);

    void onNextPageLoaded(int errorCode, List<T> list);

    /** The page around msgId; lastMsg is the chat's last message. */
    void onSpecialPageLoaded(int errorCode, List<T> list, long msgId, T lastMsg);

    void onLoadStatusChanged(MsgLoadDirection direction, MsgLoadStatus status);
}
