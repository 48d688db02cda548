package com.yy.iheima.outlets;

import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactSplitter;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.TimelineNotifier;
import com.yy.sdk.util.SdkLog;

/**
 * App-side start-up that needs the bound service: the chat screen's name is handed to the
 * service, and the message cache and the call log loader are set up. Runs once per process.
 */
class StartupHelper {
    private boolean started = false;

    synchronized void start() {
        if (started) {
            return;
        }
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        started = true;
        SdkLog.debug("YYGlobals", "StartupHelper.start");
        TimelineNotifier.getInstance().register();
        ChatMessageCache.getInstance().init(context);
        CallLogLoader.getInstance().register(context);
        // the phone book's mirror and the lists that read it keep the application context
        PhonebookSyncher.getInstance().init(context);
        ContactPool.getInstance().attach(context);
        ContactSplitter.getInstance().init(context);
    }
}
