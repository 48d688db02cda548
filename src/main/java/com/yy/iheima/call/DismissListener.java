/*
 * One-method callback that AdFeeDialog calls after each dismiss.
 */
package com.yy.iheima.call;

public interface DismissListener {
    void onDismissed();
}
