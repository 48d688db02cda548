/*
 * Holds one message's read-status record as plain fields with getters and setters, and lets it
 * cross process boundaries through Android's Parcelable contract. writeToParcel and the Parcel
 * constructor move the eleven fields in one fixed order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.cmcm.request.biz.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMReadStatusRequestParamBean implements Parcelable {
    /**
     * createStatusBean fills these with the own uid and the message's chatId, both as strings.
     */
    public String srcuid;
    public String desuid;
    public String session;
    /**
     * createStatusBean stores here the state it was given, and sets userstatus to 1 or 2.
     */
    public int messtatus;
    public int userstatus;
    public String message;
    public String seq;
    public String msg_type;
    public String local_time;
    public int net;
    /**
     * Stays 0 unless createStatusBean measured an ordered send interval.
     */
    public long sendtime;

    public String getSrcuid() {
        return srcuid;
    }

    public void setSrcuid(String srcuid) {
        this.srcuid = srcuid;
    }

    public String getDesuid() {
        return desuid;
    }

    public void setDesuid(String desuid) {
        this.desuid = desuid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getMesstatus() {
        return messtatus;
    }

    public void setMesstatus(int messtatus) {
        this.messtatus = messtatus;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getLocal_time() {
        return local_time;
    }

    public void setLocal_time(String local_time) {
        this.local_time = local_time;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    /**
     * Empty constructor for callers that fill the fields through setters.
     */
    public IMReadStatusRequestParamBean(){

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field. Adding, removing or reordering a field on one side alone shifts every later
        // value.
        parcel.writeString(srcuid);
        parcel.writeString(desuid);
        parcel.writeString(session);
        parcel.writeInt(messtatus);
        parcel.writeInt(userstatus);
        parcel.writeString(message);
        parcel.writeString(seq);
        parcel.writeString(msg_type);
        parcel.writeString(local_time);
        parcel.writeInt(net);
        parcel.writeLong(sendtime);
    }

    /**
     * Protected, so outside code rebuilds instances from a Parcel through CREATOR.
     */
    protected IMReadStatusRequestParamBean(Parcel in) {
        srcuid = in.readString();
        desuid = in.readString();
        session = in.readString();
        messtatus = in.readInt();
        userstatus = in.readInt();
        message = in.readString();
        seq = in.readString();
        msg_type = in.readString();
        local_time = in.readString();
        net = in.readInt();
        sendtime = in.readLong();
    }

    /**
     * Static CREATOR field that the Parcelable contract looks up to unparcel this type and to
     * allocate arrays of it.
     */
    public static final Creator<IMReadStatusRequestParamBean> CREATOR = new Creator<IMReadStatusRequestParamBean>() {
        @Override
        public IMReadStatusRequestParamBean createFromParcel(Parcel in) {
            return new IMReadStatusRequestParamBean(in);
        }

        @Override
        public IMReadStatusRequestParamBean[] newArray(int size) {
            return new IMReadStatusRequestParamBean[size];
        }
    };
}
