/*
 * Parcelable record of an image path, a flag telling whether that file is compressed, and the path
 * of the original large image.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class CompressedImageFile implements Parcelable {
    /**压缩过的*/
    public boolean compressed;

    public String path;

    /**
     * 原始大图
     */
    public String originalBigPath;

    public CompressedImageFile(boolean compressed, String path, String originalBigPath) {
        this.compressed = compressed;
        this.path = path;
        this.originalBigPath = originalBigPath;
    }

    protected CompressedImageFile(Parcel in) {
        compressed = in.readByte() != 0;
        path = in.readString();
        originalBigPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order: the flag as one byte (1 or
        // 0), then path, then original path.
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(path);
        dest.writeString(originalBigPath);
    }

    public static final Creator<CompressedImageFile> CREATOR = new Creator<CompressedImageFile>() {
        @Override
        public CompressedImageFile createFromParcel(Parcel in) {
            return new CompressedImageFile(in);
        }

        @Override
        public CompressedImageFile[] newArray(int size) {
            return new CompressedImageFile[size];
        }
    };
}
