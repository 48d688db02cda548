/*
 * Turns one message search row into a MessageSearchItem by reading columns at fixed positions, and
 * builds the YYMessage that stands for the row.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.YYMessage;

public class MessageSearchItem extends BaseSearchItem {
    public int id;
    public int userId;
    public int category;
    public int status;
    public String title;
    public long chatId;
    public String content;
    public long time;
    public String subtitle;
    public String phone;
    public String phones;
    public String displayName;
    public YYMessage message;
    
    public MessageSearchItem(Cursor cursor){
        this.id = cursor.getInt(0);
        this.userId = cursor.getInt(5);
        this.searchType = cursor.getInt(8);
        this.category = cursor.getInt(9);
        this.status = cursor.getInt(6);
        this.title = cursor.getString(2);
        this.chatId = cursor.getLong(4);
        this.content = cursor.getString(1);
        this.time = cursor.getLong(7);
        this.subtitle = cursor.getString(3);
        this.phone = cursor.getString(10);
        this.phones = cursor.getString(11);
        this.displayName = cursor.getString(12);
        // The message instance is chosen from the content text, and then its id, uid, chat id,
        // time and content are overwritten with the row's values.
        message = YYMessage.getInstance(content);
        message.id = id;
        message.uid = userId;
        message.chatId = chatId;
        message.time = time;
        message.content = content;
        // Only when the name and both phone columns are empty does it fall back to a contact-name
        // lookup by chat id. That lookup runs per row inside the constructor.
        if(TextUtils.isEmpty(this.displayName) && TextUtils.isEmpty(this.phone) && TextUtils.isEmpty(this.phones)){
            this.displayName = ContactInfoUtils.getNameByPhone(MyApplication.getAppContext(), "" + this.chatId);
        }
    }
}
