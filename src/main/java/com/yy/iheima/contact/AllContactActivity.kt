/*
 * Lets the user pick phone contacts and return them to the caller, either one number at once or
 * several collected into a list. Two fragments sit in a ViewPager, and the tab views, the pager
 * and onPageSelected keep the selected tab matching the shown page. Item clicks from the fragments
 * arrive at onSearchItemClick or onSearchItemLongClick. In single mode these finish with one
 * normalized number. In multi-select mode they toggle the item in selectedItems and multiContacts
 * and hand it back to the fragment of the current tab, and the list is returned as JSON only when
 * the multi_select view is clicked.
 */
package com.yy.iheima.contact

import com.yy.yymeet.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cmcm.push.model.Kuso
import com.cmcm.util.ToastUtil
import com.google.gson.Gson
import com.yy.iheima.BaseActivity
import com.yy.iheima.MyApplication
import com.yy.iheima.contact.fragment.PrivacyFragment
import com.yy.iheima.contact.fragment.SubphonebookFragment
import com.yy.iheima.content.PrivacyContactDao
import com.yy.iheima.contacts.ContactItem2
import com.yy.iheima.outlets.AccountOutlets
import com.yy.iheima.outlets.YYServiceUnboundException
import com.yy.iheima.prefs.AppPrefs
import com.yy.iheima.search.overall.BaseSearchItem
import com.yy.iheima.search.overall.ContactAndFriendSearchItem
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.outlet.DialbackOutlet
import com.yy.sdk.util.SdkLog

public class AllContactActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener  {
    
    
    /**
     * Read from the launching intent in onCreate; it decides whether a picked number ends the
     * activity at once or is added to multiContacts.
     */
    var isMultiSelect: Boolean = (false)
        private set

    /**
     * 0 means the default entrance, which turns on the stricter length check in finishWithPhone.
     */
    private var entrance: Int = (0)

    /**
     * The list sent back to the caller as JSON in multi-select mode; it grows through
     * onActivityResult and toggleContact and shrinks through the three toggle methods.
     */
    private var multiContacts: Kuso.MultiContacts = (Kuso.MultiContacts())

    /**
     * Kept beside multiContacts so a second tap on the same item can be told apart from a first
     * one.
     */
    private var selectedItems: ArrayList<BaseSearchItem> = (ArrayList<BaseSearchItem>())
    private var subphonebookFragment: SubphonebookFragment = (SubphonebookFragment())
    private var privacyFragment: PrivacyFragment = (PrivacyFragment())
    /**
     * The order here sets the page indexes: page 0 is the phone contacts fragment and page 1 the
     * privacy fragment, which onClick and onPageSelected rely on.
     */
    private val fragments: ArrayList<Fragment> = (ArrayList<Fragment>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        val topbar = findViewById(R.id.topbar) as MutilWidgetRightTopbar
        topbar.setTitle(getString(R.string.choose_contacts))

        val searchView = LayoutInflater.from(this).inflate(R.layout.topbar_contact_search, null)
        searchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@AllContactActivity, SearchForContactForChoise::class.java)
                // The search screen's answer comes back in onActivityResult under this same
                // request code, which is the only code that method accepts.
                startActivityForResult(i, requestCode)
            }
        })
        (findViewById(R.id.topbar) as MutilWidgetRightTopbar).addRightView(searchView, true)

        val intent = intent
        handleIntent(intent)
        // The mode extras are read after handleIntent; with no extras the activity stays in
        // single-select mode with the default entrance.
        if (this.intent != null) {
            isMultiSelect = this.intent.getBooleanExtra(EXTRA_SELECT_MULTI, false)
            entrance = this.intent.getIntExtra(EXTRA_ENTRANCE, 0)
        }

        (findViewById(R.id.phone_contacts) as View).setOnClickListener(this)
        (findViewById(R.id.phone_contacts) as View).setSelected(true)
        (findViewById(R.id.textone_contacts) as View).setOnClickListener(this)
        // The confirm button is only shown in multi-select mode, since only that mode needs an
        // explicit step to return the collected list.
        if (isMultiSelect) {
            (findViewById(R.id.multi_select) as View).setVisibility(View.VISIBLE)
            (findViewById(R.id.multi_select) as TextView).setOnClickListener(this)
        }
        fragments.add(subphonebookFragment)
        fragments.add(privacyFragment)
        (findViewById(R.id.view_pager) as ViewPager).setAdapter(object : MyAdpter(getSupportFragmentManager(), fragments) {})
        (findViewById(R.id.view_pager) as ViewPager).addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(arg0: Int) {

    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

    }


    /**
     * Mirrors onClick so that swiping the pager also moves the highlight between the two tab
     * views; any other index changes nothing.
     */
    override fun onPageSelected(arg0: Int) {
        when (arg0) {
            0 -> {
                (findViewById(R.id.textone_contacts) as View).setSelected(false)
                (findViewById(R.id.phone_contacts) as View).setSelected(true)
            }

            1 -> {
                (findViewById(R.id.textone_contacts) as View).setSelected(true)
                (findViewById(R.id.phone_contacts) as View).setSelected(false)
            }

            else -> {
            }
        }

    }


    override fun initAfterServiceBound() {
        super.initAfterServiceBound()

        try {
            // When the service is not bound yet the exception is only printed and the token keeps
            // its previous value.
            DialbackOutlet.sessionToken = AppPrefs.getRateInfo(this, AccountOutlets.getCurrentSession())
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for requestCode 100 with data is used; a cancelled search changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == AllContactActivity.requestCode) {
            val phone = data.getStringExtra("extra_number")
            val name = data.getStringExtra("extra_name")
            if (isMultiSelect) {
                // A number from search is appended to the result list only, not to selectedItems,
                // so the fragments are not told about it.
                multiContacts.result.add(Kuso.Contact(name, phone))
            } else {
                finishWithPhone(phone, name)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.phone_contacts -> {
                (findViewById(R.id.textone_contacts) as View).setSelected(false)
                (findViewById(R.id.phone_contacts) as View).setSelected(true)

                (findViewById(R.id.view_pager) as ViewPager).setCurrentItem(0)
            }
            R.id.textone_contacts -> {
                (findViewById(R.id.textone_contacts) as View).setSelected(true)
                (findViewById(R.id.phone_contacts) as View).setSelected(false)

                (findViewById(R.id.view_pager) as ViewPager).setCurrentItem(1)
            }

            // The result intent holds the whole multiContacts object serialized by Gson under
            // extra_multi_contacts, even when nothing was picked.
            R.id.multi_select -> {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    val v = Gson()
                    intent.putExtra("extra_multi_contacts", v.toJson(multiContacts))
                    setResult(Activity.RESULT_OK, intent)

                    finish()
            }

            else -> {
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
    }

    /**
     * Checks and normalizes one number, then finishes with it as a Long chat id, the title and the
     * raw input; an empty number only logs a warning and the activity stays open.
     */
    private fun finishWithPhone(phone: String, title: String) {
        if (TextUtils.isEmpty(phone)) {
            SdkLog.warn(TAG, "invalid phone: " + phone)
            return
        }

        // A leading plus is dropped before counting digits, so "+15551234567" is measured as 11
        // digits.
        var number = phone
        if (number.startsWith("+")) {
            number = number.substring(1)
        }

        val len = number.length

        // With the default entrance the number must have 5 to 11 digits, and 11 digits must start
        // with 1; "25551234567" is rejected with a toast while "5551234567" passes.
        if (isDefaultEntrance && (len < 5 || len > 11 || len == 11 && !number.startsWith("1"))) {
            SdkLog.warn(TAG, "invalid phone: " + phone)
            ToastUtil.showLong(this, getString(R.string.msg_invalid_phone))
            return
        }

        // Anything not already 11 digits that lacks a leading 1 gets one, so "5551234567" becomes
        // "15551234567" and "98765" becomes "198765".
        if (len != 11 && !number.startsWith("1")) {
            number = "1" + number
        }
        // If parsing fails, for example on letters, the error is logged and 0 is still sent as the
        // chat id.
        var telephone: Long? = 0L
        try {
            telephone = java.lang.Long.parseLong(number)
        } catch (e: Exception) {
            SdkLog.error(TAG, e.toString())
        }

        val data = Intent()
        data.putExtra("extra_chat_id", telephone)

        data.putExtra("extra_chat_title", title)

        data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // record the number
        data.putExtra("call_out_keyboard_number_with_iso", phone)

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Builds the contact from name and phone and adds or removes it together with the item,
     * depending on whether the item is already in selectedItems.
     */
    private fun toggleContact(name: String?, phone: String?, item: BaseSearchItem) {
        val contact = Kuso.Contact(name, phone)
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
            multiContacts.result.remove(contact)
        } else {
            selectedItems.add(item)
            multiContacts.result.add(contact)
        }
        refreshSelection(item)
    }

    /**
     * Only removes: when the item is already selected, every number of its merged entries leaves
     * the result list; in both cases the item is passed on to the current tab's fragment.
     */
    private fun toggleContactEntries(name: String?, entries: List<ContactItem2>, item: BaseSearchItem) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
            for (entry in entries) {
                multiContacts.result.remove(Kuso.Contact(name, entry.number))
            }
        }
        refreshSelection(item)
    }

    /**
     * Same removal as toggleContactEntries, but for the raw number list fetched for a privacy
     * contact.
     */
    private fun togglePhoneNumbers(name: String?, phones: List<String>, item: BaseSearchItem) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
            for (phone in phones) {
                multiContacts.result.remove(Kuso.Contact(name, phone))
            }
        }
        refreshSelection(item)
    }

    private fun refreshSelection(item: BaseSearchItem) {
        // pass the item to the fragment of the selected tab
        if (((findViewById(R.id.phone_contacts)) as RelativeLayout).isSelected()) {
            subphonebookFragment.addSearchItem(item)
        }
        if (((findViewById(R.id.textone_contacts)) as RelativeLayout).isSelected()) {
            privacyFragment.addItem(item)
        }
    }

    /**
     * Lists each number as a numbered option, starting at 1, and on a pick either toggles that
     * number or finishes with it, depending on the mode.
     */
    private fun showPhoneChooser(title: String, phones: List<String>, item: BaseSearchItem) {
        val dialog = object : ContactSelectDialog<ContactSelectDialog.OptionItem>(this) {
            override fun onItemSelected(itemData: ContactSelectDialog.OptionItem) {

                if (isMultiSelect) {
                    toggleContact(title, itemData.subtitle, item)
                } else {
                    finishWithPhone(itemData.subtitle, title)
                }

            }
        }
        dialog.setTitle(title)

        val size = phones.size
        for (i in 0..size - 1) {
            val phone = phones.get(i)
            val item = ContactSelectDialog.OptionItem(String.format(resources.getString(R.string.contact_select_index), (i + 1).toString()), phone)
            dialog.addItem(item)
        }

        dialog.show()
    }

    /**
     * Same dialog as showPhoneChooser, built from the numbers of merged contact entries instead of
     * plain strings.
     */
    private fun showContactChooser(title: String, items: List<ContactItem2>, item: BaseSearchItem) {
        val dialog = object : ContactSelectDialog<ContactSelectDialog.OptionItem>(this) {
            override fun onItemSelected(itemData: ContactSelectDialog.OptionItem) {
                if (isMultiSelect) {
                    toggleContact(title, itemData.subtitle, item)
                } else {
                    finishWithPhone(itemData.subtitle, title)
                }
            }
        }
        dialog.setTitle(title)

        val size = items.size
        for (i in 0..size - 1) {
            val entry = items.get(i)
            val contactItem = ContactSelectDialog.OptionItem(String.format(resources.getString(R.string.contact_select_index), (i + 1).toString()), entry.number)
            dialog.addItem(contactItem)
        }

        dialog.show()
    }

    /**
     * Handles a tap on a search item; only contact items have a name, number and contact id, and
     * all other types fall through with an empty name, contact id 0 and no number.
     */
    fun onSearchItemClick(item: BaseSearchItem) {
        var itemPhone: String? = null
        val name: String
        val contactId: Long
        // Takes bits 3 to 5 of searchType, so 0x05 gives 0 (a contact item) and 0x08 gives 1.
        when (item.searchType shr 3 and 0x7) {
            // contact items
            0 -> {
                val phone = (item as ContactAndFriendSearchItem).phone
                // The phones field is used as the number when the single phone field is empty.
                itemPhone = if (TextUtils.isEmpty(phone)) (item as ContactAndFriendSearchItem).phones else phone
                contactId = item.contactId
                name = item.name
            }
            else -> {
                name = ""
                contactId = 0L
            }
        }

        // Only more than one merged entry leads to the chooser or to removing entries; zero or one
        // entry goes straight to the single-number path.
        val dedupedEntries = ContactDeduplicator.getDedupedContacts(contactId)
        if (dedupedEntries != null && dedupedEntries.size > 1) {
            // In multi-select, an item the phone fragment already holds is removed instead of
            // asking the user again.
            if (isMultiSelect && subphonebookFragment.hasSearchItem(item)) {
                toggleContactEntries(name, dedupedEntries, item)
            } else {
                showContactChooser(name, dedupedEntries, item)
            }
        } else {
            if (isMultiSelect) {
                toggleContact(name, itemPhone, item)
            } else {
                // A missing number becomes an empty string, which finishWithPhone rejects with a
                // warning.
                finishWithPhone(itemPhone ?: "", name)
            }
        }
    }

    /**
     * Handles a long press by loading the contact's numbers from the privacy store; with no
     * numbers it returns at once.
     */
    fun onSearchItemLongClick(item: BaseSearchItem) {
        var itemName = ""

        val contactId = when (item.searchType shr 3 and 0x7) {
            // contact items
            0 -> {
                itemName = (item as ContactAndFriendSearchItem).name
                (item as ContactAndFriendSearchItem).contactId
            }
            else -> 0L
        }
        val phones = PrivacyContactDao.getPhoneNumbersByContactId(MyApplication.getAppContext(), contactId)
        if (phones == null || phones.size < 1) {
            return
        }

        // Exactly one number is used directly; with several, the user picks one, unless
        // multi-select is on and the privacy fragment already holds the item, which removes it.
        if (phones.size == 1) {
            if (isMultiSelect) {
                toggleContact(itemName, phones[0], item)
            } else {
                finishWithPhone(phones[0], itemName)
            }
        } else {
            if (isMultiSelect && privacyFragment.containsItem(item)) {
                togglePhoneNumbers(itemName, phones, item)
            } else {
                showPhoneChooser(itemName, phones, item)
            }
        }
    }

     /**
      * True when the launching intent had no entrance extra or set it to 0.
      */
     val isDefaultEntrance: Boolean
        get() = entrance == 0

    /**
     * Pages map one to one onto the list passed in, so the pager's indexes follow the order of the
     * fragments list.
     */
    open class MyAdpter(private val fragmentManager: FragmentManager,
                        private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(i: Int): Fragment {
            return fragmentList.get(i)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    companion object {

        val TAG = "AllContactActivity"
        /**
         * Shared with the search screen request in onCreate and checked in onActivityResult.
         */
        val requestCode = 100
        private const val EXTRA_SELECT_MULTI = "extra_select_multi"
        private const val EXTRA_ENTRANCE = "extra_entrance"

        /**
         * Opens the activity in multi-select mode; the caller gets the JSON list back under
         * request code 1002.
         */
        fun startMultiSelect(activity: Activity) {
            val starter = Intent(activity, AllContactActivity::class.java)
            starter.putExtra(EXTRA_SELECT_MULTI, true)
            activity.startActivityForResult(starter, 1002)
        }
    }
}
