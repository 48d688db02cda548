package com.yy.sdk.stat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * One day of this client's use: starts, run and foreground time, and time per network type and connection state (in units of 10 s), sent once the day is over.
 */
public class StatRecord implements Marshallable {
    public int userId;
    public int uid;
    public int appId;
    public int seqId;
    public int day;
    public int flag;
    public short startCount;
    public short runTime;
    public short uiForegroundTime;
    public List<Short> networkTimes = new ArrayList<>();
    public List<Short> connectedTimes = new ArrayList<>();
    public String channel;
    public String model;
    public int svcFlags;

    @Override
    public int size() {
        return 0
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 2
                + 2
                + 2
                + ProtoCodec.calcMarshallSize(networkTimes)
                + ProtoCodec.calcMarshallSize(connectedTimes)
                + ProtoCodec.calcStringSize(channel)
                + ProtoCodec.calcStringSize(model)
                + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(userId);
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(day);
        out.putInt(flag);
        out.putShort(startCount);
        out.putShort(runTime);
        out.putShort(uiForegroundTime);
        ProtoCodec.marshall(out, networkTimes, Short.class);
        ProtoCodec.marshall(out, connectedTimes, Short.class);
        ProtoCodec.marshall(out, channel);
        ProtoCodec.marshall(out, model);
        out.putInt(svcFlags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            userId = in.getInt();
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            day = in.getInt();
            flag = in.getInt();
            startCount = in.getShort();
            runTime = in.getShort();
            uiForegroundTime = in.getShort();
            networkTimes.clear();
            ProtoCodec.unMarshall(in, networkTimes, Short.class);
            connectedTimes.clear();
            ProtoCodec.unMarshall(in, connectedTimes, Short.class);
            channel = ProtoCodec.unMarshallString(in);
            model = ProtoCodec.unMarshallString(in);
            svcFlags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /** The day's figures as JSON, kept until they are sent; null if they can't be written. */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("day", day);
            json.put("flag", flag);
            json.put("startCount", startCount);
            json.put("runTime", runTime);
            json.put("uiForegroundTime", uiForegroundTime);
            json.put("networkTimes", new JSONArray(networkTimes));
            json.put("connectedTimes", new JSONArray(connectedTimes));
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads what toJson wrote; false when a value is missing or malformed. */
    public boolean fromJson(JSONObject json) {
        try {
            appId = json.getInt("appId");
            day = json.getInt("day");
            flag = json.getInt("flag");
            startCount = (short) json.getInt("startCount");
            runTime = (short) json.getInt("runTime");
            uiForegroundTime = (short) json.getInt("uiForegroundTime");
            networkTimes.clear();
            JSONArray nt = json.getJSONArray("networkTimes");
            for (int i = 0; i < nt.length(); i++) {
                networkTimes.add((short) nt.getInt(i));
            }
            connectedTimes.clear();
            JSONArray ct = json.getJSONArray("connectedTimes");
            for (int i = 0; i < ct.length(); i++) {
                connectedTimes.add((short) ct.getInt(i));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "StatRecord{"
                + "userId=" + userId
                + ", uid=" + uid
                + ", appId=" + appId
                + ", seqId=" + seqId
                + ", day=" + day
                + ", flag=" + flag
                + ", startCount=" + startCount
                + ", runTime=" + runTime
                + ", uiForegroundTime=" + uiForegroundTime
                + ", networkTimes=" + networkTimes
                + ", connectedTimes=" + connectedTimes
                + ", channel=" + channel
                + ", model=" + model
                + ", svcFlags=" + svcFlags
                + "}";
    }
}
