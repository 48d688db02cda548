package com.cmcm.upgrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cmcm.ui.dialog.BaseDialog;

import net.call2me.R;

/**
 * Tells the user a newer version is out. "Update" opens the app's store page, "Later" closes the
 * dialog.
 */
public class UpgradeDialog extends BaseDialog implements View.OnClickListener {

    public UpgradeDialog(Activity activity) {
        super(activity, R.style.XiaoHaoDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        findViewById(R.id.btn_upgrade_now).setOnClickListener(this);
        findViewById(R.id.btn_upgrade_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upgrade_now) {
            openStorePage();
        }
        dismiss();
    }

    private void openStorePage() {
        String packageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // no app can open the page
            }
        }
    }
}
