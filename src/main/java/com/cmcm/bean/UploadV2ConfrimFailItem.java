/*
 * One failed upload entry: the upload id paired with its integer error code, through getters and
 * setters.
 */
package com.cmcm.bean;

public class UploadV2ConfrimFailItem {

    private String upload_id;

    private int error;

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
