/*
 * Carries one call-bill record across a Parcel: caller and callee uid and phone, four timestamp or
 * duration ints, and a state code. writeToParcel and readFromParcel use the same field order, and
 * CREATOR relies on that order to rebuild an instance through the private Parcel constructor.
 * toString prints the numeric fields as unsigned values.
 */
package com.yy.sdk.dialback;

import android.os.Parcel;
import android.os.Parcelable;

public class DialbackCallBillPushData implements Parcelable {
   public int answerTs;
   public String billCallId;
   public String calleePhone;
   public int calleeUid;
   public String callerPhone;
   public int callerUid;
   public int duringTs;
   public int endTs;
   public int startTs;
   public int state;

   /**
    * Raw Creator whose interface methods forward to typed helpers. createFromParcel builds a fresh
    * instance from the Parcel, and newArray returns an array of nulls of the requested size.
    */
   public static final Creator<DialbackCallBillPushData> CREATOR = new Creator() {
      public Object createFromParcel(Parcel source) {
         return this.fromParcel(source);
      }

      public Object[] newArray(int size) {
         return this.newArrayOf(size);
      }

      public DialbackCallBillPushData fromParcel(Parcel source) {
         return new DialbackCallBillPushData(source);
      }

      public DialbackCallBillPushData[] newArrayOf(int size) {
         return new DialbackCallBillPushData[size];
      }
   };

   public int describeContents() {
      return 0;
   }
      
      public void writeToParcel(Parcel dest, int flags) {
         // This order must match readFromParcel exactly, because a Parcel carries no field tags.
         // Moving or adding a write without the matching read shifts every later value. Any of the
         // strings may be null.
         dest.writeString(this.billCallId);
         dest.writeInt(this.callerUid);
         dest.writeString(this.callerPhone);
         dest.writeInt(this.calleeUid);
         dest.writeString(this.calleePhone);
         dest.writeInt(this.startTs);
         dest.writeInt(this.answerTs);
         dest.writeInt(this.endTs);
         dest.writeInt(this.duringTs);
         dest.writeInt(this.state);
      }
   public void readFromParcel(Parcel source) {
      this.billCallId = source.readString();
      this.callerUid = source.readInt();
      this.callerPhone = source.readString();
      this.calleeUid = source.readInt();
      this.calleePhone = source.readString();
      this.startTs = source.readInt();
      this.answerTs = source.readInt();
      this.endTs = source.readInt();
      this.duringTs = source.readInt();
      this.state = source.readInt();
   }

   public DialbackCallBillPushData() {
   }

   /**
    * Used by CREATOR; it delegates to readFromParcel so both paths share one read order.
    */
   private DialbackCallBillPushData(Parcel source) {
      this.readFromParcel(source);
   }

   public String toString() {
      // Each int is widened to long and masked to its low 32 bits so it prints as unsigned; for
      // example, a uid of -1 appears as 4294967295. billCallId is not part of the output.
      String part = "callerUid(" + ((long)this.callerUid & 4294967295L) + ") ";
      String result = part + "callerPhone(" + this.callerPhone + ") ";
      part = result + "calleeUid(" + ((long)this.calleeUid & 4294967295L) + ") ";
      result = part + "calleePhone(" + this.calleePhone + ") ";
      part = result + "startTs(" + ((long)this.startTs & 4294967295L) + ") ";
      result = part + "answerTs(" + ((long)this.answerTs & 4294967295L) + ") ";
      part = result + "endTs(" + ((long)this.endTs & 4294967295L) + ") ";
      result = part + "duringTs(" + ((long)this.duringTs & 4294967295L) + ") ";
      return result + "state(" + ((long)this.state & 4294967295L) + ") ";
   }
}
