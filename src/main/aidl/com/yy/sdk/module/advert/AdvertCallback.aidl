package com.yy.sdk.module.advert;

import com.yy.sdk.protocol.advert.AdvertInfo;

/** Answer to an advert request: the adverts, or an error code. */
oneway interface AdvertCallback {
    void onFetchSuccess(in AdvertInfo[] advertInfos);
    void onFetchFailed(int errno);
}
