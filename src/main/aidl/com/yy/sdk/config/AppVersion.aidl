package com.yy.sdk.config;

parcelable AppVersion;
