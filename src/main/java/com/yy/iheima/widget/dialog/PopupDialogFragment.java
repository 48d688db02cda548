package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import net.call2me.R;

/**
 * Base for bottom-sheet style dialog fragments. The final onCreateDialog builds the dialog and
 * lets a subclass fill it in configureDialog. It then applies bottom gravity, wrapping height,
 * cancel on an outside touch and a popup animation.
 */
public abstract class PopupDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = new Dialog(getActivity(), R.style.LorlaTorThemeDialog);
        configureDialog(result);
        // Set after configureDialog, so a subclass cannot switch off outside-touch cancel there.
        result.setCanceledOnTouchOutside(true);
        Window win = result.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        win.setWindowAnimations(R.style.PopupDialogAnimation);
        return result;
    }

    protected abstract void configureDialog(Dialog dialog);

    @Override
    public void show(FragmentManager fragmentManager, final String tag) {
        if (!isAdded()) {
            super.show(fragmentManager, tag);
            // Runs the add at once so isAdded turns true before this returns, and a repeated call
            // is skipped.
            fragmentManager.executePendingTransactions();
        }
    }
}
