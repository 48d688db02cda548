/*
 * Starts MailGoogleFbLoginActivity in a new task; the Activity variant also plays a fade-in,
 * fade-out transition.
 */
package com.yy.iheima.login

import android.app.Activity
import android.content.Context
import android.content.Intent

object MailGoogleFbLoginLauncher {
    @JvmStatic
    fun launchFromActivity(context: Activity) {
        val intent = Intent(context, MailGoogleFbLoginActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @JvmStatic
    fun launchFromContext(context: Context) {
        val intent = Intent(context, MailGoogleFbLoginActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
