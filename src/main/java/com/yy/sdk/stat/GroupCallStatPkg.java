/*
 * Builds a group-call report from a GroupCallStat and writes it as fixed header fields with two
 * keyed lists between them: int values under short keys, then byte arrays under short keys.
 * fillFrom sets the header and fills the int list from fixed stat fields at fixed keys, then from
 * the stat's own extras. It also copies the stat's info map into the byte list. marshall and size
 * then walk both maps, and decoding throws.
 */
package com.yy.sdk.stat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class GroupCallStatPkg implements Marshallable {
    public static int TYPE_GROUP_CALL = 1;
    private HashMap<Short, byte[]> bytesExtras;
    private HashMap<Short, Integer> intExtras;
    private int sequenceId;
    private int appType;
    private short mediaType;
    private short netType;
    private int sid;
    private short sourceType;
    private int uid;
    /**
     * Stays 0 until fillFrom sets it to 1, which is also stored under key 142 in intExtras.
     */
    private int version = 0;

    public void fillFrom(GroupCallStat stat) {
        int linkdConnected = 1;
        int networkAvailable = 0;
        this.version = 1;
        this.uid = stat.uid;
        this.sid = stat.sid;
        this.appType = stat.appType;
        this.mediaType = stat.mediaType;
        this.netType = stat.netType;
        // A constant that does not depend on the stat.
        this.sourceType = (short) 5;
        // Integer extras keyed by stat type id.
        this.intExtras = new HashMap();
        this.intExtras.put(Short.valueOf((short) 142), Integer.valueOf(this.version));
        this.intExtras.put(Short.valueOf((short) 0), Integer.valueOf(stat.endReason));
        this.intExtras.put(Short.valueOf((short) 139), Integer.valueOf(stat.loginStartTs));
        this.intExtras.put(Short.valueOf((short) 140), Integer.valueOf(stat.loginRoomTs));
        this.intExtras.put(Short.valueOf((short) 141), Integer.valueOf(stat.joinGroupCallTs));
        this.intExtras.put(Short.valueOf((short) 105), Integer.valueOf(stat.joinGroupChannelTs));
        this.intExtras.put(Short.valueOf((short) 106), Integer.valueOf(stat.loginMsTs));
        this.intExtras.put(Short.valueOf((short) 107), Integer.valueOf(stat.firstVoiceTime));
        this.intExtras.put(Short.valueOf((short) 109), Integer.valueOf(stat.brokenCount));
        this.intExtras.put(Short.valueOf((short) 108), Integer.valueOf(stat.brokenTime));
        this.intExtras.put(Short.valueOf((short) 110), Integer.valueOf(stat.allTime));
        HashMap hashMap = this.intExtras;
        Short networkAvailableKey = Short.valueOf((short) 112);
        // Booleans become 0 or 1. networkAvailable starts at 0 and becomes 1 when the network is
        // available; linkdConnected starts at 1 and drops to 0 when not connected.
        if (stat.isNetworkAvailable) {
            networkAvailable = 1;
        }
        hashMap.put(networkAvailableKey, Integer.valueOf(networkAvailable));
        hashMap = this.intExtras;
        Short linkdConnectedKey = Short.valueOf((short) 113);
        if (!stat.isLinkdConnected) {
            linkdConnected = 0;
        }
        hashMap.put(linkdConnectedKey, Integer.valueOf(linkdConnected));
        this.intExtras.put(Short.valueOf((short) 115), Integer.valueOf(1));
        this.intExtras.put(Short.valueOf((short) 116), Integer.valueOf(stat.appVersion));
        // Key 117 is present only for debug stats; otherwise it is absent rather than 0.
        if (stat.isDebug) {
            this.intExtras.put(Short.valueOf((short) 117), Integer.valueOf(1));
        }
        // Stat extras are added after the fixed keys, so an extra with the same key replaces the
        // fixed value. For example, an extra under key 0 overrides endReason.
        for (Map.Entry extra : stat.extras.entrySet()) {
            ((HashMap) this.intExtras).put(extra.getKey(), extra.getValue());
        }
        // A new map is made on each call, so byte entries from an earlier fill are dropped, as
        // happens with intExtras above.
        this.bytesExtras = new HashMap();
        for (Map.Entry info : stat.infoMap.entrySet()) {
            ((HashMap) this.bytesExtras).put(info.getKey(), info.getValue());
        }
        this.sequenceId = stat.mSequence;
    }

    @Override
    public int size() {
        // The size adds up as follows. The int list takes a 4-byte count plus 6 bytes per pair (2
        // key, 4 value). The byte list takes a 4-byte count plus each array's length plus 4 (2
        // key, 2 length). The header takes 18 bytes: uid, sid and appType at 4 each, and
        // mediaType, netType and sourceType at 2 each. sequenceId adds 4. Example: three int pairs
        // and one 10-byte array give 22 + 18 + 18 + 4 = 62.
        int size;
        int bytesExtrasSize = 4;
        if (this.intExtras == null || this.intExtras.size() <= 0) {
            size = 4;
        } else {
            size = (this.intExtras.size() * 6) + 4;
        }
        if (this.bytesExtras != null && this.bytesExtras.size() > 0) {
            for (byte[] bytes : this.bytesExtras.values()) {
                bytesExtrasSize += bytes.length + 4;
            }
        }
        return ((size + 18) + bytesExtrasSize) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.sid);
        bb.putInt(this.appType);
        bb.putShort(this.mediaType);
        // A null or empty map writes a zero count and no pairs, which matches the 4 bytes size
        // counts for it.
        if (this.intExtras == null || this.intExtras.size() <= 0) {
            bb.putInt(0);
        } else {
            bb.putInt(this.intExtras.size());
            // Pairs are written in HashMap iteration order, not insertion order, so a reader must
            // match values by key, not by position.
            for (Map.Entry<Short, Integer> entry : this.intExtras.entrySet()) {
                bb.putShort(entry.getKey().shortValue());
                bb.putInt(entry.getValue().intValue());
            }
        }
        bb.putShort(this.netType);
        if (this.bytesExtras == null || this.bytesExtras.size() <= 0) {
            bb.putInt(0);
        } else {
            bb.putInt(this.bytesExtras.size());
            for (Map.Entry<Short, byte[]> bytesEntry : this.bytesExtras.entrySet()) {
                bb.putShort(bytesEntry.getKey().shortValue());
                // The array length is cast to a short, so the written length is exact only for
                // arrays up to 32767 bytes.
                bb.putShort((short) bytesEntry.getValue().length);
                bb.put(bytesEntry.getValue());
            }
        }
        bb.putShort(this.sourceType);
        bb.putInt(this.sequenceId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
