/*
 * Turns a view into a hidden debug entry. Each bound view gets its own listener and click counter.
 * The dialog opens on every click while the color-egg flag in DebugSettings is on, or once ten
 * quick clicks reach the counter's threshold, which also turns that flag on. The dialog shows the
 * current debug values, and only its positive button writes the edited values back through
 * DebugSettings. At most one dialog per listener is on screen, because its dismiss listener clears
 * the field so that the next request builds a fresh one.
 */
package com.yy.iheima.settings.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alterel.base.crash.MyCrashHandler;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.yy.sdk.cmcm.error.DeviceInfo;

public class ColorEggHelper {
    public static void bindColorEgg(Context context, View view) {
        // This replaces any click listener already set on the view, and the listener keeps the
        // given context.
        view.setOnClickListener(new ColorEggListener(context));
    }

    private static class ColorEggListener implements View.OnClickListener, ClickCounter.ClickListener {
        Context context;
        private Dialog colorEggDialog;
        private ClickCounter clickCounter;

        ColorEggListener(Context context) {
            this.context = context;
            this.clickCounter = new ClickCounter();
            this.clickCounter.setListener(this);
        }

        @Override
        public void onClick(View v) {
            // The dialog is shown before the click is counted. If this same click reaches the
            // threshold, the showDialog call in onThreshold finds the dialog already showing and
            // does nothing.
            if (DebugSettings.isSyncEnabled()) {
                showDialog();
            }
            clickCounter.registerClick();
        }

        @Override
        public void onThreshold() {
            // The color-egg flag is opened first, so that later single clicks reach the dialog
            // directly through isSyncEnabled.
            DebugSettings.resetSync();
            showDialog();
        }

        @Override
        public void onCount(int threshold, int count) {
        }

        private void showDialog() {
            // Nothing is shown when there is no context, when the context is an Activity that is
            // finishing, or while this listener's previous dialog is still showing.
            if (this.context != null && !((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) && (this.colorEggDialog == null || !this.colorEggDialog.isShowing())) {
                View dialogView = View.inflate(this.context, 2130903238, null);
                final CheckBox cbSync = (CheckBox) dialogView.findViewById(2131690466);
                // The checkbox named for sync mirrors the lucky-wheel ad flag. saveSettings writes
                // it back through setSyncEnabled, which sets that same flag.
                cbSync.setChecked(DebugSettings.isShowLuckyWheelAdMessage());
                final CheckBox cbBannerAd = (CheckBox) dialogView.findViewById(2131690467);
                cbBannerAd.setChecked(DebugSettings.isShowBannerAdMessage());
                final CheckBox cbIgnoreEmailLimit = (CheckBox) dialogView.findViewById(2131690468);
                cbIgnoreEmailLimit.setChecked(DebugSettings.isIgnoreEmailRegisterLimit());
                final CheckBox cbBigoImRouter = (CheckBox) dialogView.findViewById(2131690469);
                cbBigoImRouter.setChecked(DebugSettings.isBigoImRouter());
                final CheckBox cbSipCall = (CheckBox) dialogView.findViewById(2131690470);
                cbSipCall.setChecked(DebugSettings.isUseSipToMakeInternationalCall());
                final CheckBox cbTestEnvironment = (CheckBox) dialogView.findViewById(2131690471);
                cbTestEnvironment.setChecked(DebugSettings.isTestEnvironment());
                ((Button) dialogView.findViewById(2131690472)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCrashHandler.getInstance().showLastLogs();
                    }
                });
                final EditText etDebugTag = (EditText) dialogView.findViewById(2131690473);
                // The field is pre-filled with device information, and whatever is left in it,
                // trimmed, is saved as the debug tag.
                etDebugTag.setText(DeviceInfo.getDeviceInfo(this.context));
                this.colorEggDialog = new AlertDialog.Builder(this.context).setTitle("Color Egg").setView(dialogView).setPositiveButton(2131231701, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ColorEggListener.this.saveSettings(cbSync, cbBannerAd, cbIgnoreEmailLimit, cbBigoImRouter, cbSipCall, cbTestEnvironment, etDebugTag);
                        dialog.dismiss();
                    }
                }).setNegativeButton(2131231181, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The field is cleared on every dismissal, by either button, so the next
                        // showDialog builds a new dialog instead of being blocked.
                        ColorEggListener.this.colorEggDialog = null;
                    }
                }).create();
                // A touch outside the dialog leaves it open.
                this.colorEggDialog.setCanceledOnTouchOutside(false);
                this.colorEggDialog.show();
            }
        }

        private void saveSettings(CheckBox cbSync, CheckBox cbBannerAd, CheckBox cbIgnoreEmailLimit, CheckBox cbBigoImRouter, CheckBox cbSipCall, CheckBox cbTestEnvironment, EditText etDebugTag) {
            // Every control is read before any write. The seven values are then stored, and the
            // init flag of FeatureSwitchManager is cleared last.
            boolean enableSync = cbSync.isChecked();
            boolean bannerAd = cbBannerAd.isChecked();
            boolean ignoreEmailLimit = cbIgnoreEmailLimit.isChecked();
            boolean bigoImRouter = cbBigoImRouter.isChecked();
            boolean sipCall = cbSipCall.isChecked();
            boolean testEnvironment = cbTestEnvironment.isChecked();
            String debugTag = etDebugTag.getText().toString().trim();
            DebugSettings.setSyncEnabled(enableSync);
            DebugSettings.setShowBannerAdMessage(bannerAd);
            DebugSettings.setIgnoreEmailRegisterLimit(ignoreEmailLimit);
            DebugSettings.setBigoImRouter(bigoImRouter);
            DebugSettings.setUseSipToMakeInternationalCall(sipCall);
            DebugSettings.setTestEnvironment(testEnvironment);
            DebugSettings.setDebugTag(debugTag);
            FeatureSwitchManager.getInstance().setHasInitFlag(false);
        }
    }
}
