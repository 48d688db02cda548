package com.yy.iheima.mainpage;

/**
 * onOffsetChanged gets a vertical offset as a float, and onListTopState gets whether the list is
 * back at the top.
 */
public interface OnPageStateListener {
    void onOffsetChanged(float offsetY);
    void onListTopState(boolean isListTop);
}
