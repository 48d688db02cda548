/*
 * Maps an integer contact label type to its display text, read from the app's string resources
 * through the given context, and offers a fixed display order of label types. Types 0 to 20 each
 * have their own resource; any other value yields an empty string instead of throwing.
 */
package com.yy.iheima.util;

import android.content.Context;

public class ContactLabelUtil {
    /**
     * Eight label types in a preset order, with 12 placed between 3 and 4 and 0 last; each of them
     * is a type that getLabelText maps to a resource. The array is public and mutable, so any
     * caller can change the order for all others.
     */
    public static final int[] labelOrder = {2, 1, 3, 12, 4, 5, 7, 0};

    /**
     * Each call reads the resources again; nothing is cached. A null context throws for types 0 to
     * 20 but not for the default case, which never touches it.
     */
    public static String getLabelText(Context context, int labelType) {
        switch (labelType) {
            case 0:
                return context.getResources().getString(2131231254);
            case 1:
                return context.getResources().getString(2131231257);
            case 2:
                return context.getResources().getString(2131231261);
            case 3:
                return context.getResources().getString(2131231268);
            case 4:
                return context.getResources().getString(2131231256);
            case 5:
                return context.getResources().getString(2131231255);
            case 6:
                return context.getResources().getString(2131231264);
            case 7:
                return context.getResources().getString(2131231262);
            case 8:
                return context.getResources().getString(2131231251);
            case 9:
                return context.getResources().getString(2131231252);
            case 10:
                return context.getResources().getString(2131231253);
            case 11:
                return context.getResources().getString(2131231258);
            case 12:
                return context.getResources().getString(2131231259);
            case 13:
                return context.getResources().getString(2131231263);
            case 14:
                return context.getResources().getString(2131231265);
            case 15:
                return context.getResources().getString(2131231266);
            case 16:
                return context.getResources().getString(2131231267);
            case 17:
                return context.getResources().getString(2131231269);
            case 18:
                return context.getResources().getString(2131231270);
            case 19:
                return context.getResources().getString(2131231250);
            case 20:
                return context.getResources().getString(2131231260);
            // Negative or unlisted values such as 21 land here, so callers get "" and must treat
            // it as no label.
            default:
                return "";
        }
    }
}
