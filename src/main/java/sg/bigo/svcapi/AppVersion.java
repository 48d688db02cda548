package sg.bigo.svcapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app version LBS offers: newest and oldest supported version codes, where to get it, its
 * name, notes and MD5, and patches from older versions.
 */
public class AppVersion implements Parcelable {

    private int versionCode;
    private int miniVersionCode;
    private String url;
    private String lang;
    private String versionName;
    private String explain;
    private String md5Value;
    private PatchInfo[] patchInfos;

    /** A patch that brings one older version up to this one. */
    public class PatchInfo {
        private int version;
        private String url;
        private String md5;
        private String size;

        public void setVersion(int version) {
            this.version = version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSize(String size) {
            this.size = size;
        }

        @Override
        public String toString() {
            return "PatchInfo{version=" + version + ", url=" + url + ", md5=" + md5 + ", size=" + size + "}";
        }
    }

    public AppVersion() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMiniVersionCode() {
        return miniVersionCode;
    }

    public void setMiniVersionCode(int miniVersionCode) {
        this.miniVersionCode = miniVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public void setPatchInfos(PatchInfo[] patchInfos) {
        this.patchInfos = patchInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Patches are not parcelled; the receiving side gets the version without them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeInt(miniVersionCode);
        dest.writeString(url);
        dest.writeString(lang);
        dest.writeString(versionName);
        dest.writeString(explain);
        dest.writeString(md5Value);
    }

    public static final Parcelable.Creator<AppVersion> CREATOR = new Parcelable.Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            AppVersion v = new AppVersion();
            v.versionCode = in.readInt();
            v.miniVersionCode = in.readInt();
            v.url = in.readString();
            v.lang = in.readString();
            v.versionName = in.readString();
            v.explain = in.readString();
            v.md5Value = in.readString();
            return v;
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };
}
