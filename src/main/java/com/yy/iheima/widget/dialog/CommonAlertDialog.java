/*
 * Swaps in another layout for the base alert dialog, which must carry the same view ids the base
 * looks up.
 */
package com.yy.iheima.widget.dialog;

import android.content.Context;
import net.call2me.R;

public class CommonAlertDialog extends BaseAlertDialog {
    public CommonAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lorlator_common_alert_dialog;
    }

}
