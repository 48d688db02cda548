package com.yy.sdk.protocol.update;

parcelable SDKUpdateLibInfo;
