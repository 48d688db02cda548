/*
 * Describes one emoji pack (its key, item list, count, active flag, pack URL and two thumbnail
 * URLs) and lets it travel through an Android Parcel. Setters and getters store values as given.
 * writeToParcel and the Parcel constructor must keep the same field order, and the item list is
 * never written, so a copy rebuilt from a parcel has null items.
 */
package com.yy.iheima.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomEmoji implements Parcelable {
    private ArrayList<CustomEmojiItem> mItems;
    private String mPackKey;
    private int mCount;
    private int mActive;
    private String mPackUrl;
    private String mThumbnailUrlSelected;
    private String mThumbnailUrlUnselect;

    public ArrayList<CustomEmojiItem> getItems() {
        return this.mItems;
    }

    public void setItems(ArrayList<CustomEmojiItem> items) {
        this.mItems = items;
    }

    public String getPackKey() {
        return this.mPackKey;
    }

    public void setPackKey(String packKey) {
        this.mPackKey = packKey;
    }

    public int getCount() {
        return this.mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getActive() {
        return this.mActive;
    }

    public void setActive(int active) {
        this.mActive = active;
    }

    public String getPackUrl() {
        return this.mPackUrl;
    }

    public void setPackUrl(String packUrl) {
        this.mPackUrl = packUrl;
    }

    public String getThumbnailUrlSelected() {
        return this.mThumbnailUrlSelected;
    }

    public void setThumbnailUrlSelected(String thumbnailUrlSelected) {
        this.mThumbnailUrlSelected = thumbnailUrlSelected;
    }

    public String getThumbnailUrlUnselect() {
        return this.mThumbnailUrlUnselect;
    }

    public void setThumbnailUrlUnselect(String thumbnailUrlUnselect) {
        this.mThumbnailUrlUnselect = thumbnailUrlUnselect;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Write order is count, active, pack key, pack URL, selected thumbnail, unselected
        // thumbnail. The Parcel constructor reads them back in exactly this order, so any field
        // that is added or moved must change both places.
        dest.writeInt(this.mCount);
        dest.writeInt(this.mActive);
        dest.writeString(this.mPackKey);
        dest.writeString(this.mPackUrl);
        dest.writeString(this.mThumbnailUrlSelected);
        dest.writeString(this.mThumbnailUrlUnselect);
    }

    public CustomEmoji() {
    }

    /**
     * Reached through CREATOR when unparceling; mItems stays null here because writeToParcel does
     * not store it.
     */
    public CustomEmoji(Parcel in) {
        this.mCount = in.readInt();
        this.mActive = in.readInt();
        this.mPackKey = in.readString();
        this.mPackUrl = in.readString();
        this.mThumbnailUrlSelected = in.readString();
        this.mThumbnailUrlUnselect = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild CustomEmoji instances and arrays from a
     * parcel.
     */
    public static final Creator<CustomEmoji> CREATOR = new Creator<CustomEmoji>() {
        public CustomEmoji createFromParcel(Parcel in) {
            return new CustomEmoji(in);
        }

        public CustomEmoji[] newArray(int size) {
            return new CustomEmoji[size];
        }
    };
}
