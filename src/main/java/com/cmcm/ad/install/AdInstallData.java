/*
 * Keeps ad install records across restarts by serializing this whole object, encrypting the bytes
 * with ConfigCipher and storing them in a file in the app's files dir. The constructor loads that
 * file at once, so mList is non-null after construction. save writes the current list back, and
 * clear empties the list and deletes the file. These three methods lock the instance, but mList is
 * public and callers edit it directly.
 */
package com.cmcm.ad.install;

import android.content.Context;

import com.cmcm.bean.AdInstall;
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

public class AdInstallData implements Serializable {
    private static final String FILE_NAME = "cmadinstall.dat";
    /**
     * Transient, so the Context stays out of the serialized bytes; a deserialized copy has a null
     * context and is only read by copy.
     */
    private transient Context mContext;
    public List<AdInstall> mList;

    public AdInstallData(Context context) {
        this.mContext = context;
        // A missing, undecryptable or unreadable file leaves mList null, and the next lines
        // replace it with an empty list.
        load();
        if (this.mList == null) {
            this.mList = new ArrayList();
        }
    }

    // Reads the encrypted, serialized data from the files dir; an undecryptable file is deleted.
    private synchronized void load() {
        ObjectInputStream objectInputStream = null;
        try {
            byte[] data = AppUtil.readFile(new File(this.mContext.getFilesDir(), FILE_NAME));
            if (data == null) {
                return;
            }
            byte[] decrypted = ConfigCipher.decrypt(this.mContext, data);
            if (decrypted == null) {
                SdkLog.warn("lorlator-svc", "## ad install data decrypt failed, remove.");
                this.mContext.deleteFile(FILE_NAME);
                return;
            }
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decrypted));
            // The stored object is a whole AdInstallData; only its list is taken, and the live
            // Context is kept.
            copy((AdInstallData) objectInputStream.readObject());
        } catch (Exception e) {
            SdkLog.error("lorlator-svc", "ad install data load failed", e);
        } catch (OutOfMemoryError e) {
            // Data too large to load; the list stays empty.
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    SdkLog.error("lorlator-svc", "close ad install data input stream failed", e);
                }
            }
        }
    }

    private void copy(AdInstallData adInstallData) {
        this.mList = adInstallData.mList;
    }

    public synchronized void save() {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Writes only mList and its AdInstall entries, because mContext is transient.
            objectOutputStream.writeObject(this);
            objectOutputStream.flush();
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            toByteArray = ConfigCipher.encrypt(this.mContext, toByteArray);
            // On a null result the old file is left untouched, so the last saved state stays on
            // disk.
            if (toByteArray == null) {
                SdkLog.warn("lorlator-svc", "## ad install data encrypt failed.");
            } else {
                AppUtil.writeFile(new File(this.mContext.getFilesDir(), FILE_NAME), toByteArray);
            }
        } catch (Exception e) {
            SdkLog.error("lorlator-svc", "ad install data save failed", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    SdkLog.error("lorlator-svc", "close ad install data output stream failed", e);
                }
            }
        }
    }

    public synchronized void clear() {
        this.mList = new ArrayList();
        // getFileStreamPath resolves inside the same files dir, so this deletes the file that load
        // reads.
        this.mContext.getFileStreamPath(FILE_NAME).delete();
    }
}
