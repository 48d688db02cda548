/*
 * Carries one received push message between Android components as a Parcelable: its id and type, a
 * validity window, display text and image URLs, a click action with its content, and
 * friend-related fields. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order and with the same types, because a Parcel is read back by position. CREATOR calls
 * that constructor when the bean is unpacked, for example from an Intent extra.
 */
package com.cmcm.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushReceivedBean implements Parcelable {

    public String pushid;
    public int pushType;
    public long start_time;// 有效时间起始值
    public long expired_time;// 有效时间结束值
    public String buttons;// 按钮名称
    public int click_action;
    public String click_action_content;
    public String package_name;// 包名，多个包名用"|"分隔
    public int im_action;
    public int follow;
    public int be_followed;
    public String src;
    public String friend_phone;
    public String friend_uid;
    /**
     * Intent extra keys under which the click action code and the push id are sent on with the
     * launch intent.
     */
    public static final String CLICK_ACTION_TYPE = "click_action_type";
    public static final String EXTRA_PUSH_ID = "extra_push_id";

    /**
     * Codes stored in click_action; 9 has no constant here.
     */
    public static final int CLICK_ACTION_OPEN_GP = 1;
    public static final int CLICK_ACTION_WEBVIEW = 2;
    public static final int CLICK_ACTION_OPEN_FB = 3;
    public static final int CLICK_ACTION_FB_SHARE = 4;
    public static final int CLICK_ACTION_OPEN_WA = 5;
    public static final int CLICK_ACTION_TREASURE_HUNT = 6;
    public static final int CLICK_ACTION_TREASURE_HUNT_START = 7;
    public static final int CLICK_ACTION_LAUNCH_APP_WEB_VIEW = 8;
    public static final int CLICK_ACTION_OPEN_DEFAULT_BROWSER = 10;

    public static final int PUSH_TYPE_NOTIFICATION = 1;

    public static final int PUSH_TYPE_RECOMMEND_FRIENDS = 4;
    // IM类推送的操作
    public static final int IM_ACTION_TYPE_ADD_FRIEND = 1;// 加我为好友
    public static final int IM_ACTION_TYPE_RECOMMEND_FRIENDS = 3;// 推荐好友

    /**
     * Display fields. They are declared after the constants, but title and content are written
     * between expired_time and buttons, and image_url then icon_url come last.
     */
    public String title;
    public String icon_url;
    public String image_url;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is pushid, pushType, the two times, title, content, buttons, the click
        // action fields, package_name, im_action, the friend fields, then the two URLs. A new
        // field has to go at the same position in the Parcel constructor.
        parcel.writeString(pushid);
        parcel.writeInt(pushType);
        parcel.writeLong(start_time);
        parcel.writeLong(expired_time);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(buttons);
        parcel.writeInt(click_action);
        parcel.writeString(click_action_content);
        parcel.writeString(package_name);
        parcel.writeInt(im_action);

        parcel.writeInt(follow);
        parcel.writeInt(be_followed);
        parcel.writeString(src);
        parcel.writeString(friend_phone);
        parcel.writeString(friend_uid);
        parcel.writeString(image_url);
        parcel.writeString(icon_url);
    }

    public static final Creator<PushReceivedBean> CREATOR = new Creator<PushReceivedBean>() {
        @Override
        public PushReceivedBean createFromParcel(Parcel in) {
            return new PushReceivedBean(in);
        }

        @Override
        public PushReceivedBean[] newArray(int size) {
            return new PushReceivedBean[size];
        }
    };

    public PushReceivedBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. One mismatch shifts every later value, for
     * example reading a string where an int was written.
     */
    protected PushReceivedBean(Parcel parcel) {
        pushid = parcel.readString();
        pushType = parcel.readInt();
        start_time = parcel.readLong();
        expired_time = parcel.readLong();
        title = parcel.readString();
        content = parcel.readString();
        buttons = parcel.readString();
        click_action = parcel.readInt();
        click_action_content = parcel.readString();
        package_name = parcel.readString();
        im_action = parcel.readInt();

        follow = parcel.readInt();
        be_followed = parcel.readInt();
        src = parcel.readString();
        friend_phone = parcel.readString();
        friend_uid = parcel.readString();
        image_url = parcel.readString();
        icon_url = parcel.readString();
    }
}
