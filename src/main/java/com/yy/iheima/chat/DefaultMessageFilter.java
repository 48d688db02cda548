/*
 * Filter that accepts every message whatever its chat version or type. MessageVersionFilter uses
 * it for the "android" and "ios" platforms.
 */
package com.yy.iheima.chat;

import com.yy.iheima.datatypes.YYMessage;

public class DefaultMessageFilter implements MessageFilter{


    @Override
    public boolean accept(YYMessage msg, int chatVersion, int msgType) {
        return true;
    }
}
