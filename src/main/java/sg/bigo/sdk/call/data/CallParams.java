/*
 * Bundles the parameters of a call: caller-side flags and numbers, caller and callee ids and
 * accounts, result codes and four lists. Sends them across an Android Parcel. writeToParcel lays
 * the values out in one fixed order, and CREATOR.createFromParcel reads them back in that same
 * order, so both must change together. copy fills a new instance from the same set of fields.
 * nextCallMode steps through mCallModeQuence starting from mCurCallMode, pickUpMsInfoByUid
 * searches mMsInfos, and toString renders a one-line summary.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

public class CallParams implements Parcelable {

    public boolean mCallerEnableWifiVoiceSet;
    public boolean mCallerHasSimCard;
    public boolean mCallerSwitchToPrivateLine;
    /**
     * createFromParcel overwrites this value, so the true default only matters for objects built
     * with the plain constructor.
     */
    public boolean mCallerHasMicPermission = true;// default true
    public boolean mCallerIsAirPlaneMode;
    public boolean mIsVip = false;
    public boolean mEnableAutoSwitchCallMode = false;
    public boolean mIsRandomCall = false;
    public boolean mIsPrivacyFreeCall = false;
    public int mCallerChannel;
    public int mCallServiceId;
    /**
     * Sent as a single byte with writeByte, unlike the boolean flags above, which each take a full
     * int in the parcel.
     */
    public byte mEmulatorBits;
    public byte mUseMonthFee;
    public int mCallerLongtitude;
    public int mCallerLatitude;
    public int mCallerCountryType;

    public int mCalleeRtt;
    public int mCallerLinkdRtt;
    public int mCallerWifiSignal;

    public String mCallerMccMnc;
    public String mCallerCityCode;

    public int mSid;
    public int mCallerUid;
    public int mCalleeUid;
    public String mCalleeAccount;
    public String mCallerAccount;
    public String mBlockMsg;
    public String mBillId;

    public int mCallWaitTs;
    public int mPstn2Pstn3RDSpType;
    public int mVipTrialReqMode;
    public int mVipTrialAllocRes;
    public int mCalleeOnlineSt;
    public int mCalleeUVersion;
    public int mMaxRtt;

    public int mResCode;
    public int mReason;

    public byte[] mCallerExternInfo;

    /**
     * The four lists are created at declaration. createFromParcel can read straight into them, and
     * copy can append with addAll, without null checks. The elements of mMsInfos and mCallUidUser
     * are Parcelable through their own CREATOR fields.
     */
    public ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>();
    public ArrayList<CallUidUser> mCallUidUser = new ArrayList<CallUidUser>();
    public ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>();
    public ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();
    /**
     * 0 is both the initial mode and the value nextCallMode returns when there is no following
     * entry.
     */
    public int mCurCallMode = 0;
    public long mQueryReqTs;
    public long mQueryResTs;

    public Map<String, Object> mCallerExtrasInfoMap;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as int 1 or 0, and the two byte fields as single bytes. Each write has
     * a matching read at the same position in createFromParcel. Adding, removing or reordering a
     * field on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCallerEnableWifiVoiceSet ? 1 : 0);
        dest.writeInt(mCallerHasSimCard ? 1 : 0);
        dest.writeInt(mCallerSwitchToPrivateLine ? 1 : 0);
        dest.writeInt(mCallerHasMicPermission ? 1 : 0);
        dest.writeInt(mCallerIsAirPlaneMode ? 1 : 0);
        dest.writeInt(mIsVip ? 1 : 0);
        dest.writeInt(mEnableAutoSwitchCallMode ? 1 : 0);
        dest.writeInt(mIsRandomCall ? 1 : 0);
        dest.writeInt(mIsPrivacyFreeCall ? 1 : 0);
        dest.writeInt(mCallServiceId);
        dest.writeInt(mCallerChannel);
        dest.writeByte(mEmulatorBits);
        dest.writeByte(mUseMonthFee);
        dest.writeInt(mCallerLongtitude);
        dest.writeInt(mCallerLatitude);
        dest.writeInt(mCallerCountryType);
        dest.writeString(mCallerMccMnc);
        dest.writeString(mCallerCityCode);
        dest.writeInt(mCallerLinkdRtt);
        dest.writeInt(mCallerWifiSignal);
        dest.writeInt(mCallerUid);
        dest.writeInt(mCalleeUid);
        dest.writeString(mCallerAccount);
        dest.writeString(mCalleeAccount);
        dest.writeInt(mSid);
        dest.writeInt(mMaxRtt);
        dest.writeInt(mCallWaitTs);
        dest.writeInt(mPstn2Pstn3RDSpType);
        dest.writeInt(mVipTrialReqMode);
        dest.writeInt(mVipTrialAllocRes);
        dest.writeInt(mResCode);
        dest.writeInt(mReason);
        dest.writeInt(mCalleeOnlineSt);
        dest.writeInt(mCalleeUVersion);
        dest.writeString(mBlockMsg);
        // writeTypedList stores each element through its own writeToParcel. The writeList calls
        // below store Integer and String values with type tags.
        dest.writeTypedList(mMsInfos);
        dest.writeTypedList(mCallUidUser);
        dest.writeList(mCallModeQuence);
        dest.writeList(mYYMeetLinePhones);
        dest.writeString(mBillId);
        dest.writeLong(mQueryReqTs);
        dest.writeLong(mQueryResTs);
        dest.writeInt(mCurCallMode);
    }

    public CallParams() {
    };

    public static final Parcelable.Creator<CallParams> CREATOR = new Parcelable.Creator<CallParams>() {
        // Starts from a new CallParams so the lists already exist, then reads each value in writer
        // order.
        @Override
        public CallParams createFromParcel(Parcel source) {
            CallParams params = new CallParams();
            // Only an int equal to 1 becomes true; 0 or any other value becomes false.
            params.mCallerEnableWifiVoiceSet = source.readInt() == 1 ? true : false;
            params.mCallerHasSimCard = source.readInt() == 1 ? true : false;
            params.mCallerSwitchToPrivateLine = source.readInt() == 1 ? true : false;
            params.mCallerHasMicPermission = source.readInt() == 1 ? true : false;
            params.mCallerIsAirPlaneMode = source.readInt() == 1 ? true : false;
            params.mIsVip = source.readInt() == 1 ? true : false;
            params.mEnableAutoSwitchCallMode = source.readInt() == 1 ? true : false;
            params.mIsRandomCall = source.readInt() == 1 ? true : false;
            params.mIsPrivacyFreeCall = source.readInt() == 1 ? true : false;
            params.mCallServiceId = source.readInt();
            params.mCallerChannel = source.readInt();
            params.mEmulatorBits = source.readByte();
            params.mUseMonthFee = source.readByte();
            params.mCallerLongtitude = source.readInt();
            params.mCallerLatitude = source.readInt();
            params.mCallerCountryType = source.readInt();
            params.mCallerMccMnc = source.readString();
            params.mCallerCityCode = source.readString();
            params.mCallerLinkdRtt = source.readInt();
            params.mCallerWifiSignal = source.readInt();
            params.mCallerUid = source.readInt();
            params.mCalleeUid = source.readInt();
            params.mCallerAccount = source.readString();
            params.mCalleeAccount = source.readString();
            params.mSid = source.readInt();
            params.mMaxRtt = source.readInt();
            params.mCallWaitTs = source.readInt();
            params.mPstn2Pstn3RDSpType = source.readInt();
            params.mVipTrialReqMode = source.readInt();
            params.mVipTrialAllocRes = source.readInt();
            params.mResCode = source.readInt();
            params.mReason = source.readInt();
            params.mCalleeOnlineSt = source.readInt();
            params.mCalleeUVersion = source.readInt();
            params.mBlockMsg = source.readString();
            // readTypedList fills the freshly created, still-empty lists. Integer and String need
            // no class loader, hence the null argument to readList.
            source.readTypedList(params.mMsInfos, PYYMediaServerInfo.CREATOR);
            source.readTypedList(params.mCallUidUser, CallUidUser.CREATOR);
            source.readList(params.mCallModeQuence, null);
            source.readList(params.mYYMeetLinePhones, null);
            params.mBillId = source.readString();
            params.mQueryReqTs = source.readLong();
            params.mQueryResTs = source.readLong();
            params.mCurCallMode = source.readInt();
            return params;
        }

        @Override
        public CallParams[] newArray(int size) {
            return new CallParams[size];
        }
    };

    /**
     * Builds a new instance field by field. Strings are immutable and the other scalars are
     * primitives, so sharing them has no side effects. The copy's lists start empty from the field
     * initialisers, so addAll gives them exactly the source contents. Adding to or removing from
     * one instance's list leaves the other's list alone, but both lists refer to the same element
     * objects.
     */
    public CallParams copy() {
        CallParams params = new CallParams();
        params.mCallerEnableWifiVoiceSet = this.mCallerEnableWifiVoiceSet;
        params.mCallerHasSimCard = this.mCallerHasSimCard;
        params.mCallerSwitchToPrivateLine = this.mCallerSwitchToPrivateLine;
        params.mCallerHasMicPermission = this.mCallerHasMicPermission;
        params.mCallerIsAirPlaneMode = this.mCallerIsAirPlaneMode;
        params.mIsVip = this.mIsVip;
        params.mEnableAutoSwitchCallMode = this.mEnableAutoSwitchCallMode;
        params.mIsRandomCall = this.mIsRandomCall;
        params.mIsPrivacyFreeCall = this.mIsPrivacyFreeCall;
        params.mCallServiceId = this.mCallServiceId;
        params.mCallerChannel = this.mCallerChannel;
        params.mEmulatorBits = this.mEmulatorBits;
        params.mUseMonthFee = this.mUseMonthFee;
        params.mCallerLongtitude = this.mCallerLongtitude;
        params.mCallerLatitude = this.mCallerLatitude;
        params.mCallerCountryType = this.mCallerCountryType;
        params.mCallerMccMnc = this.mCallerMccMnc;
        params.mCallerCityCode = this.mCallerCityCode;
        params.mCallerLinkdRtt = this.mCallerLinkdRtt;
        params.mCallerWifiSignal = this.mCallerWifiSignal;
        params.mCallerUid = this.mCallerUid;
        params.mCalleeUid = this.mCalleeUid;
        params.mCallerAccount = this.mCallerAccount;
        params.mCalleeAccount = this.mCalleeAccount;
        params.mSid = this.mSid;
        params.mMaxRtt = this.mMaxRtt;
        params.mCallWaitTs = this.mCallWaitTs;
        params.mPstn2Pstn3RDSpType = this.mPstn2Pstn3RDSpType;
        params.mVipTrialReqMode = this.mVipTrialReqMode;
        params.mVipTrialAllocRes = this.mVipTrialAllocRes;
        params.mResCode = this.mResCode;
        params.mReason = this.mReason;
        params.mCalleeOnlineSt = this.mCalleeOnlineSt;
        params.mCalleeUVersion = this.mCalleeUVersion;
        params.mBlockMsg = this.mBlockMsg;
        params.mMsInfos.addAll(this.mMsInfos);
        params.mCallUidUser.addAll(this.mCallUidUser);
        params.mCallModeQuence.addAll(this.mCallModeQuence);
        params.mYYMeetLinePhones.addAll(this.mYYMeetLinePhones);
        params.mBillId = this.mBillId;
        params.mQueryReqTs = this.mQueryReqTs;
        params.mQueryResTs = this.mQueryResTs;
        params.mCurCallMode = this.mCurCallMode;
        return params;
    }

    /**
     * Linear scan that returns the first entry whose mSrcId equals uid. Returns null when nothing
     * matches or the list is empty, so callers must handle null.
     */
    public PYYMediaServerInfo pickUpMsInfoByUid(int uid) {
        for (int i = 0; i < mMsInfos.size(); ++i) {
            if (mMsInfos.get(i).mSrcId == uid) {
                return mMsInfos.get(i);
            }
        }
        return null;
    }

    /**
     * Finds the first position of mCurCallMode in mCallModeQuence and returns the entry after it.
     * Example: with the sequence [2, 5, 7], current mode 5 gives index 1 and returns 7. Current
     * mode 7 is at the last index, so it returns 0. Current mode 3 is absent, so index stays -1
     * and it also returns 0. A duplicated mode resolves to its first occurrence.
     */
    public int nextCallMode() {
        int index = -1;
        for (int i = 0; i < mCallModeQuence.size(); ++i) {
            // The comparison unboxes the list's Integer, so values compare numerically rather than
            // by object identity.
            if (mCurCallMode == mCallModeQuence.get(i)) {
                index = i;
                break;
            }
        }
        // index -1 means not found, and index + 1 equal to size means the current mode is last;
        // both cases fall back to 0.
        if (index != -1 && (index + 1) != mCallModeQuence.size()) {
            return mCallModeQuence.get(index + 1);
        } else {
            return 0;
        }
    }

    /**
     * Builds one line in three sections, caller, callee and call, with each value prefixed by "#
     * ". It then lists every call mode and every line string, each prefixed by "@ ".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("caller stat info:");
        // Masking with 0xFFFFFFFFL prints the int as unsigned: a uid stored as -1 shows as
        // 4294967295. The callee uid and sid below are printed the same way.
        builder.append("# uid:").append(mCallerUid & 0xFFFFFFFFL);
        builder.append("# rtt:").append(mCallerLinkdRtt);
        builder.append("# waitTs:").append(mCallWaitTs);
        builder.append("# channel:").append(mCallerChannel);
        builder.append("# wifiVoiceSet:").append(mCallerEnableWifiVoiceSet);
        builder.append("# hasSimCard:").append(mCallerHasSimCard);
        builder.append("# spLine:").append(mCallerSwitchToPrivateLine);
        builder.append("# micpermission:").append(mCallerHasMicPermission);
        builder.append("# airplane:").append(mCallerIsAirPlaneMode);
        builder.append("# mccmnc:").append(mCallerMccMnc);
        builder.append("# cityCode:").append(mCallerCityCode);
        builder.append("# longtitude:").append(mCallerLongtitude);
        builder.append("# latitude:").append(mCallerLatitude);
        builder.append("# country type:").append(mCallerCountryType);
        builder.append("# callerAccount:").append(mCallerAccount);
        builder.append("# wifisignal:").append(mCallerWifiSignal);
        builder.append("# isvip:").append(mIsVip);
        builder.append("# autoswitch:").append(mEnableAutoSwitchCallMode);
        builder.append("# randomcall:").append(mIsRandomCall);
        builder.append("# privacy free call").append(mIsPrivacyFreeCall);

        builder.append("callee stat info:");
        builder.append("# calleeAccount:").append(mCalleeAccount);
        builder.append("# calleeUid:").append(mCalleeUid & 0xFFFFFFFFL);

        builder.append("call info:");
        builder.append("# sid:").append(mSid & 0xFFFFFFFFL);
        builder.append("# cur callmode:").append(mCurCallMode);
        builder.append("# reason:").append(mReason);
        builder.append("# blockMsg:").append(mBlockMsg);
        builder.append("# billId:").append(mBillId);
        builder.append("# reqTs:").append(mQueryReqTs).append(" resTs:").append(mQueryResTs)
                .append(" spType:").append(mPstn2Pstn3RDSpType);
        builder.append("# msinfo size:").append(mMsInfos.size());
        builder.append("# uid users size:").append(mCallUidUser.size());
        builder.append("# call mode size:").append(mCallModeQuence.size());
        // Each element is printed with a trailing space, so the values stay apart within the
        // single-line output.
        for (Integer mode : mCallModeQuence) {
            builder.append("@ ").append(mode + " ");
        }
        builder.append("# call yymeet line size:").append(mYYMeetLinePhones.size());
        for (String line : mYYMeetLinePhones) {
            builder.append("@ ").append(line + " ");
        }
        return builder.toString();
    }
}
