/*
 * A lazily created single instance answers getCurrentActivityName with the fully qualified
 * TimelineActivity class name. register() installs that instance in ServiceHolder, and the name is
 * supplied only after register is called.
 */
package com.yy.iheima.message;

import com.cmcm.util.ServiceHolder;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.sdk.service.NameProvider;

/**
 * Provides the TimelineActivity class name to the service holder.
 */
public class TimelineNotifier implements NameProvider {

    private static TimelineNotifier instance;

    private TimelineNotifier() {}

    public static TimelineNotifier getInstance() {
        if (instance == null) {
            instance = new TimelineNotifier();
        }
        return instance;
    }

    @Override
    public String getCurrentActivityName() {
        return TimelineActivity.class.getName();
    }

    public void register() {
        ServiceHolder.setService(this);
    }

}
