package com.cmcm.ui.creditlist;

/**
 * One row of the credits page: a way to earn credits, told apart by its type.
 */
public class CreditItem {
    /** Daily sign-in. */
    public static final int TYPE_SIGN_IN = 1;
    /** Invite friends. */
    public static final int TYPE_INVITE = 2;
    /** Enter or share a promo code. */
    public static final int TYPE_PROMO_CODE = 3;

    public final int type;
    public final int iconRes;
    public final int titleRes;
    public final int descRes;
    public final int actionRes;

    public CreditItem(int type, int iconRes, int titleRes, int descRes, int actionRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.actionRes = actionRes;
    }
}
