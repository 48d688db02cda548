/*
 * Wraps a dialog that cannot be cancelled and has no title, with one message line, built in the
 * constructor only when the activity exists and is not finishing. show and hide do nothing once
 * the activity is finishing and swallow any exception, including the NullPointerException from
 * dialog!! when the dialog was never built. setMessage and setCancelable do nothing in that case
 * too.
 */
package com.yy.iheima.settings.feedback

import com.yy.iheima.R

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.yy.iheima.util.DeviceUtils

class LoadingDialog(private val activity: Activity?) {
    private var messageView: TextView? = null
    private var dialog: Dialog? = null

    init {
        if (activity != null && !activity.isFinishing) {
            buildDialog(activity)
        }

    }

    fun show() {
        try {
            if (activity != null && !activity.isFinishing) {
                dialog!!.show()
            }
        } catch (e: Exception) {
        }

    }

    fun hide() {
        try {
            if (activity != null && !activity.isFinishing) {
                dialog!!.hide()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Closes the dialog for good; the instance is not shown again.
     */
    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog?.setCancelable(cancelable)
    }

    fun setMessage(msg: String) {
        messageView?.setText(msg)
    }

    private fun buildDialog(context: Activity?) {
        if (context == null || context.isFinishing) {
            return
        }
        dialog = Dialog(context)
        dialog!!.setCancelable(false)
        val contentView = LayoutInflater.from(context).inflate(R.layout.about_check_verion_loading_progress_dialog, null)
        messageView = contentView.findViewById(R.id.waiting_content) as TextView
        val window = dialog!!.window

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // requestFeature has to come before setContentView below, or the platform throws.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        dialog!!.setContentView(contentView)
        val layoutParams = contentView.layoutParams
        val metrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(metrics)
        // Width is the screen width less 80 dp: on a 1080-pixel-wide screen where dipToPx(80)
        // gives 240, the content is 840 pixels wide.
        layoutParams.width = metrics!!.widthPixels - DeviceUtils.dipToPx(80)
        contentView.layoutParams = layoutParams
    }
}
