package com.yy.sdk.module.advert;

import com.yy.sdk.module.advert.AdvertCallback;

/** The adverts the server hands out to this account. */
interface ContactModule {
    void requestAdvert(AdvertCallback callback);
}
