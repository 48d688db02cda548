/*
 * Stores one GroupCallStat in the app files directory under the fixed name "cur_groupcall",
 * written with Java serialization and read back the same way. save, load and clear are each
 * synchronized on the store. A failed load removes the file so a corrupt record is not read again.
 */
package com.yy.sdk.stat;

import android.content.Context;

import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GroupCallStatStore {
    private Context context;

    public GroupCallStatStore(Context context) {
        this.context = context;
    }

    /**
     * The object is serialized to a byte array before any file write, so a serialization error
     * stops before writeFile is called. Failures are only logged as warnings.
     */
    public synchronized void save(GroupCallStat groupCallStat) {
        ObjectOutputStream oos = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(groupCallStat);
            oos.flush();
            byte[] statBytes = bos.toByteArray();
            AppUtil.writeFile(new File(this.context.getFilesDir(), "cur_groupcall"), statBytes);
            SdkLog.info("stat-sdk", "##GroupCallStat saved, timestamp=" + groupCallStat.loginStartTs);
        } catch (Exception e) {
            SdkLog.warn("stat-sdk", "GroupCallStat saving failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    SdkLog.debug("stat-sdk", "close GroupCallStat output stream failed", e);
                }
            }
        }
    }

    public synchronized void clear() {
        AppUtil.deleteFile(new File(this.context.getFilesDir(), "cur_groupcall"));
    }

    /**
     * Returns the stored record, or null if readFile returns null or any step of reading fails.
     */
    public synchronized GroupCallStat load() {
        File file = new File(this.context.getFilesDir(), "cur_groupcall");
        ObjectInputStream ois = null;
        GroupCallStat stat = null;
        try {
            byte[] value = AppUtil.readFile(file);
            if (value != null) {
                ByteArrayInputStream was = new ByteArrayInputStream(value);
                ois = new ObjectInputStream(was);
                // The cast fails if the file holds another serialized type; that exception lands
                // in the catch below, which deletes the file.
                stat = (GroupCallStat) ois.readObject();
                SdkLog.info("stat-sdk", "##GroupCallStat loaded, timestamp=" + stat.loginStartTs);
            }

        } catch (Exception e) {
            SdkLog.warn("stat-sdk", "GroupCallStat load failed", e);
            if (file.exists())
                file.delete();
            stat = null;
        } catch (OutOfMemoryError e) {
            // the stored stat is dropped without deleting the file
            stat = null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e1) {
                    SdkLog.debug("stat-sdk", "close GroupCallStat input stream failed", e1);
                }
            }
        }

        return stat;
    }
}
