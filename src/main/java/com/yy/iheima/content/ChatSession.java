/*
 * Holds one row of a chat-list cursor plus a short in-memory list of the chat's latest messages,
 * newest first. The cursor constructor reads columns by fixed position and seeds the list with the
 * last message, walking back past union messages through MessageUtils. addMessage, updateMessage,
 * updateMessageId and removeMessage edit the list while holding a lock on it. getMessages returns
 * that same list object.
 */
package com.yy.iheima.content;

import android.content.Context;
import android.database.Cursor;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ChatSession {
    /**
     * Holds the newest message at index 0, and the list also serves as the lock for every edit.
     */
    private List<YYMessage> messages;
    public long chatId;
    public String chatName;
    public String draft;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public boolean hasUnread;
    public long lastActiveTime;
    public String lastContent;
    public long lastMsgId;
    public String lastSender;
    public boolean notifyEnabled;
    public boolean pinned;
    public String pinyin1;
    public String pinyin2;
    public String remark;
    public String searchPinyin;
    public String sourceLabel;
    public int uid;
    public int unreadCount;

    public ChatSession() {
        this.notifyEnabled = true;
        this.pinned = false;
        this.messages = new LinkedList();
    }

    /**
     * Reads columns by index, so the cursor's projection must keep this order: 1 message id, 2
     * chat id, 3 uid, 4 status, 5 content, 6 time, then the fields below. direction is 0 when
     * column 3 equals myUid, else 1.
     */
    public ChatSession(Cursor data, Context context, int myUid) {
        YYMessage tmp;
        boolean isPinned = true;
        this.notifyEnabled = true;
        this.pinned = false;
        this.messages = new LinkedList();
        String lastMsgContent = data.getString(5);
        long lastMsgTime = data.getLong(6);
        this.chatId = data.getLong(2);
        this.uid = data.getInt(3);
        YYMessage message = YYMessage.getInstance(lastMsgContent);
        message.id = data.getLong(1);
        message.chatId = this.chatId;
        message.uid = this.uid;
        message.direction = this.uid == myUid ? 0 : 1;
        message.status = data.getInt(4);
        message.content = lastMsgContent;
        message.time = lastMsgTime;
        // A regular message is added only when its time is non-zero. A union message is never
        // added itself; the latest earlier non-union message takes its place.
        if (lastMsgTime != 0 && !(message instanceof YYUnionMessage)) {
            addMessage(message);
        } else if (message instanceof YYUnionMessage) {
            // Walk back past union messages to the last regular one.
            tmp = message;
            while (tmp != null && (tmp instanceof YYUnionMessage)) {
                // Each step asks for the message before tmp.time. The loop stops at the first
                // non-union message, or at null when none is left.
                tmp = MessageUtils.getLastMessageBefore(context, this.chatId, tmp.time);
            }
            if (tmp != null) {
                addMessage(tmp);
            }
        }
        this.lastContent = data.getString(7);
        this.hasUnread = data.getInt(8) == 1;
        this.notifyEnabled = data.getInt(9) == 0;
        this.unreadCount = data.getInt(10);
        this.chatName = data.getString(11);
        this.pinyin2 = data.getString(12);
        this.pinyin1 = data.getString(13);
        this.remark = data.getString(18);
        this.searchPinyin = data.getString(14);
        this.sourceLabel = data.getString(15);
        this.extra1 = data.getString(20);
        this.lastActiveTime = data.getLong(19);
        // Only a value of exactly 1 in column 21 counts as pinned.
        if (data.getInt(21) != 1) {
            isPinned = false;
        }
        this.pinned = isPinned;
        this.lastMsgId = data.getLong(22);
        this.lastSender = data.getString(23);
        this.extra2 = data.getString(24);
        this.extra3 = data.getString(25);
        this.extra4 = data.getString(26);
    }

    /**
     * Copies every scalar field, but the new list holds at most one message: a new object for the
     * first (newest) message, made with getInstance and copy.
     */
    public ChatSession copy() {
        ChatSession cs = new ChatSession();
        cs.unreadCount = this.unreadCount;
        cs.lastContent = this.lastContent;
        cs.hasUnread = this.hasUnread;
        cs.notifyEnabled = this.notifyEnabled;
        cs.chatName = this.chatName;
        cs.searchPinyin = this.searchPinyin;
        cs.sourceLabel = this.sourceLabel;
        cs.pinyin1 = this.pinyin1;
        cs.pinyin2 = this.pinyin2;
        cs.remark = this.remark;
        cs.extra1 = this.extra1;
        cs.chatId = this.chatId;
        cs.uid = this.uid;
        cs.draft = this.draft;
        cs.lastActiveTime = this.lastActiveTime;
        cs.pinned = this.pinned;
        cs.lastMsgId = this.lastMsgId;
        cs.lastSender = this.lastSender;
        cs.extra2 = this.extra2;
        cs.extra3 = this.extra3;
        cs.extra4 = this.extra4;
        YYMessage message = getFirstMessage();
        if (message != null) {
            YYMessage kk = YYMessage.getInstance(message.content);
            kk.copy(message);
            cs.messages.add(kk);
        }
        return cs;
    }

    /**
     * True only when both are non-null and chat id, uid, time, direction and content all match.
     * Ids are ignored, so a message can be matched before and after it gets its id.
     */
    private boolean isSameMessage(YYMessage rhs, YYMessage lhs) {
        return rhs == null || lhs == null || rhs.chatId != lhs.chatId || rhs.uid != lhs.uid || rhs.time != lhs.time || rhs.direction != lhs.direction ? false : rhs.content != null ? rhs.content.equals(lhs.content) : lhs.content == null;
    }

    public void clearMessages() {
        if (this.messages != null) {
            this.messages.clear();
        }
    }

    public YYMessage getFirstMessage() {
        return this.messages != null && this.messages.size() > 0 ? this.messages.get(0) : null;
    }

    /**
     * A union message is never stored; it only removes every message whose time is earlier than
     * its own. A regular message older than the current first is ignored, compared by id in group
     * and multi chats and by time otherwise. Any other message goes to index 0.
     */
    public void addMessage(YYMessage message) {
        YYMessage removedLast = null;
        YYMessage first;
        if (message != null) {
            synchronized (this.messages) {
                if (message instanceof YYUnionMessage) {
                    List<YYMessage> removed = new ArrayList();
                    for (YYMessage one : this.messages) {
                        if (((YYUnionMessage) message).time > one.time) {
                            removed.add(one);
                        }
                    }
                    if (!removed.isEmpty()) {
                        this.messages.removeAll(removed);
                    }
                    return;
                }
                if (this.messages.size() > 0) {
                    first = this.messages.get(0);
                    if (ChatDbUtils.isSpecialChat(this.chatId)) {
                        if (first.id > message.id) {
                            return;
                        }
                    } else if (first.time > message.time) {
                        return;
                    }
                }
                // Keep at most 10 messages; re-append the dropped one if the new tail has no id yet.
                if (this.messages.size() >= 10) {
                    removedLast = this.messages.remove(this.messages.size() - 1);
                }
                this.messages.add(0, message);
                first = this.messages.get(this.messages.size() - 1);
                // For example, with 10 messages, adding one removes the oldest. If the new last
                // entry has an id of 0 or less and the removed one had a positive id, the removed
                // one is appended again, leaving 11.
                if (removedLast != null && first.id <= 0 && removedLast.id > 0) {
                    this.messages.add(removedLast);
                }
            }
        }
    }

    /**
     * Matches by id, or by uid plus a non-zero seq, and copies time and status onto the first
     * match. For ordinary chats the match is then taken out and passed back through addMessage, so
     * its new time is checked against the head again.
     */
    public boolean updateMessage(YYMessage message) {
        synchronized (this.messages) {
            if (message == null) {
                return false;
            }
            boolean isFound = false;
            int i = 0;
            while (i < this.messages.size()) {
                YYMessage one = this.messages.get(i);
                if (message.id == one.id || (message.uid == one.uid && message.seq == one.seq && message.seq != 0)) {
                    isFound = true;
                    one.time = message.time;
                    one.status = message.status;
                    break;
                }
                i++;
            }
            if (isFound && !ChatDbUtils.isSpecialChat(this.chatId)) {
                addMessage(this.messages.remove(i));
            }
            return isFound;
        }
    }

    /**
     * Copies the id onto the first entry that isSameMessage matches. Returns false when message is
     * null or no entry matches.
     */
    public boolean updateMessageId(YYMessage message) {
        synchronized (this.messages) {
            if (message != null) {
                for (int i = 0; i < this.messages.size(); i++) {
                    YYMessage one = this.messages.get(i);
                    if (isSameMessage(one, message)) {
                        one.id = message.id;
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Returns the index the entry was removed from, or -1 when message is null or not found. An
     * entry matches by id, by uid plus a non-zero seq, or by isSameMessage.
     */
    public int removeMessage(YYMessage message) {
        if (message != null) {
            synchronized (this.messages) {
                int i = 0;
                while (i < this.messages.size()) {
                    YYMessage one = this.messages.get(i);
                    if (message.id == one.id || (message.seq == one.seq && message.uid == one.uid && message.seq != 0)) {
                        break;
                    } else if (isSameMessage(one, message)) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i < this.messages.size()) {
                    this.messages.remove(i);
                } else {
                    i = -1;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<YYMessage> getMessages() {
        return this.messages;
    }
}
