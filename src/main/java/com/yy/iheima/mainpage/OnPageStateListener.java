package com.yy.iheima.mainpage;

/**
 * onOffsetChanged gets a vertical offset as a float, and onCallConnected gets a boolean result.
 */
public interface OnPageStateListener {
    void onOffsetChanged(float offsetY);
    void onCallConnected(boolean ret);
}
