/*
 * Offers, in a two-item dialog, to add one phone number either to the privacy contact list or to
 * the subphone contact list. The first choice sends reports based on source and opens
 * PrivacyContactListActivity at once. The second goes through a contacts permission check first
 * and opens SubphoneContactActivity if the check passes or the permission is granted. Both screens
 * get the number under "extra_phone_tobe_added" and the flag "extra_add_phone_to_contact" set to
 * true.
 */
package com.yy.iheima.contact.view

import com.yy.iheima.R

import android.content.Context
import android.content.Intent
import com.android.permission.EasyPermissions
import com.android.permission.PermissionGroups
import com.android.permission.bridge.PermissionBridge
import com.cmcm.infoc.report.ContactEditReport
import com.cmcm.infoc.report.ContactReport
import com.yy.iheima.MyApplication
import com.yy.iheima.contact.PrivacyContactListActivity
import com.yy.iheima.contact.SubphoneContactActivity
import com.yy.iheima.widget.dialog.ItemListDialog
import com.yy.sdk.util.SdkLog
import com.yy.yymeet.util.ActivityUtils

class AddContactPopup(val context: Context, val phoneNumber: String) {

    /**
     * Stays 0 when the object is built with the two-argument constructor, and 0 means no report is
     * sent when the privacy item is chosen; only the three-argument constructor sets it, and the
     * setter is private to this class.
     */
    var source: Byte = 0
        private set

    constructor(context: Context, phoneNumber: String, source: Byte) : this(context, phoneNumber) {
        this.source = source
    }

    companion object {
        val TAG = "AddNewContactPopupWindow"
    }

    fun showAddContactDialog() {
        val listDialog = ItemListDialog(context)
        listDialog.setTitle(context.resources.getString(R.string.contacts_add_to_contact_title))
        listDialog.addItemById(R.string.privacy_contact_add_new_add_to_privacy)
        listDialog.addItemById(R.string.subphone_add_subphone)
        listDialog.setCanceledOnTouchOutside(true)
        listDialog.setOnItemSelectedListener(object : ItemListDialog.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // Positions follow the order the items were added: 0 is the privacy item and 1 the
                // subphone item; any other position does nothing.
                when (position) {
                    0 -> {
                        // Any exception while reporting or starting the activity is only logged
                        // under TAG, so the tap then has no visible effect.
                        try {
                            val phone = "" + phoneNumber
                            val intent = Intent(context, PrivacyContactListActivity::class.java)
                            // Worked cases: source 3 reports ContactEditReport 2 and then
                            // ContactReport(3, 1); source 4 reports only ContactEditReport 3; any
                            // other nonzero source reports nothing.
                            if (source != 0.toByte()) {
                                if (source == 3.toByte()) {
                                    ContactEditReport.report(2.toByte())
                                } else if (source == 4.toByte()) {
                                    ContactEditReport.report(3.toByte())
                                }
                                if (source == 3.toByte()) {
                                    ContactReport.report(source, 1.toByte())
                                }
                            }
                            intent.putExtra("extra_phone_tobe_added", phone)
                            intent.putExtra("extra_add_phone_to_contact", true)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            SdkLog.error(TAG, e.toString())
                        }
                    }
                    1 -> checkContactPermission()
                    else -> {
                    }
                }
            }

            override fun onCancel() {
                listDialog.dismiss()
            }
        })
        listDialog.show()
    }

    private fun checkContactPermission() {
        // When the z check over PermissionGroups.CONTACTS returns true, the list opens at once;
        // otherwise a permission request is made with request code 13 and the localized title and
        // description.
        if (EasyPermissions.z(this.context, *PermissionGroups.CONTACTS)) {
            openSubphoneContactList()
        } else {
            SdkLog.warn(TAG, "checkContactPermission: no Permissions --> PERMISSIONS_CONTACTS_GROUP")
            PermissionBridge().requestPermissions(true, 13, PermissionGroups.CONTACTS, context.resources.getString(R.string.permission_contact_title), context.resources.getString(R.string.permission_contact_desc), object : PermissionBridge.Callback() {
                override fun onResult(granted: Boolean) {
                    // A denial does nothing further; the subphone list opens only after a grant.
                    if (granted) {
                        openSubphoneContactList()
                    }
                }
            })
        }
    }

    private fun openSubphoneContactList() {
        ActivityUtils.preloadData()
        val intent = Intent(MyApplication.getAppContext(), SubphoneContactActivity::class.java)
        intent.putExtra("extra_add_phone_to_contact", true)
        intent.putExtra("extra_phone_tobe_added", "" + phoneNumber)
        context.startActivity(intent)
    }
}
