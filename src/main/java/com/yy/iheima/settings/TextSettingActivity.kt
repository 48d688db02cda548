/*
 * Screen for a text signature, with a switch button and a signature row that is visible only while
 * the switch is on. AppSettings holds both the switch and the text. updateSignatureUi redraws
 * everything from those stored values and runs at start, after each toggle, and after the
 * signature dialog closes. Turning the switch on with no stored signature opens SignatureDialog
 * instead of setting the switch, and the dialog's dismiss handler then reports 26 or 27 according
 * to the switch state at that moment.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.cmcm.infoc.report.SidebarShowReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.widget.dialog.SignatureDialog
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar

public class TextSettingActivity : BaseActivity(){

    override protected fun onCreate(savedInstanceState: Bundle?): Unit {
        super<BaseActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_setting);
        (findViewById(R.id.setting_topbar) as MutilWidgetRightTopbar).setTitle(R.string.settings_text_identify);
        // on-off switch treatment
        updateSignatureUi()
        // signature setting
        (findViewById(R.id.signatureLayout) as RelativeLayout).setOnClickListener() {
            showSignatureDialog()
        }
        // signature switch
        (findViewById(R.id.open_signature) as Button).setOnClickListener() {
            if (AppSettings.isSignatureSwitch()) {
                SidebarShowReport.reportShow(27);

                AppSettings.setSignatureSwitch(false);
                updateSignatureUi();
            } else {
                // Open
                if (TextUtils.isEmpty(AppSettings.getSignature())) {
                    // Show signature settings
                    SidebarShowReport.reportShow(25);
                    // The switch is not written here, so whether it ends up on depends on what the
                    // dialog stores.
                    showSignatureDialog()
                } else {
                    SidebarShowReport.reportShow(26);

                    AppSettings.setSignatureSwitch(true);
                    updateSignatureUi();
                }
            }
        }

        SidebarShowReport.reportShow(24);
    }

    /** signature setting */
    private fun showSignatureDialog(): Unit {
        val d = SignatureDialog(this)
        d.show()
        // The listener is registered after show and reads the switch only once the dialog has
        // closed, so the report reflects the dialog's outcome.
        d.setOnDismissListener(){
            updateSignatureUi()
            val isOpen = AppSettings.isSignatureSwitch();
            SidebarShowReport.reportShow(
                    (if (isOpen) 26 else 27).toByte());
        }
    }
    /*                ------     UI Init      -------               */
    /** Update signature UI */
    private fun updateSignatureUi(): Unit {
        val isOpen = AppSettings.isSignatureSwitch()

        (findViewById(R.id.open_signature) as Button).setBackgroundResource(if (isOpen) R.drawable.on else R.drawable.off);

        (findViewById(R.id.signatureLayout) as RelativeLayout).visibility = if (isOpen) View.VISIBLE else View.GONE;
        (findViewById<View>(R.id.signatureDivider)).visibility = if (isOpen) View.VISIBLE else View.GONE;

        val sign = AppSettings.getSignature()
        // An empty signature leaves the subtitle text as it was, rather than blanking it.
        if (!TextUtils.isEmpty(sign)) {
            (findViewById(R.id.signatureSubTitle) as TextView).text = sign;
        }
    }
}
