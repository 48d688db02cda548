package com.cmcm.request.biz.sms;

parcelable RemindSmsShowBaseInfo;
