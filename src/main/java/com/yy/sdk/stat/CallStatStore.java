/*
 * Persists a single CallStat to the fixed file "new_cur_call" in the app's private files directory
 * using Java object serialization, so one pending call record can outlive the process. save
 * overwrites the stored record, load reads it back and clear removes it. All three are
 * synchronized on the store instance, so calls on the same store never interleave.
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

public class CallStatStore {
    private Context context;

    public CallStatStore(Context context) {
        this.context = context;
    }

    /**
     * Serializes the whole object into memory first and only then hands the bytes to
     * AppUtil.writeFile. Any failure, including a non-serializable field, is logged and swallowed,
     * so the caller gets no signal.
     */
    public synchronized void save(CallStat callStat) {
        ObjectOutputStream oos = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(callStat);
            oos.flush();
            byte[] statBytes = bos.toByteArray();
            AppUtil.writeFile(new File(this.context.getFilesDir(), "new_cur_call"), statBytes);
            SdkLog.info("stat-sdk", "##CallStat saved, timestamp=" + callStat.timestamp);
        } catch (Exception e) {
            SdkLog.debug("stat-sdk", "CallStat save failed", e);
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    SdkLog.debug("stat-sdk", "close CallStat output stream failed", e);
                }
        }
    }

    public synchronized void clear() {
        AppUtil.deleteFile(new File(this.context.getFilesDir(), "new_cur_call"));
    }

    /**
     * Returns null when AppUtil.readFile yields null or when deserialization fails.
     */
    public synchronized CallStat load() {
        File file = new File(this.context.getFilesDir(), "new_cur_call");
        ObjectInputStream ois = null;
        CallStat stat = null;
        try {
            byte[] value = AppUtil.readFile(file);
            if (value != null) {
                ByteArrayInputStream was = new ByteArrayInputStream(value);
                ois = new ObjectInputStream(was);
                stat = (CallStat) ois.readObject();
                SdkLog.info("stat-sdk", "##CallStat loaded, timestamp=" + stat.timestamp);
            }
        } catch (Exception e) {
            SdkLog.warn("stat-sdk", "CallStat load failed", e);
            // A record that cannot be read is deleted, so later loads return null instead of
            // failing on it again.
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
                    SdkLog.debug("stat-sdk", "close CallStat input stream failed", e1);
                }
            }
        }
        return stat;
    }
}
