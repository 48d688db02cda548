/*
 * Holds one photo album for the picker (cover path, name, modification time, a checked flag and
 * its image list) and flattens all of it into an Android Parcel so an album can move between
 * components. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in sequence.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumBean implements Parcelable {

    /**
     * file path of the first image in the Album
     */
    private String mFirstImagePath;
    /**
     * Album name
     */
    private String mAlbumName;
    /**
     * Images in the Album
     */
    private ArrayList<ImageBean> mImageBeans = new ArrayList<ImageBean>();

    /**
     * Modified time
     */
    private long   mModified;

    /**
     * Marks the album as the current choice; the browser activity sets it only on the recently
     * viewed album it builds.
     */
    private boolean mIsChecked;

    public AlbumBean() {
    }

    /**
     * readArrayList returns a raw list, so its assignment to the typed field needs the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public AlbumBean(Parcel in) {
        mFirstImagePath = in.readString();
        mAlbumName = in.readString();
        mModified = in.readLong();
        mIsChecked = in.readByte() != 0;
        // The elements are the ImageBean objects that writeToParcel wrote with writeList, rebuilt
        // using this class's loader.
        mImageBeans = in.readArrayList(AlbumBean.class.getClassLoader());
    }

    public String getFirstImagePath() {
        return mFirstImagePath;
    }

    public void setFirstImagePath(String mFirstImagePath) {
        this.mFirstImagePath = mFirstImagePath;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public void setAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

    public ArrayList<ImageBean> getImageBeans() {
        // Returns the live list rather than a copy, so a caller that clears or adds to it changes
        // the album; the browser activity passes its own list in through setImageBeans, so the two
        // share one list.
        return mImageBeans;
    }

    public void setImageBeans(ArrayList<ImageBean> mImageBeans) {
        this.mImageBeans = mImageBeans;
    }

    public long getModified() {
        return mModified;
    }

    public void setModified(long mModified) {
        this.mModified = mModified;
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
        dest.writeString(mFirstImagePath);
        dest.writeString(mAlbumName);
        dest.writeLong(mModified);
        // The boolean travels as a single byte, 1 or 0, which matches the != 0 test in the Parcel
        // constructor.
        dest.writeByte((byte) (mIsChecked ? 1 : 0));
        dest.writeList(mImageBeans);
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
