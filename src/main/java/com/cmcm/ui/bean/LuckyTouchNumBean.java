package com.cmcm.ui.bean;

/**
 * Lucky-wheel clicks of one day: when the day's first click was recorded and how many followed.
 * Stored as JSON by field name.
 */
public class LuckyTouchNumBean {
    public long timeTamp;
    public int count;
}
