/*
 * Stores one chat draft per chat id as a Java-serialized DraftData file named "<chatId>.draft"
 * under the app's files directory in "draft" (e.g. chat 12345 → files/draft/12345.draft). Save,
 * delete and clear run on the "other" handler, while async loads run on the db handler and report
 * back on the main looper. Read and write are class-synchronized, so they never overlap on one
 * file. After each change a DRAFT_CHANGE broadcast goes out with action 1 for save, 2 for delete
 * and 3 for clear.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class DraftPreferences {
    public interface DraftCallback {
        public void onResult(DraftData data, String draftKey);
    }
    
    /**
     * Serialized as a whole into the draft file; changing its fields can make older files fail to
     * read, which makes readDraftFile delete them.
     */
    public static class DraftData implements Serializable {
        private static final long serialVersionUID = 1L;
        private HashMap<String, String> atSomeMap;
        private HashMap<String, String> atMsgMap;
        private long chatId;
        private String draft;
        private long time;   
        private String ReplyName;
        private String ReplyContent;
        private long id;
        private boolean inServerHistoryTable;
        
        public void setAtSomeMap(HashMap<String, String> atSomeMap) {
            this.atSomeMap = atSomeMap;
        }
        
        public void setAtMsgMap(HashMap<String, String> atMsgMap) {
            this.atMsgMap = atMsgMap;
        }
        
        public void setChatId(long chatId) {
            this.chatId = chatId;
        }
        
        public void setDraft(String draft) {
            this.draft = draft;
        }

        public void setTime(long time) {
            this.time = time;
        }
        
        public HashMap<String, String> getAtSomeMap() {
            return this.atSomeMap;
        }
        
        public HashMap<String, String> getAtMsgMap() {
            return this.atMsgMap;
            
        }
        
        public long getChatId() {
            return this.chatId;
        }
        
        public String getDraft() {
            return this.draft;
        }

        public long getTime() {
            return this.time;
        }

        public String getReplyName() {
            return ReplyName;
        }

        public void setReplyName(String replyName) {
            ReplyName = replyName;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            ReplyContent = replyContent;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public boolean isInServerHistoryTable() {
            return inServerHistoryTable;
        }

        public void setInServerHistoryTable(boolean inServerHistoryTable) {
            this.inServerHistoryTable = inServerHistoryTable;
        }
    }
    
    /**
     * The draft's chatId picks the file, so two saves with the same chatId overwrite each other
     * and the later one wins.
     */
    public static void saveDraft(final Context context, final DraftData draft) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                writeDraftFile(context, draft, draft.chatId);
                Intent intent = new Intent();
                // The broadcast is sent even if writeDraftFile swallowed an exception, so
                // listeners may see action 1 without a new file.
                intent.setAction("net.call2me.action.DRAFT_CHANGE");
                intent.putExtra("chatId", draft.chatId);
                intent.putExtra("action", 1);
                context.sendBroadcast(intent);
            }
        });
    }
    
    /**
     * Returns immediately; the callback later gets the draft or null, together with draftKey, so
     * the caller can match the reply to its request.
     */
    public static void loadDraft(Context context, long chatId, DraftCallback callback, String draftKey) {
      DraftLoader loader = new DraftLoader(context, chatId, callback, draftKey);
      ThreadHandlers.getDbHandler().post(loader);
    }
    
    /**
     * Reads on the caller's thread; returns null when no file exists, the file is unreadable, or
     * memory runs out.
     */
    public static DraftData getDraft2(Context context, long chatId) {
        Object obj = readDraftFile(context, chatId);
        return obj == null ? null : (DraftData)obj;
    }
    
    /**
     * The file removal and the action-2 broadcast both happen later on the "other" handler.
     */
    public static void deleteDraft(final Context context, final long chatId) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                deleteDraftSync(context, chatId);
            }
        });
    }
    
    /**
     * Deletes every file in the draft directory and then broadcasts action 3 with no chatId.
     */
    public static void clearDrafts(final Context context) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                File dir = new File(getDraftDir(context));
                // The null check cannot fail; isDirectory guards against a missing directory.
                if (dir != null && dir.isDirectory()) {                    
                    File[] children = dir.listFiles();
                    for (File file : children) {
                        file.delete();
                    }
                }
                Intent intent = new Intent();
                intent.setAction("net.call2me.action.DRAFT_CHANGE");
                intent.putExtra("action", 3);
                context.sendBroadcast(intent);
            }
        });
    }
    
    private static void deleteDraftSync(Context context, long chatId) {
        // The same name pattern as in read and write, so all three reach the same file for a chat
        // id.
        File file = new File(getDraftDir(context), chatId + ".draft");
        if (file != null && file.exists()) {
            file.delete();
        }
        Intent intent = new Intent();
        intent.setAction("net.call2me.action.DRAFT_CHANGE");
        intent.putExtra("action", 2);
        intent.putExtra("chatId", chatId);
        context.sendBroadcast(intent);
    }
    
    /**
     * Each save replaces the file: FileOutputStream truncates it before the object is written.
     */
    private static synchronized void writeDraftFile(Context context, Object draft, long chatId) {
        File file = new File(getDraftDir(context), chatId + ".draft");
        if (file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    ObjectOutputStream fd = new ObjectOutputStream(out);
                    fd.writeObject(draft);
                    fd.flush();
                    fd.close();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null when the file does not exist; there is no way to tell that from an unreadable
     * file except the broadcast below.
     */
    private static synchronized Object readDraftFile(Context context, long chatId) {
        Object draft = null;
        File file = new File(getDraftDir(context), chatId + ".draft");
        if (file != null) {
            try {
                if (file.exists()) {
                    FileInputStream in = new FileInputStream(file);
                    try {
                        ObjectInputStream fd = new ObjectInputStream(in);                 
                        draft = fd.readObject();
                        fd.close();
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A corrupt or outdated file is deleted, which also broadcasts action 2, so one
                // failed read does not repeat on every load.
                deleteDraftSync(context, chatId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                deleteDraftSync(context, chatId);
            } catch (OutOfMemoryError e) {
            }
        }
        // An OutOfMemoryError is swallowed without deleting the file, so the draft may load on a
        // later attempt.
        return draft;
    }
    
    /**
     * Carries the load arguments onto the db handler thread, reads the file there and hands the
     * result on to notifyResult.
     */
    private static class DraftLoader implements Runnable {
        private long chatId;
        private Context context;
        private DraftCallback callback;
        private String draftKey;
        
        public DraftLoader(Context context, long chatId, DraftCallback callback, String draftKey) {
            this.context = context;
            this.chatId = chatId;
            this.callback = callback;
            this.draftKey = draftKey;
        }
        
        @Override
        public void run() {            
            Object draft = readDraftFile(context, chatId);
            // The cast succeeds on null; any other object type in the file would throw a
            // ClassCastException here.
            notifyResult(callback, (DraftData) draft, draftKey);
        }
        
    }
    
    private static void notifyResult(final DraftCallback callback, final DraftData draft, final String key) {
        if (callback != null) {            
             // A null callback skips the post, so reading still happens but nothing is delivered.
             Handler handler = new Handler(Looper.getMainLooper());
             handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(draft, key);
                }
             });
        }
    }
    
    /**
     * Returns "" when there is no context or files directory; otherwise creates the directory on
     * first use and returns its absolute path.
     */
    public static String getDraftDir(Context context) {
        if (context == null) {
            return "";
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return "";
        }
        // mkdirs failures are not checked; a later write will then fail inside writeDraftFile's
        // catch.
        File draftDir = new File(filesDir.getAbsolutePath() + "/draft");
        if (!draftDir.exists()) {
            draftDir.mkdirs();
        }        
        return draftDir.getAbsolutePath();
    }
}
