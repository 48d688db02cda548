package sg.bigo.sdk.call.ip;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;

/**
 * What the call service knows of one call: the channel (sid) and its media servers, this side's
 * and the peer's ssrc, the parties (uids, accounts, paging users), the media type and mode, the
 * extras exchanged, and the peer's protocol version.
 */
public class CallRecord {
    public int sid;
    public int ssrcId;
    public int dsrcId;
    public int srcUid;
    public int remoteUid;
    public String callerAccount;
    public String calleeAccount;
    public int mediaType;
    public int callMode;
    public int peerProtoVersion;
    public int peerFeatureMask;
    public int peerPlatform;
    public byte[] callerExtras;
    public byte[] calleeExtras;
    public List<CallUidUser> uidUsers = new ArrayList<CallUidUser>();
    public List<PYYMediaServerInfo> msInfos = new ArrayList<PYYMediaServerInfo>();
    public List<IpInfo> mediaProxyInfo = new ArrayList<IpInfo>();
    public List<IpInfo> videoProxyInfo = new ArrayList<IpInfo>();
}
