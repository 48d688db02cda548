package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user a call pages: its uid, uid type (0 = app user) and account, with the request/response uris its paging message is resent under.
 */
public class CallUidUser implements Parcelable {
    public int uid;
    public int uidType;
    public String mPagingAccount;
    public int mPagingMsgResendReqUri;
    public int mPagingMsgResendResUri;

    public CallUidUser() {
    }

    private CallUidUser(Parcel source) {
        this.uid = source.readInt();
        this.uidType = source.readInt();
        this.mPagingAccount = source.readString();
        this.mPagingMsgResendReqUri = source.readInt();
        this.mPagingMsgResendResUri = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.uidType);
        dest.writeString(this.mPagingAccount);
        dest.writeInt(this.mPagingMsgResendReqUri);
        dest.writeInt(this.mPagingMsgResendResUri);
    }

    public static final Parcelable.Creator<CallUidUser> CREATOR = new Parcelable.Creator<CallUidUser>() {
        @Override
        public CallUidUser createFromParcel(Parcel source) {
            return new CallUidUser(source);
        }

        @Override
        public CallUidUser[] newArray(int size) {
            return new CallUidUser[size];
        }
    };
}
