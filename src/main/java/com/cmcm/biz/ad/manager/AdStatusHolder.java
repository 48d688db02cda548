/*
 * Holds one text string in memory, empty at the start; setText ignores its int argument and stores
 * only the text, and clearText sets it back to empty.
 */
package com.cmcm.biz.ad.manager;

import android.content.Context;

public class AdStatusHolder {

    /**
     * Public, non-final static type values 1 to 4.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;

    private String text = "";

    @SuppressWarnings("unused")
    public AdStatusHolder(Context context) {

    }

    public void setText(int typeFour, String text2) {
        text = text2;

    }

    public String getText() {
        return text;
    }

    public void clearText() {
        text = "";
    }

}
