package com.cmcm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. Keeps the Activity that hosts the dialog in hostActivity (null when
 * the dialog was made with another kind of Context).
 */
public class BaseDialog extends Dialog {
    protected Activity hostActivity;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }
}
