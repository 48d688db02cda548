package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version the server offers, as handed from YYService to the UI.
 */
public class AppVersion implements Parcelable {

    public int versionCode;
    public int minVersionCode;
    public String versionName;
    public String url;
    public String explain;
    public String md5;
    public String lang;

    public AppVersion() {
    }

    /** Copies the version the lbs check returned; null gives null. */
    public static AppVersion fromSdkAppVersion(sg.bigo.svcapi.AppVersion sdk) {
        if (sdk == null) {
            return null;
        }
        AppVersion v = new AppVersion();
        v.versionCode = sdk.getVersionCode();
        v.minVersionCode = sdk.getMiniVersionCode();
        v.versionName = sdk.getVersionName();
        v.url = sdk.getUrl();
        v.explain = sdk.getExplain();
        v.md5 = sdk.getMd5Value();
        v.lang = sdk.getLang();
        return v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeInt(minVersionCode);
        dest.writeString(versionName);
        dest.writeString(url);
        dest.writeString(explain);
        dest.writeString(md5);
        dest.writeString(lang);
    }

    public static final Parcelable.Creator<AppVersion> CREATOR = new Parcelable.Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            AppVersion v = new AppVersion();
            v.versionCode = in.readInt();
            v.minVersionCode = in.readInt();
            v.versionName = in.readString();
            v.url = in.readString();
            v.explain = in.readString();
            v.md5 = in.readString();
            v.lang = in.readString();
            return v;
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    @Override
    public String toString() {
        return "AppVersion code=" + versionCode + ", min=" + minVersionCode + ", name=" + versionName;
    }
}
