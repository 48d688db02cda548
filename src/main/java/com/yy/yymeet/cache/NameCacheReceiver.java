/*
 * Receives the name-cache broadcast and applies each KeyName record to DisplayNameCache, choosing
 * the call by record type: contact records cache a phone's name, while user-name and remark
 * records update a uid. KeyName is the Parcelable that carries these records; its parcel layout is
 * the type first, followed by fields that depend on the type.
 */
package com.yy.yymeet.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

class NameCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        if (i != null) {
            ArrayList<KeyName> list = null;
            try {
                // A failed read leaves list null, so the whole broadcast is dropped rather than
                // applied in part.
                list = i.getParcelableArrayListExtra("data_extra");
            } catch (Exception e) {
                // Malformed extras are ignored.
            }
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    KeyName name = (KeyName) it.next();
                    // Records of any other type are skipped.
                    if (name.type == KeyName.TYPE_CONTACT) {
                        DisplayNameCache.getInstance().cachePhoneName(name.strMainKey, name.name);
                    } else if (name.type == KeyName.TYPE_USER_NAME) {
                        DisplayNameCache.getInstance().updateName(name.intMainKey, name.name);
                    } else if (name.type == KeyName.TYPE_USER_REMARK) {
                        DisplayNameCache.getInstance().updateRemark(name.intMainKey, name.name);
                    }
                }
            }
        }
    }

    public static class KeyName implements Parcelable {
        /**
         * Android looks up this static CREATOR field by name when unparcelling; it delegates to
         * the typed helpers so records come back as KeyName.
         */
        public static final Creator<KeyName> CREATOR = new Creator() {
            public KeyName newKeyFromParcel(Parcel in) {
                return new KeyName(in);
            }

            public KeyName[] newKeyArray(int size) {
                return new KeyName[size];
            }

            @Override
            public Object createFromParcel(Parcel in) {
                return newKeyFromParcel(in);
            }

            @Override
            public Object[] newArray(int size) {
                return newKeyArray(size);
            }
        };
        /**
         * The type code is written first and decides which key is used: strMainKey for contact
         * records, intMainKey for user-name and remark records.
         */
        static final int TYPE_CONTACT = 1;
        static final int TYPE_USER_NAME = 2;
        static final int TYPE_USER_REMARK = 3;
        int intMainKey;
        int intSubKey;
        String name;
        String strMainKey;
        int type;

        public KeyName(int t) {
            this.type = t;
        }

        /**
         * Used by CREATOR; the type is read from the parcel, not passed in.
         */
        public KeyName(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The type goes first so readFromParcel can choose the matching layout; for example, a
            // contact record writes int 1, the phone string and the name string, while a remark
            // record writes int 3, the uid int and the name string. An unknown type writes only
            // the int.
            dest.writeInt(this.type);
            if (this.type == TYPE_CONTACT) {
                writeToParcelTypeContact(dest);
            } else if (this.type == TYPE_USER_NAME || this.type == TYPE_USER_REMARK) {
                writeToParcelTypeUser(dest);
            }
        }

        /**
         * Must read fields in exactly the order writeToParcel wrote them, or every later field in
         * the parcel is misread.
         */
        public void readFromParcel(Parcel src) {
            this.type = src.readInt();
            if (this.type == TYPE_CONTACT) {
                readFromParcelTypeContact(src);
            } else if (this.type == TYPE_USER_NAME || this.type == TYPE_USER_REMARK) {
                readFromParcelTypeUser(src);
            }
        }

        private void readFromParcelTypeContact(Parcel src) {
            this.strMainKey = src.readString();
            this.name = src.readString();
        }

        private void writeToParcelTypeContact(Parcel dest) {
            dest.writeString(this.strMainKey);
            dest.writeString(this.name);
        }

        private void readFromParcelTypeUser(Parcel src) {
            this.intMainKey = src.readInt();
            this.name = src.readString();
        }

        private void writeToParcelTypeUser(Parcel dest) {
            dest.writeInt(this.intMainKey);
            dest.writeString(this.name);
        }
    }
}
