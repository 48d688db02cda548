/*
 * Copies each picked image into the app's "image" cache directory under a freshly generated .jpg
 * name, builds an outgoing image message for chatId from every copy, sends it, and hands the whole
 * list to a CompressListener. Copying and sending happen in doInBackground. onPreExecute,
 * onPostExecute and onCancelled only forward to the listener, which can be set or cleared at any
 * time and is skipped when null. When a copy fails, the message still goes out, built from the
 * source path, after a failure report.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.cmcm.infoc.report.MessageSendReport;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.util.FileCopyUtils;
import com.yy.iheima.util.FileUtils;
import com.yy.sdk.util.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 图片压缩AsyncTask
 * 
 */
public class CompressImageTask extends AsyncTask<ArrayList<ImageBean>, Long, ArrayList<YYImageMessage>> {

    private static final String TAG = CompressImageTask.class.getSimpleName();
    private Context context;
    private long chatId;
    private CompressListener listener = null;

    /**
     * onStart fires from onPreExecute, onFinished from onPostExecute with the sent messages or
     * null, and onCancelled from the task's onCancelled.
     */
    public interface CompressListener {
        public void onStart();

        public void onFinished(ArrayList<YYImageMessage> msgList);

        public void onCancelled();
    }

    public CompressImageTask(Context context, long chatId) {
        this.context = context;
        this.chatId = chatId;
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(CompressListener listener) {
        this.listener = listener;
    }
    
    /**
     * 清除监听
     */
    public void clearListener(){
        this.listener = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected String getTaskName() {
        return "AllPicBrowserActivity##CompressImageTask";
    }

    @Override
    protected ArrayList<YYImageMessage> doInBackground(ArrayList<ImageBean>... beans) {
        // Only the first list passed to execute is used and any further lists are ignored; a
        // missing, null or empty list makes the task return null without sending anything.
        int len = beans.length;
        ArrayList<ImageBean> list = null;
        if (len > 0) {
            list = beans[0];
        }
        if (list != null && !list.isEmpty()) {
            ArrayList<YYImageMessage> msgList = new ArrayList<YYImageMessage>();
            for (ImageBean bean : list) {
                Pair<Boolean, String> result = copyImageToCache(bean.getPath());
                CompressedImageFile cio;
                if (result.first.booleanValue()) {
                    cio = new CompressedImageFile(true, result.second, bean.getPath());
                } else {
                    // 上报log, 压缩失败
                    MessageSendReport.reportSend(true, 50007, false, "");
                    // Falls back to the source path, so the message points at the picked file
                    // instead of a cache copy.
                    cio = new CompressedImageFile(false, result.second, bean.getPath());
                }
                YYImageMessage msg = createMessage(cio.path, cio.originalBigPath);
                // A failed copy overrides the status 1 that createMessage sets, replacing it with
                // 5 before sending.
                if (!cio.compressed) {
                    msg.status = 5;
                }
                // Each message is sent as soon as it is built, so earlier images are already sent
                // before later ones are copied and before onFinished runs.
                MsgSendUtils.sendMsg(msg);
                msgList.add(msg);
            }
            
            return msgList;
        }
        return null;
    }

    private YYImageMessage createMessage(String path, String originalBigPath) {
        Log.d(TAG, "chatId = " + chatId);

        // uid is the chat id narrowed to int, and seq takes the current time in milliseconds.
        long uid = chatId;
        YYImageMessage msg = new YYImageMessage();
        msg.chatId = chatId;
        msg.uid = (int)uid;
        msg.direction = 0;
        msg.status = 1;
        msg.seq = System.currentTimeMillis();
        msg.time = MsgSendUtils.getSendTime();
        msg.setOriginalBigPath(originalBigPath);
        msg.setImageLocalPath(path);
        msg.genMessageText();

        return msg;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<YYImageMessage> msgList) {
        super.onPostExecute(msgList);
        Log.d(TAG, "CompressTask onPostExecurte");
        if (listener != null) {
            listener.onFinished(msgList);
        }

    }

    /**
     * Returns (true, absolute cache path) when FileCopyUtils copies the file, otherwise (false,
     * the unchanged source path); doInBackground reads the flag to pick the message status.
     */
    private Pair<Boolean, String> copyImageToCache(String path) {
        File cacheDir = FileUtils.getCachedFile(context, "image");
        String fileName = FileUtils.generateMsgName(".jpg");
        File toFile = new File(cacheDir, fileName);
        boolean success = FileCopyUtils.copyFile(path, toFile);
        if (success) {
            return new Pair<Boolean, String>(true, toFile.getAbsolutePath());
        } else {
            return new Pair<Boolean, String>(false, path);
        }
    }
}
