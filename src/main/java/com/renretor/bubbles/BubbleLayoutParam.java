package com.renretor.bubbles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a bubble is: its id, used to show, hide, remove it and to tell which one was fired.
 */
public class BubbleLayoutParam implements Parcelable {
    public int bubbleId;

    public BubbleLayoutParam() {
    }

    protected BubbleLayoutParam(Parcel in) {
        bubbleId = in.readInt();
    }

    public static final Creator<BubbleLayoutParam> CREATOR = new Creator<BubbleLayoutParam>() {
        @Override
        public BubbleLayoutParam createFromParcel(Parcel in) {
            return new BubbleLayoutParam(in);
        }

        @Override
        public BubbleLayoutParam[] newArray(int size) {
            return new BubbleLayoutParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bubbleId);
    }
}
