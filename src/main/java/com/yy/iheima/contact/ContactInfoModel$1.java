/*
 * Content observer that reloads its model's contact data whenever a change arrives. It skips the
 * reload while the model's reloading flag is set. The URI variant only logs the URI and then
 * delegates to the single-argument handler.
 */
package com.yy.iheima.contact;

import android.database.ContentObserver;
import android.net.Uri;

import com.yy.sdk.util.SdkLog;

class ContactInfoModel$1 extends ContentObserver {
    ContactInfoModel model;

    @Override
    public void onChange(boolean selfChange) {
        SdkLog.info("ContactInfoModel", "onChange selfChange=" + selfChange + ", reload=" + model.reloading.get());
        if (!model.reloading.get()) {
            model.reloadContactInfo();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        SdkLog.info("ContactInfoModel", "onChange selfChange=" + selfChange + ", uri=" + uri);
        onChange(selfChange);
    }

    protected ContactInfoModel$1(){
        super(null);
    }
}
