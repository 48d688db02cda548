/*
 * Holds one proxy endpoint, an IPv4 address packed into an int and a short port, with an optional
 * user name and password, and exposes them through ProxyConfig and as an InetSocketAddress. The
 * "ip:port" text is built once in the constructor and returned by toString. Instances cross
 * process boundaries as a Parcelable: writeToParcel emits ip, port, user name and password, and
 * CREATOR hands the Parcel to the Parcel constructor, which reads them back in that order.
 */
package sg.bigo.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.InetSocketAddress;

import sg.bigo.svcapi.proxy.ProxyConfig;
import sg.bigo.svcapi.util.AppUtil;

public class ProxyInfo implements Parcelable, ProxyConfig {
    private int mProxyIp = 0;
    private short mProxyPort = 0;
    private String mAuthUserName;
    private String mAuthPassword;

    private String mProxyIpStr = null;

    public ProxyInfo(int proxyIp, short proxyPort, String userName, String password) {
        mProxyIp = proxyIp;
        mProxyPort = proxyPort;
        mAuthUserName = userName;
        mAuthPassword = password;
        // No method here reassigns the fields, so this cached text stays in step with them.
        mProxyIpStr = AppUtil.intToIp(mProxyIp) + ":" + mProxyPort;
    }

    public ProxyInfo(Parcel in) {
        // The port travels as an int and is narrowed back to short here. The read order must match
        // writeToParcel; the arguments are read left to right.
        this(in.readInt(), (short)in.readInt(), in.readString(), in.readString());
    }

    @Override
    public int getProxyIp() {
        return mProxyIp;
    }

    @Override
    public short getProxyPort() {
        return mProxyPort;
    }

    public InetSocketAddress getSocketAddress() {
        return new InetSocketAddress(AppUtil.intToIp(mProxyIp), mProxyPort);
    }

    public boolean isAuthEnabled()  {
        // Both user name and password must be non-null and non-empty; either one alone counts as
        // no authentication.
        return !TextUtils.isEmpty(mAuthUserName) && !TextUtils.isEmpty(mAuthPassword);
    }

    @Override
    public String getUserName() {
        return mAuthUserName;
    }

    @Override
    public String getPassword() {
        return mAuthPassword;
    }

    @Override
    public String toString() {
        return mProxyIpStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mProxyIp);
        // The short is widened to int with its sign kept, so the (short) cast in the Parcel
        // constructor restores the same value.
        dest.writeInt(mProxyPort);
        dest.writeString(mAuthUserName);
        dest.writeString(mAuthPassword);
    }

    public static final Parcelable.Creator<ProxyInfo> CREATOR = new Parcelable.Creator<ProxyInfo>() {

        @Override
        public ProxyInfo createFromParcel(Parcel source) {
            return new ProxyInfo(source);
        }

        @Override
        public ProxyInfo[] newArray(int size) {
            return new ProxyInfo[size];
        }

    };
}
