/*
 * Collects why the user is giving up a number, reports it, and then moves on to the number list
 * once that list has loaded. onCreate starts the list request right away. The share button and
 * Back both go through actOnLoadingState, which opens the list, shows a waiting dialog, or shows
 * the dialog and requests again after a failure. The request callback writes state and, if the
 * user has already asked to leave (loading is set), closes the dialog and opens the list itself.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cmcm.infoc.report.InfocNumberDisable
import com.cmcm.xiaohao.manager.NumberManager
import com.cmcm.xiaohao.ui.NumberListActivity
import com.yy.iheima.BaseActivity
import com.yy.sdk.util.SdkLog

class DisableNumberFeedbackActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts as loading because onCreate always calls requestData. Only the NumberManager callback
     * moves it to done or retry.
     */
    private var state: Int = loadingState // state of activity

    companion object {
        private val TAG = DisableNumberFeedbackActivity::class.java.simpleName

        /**
         * The three states only need distinct values; actOnLoadingState compares against them
         * through the getters below.
         */
        private var STATE_LOADING = 1
        /**
         * With STATE_LOADING = 1, the states are 1, 2 and 3.
         */
        private var STATE_DONE = STATE_LOADING + 1
        private var STATE_RETRY = STATE_DONE + 1

        val loadingState: Int
            get() = STATE_LOADING

        val doneState: Int
            get() = STATE_DONE

        val retryState: Int
            get() = STATE_RETRY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disable_number_feedback)

        val share = findViewById(R.id.share_feedback) as TextView
        share.isClickable = true
        share.setOnClickListener(this)

        // request number list data
        requestData()

        // Show disable number feedback
        InfocNumberDisable().setAction(1.toByte()).report()
    }

    /**
     * Back does not call super. Like the share button, it goes through actOnLoadingState, so
     * the page closes only through openNumberList.
     */
    override fun onBackPressed() {
        // send back
        InfocNumberDisable().setAction(2.toByte()).report()
        actOnLoadingState()
    }

    override fun onClick(v: View) {
        // Reasons are reported on every tap, including taps made while the list is still loading.
        // One visit can therefore send several action-3 reports.
        reportCheckedFeedback()
        actOnLoadingState()
    }

    private fun reportCheckedFeedback() {
        val disable = InfocNumberDisable()

        // get current check reason
        if ((findViewById(R.id.checkbox_unusable) as CheckBox).isChecked) {
            disable.addReason(InfocNumberDisable.DisableReason.ReasonUnusable)
        }
        if ((findViewById(R.id.checkbox_harass) as CheckBox).isChecked) {
            disable.addReason(InfocNumberDisable.DisableReason.ReasonHarass)
        }
        if ((findViewById(R.id.checkbox_not_like) as CheckBox).isChecked) {
            disable.addReason(InfocNumberDisable.DisableReason.ReasonNotLike)
        }
        if ((findViewById(R.id.checkbox_area_code) as CheckBox).isChecked) {
            disable.addReason(InfocNumberDisable.DisableReason.ReasonAreaCode)
        }
        if ((findViewById(R.id.checkbox_uninstall) as CheckBox).isChecked) {
            disable.addReason(InfocNumberDisable.DisableReason.ReasonUninstall)
        }

        // add content (not empty)
        val content = (findViewById(R.id.feedback_edit) as EditText).text.toString()
        // An empty box adds no content, so the report carries only the ticked reasons.
        if (!TextUtils.isEmpty(content)) {
            disable.setContent(content)
        }

        disable.setAction(3.toByte())
        // report checked feedback result
        disable.report()
    }

    /**
     * act on the current loading state: wait for the list, open it, or retry loading
     */
    private fun actOnLoadingState() {
        val currentState = state
        // Still waiting: the dialog stays up, and the pending callback opens the list when the
        // request finishes.
        if (currentState == loadingState) {
            SdkLog.warn(TAG, "show wait getting loading")
            showLoading()
        } else if (currentState == doneState) {
            openNumberList()
        } else if (currentState == retryState) {
            SdkLog.warn(TAG, "show retry loading")
            showLoading()
            // After a failure, the dialog is shown again and a new request runs. Its callback
            // either opens the list or returns to retry and closes the dialog.
            requestData()
        }
    }

    /**
     * Set once the user asks to leave before the list is ready. Nothing here sets it back to
     * false, so after the first wait every later success opens the list directly.
     */
    private var loading: Boolean = false

    private fun showLoading() {
        this.loading = true
        showFeedbackDialog(R.string.call_block_number_loading)
    }

    private fun requestData() {
        NumberManager.getInstance().requestNumberList(true, null, object : NumberManager.StatusCallback {
            // someOldData is not read; any result counts as done.
            override fun onResult(someOldData: Boolean) {
                state = doneState
                if (loading == true) {
                    dismissFeedbackDialog()
                    openNumberList()
                }
            }

            override fun onFailure(code: Int) {
                state = retryState
                // On failure the page stays open, and the next tap or Back press retries.
                if (loading == true) {
                    dismissFeedbackDialog()
                }
            }
        })
    }

    private fun openNumberList() {
        SdkLog.warn(TAG, "goto number list activity")
        val intent = Intent(activityContext, NumberListActivity::class.java)
        intent.putExtra("extra_from", 1)
        intent.putExtra("extra_entrance", 2.toByte())
        try {
            activityContext.startActivity(intent)
        } catch (ignore: Exception) { }

        finish()
    }
}
