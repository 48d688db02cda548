/*
 * Decides whether a message passes, given its chat's cached version and the message type.
 */
package com.yy.iheima.chat;

import com.yy.iheima.datatypes.YYMessage;

public interface MessageFilter {
    boolean accept(YYMessage msg, int chatVersion, int msgType);
}
