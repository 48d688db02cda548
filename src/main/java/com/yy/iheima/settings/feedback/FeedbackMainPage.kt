/*
 * Shows the help and feedback page. Six question rows each open a help web page, a feedback button
 * opens the feedback form, and a tip line holds a tappable phrase that opens a chat timeline. The
 * question rows go through openWebPage, with addresses from the FaqUrls companion and a title
 * resource. Before the chat opens, a flag in the UI preferences file is read and set through
 * isAssistantMsgInitialized and setAssistantMsgInitialized, so the removeChatHistory call runs
 * only while that flag is false.
 */
package com.yy.iheima.settings.feedback

import com.yy.iheima.R

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.cmcm.push.PushWebViewActivity
import com.yy.iheima.BaseActivity
import com.yy.iheima.MyApplication
import com.yy.iheima.chat.TimelineActivity
import com.yy.iheima.outlets.MessageOutlet
import com.yy.iheima.prefs.PrefNames
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar

class FeedbackMainPage : BaseActivity(), View.OnClickListener {

    private var topbar: MutilWidgetRightTopbar? = null
    private var tipView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_main_feedback)
        topbar = findViewById(R.id.activity_feedback_top_title_bar) as MutilWidgetRightTopbar
        topbar!!.setTitle(R.string.about_fb)

        findViewById<View>(R.id.feedback_question_login).setOnClickListener(this)
        findViewById<View>(R.id.feedback_question_my_number).setOnClickListener(this)
        findViewById<View>(R.id.feedback_question_make_receive_call).setOnClickListener(this)
        findViewById<View>(R.id.feedback_question_send_received_message).setOnClickListener(this)
        findViewById<View>(R.id.feedback_question_buy_credits).setOnClickListener(this)
        findViewById<View>(R.id.feedback_question_other).setOnClickListener(this)
        findViewById<View>(R.id.feedback_btn).setOnClickListener(this)

        tipView = findViewById(R.id.tip_view) as TextView
        val tipsAll = MyApplication.getAppContext().getString(R.string.isplayconfirm_tip_has_reply)
        val tipsPart = MyApplication.getAppContext().getString(R.string.isplayconfirm_tip_has_reply_high)
        //从总字符串中截取要加颜色和点击的字符串的起始位置
        val spannableString = SpannableString(tipsAll)
        // tipsPart must occur inside tipsAll: if indexOf returns -1, the setSpan calls below get a
        // negative start and throw.
        val indexBegin = tipsAll.indexOf(tipsPart)
        //对此处的字符串设置颜色
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                // Any exception from the preference or history calls is swallowed so the chat
                // still opens; if one is thrown before setAssistantMsgInitialized, the flag stays
                // false and the block runs again on the next tap.
                try {
                    //如果没有，现在插入一条
                    if (!isAssistantMsgInitialized()) {
                        val txt = MyApplication.getAppContext().resources.getString(R.string.textone_init_textone_assistant_msg)
                        MessageOutlet.removeChatHistory(txt)
                        setAssistantMsgInitialized(true)
                    }
                } catch (exception: Exception) {

                }
                // Opens the timeline for a fixed chat id passed under the extra_chat_id key.
                val textoneAssistantIntent = Intent(this@FeedbackMainPage, TimelineActivity::class.java)
                textoneAssistantIntent.putExtra("extra_chat_id", 16017917500L)
                startActivity(textoneAssistantIntent)
            }
        }, indexBegin, indexBegin + tipsPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.setting_title_button)), indexBegin, indexBegin + tipsPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(BackgroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.transparent)), indexBegin, indexBegin + tipsPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipView!!.setText(spannableString)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tipView!!.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Turns the title resource into a string and passes it with the address to
     * PushWebViewActivity.startPage.
     */
    fun openWebPage(urlAddress: String, title: Int) {
        PushWebViewActivity.startPage(this, MyApplication.getAppContext().getResources().getString(title), urlAddress)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.feedback_question_login -> openWebPage(FaqUrls.getLoginUrl(), R.string.setting_faq_login)
            R.id.feedback_question_my_number -> openWebPage(FaqUrls.getNumberUrl(), R.string.setting_faq_my_number)
            R.id.feedback_question_make_receive_call -> openWebPage(FaqUrls.getCallUrl(), R.string.setting_faq_make_receive_call)
            R.id.feedback_question_send_received_message -> openWebPage(FaqUrls.getMessageUrl(), R.string.setting_faq_send_receive_message)
            R.id.feedback_question_buy_credits -> openWebPage(FaqUrls.getCreditsUrl(), R.string.setting_faq_add_credits)
            R.id.feedback_question_other -> openWebPage(FaqUrls.getMiscUrl(), R.string.setting_faq_other)
            // Failures while resolving the source kind or starting FeedbackActivity are only
            // printed, and the page stays as it is.
            R.id.feedback_btn -> try {
                var sourceName = FeedbackActivity.getDefaultSourceName()
                // The intent is built with the application context but started from this activity,
                // so no new-task flag is needed.
                val intent = Intent(MyApplication.getAppContext(), FeedbackActivity::class.java)
                val enumSource = FeedbackActivity.getKindForType(sourceName)
                intent.putExtra(FeedbackActivity.intentKey, enumSource)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            else -> {
            }
        }
    }

    /**
     * The companion is named FaqUrls, so onClick calls its getters through that name; they are
     * private to the companion yet reachable from the enclosing class.
     */
    companion object FaqUrls {
        private val messageUrl = "http://help.example/m/faq/category.html?category=message"
        private val creditsUrl = "http://help.example/m/faq/category.html?category=credits"
        private val miscUrl = "http://help.example/m/faq/category.html?category=misc"
        private val callUrl = "http://help.example/m/faq/category.html?category=call"
        private val numberUrl = "http://help.example/m/faq/category.html?category=number"
        private val loginUrl = "http://help.example/m/faq/category.html?category=login"

        private fun getMessageUrl(): String {
            return messageUrl
        }

        private fun getCreditsUrl(): String {
            return creditsUrl
        }

        private fun getMiscUrl(): String {
            return miscUrl
        }

        private fun getCallUrl(): String {
            return callUrl
        }

        private fun getNumberUrl(): String {
            return numberUrl
        }

        private fun getLoginUrl(): String {
            return loginUrl
        }
    }

    /**
     * Reads the flag written by setAssistantMsgInitialized. It is false until something sets it.
     */
    fun isAssistantMsgInitialized(): Boolean {
        val sharedPreferences = MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("textone_init_textone_assistant_msg", false)
    }

    fun setAssistantMsgInitialized(value: Boolean) {
        // Writes the same key in the same preferences file that isAssistantMsgInitialized reads.
        val sharedPreferences = MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("textone_init_textone_assistant_msg", value)
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so the
        // next isAssistantMsgInitialized already sees it.
        editor.apply()
    }
}
