/*
 * Singleton that feeds the message search index through SearchMessageUtil on the shared "other"
 * handler. addMessages buffers messages and debounces writes: each call cancels the pending
 * flushMessagesTask and reposts it 5 seconds later. All buffered messages are then inserted in one
 * batch. Deletions are posted immediately, so a delete issued after addMessages runs before the
 * delayed insert. Database errors are caught; deletion errors are dropped silently.
 */
package com.yy.yymeet.message;

import android.content.ContentValues;
import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.content.db.search.SearchMessageUtil;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.List;

public class SearchMsgManager {

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call; the JVM's class initialization makes that creation
         * happen once even with concurrent callers.
         */
        private static SearchMsgManager instance = new SearchMsgManager();
    }

    public static SearchMsgManager getInstance() {
        return InstanceHolder.instance;
    }

    private ArrayList<YYMessage> pendingMessages = new ArrayList<YYMessage>();
    private List<ContentValues> pendingValues = new ArrayList<ContentValues>();
    /**
     * Captured once at construction; if it is null then, every task returns without touching the
     * database.
     */
    private Context context = AppContextHolder.getContext();

    private SearchMsgManager() {
    }

    public void addMessages(List<YYMessage> messages) {
        synchronized (pendingMessages) {
            if (messages != null) {
                pendingMessages.addAll(messages);
            }
        }
        // Calls at 0 s and 3 s give a single flush at 8 s, because the second call cancels the
        // first scheduled run.
        ThreadHandlers.getOtherHandler().removeCallbacks(flushMessagesTask);
        ThreadHandlers.getOtherHandler().postDelayed(flushMessagesTask, 5 * 1000);
    }

    public void updateMessageStatus(final long msgId, final int chatType) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                try {
                    // The search entry matching this message id and chat type is deleted.
                    SearchMessageUtil.deleteByIdAndType(context, msgId, chatType);
                } catch (Exception e) {
                }
            }
        });

    }

    public void deleteMessagesByChatId(final long chatId) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                try {
                    SearchMessageUtil.deleteByChatId(context, chatId);
                } catch (Exception e) {
                }
            }
        });

    }

    public void deleteMessagesByType(final int chatType) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                try {
                    SearchMessageUtil.deleteByType(context, chatType);
                } catch (Exception e) {
                }
            }
        });

    }


    private Runnable flushMessagesTask = new Runnable() {
        @Override
        public void run() {
            List<ContentValues> values = new ArrayList<ContentValues>();
            // Building the values and clearing the buffer happen under the lock, and the insert
            // happens outside it, so addMessages is not blocked during the database write.
            synchronized (pendingMessages) {
                for (YYMessage message : pendingMessages) {
                    ContentValues v = SearchMessageUtil.buildSearchValues(message.id, message.chatId,
                            message.content, message.time, 1);
                    // Messages for which buildSearchValues returns null are dropped from the
                    // batch.
                    if (v != null) {
                        values.add(v);
                    }
                }
                pendingMessages.clear();
            }
            // The buffer is already cleared at this point, so with a null context these messages
            // are lost rather than retried.
            if (context == null) {
                return;
            }
            try {
                SearchMessageUtil.bulkInsert2(context, values);
            } catch (Exception e) {
                SdkLog.error("SearchMsgManager", e.toString());
            }
        }
    };

    private Runnable flushValuesTask = new Runnable() {
        @Override
        public void run() {
            // The insert runs while holding the lock, and the list is cleared afterwards even if
            // the insert threw.
            synchronized (pendingValues) {
                if (context == null) {
                    return;
                }
                try {
                    SearchMessageUtil.bulkInsert2(context, pendingValues);
                } catch (Exception e) {
                    SdkLog.error("SearchMsgManager", e.toString());
                }
                pendingValues.clear();
            }
        }
    };
}
