/*
 * A one-method listener interface whose onResult takes no arguments and returns nothing.
 */
package com.cmcm.ui.luckywheel;

public interface ResultCallback {
    void onResult();
}
