/*
 * Builds a call-record search result from one database cursor row by reading each column at a
 * fixed index into public fields. It then copies a chosen subset of those fields into the
 * MessageInfo held in callRecord. SearchResultDialogs reads callRecord rather than the flat
 * fields, so that copy step decides what its dialogs and call-log intent receive.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;

import com.yy.iheima.datatypes.MessageInfo;

public class CallRecordSearchItem extends BaseSearchItem {
    public int id;
    public int callType;
    public String name;
    public String phoneNumber;
    public String contactPhones;
    public String nickname;
    public String avatarUrl;
    public String email;
    public String address;
    public String remark;
    public String company;
    public String title;
    public String department;
    public String sortKey;
    public String pinyin;
    public String initials;
    public int rank;
    public int count;
    public int position;
    public long timestamp;
    public String signature;
    public int gender;
    public int accountType;
    public int sourceType;
    public long chatId;
    
    public int callDuration;
    public  int missedCount;
    public int endReason;
    public boolean starred;
    public boolean hidden;
    public int extraFlags;
    
    public MessageInfo callRecord;
    
    /**
     * Columns are read by position, so the query that produced the cursor must keep this exact
     * column order, or values shift into the wrong fields. searchType comes from column 29 and is
     * inherited from BaseSearchItem.
     */
    public CallRecordSearchItem(Cursor cursor){
        this.id = cursor.getInt(0);
        this.callType = cursor.getInt(1);
        this.name = cursor.getString(3);
        this.phoneNumber = cursor.getString(4);
        this.contactPhones = cursor.getString(5);
        this.nickname = cursor.getString(6);
        this.avatarUrl = cursor.getString(7);
        this.email = cursor.getString(8);
        this.address = cursor.getString(9);
        this.remark = cursor.getString(10);
        this.company = cursor.getString(11);
        this.title = cursor.getString(12);
        this.department = cursor.getString(13);
        this.sortKey = cursor.getString(14);
        this.pinyin = cursor.getString(15);
        this.initials = cursor.getString(16);
        this.rank = cursor.getInt(17);
        this.count = cursor.getInt(18);
        this.position = cursor.getInt(19);
        this.timestamp = cursor.getLong(20);
        this.signature = cursor.getString(22);
        this.gender = cursor.getInt(21);
        this.accountType = cursor.getInt(23);
        this.searchType = cursor.getInt(29);
        this.sourceType = cursor.getInt(30);
        this.chatId = cursor.getLong(2);
        this.callDuration = cursor.getInt(25);
        this.missedCount = cursor.getInt(26);
        this.endReason = cursor.getInt(28);
        // Both flags are true only for the exact value 1; any other number, including 2, reads as
        // false.
        this.starred = cursor.getInt(27) == 1;
        this.hidden = cursor.getInt(31) == 1;
        this.extraFlags = cursor.getInt(32);
        // Each MessageInfo field below is fed from the parsed fields, not from the cursor again,
        // so changing a column index above changes both places. openCallLog sends thumbPath,
        // endTs, duration and direction from here as intent extras, and the dialogs use thumbPath
        // as the number to add or copy.
        this.callRecord = new MessageInfo();
        
        this.callRecord.curTs = this.id;
        this.callRecord.duration = this.callType;
        this.callRecord.uid = this.avatarUrl;
        this.callRecord.name = this.phoneNumber;
        this.callRecord.md5 = this.name;
        this.callRecord.nickname = this.address;
        this.callRecord.thumbPath = this.remark;
        this.callRecord.chatId = this.company;
        this.callRecord.retries = this.endReason;
        this.callRecord.status = this.rank;
        this.callRecord.width = this.count;
        this.callRecord.sendState = this.position;
        this.callRecord.startTs = this.timestamp;
        this.callRecord.path = this.signature;
        this.callRecord.direction = this.gender;
        this.callRecord.endTs = this.accountType;
        this.callRecord.isRead = this.starred;
        this.callRecord.type = this.callDuration;
        this.callRecord.timestamp = this.missedCount;
        this.callRecord.seq = this.chatId;
    }
}
