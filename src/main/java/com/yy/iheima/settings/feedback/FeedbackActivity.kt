/*
 * Collects a feedback text, a contact email and up to three gallery screenshots, then hands them
 * to FeedbackSender and reacts to its result. onCreate builds the views and reads the intent's
 * source kind, which picks the input hint, may prefill the email from a Google account and is
 * remembered in the companion's lastSource. A picked image comes back through onActivityResult, is
 * loaded as an ImageSource, decoded to a thumbnail and shown as a removable row, while screenShots
 * and screenShotBitmaps are kept in step. submit checks the fields, turns the source into a
 * numeric type code through the companion table and keeps a loading dialog up until onSendResult
 * runs on the UI thread. onDestroy releases the image sources and recycles the thumbnails.
 */
package com.yy.iheima.settings.feedback

import android.accounts.AccountManager
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.yy.iheima.MyApplication
import com.yy.iheima.BaseActivity
import com.yy.iheima.R
import com.yy.iheima.settings.debug.ColorEggHelper
import com.yy.iheima.util.StorageManager
import com.yy.iheima.widget.topbar.DefaultRightTopBar
import com.yy.sdk.util.SdkLog
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    private var submitButton: TextView? = null
    private var feedbackInput: EditText? = null
    private var invalidEmailView: View? = null
    private var emailInput: EditText? = null
    private var addScreenShotButton: ImageView? = null
    private var screenShotContainer: LinearLayout? = null
    private var topBar: DefaultRightTopBar? = null
    private var loadingDialog: LoadingDialog? = null
    private var decodeOptions: BitmapDecodeOptions? = null
    private var handler: Handler? = null

    /**
     * Set only from the intent extra named by extraIsFromCallResultPage; when true it overrides
     * source in submit and forces the kindSix type code.
     */
    private var isFromCallResultPage: Boolean = false
    /**
     * Kind from the intent_key extra, 0 when absent. It picks the hint, whether the email is
     * prefilled and the type code sent.
     */
    private var source: Int = 0
    private var rootView: View? = null

    // Hides the soft keyboard when the page is touched
    private val hideKeyboardListener = View.OnTouchListener { view, motionEvent ->
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focusedView = currentFocus
        if (focusedView != null) {
            manager.hideSoftInputFromWindow(focusedView.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Returning false leaves the touch unconsumed, so the root view still handles it as usual.
        false
    }

    /**
     * Picked images in the order they were added, capped at maxScreenShots (3); this list is what
     * submit sends.
     */
    private val screenShots = ArrayList<ImageSource>(maxScreenShots)
    /**
     * Thumbnail per picked image, added and removed together with screenShots so each bitmap can
     * be recycled when its row goes away.
     */
    private val screenShotBitmaps = HashMap<ImageSource, Bitmap>(maxScreenShots)

    private fun onSendResult(success: Boolean) {
        // Run on the UI thread whatever thread FeedbackSender calls back on, since this touches
        // views, toasts and starts an activity.
        runOnUiThread {
            // Skips all UI work once the activity is going away, so a late result neither launches
            // the success page nor shows a toast.
            if (!this@FeedbackActivity.isFinishingOrDestroyed && !this@FeedbackActivity.isFinishing) {
                if (success) {
                    // The record file is deleted only after a successful send; on failure it stays
                    // in place and the user can submit again.
                    deleteRecordFile()
                    openSucceedPage()
                } else {
                    showSendFailedToast()
                }

                if (loadingDialog != null) {
                    loadingDialog!!.hide()
                }
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Created on the main thread, so it is bound to the main looper.
        handler = Handler()
        initViews()
        initAddScreenShotButton()
        readIntentExtras()
    }

    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            isFromCallResultPage = intent.getBooleanExtra(extraIsFromCallResultPage, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Image sources are released first, then recycleBitmaps clears the rows and recycles their
        // thumbnails.
        releaseScreenShots()
        recycleBitmaps()
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // defaultSourceType is the request code pickImage uses for the gallery picker.
        if (requestCode == defaultSourceType) {
            // Sent for every picker result, cancelled ones included, pairing the freeze broadcast
            // sent in pickImage.
            sendBroadcast(Intent("action_unfreeze_strategy"))
            if (resultCode == Activity.RESULT_OK && intent != null) {
                loadScreenShot(intent.data)
            }
        }
    }

    protected fun initDecodeOptions() {
        // A fresh options object is taken on each load and set to 320 by 320, matching the 320
        // size passed to decodeThumbnail.
        val ensureOptions = BitmapDecodeOptions.obtain()
        ensureOptions.outHeight = 320
        ensureOptions.outWidth = 320
        decodeOptions = ensureOptions
    }

    protected fun initViews() {
        setContentView(R.layout.feedback_page)
        screenShotContainer = findViewById<View>(R.id.container) as LinearLayout
        submitButton = findViewById<View>(R.id.btn_submit) as TextView
        submitButton!!.isClickable = true
        // The string tag, not the view id, is what onClick compares against.
        submitButton!!.tag = submitTag
        submitButton!!.setOnClickListener(this)
        rootView = findViewById(R.id.root_view)
        rootView!!.setOnTouchListener(hideKeyboardListener)

        invalidEmailView = findViewById(R.id.invisible_email)
        feedbackInput = findViewById<View>(R.id.et_feedback_input) as EditText
        emailInput = findViewById<View>(R.id.et_feedback_email) as EditText
        emailInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit to the email hides the invalid email notice that submit shows.
                if (invalidEmailView!!.visibility == View.VISIBLE) {
                    invalidEmailView!!.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        addScreenShotButton = findViewById<View>(R.id.iv_add_screen_shot) as ImageView
        addScreenShotButton!!.isClickable = true
        addScreenShotButton!!.tag = screenShotButtonTag
        addScreenShotButton!!.setOnClickListener(this)
        loadingDialog = LoadingDialog(this as Activity)
        topBar = findViewById<View>(R.id.top_bar) as DefaultRightTopBar
        topBar!!.setTitle(R.string.feedback)
        topBar!!.applyDefaultStyle()
        source = intent.getIntExtra(intentKey, 0)
        // Only kinds 1 to 12 are remembered in the companion, so they outlive this activity; 0 or
        // anything outside that range leaves lastSource as it was.
        if (source in kindOne..kindTwelve) {
            lastSource = source
        }
        // For kinds 1, 3 and 5 the email field is filled with the first Google account name that
        // matches the email pattern; with none found it stays empty.
        if (source == kindOne || source == kindThree || source == kindFive) {
            val accountEmail = getGoogleAccountEmail()
            if (accountEmail.isNotEmpty()) {
                emailInput!!.setText(accountEmail)
            }
        }
        // Sources 0 and 4 keep the layout's own hint. Any other source goes to setHintForSource,
        // which changes the hint only for 1, 3 and 5.
        if (!(source == 0 || source == kindFour)) {
            setHintForSource(source)
        }
        showFromCallHint()
    }

    private fun showFromCallHint() {
        // Only kind 1 shows the extra hint view, which also gets ColorEggHelper's binding.
        if (source == kindOne) {
            val hintView = findViewById<View>(R.id.from_call_hint)
            hintView.visibility = View.VISIBLE
            ColorEggHelper.bindColorEgg(this, hintView)
        }
    }

    private fun setHintForSource(kind: Int) {
        if (kind == kindOne) {
            feedbackInput!!.hint = getString(R.string.feedback_hint, getString(R.string.call_me))
        } else if (kind == kindThree || kind == kindFive) {
            feedbackInput!!.hint = getString(R.string.feedback_hint, getString(R.string.string_upgrade_text))
        }
    }

    protected fun initAddScreenShotButton() {
        updateAddScreenShotButton()
    }

    protected fun setBackgroundCompat(view: View, drawable: Drawable) {
        // Below API 16 the older setBackgroundDrawable call is used; from 16 on, the background
        // property.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable)
        } else {
            view.background = drawable
        }
    }

    protected fun loadScreenShot(uri: Uri?) {
        try {
            // A null URI throws at the non-null assertion. Like a failed load, that is caught and
            // printed, so no row is added.
            val imageSource = ImageSource.ScreenShotLoader.load(contentResolver, uri!!)
            // Options are set before addScreenShot because decodeThumbnail reads decodeOptions.
            initDecodeOptions()
            addScreenShot(imageSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun addScreenShot(imageSource: ImageSource?) {
        // A null source, a full list of three or a null thumbnail all end here with nothing added
        // and no message.
        if (imageSource != null && screenShots.size < maxScreenShots) {
            val thumbnail = ThumbnailDecoder.decodeThumbnail(imageSource, true, 320, decodeOptions)
            if (thumbnail != null) {
                val itemView = LayoutInflater.from(this).inflate(R.layout.feedback_screen_shot, null)
                (itemView.findViewById<View>(R.id.iv_screen_shot) as ImageView).setImageBitmap(thumbnail)
                val deleteButton = itemView.findViewById<View>(R.id.iv_delete)
                setBackgroundCompat(deleteButton, resources.getDrawable(R.drawable.credits_bonus_delete_btn))
                deleteButton.isClickable = true
                // The click handler holds this row and its ImageSource, so each delete button
                // removes only its own screenshot and then shows the add button again.
                deleteButton.setOnClickListener {
                    screenShotContainer!!.removeView(itemView)
                    removeScreenShot(imageSource)
                    updateAddScreenShotButton()
                }
                screenShotContainer!!.addView(itemView)
                // The row, list entry and map entry are added together, and then the add button is
                // updated; with the third screenshot it disappears.
                screenShots.add(imageSource)
                screenShotBitmaps.put(imageSource, thumbnail)
                updateAddScreenShotButton()
            }
        }
    }

    protected fun updateAddScreenShotButton() {
        // At three screenshots the add button is hidden, which keeps addScreenShot's limit from
        // being reached through the UI.
        if (screenShots.size >= maxScreenShots) {
            addScreenShotButton!!.visibility = View.GONE
        } else {
            addScreenShotButton!!.visibility = View.VISIBLE
        }
    }

    protected fun showSendFailedToast() {
        Toast.makeText(getApplicationContext(), R.string.feedback_failed, Toast.LENGTH_SHORT).show()
    }

    protected fun openSucceedPage() {
        FeedbackSucceedActivity.launch(this)
        // Finishing here stops a back press from returning to the submitted form.
        finish()
    }

    private fun deleteRecordFile() {
        val file = StorageManager.getRootDir(MyApplication.getAppContext())
        // The path is built from the storage root returned by StorageManager plus a fixed relative
        // log path.
        val recordFile = File(file.path + File.separator + "log/textone_record.aes")
        if (recordFile.exists()) {
            recordFile.delete()
        }
    }

    protected fun showToast(resId: Int) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show()
    }

    protected fun submit() {
        // Stays 0 when the page came neither from the call result page nor with a source.
        var typeCode = 0

        val feedback = feedbackInput!!.text.toString()
        val email = emailInput!!.text.toString()
        // Checks run in order: empty feedback, then empty email, then email format; the first one
        // that fails gets focus and stops the send.
        if (TextUtils.isEmpty(feedback)) {
            showToast(R.string.please_file_feedback)
            feedbackInput!!.requestFocus()
        } else if (TextUtils.isEmpty(email)) {
            showToast(R.string.plz_file_email)
            emailInput!!.requestFocus()
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput!!.text.toString()).matches()) {
            invalidEmailView!!.visibility = View.VISIBLE
            emailInput!!.requestFocus()
        } else {
            // Device audio state is logged just before sending, alongside the feedback.
            logAudioState()
            try {
                // The call result flag wins over source. Example: flag set gives kindSix, index 5,
                // code 313; otherwise source 3 gives index 2, code 316.
                if (isFromCallResultPage) {
                    typeCode = getFeedbackTypeCode(kindSix)
                } else if (source != 0) {
                    typeCode = getFeedbackTypeCode(source)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The dialog stays up until onSendResult hides it.
            loadingDialog!!.show()
            FeedbackSender.getInstance().send(feedback, email, typeCode, screenShots, object : FeedbackSender.FeedbackCallback {
                override fun onResult(success: Boolean) {
                    onSendResult(success)
                }
            })
        }
    }

    private fun logAudioState() {
        try {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The interruption filter exists only from API 23, so older devices log just the
            // volumes.
            if (Build.VERSION.SDK_INT >= 23) {
                val filter = notificationManager.currentInterruptionFilter
                SdkLog.warn(TAG, "CurrentInterruptionFilter : $filter")
            }

            //log audio stream volume
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Each line logs one stream as current over max volume, seven streams in all.
            SdkLog.warn(TAG, "STREAM_RING current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_RING) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_RING))
            SdkLog.warn(TAG, "STREAM_NOTIFICATION current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION))
            SdkLog.warn(TAG, "STREAM_ALARM current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_ALARM) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM))
            SdkLog.warn(TAG, "STREAM_DTMF current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_DTMF) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF))
            SdkLog.warn(TAG, "STREAM_MUSIC current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            SdkLog.warn(TAG, "STREAM_SYSTEM current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM))
            SdkLog.warn(TAG, "STREAM_VOICE_CALL current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + ", max:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL))
        } catch (e: Exception) {
        }
    }

    protected fun pickImage() {
        val uri: Uri? = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        if (uri != null) {
            try {
                // The freeze broadcast is sent only if the picker started. If starting it throws,
                // nothing is sent, and no result comes back to send the unfreeze broadcast.
                startActivityForResult(Intent("android.intent.action.PICK", uri), defaultSourceType)
                sendBroadcast(Intent("action_freeze_strategy"))
            } catch (e: Exception) {

            }

        }
    }

    override fun onClick(v: View) {
        val tag = v.tag

        // Views without a String tag are ignored.
        if (tag is String) {
            // Clicks are dispatched by the string tag set in initViews, not by view id.
            if (TextUtils.equals(tag, submitTag)) {
                submit()
            } else if (TextUtils.equals(tag, screenShotButtonTag)) {
                pickImage()
            }
        }

    }

    private fun recycleBitmaps() {
        if (screenShotBitmaps.size > 0) {
            var bitmap: Bitmap?
            if (screenShotContainer != null) {
                // Rows are removed before their bitmaps are recycled, so no ImageView is left
                // showing a recycled bitmap.
                screenShotContainer!!.removeAllViews()
            }
            var i = 0
            val iterator = screenShotBitmaps.keys.iterator()
            // The loop stops after ten entries, but the map never holds more than three since
            // additions stop at maxScreenShots.
            while (iterator.hasNext() && i < 10) {
                val imageSource = iterator.next()
                i++
                bitmap = screenShotBitmaps[imageSource]
                bitmap?.recycle()
            }
        }
    }

    private fun releaseScreenShots() {
        if (screenShots.size > 0) {
            val length = screenShots.size
            for (i in 0..length - 1) {
                screenShots[i]?.release()
            }
        }
    }

    /**
     * Removes the thumbnail and list entry for one screenshot. The finally block releases the
     * ImageSource even if a removal throws.
     */
    private fun removeScreenShot(imageSource: ImageSource?) {
        if (imageSource != null) {
            try {
                val bitmap = screenShotBitmaps.remove(imageSource)
                bitmap?.recycle()
                screenShots.remove(imageSource)
            } catch (ignored: Exception) {
            } finally {
                imageSource.release()
            }
        }

    }

    fun getGoogleAccountEmail(): String {
        // Account names are checked in AccountManager's order and the first that matches the email
        // pattern wins. An empty string means no match, and callers test for that.
        val accounts = AccountManager.get(this).getAccountsByType("com.google")
        for (account in accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name
            }
        }
        return ""
    }

    companion object {

        private val TAG = FeedbackActivity::class.java.simpleName
        val submitTag = "view_tag_submit"
        val screenShotButtonTag = "view_tag_screen_shot_button"
        val extraIsFromCallResultPage = "extra_is_from_call_result_page"
        private val maxScreenShots = 3
        val defaultSourceType = 5
        /**
         * Indexed by kind minus one, so kinds 1 to 12 map to these twelve codes in order.
         */
        private val feedbackTypeCodes = intArrayOf(314, 315, 316, 317, 318, 313, 656, 700, 701, 702, 703, 704)
        val intentKey = "intent_key"
        val kindOne = 1
        val kindTwo = 2
        val kindThree = 3
        val kindFour = 4
        val kindFive = 5
        val kindSix = 6
        val kindSeven = 7
        val kindEight = 8
        val kindNine = 9
        val kindTen = 10
        val kindEleven = 11
        val kindTwelve = 12
        val loginTag = "login"
        val numberTag = "number"
        val callTag = "call"
        val messageTag = "message"
        val creditsTag = "credits"
        val suggestionTag = "suggestion"
        val miscTag = "misc"
        // Sources of the login pages: login, Google link (same as defaultSourceType), Facebook link.
        val sourceLogin = kindThree
        val sourceGoogle = kindFive
        val sourceFacebook = kindFour

        // Source of the feedback page opened last; misc until a page opens with a known source.
        private var lastSource = kindTwelve

        fun currentSource(): Int = lastSource

        // The main page's feedback button opens the page as a suggestion.
        fun getDefaultSourceName(): String = suggestionTag

        // Maps a 1-based kind to its feedback type code
        fun getFeedbackTypeCode(type: Int): Int {
            // Example: type 1 reads index 0, giving 314. Type 0 or 13 is out of range and throws.
            return feedbackTypeCodes[type - 1]
        }

        // Maps a feedback type name to its kind
        fun getKindForType(type: String): Int {
            val retValue: Int
            // Unknown names fall through to kindTwelve, the same kind as misc. Example: "call"
            // gives kindSix, which getFeedbackTypeCode maps to 313.
            if (loginTag == type) {
                retValue = kindSeven
            } else if (numberTag == type) {
                retValue = kindEight
            } else if (callTag == type) {
                retValue = kindSix
            } else if (messageTag == type) {
                retValue = kindNine
            } else if (creditsTag == type) {
                retValue = kindTen
            } else if (suggestionTag == type) {
                retValue = kindEleven
            } else if (miscTag == type) {
                retValue = kindTwelve
            } else {
                retValue = kindTwelve
            }
            return retValue
        }

        /**
         * No intent_key extra is set, so the page opens with source 0: the layout's hint, no
         * prefilled email and a type code only when fromCallResultPage is true.
         */
        fun startFeedback(activity: Activity, fromCallResultPage: Boolean): Boolean {
            var success = false
            try {
                val intent = Intent(activity, FeedbackActivity::class.java)
                intent.putExtra(extraIsFromCallResultPage, fromCallResultPage)
                activity.startActivity(intent)
                success = true
            } catch (e: Exception) {
            }

            // False only when startActivity threw; the exception is swallowed.
            return success
        }
    }
}
