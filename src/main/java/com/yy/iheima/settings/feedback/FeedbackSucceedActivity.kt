/*
 * Shows the fixed feedback-submitted layout; callers open it through Launcher.launch, which prints
 * any exception from starting the activity instead of passing it on, so a failed launch leaves the
 * caller where it was.
 */
package com.yy.iheima.settings.feedback

import com.yy.iheima.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.yy.iheima.BaseActivity

class FeedbackSucceedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_succeed)
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            try {
                activity.startActivity(Intent(activity, FeedbackSucceedActivity::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
