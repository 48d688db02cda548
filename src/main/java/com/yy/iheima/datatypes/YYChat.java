/*
 * Holds one chat's metadata, last message preview, sequence counters, settings flags and unread
 * counts, and passes it between components as a Parcelable. The Context constructor builds a new
 * chat: it sets default settings, copies chatId into uid, and derives two pinyin forms and a
 * search pinyin from chatName through PinyinUtils. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so a new field must go at the same position in both.
 */
package com.yy.iheima.datatypes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.util.PinyinUtils;

public class YYChat implements Parcelable {

    public final static int STATUS_NONE = 0;
    public final static int STATUS_INACTIVE = 1;
    public final static int STATUS_ACTIVE = 2;

    /**
     * Indexes into mChatSetting; MAX_CHAT_SETTING_SIZE is the array length, so a new setting needs
     * a new index below it and a larger size.
     */
    public final static int CHAT_SETTING_GROUP_SHOW_NAME = 0;
    public final static int CHAT_SETTING_MSG_TOP = 1;
    public final static int CHAT_SETTING_NEW_MSG_NOTIFY = 2;
    public final static int CHAT_SETTING_GROUP_BLOCK_MEDIA = 3;
    public final static int MAX_CHAT_SETTING_SIZE = 4;

    public long _id;
    public long chatId;
    public String chatName;
    public int groupHash;
    public int groupTimestamp;
    public int groupSid;
    public int groupStatus; // 0-none,1-inactive,2-active
    public long lastActiveTime;
    public long lastContentId;
    public String lastContent;
    public int lastSenderUid;
    public int lastContentStatus;
    public int lastContentType;

    /**
     * The Context constructor leaves all three sequence counters at 0.
     */
    public int sendSeq;
    public int sendAckSeq;
    public int receiveSeq;

    public int unread;
    public int unreadAtMe;
    public int unreadReMe;

    /**
     * readBooleanArray fills this existing array, so its length must equal the length of the array
     * that was written.
     */
    public boolean[] mChatSetting = new boolean[MAX_CHAT_SETTING_SIZE];

    // for pinyin search
    public int uid;
    public String pinyin1;
    public String pinyin2;
    public String searchPinyin;

    public YYChat() {
    }

    /**
     * Among the counters only unread is set here; _id, groupStatus, the last-message fields and
     * the sequence numbers keep their zero defaults.
     */
    public YYChat(Context context, long chatId, String chatName, int groupHash,
                  int groupSid, int groupTimestamp, int unread) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.groupHash = groupHash;
        this.groupSid = groupSid;
        this.groupTimestamp = groupTimestamp;
        this.mChatSetting[CHAT_SETTING_GROUP_SHOW_NAME] = true;
        this.mChatSetting[CHAT_SETTING_MSG_TOP] = false;
        this.mChatSetting[CHAT_SETTING_NEW_MSG_NOTIFY] = true;
        this.mChatSetting[CHAT_SETTING_GROUP_BLOCK_MEDIA] = false;

        // The cast keeps only the low 32 bits of chatId; for example chatId 4294967297 (2^32 + 1)
        // gives uid 1.
        this.uid = (int) chatId;

        // splitPinyin runs once and feeds both joins, pinyin1 through joinPinyin and pinyin2
        // through joinInitials, while searchPinyin is computed separately from chatName.
        String[] py = PinyinUtils.splitPinyin(context, chatName);
        pinyin1 = PinyinUtils.joinPinyin(py);
        pinyin2 = PinyinUtils.joinInitials(py);
        searchPinyin = PinyinUtils.getSearchPinyin(context, chatName);
        this.unread = unread;
    }

    public YYChat(Parcel in) {
        _id = in.readLong();

        chatId = in.readLong();
        chatName = in.readString();
        groupHash = in.readInt();
        groupTimestamp = in.readInt();
        groupSid = in.readInt();

        groupStatus = in.readInt();
        lastActiveTime = in.readLong();
        lastContentId = in.readLong();
        lastContent = in.readString();
        lastSenderUid = in.readInt();
        lastContentStatus = in.readInt();
        lastContentType = in.readInt();

        // Read between the last-message fields and sendSeq, the same place writeToParcel writes
        // the array.
        in.readBooleanArray(mChatSetting);

        sendSeq = in.readInt();
        sendAckSeq = in.readInt();
        receiveSeq = in.readInt();

        uid = in.readInt();
        pinyin1 = in.readString();
        pinyin2 = in.readString();
        searchPinyin = in.readString();

        unread = in.readInt();
        unreadAtMe = in.readInt();
        unreadReMe = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format: _id, identity and group fields, last-message fields,
        // settings array, sequences, uid and pinyin, then the unread counts.
        out.writeLong(_id);
        out.writeLong(chatId);
        out.writeString(chatName);
        out.writeInt(groupHash);
        out.writeInt(groupTimestamp);
        out.writeInt(groupSid);

        out.writeInt(groupStatus);
        out.writeLong(lastActiveTime);
        out.writeLong(lastContentId);
        out.writeString(lastContent);
        out.writeInt(lastSenderUid);
        out.writeInt(lastContentStatus);
        out.writeInt(lastContentType);

        out.writeBooleanArray(mChatSetting);

        out.writeInt(sendSeq);
        out.writeInt(sendAckSeq);
        out.writeInt(receiveSeq);

        out.writeInt(uid);
        out.writeString(pinyin1);
        out.writeString(pinyin2);
        out.writeString(searchPinyin);

        out.writeInt(unread);
        out.writeInt(unreadAtMe);
        out.writeInt(unreadReMe);
    }

    /**
     * Parcel uses CREATOR to rebuild a YYChat, delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<YYChat> CREATOR = new Parcelable.Creator<YYChat>() {
        public YYChat createFromParcel(Parcel in) {
            return new YYChat(in);
        }

        public YYChat[] newArray(int size) {
            return null;
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("YYChat [_id=");
        sb.append(_id);
        sb.append(", chatId=");
        sb.append(chatId);
        sb.append(", chatName=");
        sb.append(chatName);
        sb.append(", groupHash=");
        sb.append(groupHash);
        sb.append(", groupTimestamp=");
        sb.append(groupTimestamp);
        sb.append(", groupSid=");
        sb.append(groupSid);
        sb.append(", groupStatus=");
        sb.append(groupStatus);
        sb.append(", lastActiveTime=");
        sb.append(lastActiveTime);
        sb.append(", lastContentId=");
        sb.append(lastContentId);
        sb.append(", lastContent=");
        sb.append(lastContent);
        sb.append(", lastSenderUid=");
        sb.append(lastSenderUid);
        sb.append(", lastContentStatus=");
        sb.append(lastContentStatus);
        sb.append(", lastContentType=");
        sb.append(lastContentType);
        sb.append(", unread=");
        sb.append(unread);
        sb.append(", unreadAtMe=");
        sb.append(unreadAtMe);
        sb.append(", unreadReMe=");
        sb.append(unreadReMe);
        sb.append(", chatsetting=");
        sb.append(mChatSetting.toString());
        sb.append("], sendSeq=");
        sb.append(sendSeq);
        sb.append(", sendAckSeq=");
        sb.append(sendAckSeq);
        sb.append(", receiveSeq=");
        sb.append(receiveSeq);

        return sb.toString();
    }
}
