/*
 * Persists the own phone number, a set of phone strings and the last sync time by Java-serializing
 * itself into its own private file. Construction loads any stored copy. Callers update the public
 * fields and call save to rewrite the whole file, while clear only resets memory. Load and save
 * synchronize on the instance.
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

public class SyncRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Not serialized, so a record read from the file has no Context; load therefore copies that
     * record's fields into this live instance.
     */
    private transient Context mContext;

    public String myPhone;
    public HashSet<String> phoneSet;
    public long lastSyncTime;

    public static final String FILE_NAME = "contacts3.dat";

    public SyncRecord(Context ctx) {
        mContext = ctx;
        load();
    }

    /**
     * Needs both a nonzero sync time and a non-empty own phone, so a fresh or cleared record
     * fails.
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
     * phoneSet is shared by reference with the deserialized object, which is then dropped.
     */
    private void copy(SyncRecord other) {
        myPhone = other.myPhone;
        phoneSet = other.phoneSet;
        lastSyncTime = other.lastSyncTime;
    }

    private synchronized void load() {
        ObjectInputStream in = null;
        try {
            byte[] data = AppUtil.readFileBytes(new File(mContext.getFilesDir(), FILE_NAME));
            // A missing file gives null here and leaves the defaults in place.
            if (data == null)
                return;
            ByteArrayInputStream bufStream = new ByteArrayInputStream(data);
            in = new ObjectInputStream(bufStream);
            Object obj = in.readObject();
            // A file holding some other type is silently ignored.
            if (obj instanceof SyncRecord)
                copy((SyncRecord)obj);
        } catch (IOException e) {
            SdkLog.debug("lorlator-svc", "SyncRecord not found when loading");
        } catch (ClassNotFoundException e) {
            SdkLog.debug("lorlator-svc", "SyncRecord class error when loading");
        } catch (OutOfMemoryError e) {
            // ignored, the record stays empty
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close SyncRecord input stream failed", e);
                }
            }
        }
    }

    /**
     * Serializes into memory first and writes the file only once that succeeds. Any failure is
     * logged and the old file stays.
     */
    public synchronized void save() {
        ObjectOutputStream stream = null;
        try {
            ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
            stream = new ObjectOutputStream(bufOut);
            stream.writeObject(this);
            stream.flush();
            byte[] data = bufOut.toByteArray();
            AppUtil.writeFileBytes(new File(mContext.getFilesDir(), FILE_NAME), data);
        } catch (Exception e) {
            SdkLog.warn("lorlator-svc", "SyncRecord save failed", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close SyncRecord output stream failed", e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "[SyncRecord]" + "myPhone:" + myPhone
                + ",lastSync:" + lastSyncTime
                + ",phoneSet size:" + (phoneSet == null ? 0 : phoneSet.size())
        ;
    }
}
