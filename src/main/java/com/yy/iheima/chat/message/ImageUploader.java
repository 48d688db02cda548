/*
 * Uploads a batch of image files in three server steps. First, one request reserves an upload id
 * and URL per image. Next, each file is sent on a thread-pool thread. Once every upload has
 * reported back, the successful ids are confirmed to obtain final URLs. Progress reaches the
 * caller through UploadCallback, and each step is also counted through
 * LiteMessagePhotoUploadReport. The counters and the two result maps are instance state shared by
 * the upload handlers, which run on worker threads and are serialized by synchronized.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.bean.UploadV2ConfrimBean;
import com.cmcm.bean.UploadV2ConfrimSuccessItem;
import com.cmcm.bean.UploadV2RequestBean;
import com.cmcm.bean.UploadV2RequestItem;
import com.cmcm.v.netutil.CollectionUtils;
import com.cmcm.infoc.report.LiteMessagePhotoUploadReport;
import com.cmcm.push.FileUploader;
import com.cmcm.request.RequestSender;
import com.cmcm.util.ThreadPoolUtil;
import com.google.gson.Gson;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageUploader {
    /**
     * Static client shared by all instances, built once with a 20000 ms timeout, a fixed user
     * agent and no default headers.
     */
    private static final com.loopj.android.http.AsyncHttpClient httpClient;

    static {
        httpClient = new com.loopj.android.http.AsyncHttpClient();
        httpClient.setTimeout(20000);
        httpClient.setUserAgent("textone_android");
        httpClient.removeAllHeaders();
    }

    private Context context;
    private RequestSender requester;

    /**
     * Number of images in the current batch; the completion check compares completedCount against
     * it.
     */
    private int totalCount;

    /**
     * Incremented once per finished upload, whether it succeeded or failed. Reaching totalCount
     * triggers the final step.
     */
    private int completedCount;

    /**
     * Keyed by file path in completion order. Two images with the same path leave only the later
     * item, so fewer ids are confirmed.
     */
    final LinkedHashMap<String, UploadV2RequestItem> uploadedItems = new LinkedHashMap<>();
    final LinkedHashMap<String, UploadV2RequestItem> failedItems = new LinkedHashMap<>();

    public ImageUploader(Context context) {
        this.context = context;
        requester = new RequestSender(context);
    }

    public void uploadImages(final List<UploadItem> images, final UploadCallback callback) {
        final int count = images.size();
        totalCount = count;
        // One apply report per image is logged before the id request goes out.
        for (int i = 0; i < count; i++) {
            LiteMessagePhotoUploadReport.reportApply((byte) 1, 0);
        }

        requester.requestIdItem(count, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                if (resCode == 0) {
                    UploadV2RequestBean bean = new Gson().fromJson(((ApiResponse) response).getBody(), UploadV2RequestBean.class);
                    // Any mismatch between requested and returned counts fails the whole batch.
                    // For example, 3 images with 2 returned items gives failCnt 1 and one failure
                    // report, while a null or empty list gives failCnt 3. Either way
                    // onRequestFailed(-1) is called and nothing is uploaded.
                    if (bean == null
                            || CollectionUtils.isCollectionEmpty(bean.getUpload())
                            || count != bean.getUpload().size()) {
                        int failCnt = count;
                        if (bean != null && !CollectionUtils.isCollectionEmpty(bean.getUpload())) {
                            failCnt = count - bean.getUpload().size();
                        }

                        if (failCnt > 0) {
                            for (int i = 0; i < failCnt; i++) {
                                LiteMessagePhotoUploadReport
                                        .reportApply((byte) 3, -1);
                            }
                        }

                        if (callback != null) {
                            callback.onRequestFailed(-1);
                        }
                    } else {
                        final List<UploadV2RequestItem> upload = bean.getUpload();

                        // Ids are assigned by position, so the i-th returned item belongs to the
                        // i-th image. The caller sees these ids through onTokensReceived before
                        // any file is sent.
                        for (int i = 0; i < images.size(); i++) {
                            UploadItem uploadItem = images.get(i);

                            if (i < upload.size()) {
                                uploadItem.setUploadId(upload.get(i).getUpload_id());
                                LiteMessagePhotoUploadReport
                                        .reportApply((byte) 2, 0);
                            }
                        }
                        if (callback != null) {
                            callback.onTokensReceived(images);
                        }
                        // Each upload captures its file path and item, so the completion handlers
                        // can record which image finished.
                        for (int i = 0; i < upload.size(); i++) {
                            final UploadV2RequestItem item = upload.get(i);
                            if (i < images.size()) {
                                LiteMessagePhotoUploadReport
                                        .reportUpload((byte) 1, 0);
                                final String filePath = images.get(i).filePath;
                                uploadFile(item.getUpload_url(), filePath, item.getUpload_id(),
                                        new FileUploader.UploadCallback() {
                                            @Override
                                            public void onUploadSucceeded(String uploadId) {
                                                ImageUploader.this.onUploadSucceeded(filePath, item, images, callback);
                                            }

                                            @Override
                                            public void onUploadFailed() {
                                                ImageUploader.this.onUploadFailed(filePath, item, images, callback);
                                            }
                                        });
                            }
                        }
                    }
                }
                else {
                    // A non-zero response code is reported once per image and passed unchanged to
                    // onRequestFailed.
                    for (int i = 0; i < count; i++) {
                        LiteMessagePhotoUploadReport.reportApply(
                                (byte) 3, resCode);
                    }
                    if (callback != null) {
                        callback.onRequestFailed(resCode);
                    }
                }
            }
        });
    }

    /**
     * Synchronized because upload callbacks arrive from pool threads. The increment and the
     * completion check must happen together, or two threads could both see the final count and
     * confirm twice.
     */
    private synchronized void onUploadSucceeded(String filePath, UploadV2RequestItem item,
                                                List<UploadItem> images, UploadCallback callback) {
        LiteMessagePhotoUploadReport.reportUpload((byte) 2, 0);
        uploadedItems.put(filePath, item);
        completedCount++;
        // The confirm step runs from whichever handler sees the count reach totalCount.
        if (completedCount >= totalCount) {
            confirmUploads(uploadedItems.values(), images, callback);
        }
    }

    private synchronized void onUploadFailed(String filePath, UploadV2RequestItem item,
                                             List<UploadItem> images, UploadCallback callback) {
        final int errorCode = -1;
        LiteMessagePhotoUploadReport.reportUpload((byte) 3, errorCode);
        failedItems.put(filePath, item);
        completedCount++;
        if (completedCount >= totalCount) {
            // With at least one success, the succeeded items are confirmed and the caller is also
            // told of the partial result. For example, with 3 images where 2 succeeded and this
            // failure is the third, 2 ids are confirmed. With no successes, onAllUploadsFailed(-1)
            // ends the batch without a confirm request.
            if (uploadedItems.values().size() > 0) {
                confirmUploads(uploadedItems.values(), images, callback);
                if (callback != null) {
                    callback.onUploadsPartial(uploadedItems.values());
                }
            } else if (callback != null) {
                callback.onAllUploadsFailed(errorCode);
            }
        }
    }

    /**
     * Sends the ids of the successful uploads. On success it copies each returned URL onto the
     * image whose upload id matches; images with no match keep a null url.
     */
    private void confirmUploads(final Collection<UploadV2RequestItem> uploads, final List<UploadItem> images, final UploadCallback callback) {
        List<String> uploadIds = new ArrayList<>();
        for (UploadV2RequestItem item : uploads) {
            LiteMessagePhotoUploadReport.reportConfirm((byte) 1, 0);
            uploadIds.add(item.getUpload_id());
        }

        requester.requestStringList(uploadIds, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                if (resCode == 0) {
                    UploadV2ConfrimBean bean = new Gson().fromJson(((ApiResponse) response).getBody(),
                            UploadV2ConfrimBean.class);
                    // An empty success list counts as a total confirm failure, reported once per
                    // sent id.
                    if (bean == null || CollectionUtils.isCollectionEmpty(bean.getSuccess())) {
                        for (int i = 0; i < uploads.size(); i++) {
                            LiteMessagePhotoUploadReport
                                    .reportConfirm((byte) 3, -1);
                        }

                        if (callback != null) {
                            callback.onConfirmFailed(-1);
                        }
                    } else {
                        // Matching runs only when a callback exists, since the URLs are delivered
                        // only through onUploadsConfirmed. That call receives the whole image
                        // list, including images whose upload failed.
                        if (callback != null) {
                            for (UploadV2ConfrimSuccessItem item : bean.getSuccess()) {
                                for (UploadItem ui : images) {
                                    // The emptiness check keeps a null or empty returned id from
                                    // being compared. The break stops at the first image holding
                                    // that id.
                                    if (!TextUtils.isEmpty(item.getUpload_id())
                                            && item.getUpload_id().equals(ui.getUploadId())) {
                                        ui.setUrl(item.getUrl());
                                        LiteMessagePhotoUploadReport
                                                .reportConfirm((byte) 2, 0);
                                        break;
                                    }
                                }
                            }
                            callback.onUploadsConfirmed(images);
                        }
                    }
                }
                else {
                    for (int i = 0; i < uploads.size(); i++) {
                        LiteMessagePhotoUploadReport
                                .reportConfirm((byte) 3, resCode);
                    }
                    if (callback != null) {
                        callback.onConfirmFailed(resCode);
                    }
                }
            }
        });
    }

    /**
     * Runs the upload on ThreadPoolUtil. An exception while scheduling or while uploading is
     * reported as a failure through notifyUploadResult with false instead of propagating.
     */
    public static void uploadFile(final String url, final String filePath, final String uploadId, final FileUploader.UploadCallback callback){
        try {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUploader.uploadFile(new File(filePath), url, uploadId, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUploader.notifyUploadResult(callback, false, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FileUploader.notifyUploadResult(callback, false, null);
        }
    }

    /**
     * Per-image state: filePath is set by the caller, uploadId after the id request, and url after
     * confirmation.
     */
    public static class UploadItem {
        String filePath;
        String uploadId;
        String url;
        YYImageMessage imageMessage;

        public void setFilePath(String path) {
            this.filePath = path;
        }

        public String getUploadId() {
            return uploadId;
        }

        public void setUploadId(String id) {
            this.uploadId = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            url = value;
        }

        public YYImageMessage getImageMessage() {
            return imageMessage;
        }

        public void setImageMessage(YYImageMessage value) {
            imageMessage = value;
        }
    }

    /**
     * A successful batch calls onTokensReceived, then onUploadsConfirmed or onConfirmFailed.
     * onRequestFailed ends a batch before any upload, and onAllUploadsFailed ends it when every
     * upload failed. onUploadsPartial accompanies a confirm request when some uploads failed.
     */
    public interface UploadCallback {
        void onTokensReceived(List<UploadItem> items);

        void onRequestFailed(int errorCode);

        void onAllUploadsFailed(int errorCode);

        void onUploadsPartial(Collection<UploadV2RequestItem> items);

        void onUploadsConfirmed(List<UploadItem> items);

        void onConfirmFailed(int errorCode);
    }
}
