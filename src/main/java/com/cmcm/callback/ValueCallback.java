/*
 * Single-method callback that hands one int value to its implementer.
 */
package com.cmcm.callback;

public interface ValueCallback {

    public void onValue(int value);

}
