package com.lorlator.mobile.login;

/**
 * The login the media engine presents to the media servers.
 */
public class LoginInfo {
    public int appId;
    public int uid;
    public int pcode;
    public byte[] cookie;
    public int cookieLen;
    public int serviceFlag;
    public byte clientFlag;
}
