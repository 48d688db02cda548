/*
 * One upload slot: an id paired with its upload_url, both plain strings behind getters and
 * setters.
 */
package com.cmcm.bean;

public class UploadV2RequestItem {

    private String upload_id;

    private String upload_url;

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
