/*
 * Service-process step that registers the TimelineNotifier singleton; UiInitAction makes the same
 * call in the UI process.
 */
package com.cmcm.start.init;

import com.cmcm.start.InitAction;
import com.yy.iheima.message.TimelineNotifier;

public class NotifyInitAction implements InitAction {
    @Override
    public boolean execute() {
        TimelineNotifier.getInstance().register();
        return true;
    }
}
