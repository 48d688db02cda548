/*
 * Edits an existing privacy contact or creates a new one, then saves it through the server and
 * reports success to the caller. onCreate reads the contact id and an optional number from the
 * intent and builds the form with addContactItems. addContactItems fills clearableEditTextList and
 * numbersWithoutRow, and onConfirmClick reads both, so the rows must be built before the Done view
 * can save anything. onConfirmClick checks the entries, calls PrivacyContactDao.fetchPrivacyInfo,
 * and on result code 0 finishes with RESULT_OK and an intent whose action is actionEditOk.
 */
package com.yy.iheima.contact

import com.yy.yymeet.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alterel.security.util.ToastUtils
import com.cmcm.bean.PrivacyContact
import com.cmcm.geo.PhoneNumberFormatter
import com.cmcm.infoc.report.ContactEditReport
import com.cmcm.util.UserIconUtil
import com.yy.iheima.BaseActivity
import com.yy.iheima.MyApplication
import com.yy.iheima.contact.view.ContactEditItemLayout
import com.yy.iheima.content.PrivacyContactDao
import com.yy.iheima.widget.textview.ClearableEditText
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.cmcm.callback.ResponseCallback

class PrivacyContactEditActivity : BaseActivity() {
    /**
     * A value of 0 means a new contact. Any other value loads the stored contact and makes
     * onConfirmClick take the update path.
     */
    private var contactId: Long = 0
    /**
     * Number handed in by the caller. When it is not empty it gets its own prefilled row, below
     * the stored numbers.
     */
    private var phoneToAdd: String? = null

    /**
     * Edit fields in display order. Index 0 is always the name row and every later index is a
     * number row, and onConfirmClick depends on that order.
     */
    private val clearableEditTextList = ArrayList<ClearableEditText>()
    /**
     * Stored numbers that get no row. Because they are appended on save, the update still carries
     * them.
     */
    private val numbersWithoutRow = ArrayList<String>()
    private lateinit var hintView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_edit)

        // A missing extra gives the default 0, which is treated as a new contact.
        contactId = intent.getLongExtra("extra_contact_id", 0)
        phoneToAdd = intent.getStringExtra("extra_phone_tobe_added")
        phoneToAdd = PhoneNumberFormatter.stripFormatting(phoneToAdd)
        (findViewById(R.id.contact_edit_topbar) as MutilWidgetRightTopbar).hideSpacer()
        (findViewById(R.id.contact_edit_topbar) as MutilWidgetRightTopbar).setTitle(R.string.edit_contact)

        // The Done control is built in code and added to the right of the top bar. Clicking it
        // runs onConfirmClick.
        hintView = TextView(this)
        hintView.setText(R.string.done)
        hintView.setGravity(17)
        hintView.setTextSize(2, 14f)
        hintView.setTextColor(this@PrivacyContactEditActivity.getResources().getColor(R.color.white))
        hintView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                onConfirmClick()
            }
        })
        (findViewById(R.id.contact_edit_topbar) as MutilWidgetRightTopbar).addRightView(hintView, true)

        if (contactId != 0L) {
            addContactItems(PrivacyContactDao.getContactById(MyApplication.getAppContext(), contactId))
        } else {
            addContactItems(null)
        }
    }

    /**
     * Each check that fails shows a toast and returns, and the screen stays open.
     */
    private fun onConfirmClick() {
        if (clearableEditTextList.isEmpty()) {
            return
        }
        //get contact entered
        val name = clearableEditTextList.get(0).getEditText().getText().toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activityContext, R.string.contact_name_empty_tip)
            return
        }

        // Example: rows "Ann", "555 1234" and an empty row, plus one hidden stored number, give a
        // two-entry list: the stripped typed number first, then the hidden number.
        val numberList = ArrayList<String>()
        if (clearableEditTextList.size > 1) {
            val size = clearableEditTextList.size
            // The loop starts at 1 to skip the name row. Empty rows are dropped, so the default
            // empty row adds nothing unless the user fills it.
            for (i in 1..size - 1) {
                val number = clearableEditTextList.get(i).getEditText().getText().toString()
                if (!TextUtils.isEmpty(number)) {
                    numberList.add(PhoneNumberFormatter.stripFormatting(number))
                }
            }
        }
        // Hidden numbers are appended exactly as stored, without stripping.
        numberList.addAll(numbersWithoutRow)

        if (numberList.isEmpty()) {
            ToastUtils.show(activityContext, R.string.text_empty_number_hint)
            return
        }

        // The progress dialog is dismissed in both callbacks, whatever the result code.
        showFeedbackDialog(R.string.updating_contact)
        if (contactId != 0L) {
            // For an existing contact, the local record is updated only when the server returns 0.
            // This happens in the callback itself, before any work is posted to the UI thread.
            com.yy.iheima.contact.PrivacyContactDao.fetchPrivacyInfo(contactId, name, numberList, object : ResponseCallback {
                public override fun onServerResponse(resCode: Int, result: Any?) {
                    if (resCode == 0) {
                        PrivacyContactDao.updateContactById(MyApplication.getAppContext(), contactId, name, numberList)
                    }
                    // The dialog and finish are posted to the UI thread. On a non-zero code the
                    // dialog closes but the screen stays open, so the user can try again.
                    runOnUiThread(object : Runnable {
                        public override fun run() {
                            dismissFeedbackDialog()
                            if (resCode == 0) {
                                val intent = Intent(actionEditOk)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    })
                }
            })
        } else {
            // For a new contact there is no local update by id. The local contact sync runs on
            // every response, whatever its code.
            com.yy.iheima.contact.PrivacyContactDao.fetchPrivacyInfo(name, numberList, object : ResponseCallback {
                public override fun onServerResponse(resCode: Int, result: Any?) {
                    //sync local contacts
                    ContactSyncer().syncContacts(null)
                    runOnUiThread(object : Runnable {
                        public override fun run() {
                            dismissFeedbackDialog()
                            if (resCode == 0) {
                                val intent = Intent(actionEditOk)
                                setResult(Activity.RESULT_OK, intent)
                                finish()

                                // The report is sent only on success, after finish has been
                                // called.
                                ContactEditReport.report(4.toByte())
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * Rows are built in order: name, each stored digit-only number, the number to add, then one
     * empty row. Each row goes into both the layout and clearableEditTextList, so their indices
     * match.
     */
    private fun addContactItems(contact: PrivacyContact?) {
        val icon = findViewById(R.id.iv_user_self_bitmap) as ImageView
        icon.setImageDrawable(UserIconUtil.getUserIcon(null, null))

        val view = object : ContactEditItemLayout(this@PrivacyContactEditActivity) {}
        view.getTitleTv().setText(R.string.update_contact_name_label)
        if (contact == null) {
            view.getEditText().setText("")
        } else {
            view.getEditText().setText(contact.getNickName())
        }
        clearableEditTextList.add(view.getEditText())
        (findViewById(R.id.contact_edit_content) as LinearLayout).addView(view)

        // A null or empty stored list adds no stored-number rows.
        if (contact != null && contact.getNumberList() != null && !contact.getNumberList().isEmpty()) {
            for (number in contact.getNumberList()) {
                // Stored numbers that are not all digits after stripping get no row. They are kept
                // as stored and added to the update list on save.
                if (!PhoneNumberFormatter.isDigitsOnly(PhoneNumberFormatter.stripFormatting(number))) {
                    numbersWithoutRow.add(number)
                    continue
                }

                val numberView = object : ContactEditItemLayout(this@PrivacyContactEditActivity) {}
                // Every number row uses phone input and the shared lengthFilters, so a number is
                // capped at maxNameLength characters.
                numberView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE)
                (numberView.getEditText().getEditText()).setFilters(lengthFilters)
                numberView.getEditText().setText(number)
                numberView.getTitleTv().setText(R.string.phone_number)
                clearableEditTextList.add(numberView.getEditText())
                (findViewById(R.id.contact_edit_content) as LinearLayout).addView(numberView)
            }
        }

        if (!TextUtils.isEmpty(phoneToAdd)) {
            val addNumber = object : ContactEditItemLayout(this@PrivacyContactEditActivity) {}
            addNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE)
            (addNumber.getEditText().getEditText()).setFilters(lengthFilters)
            addNumber.getEditText().setText(phoneToAdd)
            addNumber.getTitleTv().setText(R.string.phone_number)
            clearableEditTextList.add(addNumber.getEditText())
            (findViewById(R.id.contact_edit_content) as LinearLayout).addView(addNumber)
        }

        //add a default empty number
        val numberView1 = object : ContactEditItemLayout(this@PrivacyContactEditActivity) {}
        // This empty row is always added, so there is a place to type a new number even when the
        // contact has none.
        numberView1.getEditText().setText("")
        numberView1.getEditText().setInputType(InputType.TYPE_CLASS_PHONE)
        (numberView1.getEditText().getEditText()).setFilters(lengthFilters)
        numberView1.getTitleTv().setText(R.string.phone_number)
        clearableEditTextList.add(numberView1.getEditText())
        (findViewById(R.id.contact_edit_content) as LinearLayout).addView(numberView1)
    }

    public companion object {

        /**
         * Action of the result intent sent back after a successful save.
         */
        val actionEditOk = "action_edit_ok"

        private val TAG = "PrivacyContactEditActivity"

        private val maxNameLength = 18
        /**
         * One filter array is shared by all number fields, and it limits each field to 18
         * characters.
         */
        val lengthFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
    }

}
