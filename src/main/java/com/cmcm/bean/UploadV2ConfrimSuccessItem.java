/*
 * One successful upload entry pairing an upload id with its resulting URL, exposed through getters
 * and setters.
 */
package com.cmcm.bean;

public class UploadV2ConfrimSuccessItem {

    private String upload_id;

    private String url;

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
