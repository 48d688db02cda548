package com.yy.yymeet.message;

import com.yy.iheima.datatypes.YYMessage;

import java.util.List;

/**
 * Takes batches of received or added messages and passes them on to its listeners.
 */
public interface MessageSink {

    interface MessageListener {
        void dispatchMessages(List<YYMessage> messages);
    }

    void dispatch(List<YYMessage> messages);

    void addListener(MessageListener listener);
}
