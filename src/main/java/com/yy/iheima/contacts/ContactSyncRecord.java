/*
 * Keeps the own phone number, a set of phone strings and the last sync time across restarts by
 * Java-serializing itself into a private file. The constructor loads the stored copy at once.
 * Callers then change the public fields and call save, which rewrites the whole file. clear only
 * empties memory until the next save. Load and save synchronize on the instance.
 */
package com.yy.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

public class ContactSyncRecord implements Serializable {

    /**
     * Kept fixed so files written earlier still deserialize; changing it makes old files fail to
     * load, and the record starts empty.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so the Context is not written into the file. A deserialized copy has it null,
     * which is why load copies fields into this live instance instead of using that copy.
     */
    private transient Context mContext;

    public String myPhone;
    public HashSet<String> phoneSet;
    public long lastSyncTime;

    public static final String FILE_NAME = "contact_sync_record.dat";

    public ContactSyncRecord(Context ctx) {
        mContext = ctx;
        load();
    }

    /**
     * A record counts as usable only once a sync time is set and the own phone is non-empty;
     * phoneSet is not checked and may be null.
     */
    public boolean isValid() {
        return lastSyncTime != 0 && !TextUtils.isEmpty(myPhone);
    }

    public void clear() {
        myPhone = null;
        phoneSet = null;
        lastSyncTime = 0;
    }

    /**
     * Takes the other record's set by reference, not as a copy.
     */
    private void copy(ContactSyncRecord other) {
        myPhone = other.myPhone;
        phoneSet = other.phoneSet;
        lastSyncTime = other.lastSyncTime;
    }

    private synchronized void load() {
        ObjectInputStream in = null;
        try {
            byte[] data = AppUtil.readFileBytes(new File(mContext.getFilesDir(), FILE_NAME));
            // No file yet means the fields keep their defaults and isValid returns false.
            if (data == null)
                return;
            ByteArrayInputStream bufStream = new ByteArrayInputStream(data);
            in = new ObjectInputStream(bufStream);
            Object obj = in.readObject();
            // Any other type found in the file is silently ignored.
            if (obj instanceof ContactSyncRecord)
                copy((ContactSyncRecord)obj);
        } catch (IOException e) {
            SdkLog.debug("lorlator-svc", "ContactSyncRecord not found when loading");
        } catch (ClassNotFoundException e) {
            SdkLog.debug("lorlator-svc", "ContactSyncRecord class error when loading");
        } catch (OutOfMemoryError e) {
            // ignored, the record stays empty
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close ContactSyncRecord input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        ObjectOutputStream stream = null;
        try {
            ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
            stream = new ObjectOutputStream(bufOut);
            // Writes every non-transient field, including all entries of phoneSet; a null set is
            // written as null.
            stream.writeObject(this);
            stream.flush();
            byte[] data = bufOut.toByteArray();
            // The file is touched only after the whole object has been serialized, so a failure
            // while serializing leaves the old file in place.
            AppUtil.writeFileBytes(new File(mContext.getFilesDir(), FILE_NAME), data);
        } catch (Exception e) {
            SdkLog.warn("lorlator-svc", "ContactSyncRecord save failed", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close ContactSyncRecord output stream failed", e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "[ContactSyncRecord]" + "myPhone:" + myPhone
                + ",lastSync:" + lastSyncTime
                + ",phoneSet size:" + (phoneSet == null ? 0 : phoneSet.size())
        ;
    }
}
