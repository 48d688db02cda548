/*
 * Stores the day's ad show records in an app-private file. Java serialization writes the whole
 * object, and ConfigCipher encrypts the bytes. The constructor loads any existing file
 * synchronously. Callers change mList and mTimestamp directly and then call save; clear resets
 * both and deletes the file.
 */
package com.cmcm.biz.newad.encourage.bean;

import android.content.Context;

import com.yy.sdk.config.ConfigCipher;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializes itself, so renaming or changing the fields can make older saved files fail to load.
 * In that case load only logs, and the defaults are used.
 */
public class AdShowListData implements Serializable {
    private static final String TAG = AdShowListData.class.getSimpleName();

    private static final String FILE_NAME = "encourageadshow.dat";
    
    public List<EncourageAdShowItem> mList = new ArrayList<EncourageAdShowItem>();
    /**
     * A value of 0 means no show has been recorded yet.
     */
    public long mTimestamp = 0;

    /**
     * Transient, so the context is never written to the file; after a load, the live context is
     * kept because copy only takes the data fields.
     */
    private transient Context mContext;
    
    public AdShowListData(Context context) {
        mContext = context;
        
        load();
        
        // A deserialized object can carry a null list, so this ensures callers always see a
        // non-null list after construction.
        if (mList == null) {
            mList = new ArrayList<EncourageAdShowItem>();
        }
    }

    private synchronized void load() {
        ObjectInputStream objectfile = null;

        try {
            byte[] data = AppUtil.readFile(new File(mContext.getFilesDir(), FILE_NAME));
            // No file yet leaves the defaults in place.
            if (data == null) {
                return;
            }
            data = ConfigCipher.decrypt(mContext, data);
            if (data == null) {
                // decrypt failed, remove the file
                SdkLog.error(TAG, "## AdShowListData decrypt failed, remove.");
                // Deleting data that cannot be decrypted stops every later start from failing on
                // the same file.
                mContext.deleteFile(FILE_NAME);
                return;
            }
            objectfile = new ObjectInputStream(new ByteArrayInputStream(data));
            AdShowListData instance = (AdShowListData) objectfile.readObject();
            // Takes the loaded list by reference rather than copying its items.
            copy(instance);
        } catch (Exception e) {
            SdkLog.warn(TAG, "AdShowListData load failed", e);
        } catch (OutOfMemoryError e) {
            // 内存不足时忽略，按空数据处理
        }  finally {
            if (objectfile != null) {
                try {
                    objectfile.close();
                } catch (IOException e2) {
                    SdkLog.warn(TAG, "close AdShowListData input stream failed", e2);
                }
            }
        }
    }

    private void copy(AdShowListData instance) {
        mList = instance.mList;
        mTimestamp = instance.mTimestamp;
    }

    public synchronized void save() {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.flush();
            byte[] data = bos.toByteArray();
            // If encryption fails, nothing is written and the previous file stays on disk.
            data = ConfigCipher.encrypt(mContext, data);
            if (data == null) {
                SdkLog.error(TAG, "## AdShowListData encrypt failed.");
                return;
            }
            AppUtil.writeFile(new File(mContext.getFilesDir(), FILE_NAME), data);
        } catch (Exception e) {
            SdkLog.warn(TAG, "AdShowListData save failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e2) {
                    SdkLog.warn(TAG, "close AdShowListData output stream failed", e2);
                }
            }
        }
    }

    public synchronized void clear() {
        mList = new ArrayList<EncourageAdShowItem>();
        mTimestamp = 0;
        // Resets memory first and then deletes the file, so a later save writes fresh empty data.
        mContext.getFileStreamPath(FILE_NAME).delete();
    }
}
