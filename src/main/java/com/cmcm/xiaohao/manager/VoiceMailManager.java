/*
 * Drives a custom voicemail greeting through three server steps: request an upload slot, upload
 * the recorded file on a thread pool and confirm it, then set the confirmed URL as the greeting.
 * Each step's callback starts the next. Results reach the listener through onResult, with 0 and
 * the URL on success, or an error code with a message or error object otherwise. The filePath
 * field links the steps: handleUploadResponse reads the temporary record path from AppPrefs, and
 * handleUpdateResponse later saves that path and its size to SyncSettings.
 */
package com.cmcm.xiaohao.manager;

import android.text.TextUtils;

import com.cmcm.v.netutil.CollectionUtils;
import com.cmcm.bean.UploadV2ConfrimBean;
import com.cmcm.bean.UploadV2ConfrimSuccessItem;
import com.cmcm.bean.UploadV2RequestBean;
import com.cmcm.bean.UploadV2RequestItem;
import com.cmcm.push.FileUploader;
import com.cmcm.request.RequestSender;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.UpdateVoiceMailPathRequest;
import com.cmcm.xiaohao.request.UploadVoiceRecordRequest;
import com.google.gson.Gson;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMailManager {
    private static final String TAG = VoiceMailManager.class.getSimpleName();
    /**
     * Built once in the constructor and reused for every upload; its success callback feeds
     * handleUploadResponse.
     */
    private UploadVoiceRecordRequest uploadRequest;
    /**
     * Reused for URL updates and resets alike. voicemailPath and usingDefault are set on it before
     * each doRequest and keep their values afterwards.
     */
    private UpdateVoiceMailPathRequest updateRequest;
    /**
     * One listener serves every stage; when it is null, results are dropped.
     */
    private VoiceMailCallback listener;
    /**
     * Null until an upload response has been handled. It is set in handleUploadResponse and read
     * in handleUpdateResponse.
     */
    private String filePath;
    private RequestSender requestClient;

    public interface VoiceMailCallback {
        void onResult(int err, Object obj);
    }

    public VoiceMailManager() {
        uploadRequest = new UploadVoiceRecordRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SdkLog.debug(TAG, "upload response json: " + jsonObject);
                handleUploadResponse(jsonObject);
            }

            @Override
            public void onError(int errCode, Object errObj) {
                SdkLog.error(TAG, "uploadVoiceMailRequest failed, errCode = " + errCode);
                if (listener != null) {
                    listener.onResult(errCode, errObj);
                }
            }
        });
        updateRequest = new UpdateVoiceMailPathRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SdkLog.debug(TAG, "update response json: " + jsonObject);
                handleUpdateResponse(jsonObject);
            }

            @Override
            public void onError(int errCode, Object errObj) {
                SdkLog.error(TAG, "updateVoiceMailRequest failed, errCode = " + errCode);
                if (listener != null) {
                    listener.onResult(errCode, errObj);
                }
            }
        });
        requestClient = new RequestSender(MyApplication.getAppContext());
    }

    /**
     * The field is read when each response arrives, so a listener set after a request starts still
     * receives its result.
     */
    public void setListener(VoiceMailCallback listener) {
        this.listener = listener;
    }

    /**
     * update voice mail to custom's
     *
     * @param url uploaded greeting url
     */
    public void updateVoiceMailUrl(String url) {
        SdkLog.warn(TAG, "begin to update request, url: " + url);
        updateRequest.voicemailPath = url;
        // 0 marks a custom greeting. handleUpdateResponse saves the local file only when the
        // server echoes using_default 0.
        updateRequest.usingDefault = 0;
        updateRequest.doRequest();
    }

    /**
     * reset to default
     */
    public void resetVoiceMailToDefault() {
        SdkLog.warn(TAG, "begin to update voice mail to default request");
        // Only usingDefault changes here; voicemailPath keeps the URL last set by
        // updateVoiceMailUrl, if any.
        updateRequest.usingDefault = 1;
        updateRequest.doRequest();
    }

    /**
     * request an upload slot for the voice mail record
     */
    public void uploadVoiceMail() {
        SdkLog.warn(TAG, "begin to upload request");
        // This only asks for an upload slot. The file itself is sent later from
        // handleUploadResponse, using the path stored under key_voice_mail_temp_record_path, so
        // that pref must be set before this call.
        uploadRequest.doRequest();
    }

    private void confirmUpload(String uploadId) {
        SdkLog.debug(TAG, "begin to confirm to upload, uploadId: " + uploadId);
        // The confirm call takes a list, but only this one id is sent.
        List<String> uploadIds = new ArrayList();
        uploadIds.add(uploadId);
        requestClient.requestStringList(uploadIds, new ResponseCallback() {
            @Override
            public void onServerResponse(int resultCode, Object data) {
                SdkLog.debug(TAG, "confirm upload response, json: " + data + ", resultCode: " + resultCode);
                if (resultCode == 0) {
                    UploadV2ConfrimBean confrimBean = new Gson().fromJson(((ApiResponse) data).getBody(),
                            UploadV2ConfrimBean.class);
                    // A null bean or an empty success list reports 1010 and stops before any
                    // update.
                    if (confrimBean == null || CollectionUtils.isCollectionEmpty(confrimBean.getSuccess())) {
                        SdkLog.warn(TAG, "confirm upload return data is empty, return");
                        if (listener != null) {
                            listener.onResult(1010, "confirm upload return data is empty");
                        }
                        return;
                    }

                    // Each confirmed item starts its own update on the shared updateRequest, so
                    // several items mean several update requests, each reporting through the
                    // listener.
                    for (UploadV2ConfrimSuccessItem item : confrimBean.getSuccess()) {
                        SdkLog.debug(TAG, "item url: " + item.getUrl());
                        updateVoiceMailUrl(item.getUrl());
                    }
                } else {
                    SdkLog.warn(TAG, "confirm upload failed, errCode: " + resultCode + ", data: " + data);
                    if (listener != null) {
                        listener.onResult(resultCode, "confirm upload failed");
                    }
                }
            }
        });
    }

    /**
     * The "upload" array is checked before "error", so an empty array reports 1009 even when error
     * is nonzero. A missing key throws JSONException, which reports 1009. Only the first
     * upload item is used.
     */
    private void handleUploadResponse(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("upload");
            int errorCode = jsonObject.getInt("error");

            if (jsonArray == null || jsonArray.length() < 1) {
                SdkLog.warn(TAG, "voice mail uploaded, json array error from server response");
                if (listener != null) {
                    listener.onResult(1009, "json array length == 0");
                }
                return;
            }

            if (errorCode != 0) {
                if (listener != null) {
                    listener.onResult(errorCode, "upload request returned error");
                }
                return;
            }

            // Re-parses the response with Gson into the bean whose first item supplies the upload
            // URL and id. A null bean or an empty list reports 1005.
            UploadV2RequestBean upLoadBean = new Gson().fromJson(jsonObject.toString(),
                    UploadV2RequestBean.class);
            if (upLoadBean == null || CollectionUtils.isCollectionEmpty(upLoadBean.getUpload())) {
                SdkLog.warn(TAG, "upload return data is empty, return");
                if (listener != null) {
                    listener.onResult(1005, "upload return data is empty");
                }
                return;
            }

            // only the first upload item is used
            UploadV2RequestItem item = upLoadBean.getUpload().get(0);
            // Read when the slot arrives, so this path is the one uploaded and later saved by
            // handleUpdateResponse.
            filePath = AppPrefs.getStringPref("key_voice_mail_temp_record_path", "");
            String uploadUrl = item.getUpload_url();
            String upload_id = item.getUpload_id();
            SdkLog.warn(TAG, "upload request successfully, url: " + uploadUrl + ", uploadId: " + upload_id + ", filePath: " + filePath);
            // Upload failure reports 1008. Success continues with confirmUpload, using the id the
            // uploader hands back.
            uploadFileToGoogle(uploadUrl, filePath, upload_id, new FileUploader.UploadCallback() {
                @Override
                public void onUploadSucceeded(String uploadId) {
                    SdkLog.warn(TAG, "upload to google successfully, url: " + uploadUrl);
                    confirmUpload(uploadId);
                }

                @Override
                public void onUploadFailed() {
                    SdkLog.error(TAG, "upload file to google failed, url: " + uploadUrl);
                    if (listener != null) {
                        listener.onResult(1008, "upload file to google failed");
                    }
                }
            });
        } catch (JSONException e) {
            SdkLog.error(TAG, "" + e);
            if (listener != null) {
                listener.onResult(1009, "upload response parse failed");
            }
        }
    }

    /**
     * Runs FileUploader off the calling thread. An exception while uploading, or while submitting
     * the task, is reported through FileUploader.notifyUploadResult with false instead of
     * escaping.
     */
    private void uploadFileToGoogle(final String uploadUrl, final String path, final String uploadId, final FileUploader.UploadCallback uploadCallback) {
        try {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUploader.uploadFile(new File(path), uploadUrl, uploadId, uploadCallback);
                    } catch (Exception e) {
                        SdkLog.error(TAG, "upload file failed: " + e);
                        FileUploader.notifyUploadResult(uploadCallback, false, null);
                    }
                }
            });
        } catch (Exception e) {
            FileUploader.notifyUploadResult(uploadCallback, false, null);
        }
    }

    private void handleUpdateResponse(JSONObject jsonObject) {
        try {
            // A missing data key, bad JSON or an empty array all report 1011.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            if (jsonArray == null || jsonArray.length() < 1) {
                SdkLog.warn(TAG, "voice mail updated, json array error from server response");
                if (listener != null) {
                    listener.onResult(1011, "update json array length == 0");
                }
                return;
            }

            JSONObject object = jsonArray.getJSONObject(0);
            // optString and optInt fall back to an empty string and 0 when a key is missing, so a
            // reply without using_default is treated as a custom greeting.
            String updatedUrl = object.optString("voicemail_path");
            final int usingDefaultFlag = object.optInt("using_default");

            SdkLog.warn(TAG, "voice mail updated, url: " + updatedUrl + ", usingDefaultFlag: " + usingDefaultFlag);
            SyncSettings.setCustomVoiceMailUrl(updatedUrl);
            // The raw using_default flag is stored as the greeting switch value.
            SyncSettings.setVoiceMailGreetingSwitch(usingDefaultFlag);

            /**
             * save path and size locally
             */
            if (usingDefaultFlag == 0 && !TextUtils.isEmpty(filePath)) {
                // Reached only for a custom greeting with a known filePath. The file's byte length
                // is stored with the path itself as the key, and no size is stored if the file is
                // gone.
                SyncSettings.setCustomVoiceMailLocalPath(filePath);
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    long length = file.length();
                    SyncSettings.setLongValue(filePath, length);
                }
            }

            if (listener != null) {
                // Success reports 0 with the URL the server returned, which is empty if the reply
                // had no voicemail_path.
                listener.onResult(0, updatedUrl);
            }
        } catch (JSONException e) {
            SdkLog.error(TAG, "" + e);
            if (listener != null) {
                listener.onResult(1011, "update response parse failed");
            }
        }
    }
}
