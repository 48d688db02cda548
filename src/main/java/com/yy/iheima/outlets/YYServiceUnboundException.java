package com.yy.iheima.outlets;

/**
 * Thrown by the outlets when a call needs YYService but the client is not bound to it (yet).
 */
public class YYServiceUnboundException extends Exception {

    public YYServiceUnboundException(String message) {
        super(message);
    }
}
