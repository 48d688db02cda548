/*
 * Edits a text signature kept in AppSettings. The input is prefilled with the saved value, with
 * the cursor at its end, and the keyboard opens 100 ms after creation. Confirming saves the text
 * and switches the signature on only when the text is non-empty; cancelling closes without saving.
 */
package com.yy.iheima.widget.dialog

import com.yy.iheima.R

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cmcm.ui.dialog.BaseDialog
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.util.SoftInputHelper

class SignatureDialog(activity: Activity?) : BaseDialog(activity, R.style.dialogStyleInput) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_signature)

        val parentWindow = window
        val wl = parentWindow.attributes
        // Makes the dialog span the full window width; this is the only window attribute changed.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT

        val cancel: TextView = findViewById(R.id.cancel)
        cancel.setOnClickListener(View.OnClickListener { dismiss() })

        val sure: TextView = findViewById(R.id.sure)
        sure.setOnClickListener(View.OnClickListener {
            val et: EditText = findViewById(R.id.signatureText)

            val signature = et.text.toString()
            // An empty entry turns the switch off but is still saved, replacing the previous text.
            AppSettings.setSignatureSwitch(!TextUtils.isEmpty(signature))

            AppSettings.setSignature(signature)
            dismiss()
        })

        val sig = AppSettings.getSignature()
        if (!TextUtils.isEmpty(sig)) {
            findViewById<EditText>(R.id.signatureText).setText(sig)
            if (sig != null) {
                findViewById<EditText>(R.id.signatureText).setSelection(sig.length)
            }
        }

        // Focus the input and open the keyboard once the dialog is laid out
        findViewById<EditText>(R.id.signatureText).postDelayed({
            findViewById<EditText>(R.id.signatureText).requestFocus()
            SoftInputHelper.showSoftKeyboard(hostActivity, findViewById<EditText>(R.id.signatureText))
        }, 100)
    }
}
