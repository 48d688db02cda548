/*
 * The two button events that ConfirmDialog reports: onRightClick for its right button and
 * onLeftClick for its left button.
 */
package com.yy.iheima.chat.message;

public interface DialogCallback {
    public void onRightClick();
    public void onLeftClick();
}
