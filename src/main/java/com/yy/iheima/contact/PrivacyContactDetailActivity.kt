/*
 * Shows one privacy contact, found by the id in the launching intent, as its nickname plus one row
 * for each stored number. A topbar menu offers edit and delete. Edit opens
 * PrivacyContactEditActivity and rebuilds the rows when it returns with the edit-ok action. Delete
 * first calls the server and only on response code 0 removes the local record, sets RESULT_OK and
 * finishes. When the id extra is missing or 0, nothing is bound and no menu button is added.
 */
package com.yy.iheima.contact

import com.yy.yymeet.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cmcm.geo.PhoneNumberFormatter
import com.cmcm.infoc.report.ContactReport
import com.cmcm.ui.widget.PopupMenu
import com.cmcm.util.ImageBadgeDrawable
import com.yy.iheima.BaseActivity
import com.yy.iheima.MyApplication
import com.yy.iheima.contact.view.ContactInfoItemLayout
import com.yy.iheima.content.PrivacyContactDao
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.cmcm.callback.ResponseCallback

public class PrivacyContactDetailActivity : BaseActivity() {

    private var headerView: View? = null
    /**
     * Set once in onCreate and never null afterwards, which the later uses with !! rely on.
     */
    private var contactId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_privacy_detail)

        ContactReport.report(0, 2)

        contactId = intent.getLongExtra("extra_contact_id", 0)
        // An id of 0, the default when the extra is absent, leaves the topbar and contact views
        // unfilled.
        if (contactId != 0L) {
            (findViewById(R.id.topbar) as MutilWidgetRightTopbar).hideSpacer()
            (findViewById(R.id.topbar) as MutilWidgetRightTopbar).setTitle(R.string.contact_detail)
            headerView = LayoutInflater.from(this).inflate(R.layout.more_item, null)
            (headerView!!.findViewById(R.id.moreicon) as AppCompatImageView).setImageResource(R.drawable.more_banner_menu)
            headerView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showOptionsMenu(v)
                }
            })
            (findViewById(R.id.topbar) as MutilWidgetRightTopbar).addRightView(headerView, true);
            bindContactInfo()
        }
    }

    private fun showOptionsMenu(anchor: View) {
        // Prevents building a popup on a window that is going away.
        if (isFinishing || isFinishingOrDestroyed()) {
            return;
        }
        val builder = PopupMenu.Builder()
        builder.addItem(OPTIONS_EDIT, getString(R.string.modify_contact_info))
        builder.addItem(OPTIONS_DELETE, getString(R.string.delete_contact))
        builder.setListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onItemSelected(id: Int) {
                when (id) {
                    OPTIONS_EDIT -> {
                        editContact()
                        ContactReport.report(0, 3)
                    }
                    OPTIONS_DELETE -> {
                        deleteContact()
                        ContactReport.report(0, 4)
                    }
                }
            }
        })
        builder.build(this, anchor).show()
    }

    private fun deleteContact() {
        // The call goes through the PrivacyContactDao in this package, while the local delete
        // below uses the one imported from the content package.
        com.yy.iheima.contact.PrivacyContactDao.fetchPrivacyInfo(contactId!!, object : ResponseCallback {
            override fun onServerResponse(resCode: Int, data: Any?) {
                if (resCode == 0) {
                    // Only after a response code of 0 is the local record removed and the screen
                    // closed; any other code leaves everything as it was.
                    PrivacyContactDao.deleteContactById(MyApplication.getAppContext(), contactId!!)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })

    }

    private fun editContact() {
        val intent = Intent(this, PrivacyContactEditActivity::class.java)
        intent.putExtra("extra_contact_id", contactId)
        // Uses request code 100, which onActivityResult checks before rebinding.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PrivacyContactDetailActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A result is only acted on when its action matches the edit screen's success
                // action; any other OK result is ignored.
                if (PrivacyContactEditActivity.actionEditOk == data.action) {
                    bindContactInfo()
                }
            }

        }
    }

    /**
     * Loads the contact again and rebuilds the number list from scratch, so calling it after an
     * edit replaces the old rows instead of adding to them.
     */
    private fun bindContactInfo() {
        val contact = PrivacyContactDao.getContactById(MyApplication.getAppContext(), contactId!!)
        if (contact != null) {
            (findViewById(R.id.privacy_icon) as ImageView).setImageDrawable(ImageBadgeDrawable.create(MyApplication.getAppContext()))
            (findViewById(R.id.contact_nickname) as TextView).text = contact.nickName
            (findViewById(R.id.phone_list_view) as LinearLayout).removeAllViews()
            // A contact with no number list keeps its icon and nickname but shows no phone rows.
            if (contact.numberList != null) {
                for (phone in contact.numberList) {
                    // The row displays the formatted number, while the second part of this pair is
                    // what the row keeps as its phone.
                    val tempNumbers = PhoneNumberFormatter.toUsNumberPair(phone)
                    // A number that fails while its row is built is skipped without a message, and
                    // the other numbers are still shown.
                    try {
                        val infoItemLayout = object : ContactInfoItemLayout(this) {

                        }
                        infoItemLayout.phoneTv.text = PhoneNumberFormatter.formatUsNumber(phone)
                        infoItemLayout.setPhone(tempNumbers.second);
                        infoItemLayout.setNickName(contact.nickName)
                        (findViewById(R.id.phone_list_view) as LinearLayout).addView(infoItemLayout)
                    } catch (e: Exception) {

                    }

                }
            }

        }
    }

    companion object {

        private val TAG = "PrivacyContactDetailActivity"
        /**
         * Used for both starting the edit screen and matching its result.
         */
        val requestCode = 100
        private const val OPTIONS_EDIT = 1
        private const val OPTIONS_DELETE = 2
    }
}
