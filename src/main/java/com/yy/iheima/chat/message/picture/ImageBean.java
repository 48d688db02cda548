/*
 * Describes one image for the picker and flattens part of it into an Android Parcel. It holds ids,
 * full and thumbnail paths, parent folder, title, times, size, orientation, selection flags and
 * its index in the album. Only the nine fields written by writeToParcel survive a Parcel round
 * trip, and the Parcel constructor must read them in the same order.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    /**ID of image*/
    private int mImageId;

    /**Path of image*/
    private String mPath;

    /**Path of thumbnail*/
    private String mThumbnailPath;
    /**orientation of thumbnail*/
    private int mOrientation = 0;

    /**parent path of the image*/
    private String mParentPath;

    /**Title of image*/
    private String mTitle;

    /**Time the image was added*/
    private long mAddedTime;

    /**
     * AllPicFragment clears this on every image of ImageSelectionHolder.recentImages when the user
     * switches to a different album.
     */
    private boolean isSelected;

    private long mModified;

    private int mSize;

    /**
     * Album中的位置
     */
    private int parentIndex;
    /**
     * Like orientation and parentIndex, this is not written to the Parcel, so an image rebuilt
     * from a Parcel has false here and 0 for the other two.
     */
    private boolean isTargeted;

    public ImageBean() {
    }

    public ImageBean(Parcel in) {
        mPath = in.readString();
        mThumbnailPath = in.readString();
        mParentPath = in.readString();
        mTitle = in.readString();
        mAddedTime = in.readLong();
        mModified = in.readLong();
        mImageId = in.readInt();
        mSize = in.readInt();
        // The flag arrives as an int; 1 means true, matching writeToParcel, and any other value
        // reads as false.
        isSelected = in.readInt() == 1 ? true : false;
    }

    public int getmSize() {
        return mSize;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int mImageId) {
        this.mImageId = mImageId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String mThumbnailPath) {
        this.mThumbnailPath = mThumbnailPath;
    }

    public void setThumbnailOrientation(int or) {
        mOrientation = or;
    }

    public int getThumbnailOrientation() {
        return mOrientation;
    }

    public String getParentPath() {
        return mParentPath;
    }

    public void setParentPath(String mParentPath) {
        this.mParentPath = mParentPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getAddedTime() {
        return mAddedTime;
    }

    public void setAddedTime(long mAddedTime) {
        this.mAddedTime = mAddedTime;
    }

    public long getModified() {
        return mModified;
    }

    public void setModified(long mModified) {
        this.mModified = mModified;
    }

    public boolean isTargeted() {
        return isTargeted;
    }

    public void setTargeted(boolean isTargeted) {
        this.isTargeted = isTargeted;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    @Override
    public String toString() {
        return "[path = " + mPath + "],[thumbPath = " + mThumbnailPath + "],[addedTime = "
                + mAddedTime + "],[height = " + "],[size = " + mSize + "]";
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order path, thumbnail, parent, title, added time, modified time, id,
        // size, selected, which is exactly the order the Parcel constructor reads. A new field
        // must be added at the same place in both.
        dest.writeString(mPath);
        dest.writeString(mThumbnailPath);
        dest.writeString(mParentPath);
        dest.writeString(mTitle);
        dest.writeLong(mAddedTime);
        dest.writeLong(mModified);
        dest.writeInt(mImageId);
        dest.writeInt(mSize);
        dest.writeInt(isSelected ? 1 : 0);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
