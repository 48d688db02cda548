package com.yy.iheima.chat.call;

/**
 * Concrete CallUiListener whose methods all keep the interface's empty defaults, so subclasses such
 * as the listener in CallStateManager override only what they use.
 */
public class CallUiAdapter implements CallUiListener {
}
