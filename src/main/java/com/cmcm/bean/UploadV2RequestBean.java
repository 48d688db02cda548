/*
 * Serializable response bean holding an error code and a list of upload items, each an id with its
 * upload URL; the list stays null until set.
 */
package com.cmcm.bean;

import java.io.Serializable;
import java.util.List;

public class UploadV2RequestBean implements Serializable {

    private int error;

    private List<UploadV2RequestItem> upload;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<UploadV2RequestItem> getUpload() {
        return upload;
    }

    public void setUpload(List<UploadV2RequestItem> upload) {
        this.upload = upload;
    }
}
