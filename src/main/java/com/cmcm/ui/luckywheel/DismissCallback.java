/*
 * One-method listener that LuckyWheelDialog calls from dismiss, after the dialog window has
 * closed.
 */
package com.cmcm.ui.luckywheel;

public interface DismissCallback {
    void onDismiss();
}
