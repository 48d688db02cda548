/*
 * Keeps records of missed messages as encrypted serialized files in a missMsgs folder under the
 * app's files directory, and does all file work on the IM message handler. clearMessages posts
 * deletion of every file in that folder. loadAllTask reads each file, decrypts it with
 * ConfigCipher, deserializes a MissMessage and schedules MsgReader.retryMissMessage for it 100 ms
 * later on the same handler. A file that fails to decrypt is deleted, while other load failures
 * are logged and give null.
 */
package com.yy.yymeet.message;

import android.content.Context;
import android.os.Handler;

import com.yy.sdk.config.ConfigCipher;
import com.yy.sdk.module.msg.MsgReader;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MissMsgManger {
    public static class MissMessage implements Serializable {
        /**
         * A fixed serialVersionUID keeps files written earlier readable while the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        private long recvTs;
        private long lastServerSeq;
        private long lastTs;
        private byte count;
        private byte serviceType;

        @Override
        public int hashCode() {
            // Built only from recvTs and lastServerSeq, e.g. 1000 and 42 hash the string
            // "1000-42"; equals is not overridden.
            StringBuilder path = new StringBuilder();
            path.append(recvTs).append("-").append(lastServerSeq);
            return path.toString().hashCode();
        }

        public long getRecvTs() {
            return recvTs;
        }

        public void setRecvTs(long recvTs) {
            this.recvTs = recvTs;
        }

        public long getLastServerSeq() {
            return lastServerSeq;
        }

        public void setLastServerSeq(long lastServerSeq) {
            this.lastServerSeq = lastServerSeq;
        }

        public long getLastTs() {
            return lastTs;
        }

        public void setLastTs(long lastTs) {
            this.lastTs = lastTs;
        }

        public byte getCount() {
            return count;
        }

        public void setCount(byte count) {
            this.count = count;
        }

        public byte getServiceType() {
            return serviceType;
        }

        public void setServiceType(byte serviceType) {
            this.serviceType = serviceType;
        }

        public String getFileName() {
            // The name is the decimal hash and can be negative, so two records with the same
            // recvTs and lastServerSeq map to the same file.
            return String.valueOf(hashCode());
        }
    }

    private Handler handler;
    private Context context;
    private MsgReader msgReader;

    public MissMsgManger(Context context, MsgReader msgReader) {
        this.context = context;
        this.handler = ThreadHandlers.getImMsgHandler();
        this.msgReader = msgReader;
    }

    public void clearMessages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                File messageDir = new File(getMessageDir());
                // new File never returns null; list() is null when the folder cannot be read,
                // which ends the task with nothing deleted.
                if (messageDir == null || messageDir.list() == null) {
                    return;
                }
                File[] messageFile = messageDir.listFiles();
                for (File f : messageFile) {
                    f.delete();
                }
            }
        });
    }

    private Runnable loadAllTask = new Runnable() {
        @Override
        public void run() {
            File messageDir = new File(getMessageDir());
            if (messageDir == null || messageDir.list() == null || messageDir.listFiles() == null) {
                return;
            }
            File[] messageFile = messageDir.listFiles();
            // Each file is loaded and its retry scheduled one by one on the same handler.
            for (File f : messageFile) {
                String fileName = f.getName();
                MissMessage loadedMsg = loadMessage(fileName);
                deliverMessage(loadedMsg);
            }
        }
    };

    private void deliverMessage(final MissMessage message) {
        // The 100 ms delay queues each retry behind the loading work already on the handler;
        // retryMissMessage is passed 1 as its second argument.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgReader.retryMissMessage(message, 1);
            }
        }, 100);
    }

    private String getMessageDir() {
        // mkdir creates just the last folder level; the files directory above it is the app's own.
        File dir = new File(context.getFilesDir().getAbsolutePath() + "/missMsgs");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    private MissMessage loadMessage(String fileName) {
        ObjectInputStream is = null;
        try {
            File file = new File(getMessageDir(), fileName);
            byte[] content = AppUtil.readFileBytes(file);
            if (content == null) {
                return null;
            }
            // A file that cannot be decrypted is deleted, so later loads do not try it again.
            byte[] decipherBytes = ConfigCipher.decrypt(context, content);
            if (decipherBytes == null) {
                SdkLog.error("lorlator-svc", "## MissMessage data decrypt failed, remove.");
                if (file != null && file.exists()) {
                    file.delete();
                }
                return null;
            }
            is = new ObjectInputStream(new ByteArrayInputStream(decipherBytes));
            // A wrong object type throws ClassCastException, caught below like any other load
            // error.
            return (MissMessage) is.readObject();
        } catch (Exception e) {
            SdkLog.warn("lorlator-svc", "MissMessage load failed", e);
        } catch (OutOfMemoryError e) {
        } finally {
            // Closing happens on every path once the stream exists; the decrypt-failure return
            // happens before it is created.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SdkLog.warn("lorlator-svc", "close MissMessage input stream failed", e);
                }
            }
        }
        return null;
    }

}
