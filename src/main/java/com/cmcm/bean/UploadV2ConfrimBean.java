/*
 * Serializable response bean carrying an error code and two item lists, successful and failed
 * uploads, each exposed through plain getters and setters.
 */
package com.cmcm.bean;

import java.io.Serializable;
import java.util.List;

public class UploadV2ConfrimBean implements Serializable {

    private int error;

    /**
     * Both lists stay null until their setters run, so the getters may return null.
     */
    private List<UploadV2ConfrimSuccessItem> success;

    private List<UploadV2ConfrimFailItem> fail;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<UploadV2ConfrimSuccessItem> getSuccess() {
        return success;
    }

    public void setSuccess(List<UploadV2ConfrimSuccessItem> success) {
        this.success = success;
    }

    public List<UploadV2ConfrimFailItem> getFail() {
        return fail;
    }

    public void setFail(List<UploadV2ConfrimFailItem> fail) {
        this.fail = fail;
    }
}
