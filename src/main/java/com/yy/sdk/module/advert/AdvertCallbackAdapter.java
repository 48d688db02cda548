package com.yy.sdk.module.advert;

import com.yy.iheima.outlets.MainThreadCallbacks;
import com.yy.sdk.protocol.advert.AdvertInfo;

/**
 * Hands the adverts the service fetched to the outlet's callback on the main thread, once: later
 * answers find no callback.
 */
public class AdvertCallbackAdapter extends AdvertCallback.Stub {

    private AdvertCallback callback;

    public AdvertCallbackAdapter(AdvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFetchSuccess(AdvertInfo[] advertInfos) {
        MainThreadCallbacks.postAdverts(callback, advertInfos);
        callback = null;
    }

    @Override
    public void onFetchFailed(int errno) {
        MainThreadCallbacks.postAdvertCode(callback, errno);
        callback = null;
    }
}
