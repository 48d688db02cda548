/*
 * Sends a batch of canned messages to one chat in the background, then files a prank report only
 * if the server accepted every one of them. sendKusoMessages queues a KusoSendTask on a small
 * pool. The task walks the beans in order. A text bean becomes a local free-SMS message and is
 * sent through NewMsgSendUtils.sendSms. An image bean is decoded from base64 into a cache file,
 * shown as a local image message and sent by URL through sendImageOnce. Each server callback
 * updates the cached message's status, bumps a shared success counter and counts down a latch. The
 * task waits on that latch before deciding on the report.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.util.Base64;

import com.alterel.security.util.MD5Util;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.push.model.Kuso;
import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FileUtils;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KusoMsgHelper {

    /**
     * Fixed pool of two threads: at most two batches run at the same time and later ones wait in
     * the pool's queue, and each task holds its thread until every response for its beans has
     * arrived.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * chatId must be non-null, because the task unboxes it to a primitive long; typeorg is carried
     * unchanged into the prank report.
     */
    public static void sendKusoMessages(Long chatId, ArrayList<Kuso.MsgBean> msgBeans,final int typeorg) {
        executor.execute(new KusoSendTask(chatId, msgBeans,typeorg));
    }

    /**
     * One task per batch; its fields are shared between run() and the response callbacks it
     * registers.
     */
    private static class KusoSendTask implements Runnable {

        private final long chatId;
        private final ArrayList<Kuso.MsgBean> msgBeans;
        private final String chatIdString;
        private final Context context;
        private CountDownLatch latch;
        private final int type;
        /**
         * Counts beans whose response code was 0; callbacks write it under the task's monitor and
         * run() reads it once the latch reaches zero.
         */
        private int successCount = 0;

        public KusoSendTask(Long chatId, ArrayList<Kuso.MsgBean> msgBeans,final int type) {
            this.chatId = chatId;
            this.msgBeans = msgBeans;
            this.chatIdString = String.valueOf(chatId);
            // Sized to the bean count. Each server response, or each bean of unknown type, counts it
            // down once, and run() blocks until all have answered.
            this.latch = new CountDownLatch(msgBeans.size());
            this.context = MyApplication.getAppContext();
            this.type = type;
        }

        @Override
        public void run() {
            for (final Kuso.MsgBean bean : msgBeans) {
                SdkLog.debug("KusoMsgHelper", "bean: " + bean.content);
                if ("text".equals(bean.type)) {
                    final String message = bean.content;
                    // The local message is created and handed to MsgSendUtils.sendMsg before the
                    // network request, so the chat holds it while the server call is pending.
                    final TextOneFreeSMSMessage textMessage = MessageUtils.createFreeSmsMessage(message, chatIdString, chatId, MsgSendUtils.getSendTime());
                    MsgSendUtils.sendMsg(textMessage);
                    // The message's chatId and seq are captured as finals so the callback can
                    // address the same cached message when the response arrives.
                    final long msgChatId = textMessage.chatId;
                    final String chatId;
                    try {
                        YYGlobals.getConfigManager();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    chatId = String.valueOf(textMessage.chatId);
                    SdkLog.warn("KusoMsgHelper", "begin to send sms, chatId: " + msgChatId + ", seqId: " + textMessage.seq);
                    NewMsgSendUtils.sendSms(context, chatId, message, new ResponseCallback() {
                        @Override
                        public void onServerResponse(int rescode, Object result) {
                            SdkLog.debug("KusoMsgHelper", "pseudoSendSMS onServerResponse, resultCode " + rescode);
                            if (rescode == 0) {
                                // Requests run on ThreadPoolUtil rather than this task's thread,
                                // so the counter is bumped under the task's monitor.
                                synchronized (KusoSendTask.this) {
                                    successCount++;
                                }
                                // Cached status becomes 3 when the response code is 0 and 5 for
                                // any other code; the image branch uses the same two values.
                                ChatMessageCache.getInstance().updateFreeSmsMsg(context, msgChatId, textMessage.seq, 3, "", rescode);
                            } else {
                                ChatMessageCache.getInstance().updateFreeSmsMsg(context, msgChatId, textMessage.seq, 5, "", rescode);
                            }
                            // Counted down on success and on failure alike, so each text bean that
                            // gets a response accounts for exactly one count.
                            latch.countDown();
                        }
                    });
                } else if ("image".equals(bean.type)) {
                    String url = bean.content;
                    // The cache file is named by the MD5 hash of the URL, so a URL seen before
                    // reuses its file and the base64 decode and write are skipped.
                    String fileName = MD5Util.getStringMD5(url);
                    final File file = new File(FileUtils.getCacheDirectory(AppContextHolder.getContext()) + File.separator + fileName);
                    if (!file.exists()) {
                        byte[] bitmapBytes;
                        bitmapBytes = Base64.decode(bean.content_base64, Base64.DEFAULT);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            fos.write(bitmapBytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeStream(fos);
                        }
                    }
                    // The local message points at the cached file, while the server request below
                    // carries only the URL.
                    final YYImageMessage imageMessage = buildImageMessage(chatId, file.getPath(), url);
                    MsgSendUtils.sendMsg(imageMessage);
                    NewMsgSendUtils.sendImageOnce(context, chatIdString, url, new ResponseCallback() {
                        @Override
                        public void onServerResponse(int rescode, Object result) {
                            SdkLog.debug("KusoMsgHelper", "pseudoSendImageOnce onServerResponse, resultCode " + rescode);
                            if (rescode == 0) {
                                synchronized (KusoSendTask.this) {
                                    successCount++;
                                }
                                ChatMessageCache.getInstance().updateImageMsg(MyApplication.getAppContext(), imageMessage.chatId, imageMessage.seq, 3, "");
                            } else {
                                ChatMessageCache.getInstance().updateImageMsg(MyApplication.getAppContext(), imageMessage.chatId, imageMessage.seq, 5, "");
                            }
                            latch.countDown();
                        }
                    });
                } else {
                    // Beans of any other type release their latch count at once but never add to
                    // successCount.
                    latch.countDown();
                }
            }
            try {
                // Blocks this pool thread until every bean has counted down.
                latch.await();
            } catch (InterruptedException e) {
                // After an interruption the check below still runs with whatever count has been
                // reached.
                SdkLog.error("KusoMsgHelper", "failed to send kuso");
            }
            // Example: three beans, two accepted texts and one bean of an unknown type, give
            // successCount 2 against size 3, so no report; an empty list passes the latch at once
            // and fails the size check.
            if (msgBeans.size() > 0 && msgBeans.size() == successCount) {
                NewMsgSendUtils.sendPrankReport(context, SyncSettings.getNumber(), chatIdString,type);
            }
        }

    }

    /**
     * Builds the outgoing image message that appears in the chat; the same cached path serves as
     * both the original and the local image path.
     */
    private static YYImageMessage buildImageMessage(long chatId, String path, String url) {
        SdkLog.debug("KusoMsgHelper", "chatId = " + chatId);
        YYImageMessage image = new YYImageMessage();
        image.chatId = chatId;
        // The narrowing cast keeps only the low 32 bits of chatId.
        image.uid = (int) chatId;
        image.direction = 0;
        image.status = 1;
        // The current time in milliseconds serves as seq, which the send callback uses to find
        // this message in ChatMessageCache.
        image.seq = System.currentTimeMillis();
        image.time = MsgSendUtils.getSendTime();
        image.setImageUrl(url);
        image.setOriginalBigPath(path);
        image.setImageLocalPath(path);
        image.genMessageText();
        return image;
    }

}
