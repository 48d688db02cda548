package com.yy.iheima.chat;

import com.yy.iheima.datatypes.YYMessage;

/**
 * For chats with the lite client: it shows only plain text and missed-call notices, so other
 * message types are not passed on.
 */
public class DefaultMessageFilter2 implements MessageFilter {

    @Override
    public boolean accept(YYMessage msg, int chatVersion, int msgType) {
        return msgType == YYMessage.TYPE_TEXT || msgType == YYMessage.TYPE_MISSCALL;
    }
}
