package com.yy.sdk.protocol.userinfo;

parcelable AppUserInfoMap;
