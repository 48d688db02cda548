/*
 * Carries two int ids and a map from Integer keys to String values across an Android Parcel;
 * CREATOR uses the private constructor, which delegates to readFromParcel.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CallExChangeInfo implements Parcelable {
    public int mFromUid;
    public int mSSrcId;
    public Map<Integer, String> mInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mSSrcId);
        dest.writeMap(mInfo);
    }

    public void readFromParcel(Parcel source) {
        this.mFromUid = source.readInt();
        this.mSSrcId = source.readInt();
        // A fresh HashMap is made on every read, so entries never merge with an earlier map.
        // readMap gets a null class loader, which is enough for Integer keys and String values.
        mInfo = new HashMap<Integer, String>();
        source.readMap(mInfo, null);
    }

    public CallExChangeInfo() {
    }

    private CallExChangeInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallExChangeInfo> CREATOR = new Parcelable.Creator<CallExChangeInfo>() {
        @Override
        public CallExChangeInfo createFromParcel(Parcel source) {
            return new CallExChangeInfo(source);
        }

        @Override
        public CallExChangeInfo[] newArray(int size) {
            return new CallExChangeInfo[size];
        }
    };
}
