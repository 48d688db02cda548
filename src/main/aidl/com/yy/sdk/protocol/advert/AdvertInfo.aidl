package com.yy.sdk.protocol.advert;

parcelable AdvertInfo;
