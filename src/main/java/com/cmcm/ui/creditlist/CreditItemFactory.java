package com.cmcm.ui.creditlist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.call2me.R;

/**
 * Builds the rows of the credits page, sign-in first. The list is changeable, so the page can
 * reorder it.
 */
public class CreditItemFactory {
    public static List<CreditItem> createItems(Context context) {
        List<CreditItem> items = new ArrayList<>();
        items.add(new CreditItem(CreditItem.TYPE_SIGN_IN, R.drawable.credit_item_sign_in,
                R.string.credit_item_sign_in_title, R.string.credit_item_sign_in_desc,
                R.string.credit_item_sign_in_action));
        items.add(new CreditItem(CreditItem.TYPE_INVITE, R.drawable.credit_item_invite,
                R.string.credit_item_invite_title, R.string.credit_item_invite_desc,
                R.string.credit_item_invite_action));
        items.add(new CreditItem(CreditItem.TYPE_PROMO_CODE, R.drawable.credit_item_promo_code,
                R.string.credit_item_promo_code_title, R.string.credit_item_promo_code_desc,
                R.string.credit_item_promo_code_action));
        return items;
    }
}
