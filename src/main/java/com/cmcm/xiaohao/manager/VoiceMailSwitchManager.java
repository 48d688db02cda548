/*
 * Reads and sets the server-side voicemail switch through two request objects that are built once
 * and reused. A read stores the returned action flag in AppSettings before telling the caller. An
 * update only reports success or the error code and stores nothing locally. Each call saves its
 * callback in a field shared by all calls, so a response reaches whichever callback was set most
 * recently.
 */
package com.cmcm.xiaohao.manager;

import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.GetVoiceMailSwitchStatusRequest;
import com.cmcm.xiaohao.request.UpdateVoiceMailSwitchRequest;
import com.yy.iheima.prefs.AppSettings;
import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMailSwitchManager {
    private GetVoiceMailSwitchStatusRequest switchStatusRequest;
    private UpdateVoiceMailSwitchRequest updateSwitchRequest;
    private SwitchStatusCallback switchCallback;
    private SwitchUpdateCallback updateCallback;

    public interface SwitchStatusCallback {
        void onSuccess(boolean enabled);

        void onFailure(int errCode);
    }

    public interface SwitchUpdateCallback {
        void onSuccess();

        void onFailure(int errCode);
    }

    public VoiceMailSwitchManager() {
        switchStatusRequest = new GetVoiceMailSwitchStatusRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null body returns without calling back, so the caller hears neither success
                // nor failure.
                if (jsonObject == null) {
                    SdkLog.error("VoiceMailSwitchManager", "jsonObject data == null, return");
                    return;
                }
                boolean isEnabled = false;
                try {
                    // A missing or non-boolean action key leaves isEnabled false, which is still
                    // saved and reported as success.
                    isEnabled = jsonObject.getBoolean("action");
                } catch (JSONException e) {
                    SdkLog.error("VoiceMailSwitchManager", "" + e);
                }

                AppSettings.setVoiceMailSwitch(isEnabled);
                SdkLog.debug("VoiceMailSwitchManager", "get voice mail switch status successfully, isOn = " + isEnabled);
                if (switchCallback != null) {
                    switchCallback.onSuccess(isEnabled);
                }
            }

            @Override
            public void onError(int errCode, Object errObj) {
                SdkLog.error("VoiceMailSwitchManager", "get voice mail switch status failed, errCode = " + errCode);
                if (switchCallback != null) {
                    switchCallback.onFailure(errCode);
                }
            }
        });
        updateSwitchRequest = new UpdateVoiceMailSwitchRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SdkLog.debug("VoiceMailSwitchManager", "update voice mail switch successfully");
                if (updateCallback != null) {
                    updateCallback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, Object errObj) {
                SdkLog.error("VoiceMailSwitchManager", "update voice mail switch failed, errCode = " + errCode);
                if (updateCallback != null) {
                    updateCallback.onFailure(errCode);
                }
            }
        });
    }

    public void getSwitchStatus(SwitchStatusCallback callback) {
        switchStatusRequest.doRequest();
        // The callback is assigned after doRequest starts the request; the response callback reads
        // this field when it runs.
        this.switchCallback = callback;
    }

    public void updateSwitchStatus(boolean enabled, SwitchUpdateCallback callback) {
        // The flag is kept on the reused request object, so it stays set for any later doRequest.
        updateSwitchRequest.voiceMailEnabled = enabled;
        updateSwitchRequest.doRequest();
        this.updateCallback = callback;
    }
}
