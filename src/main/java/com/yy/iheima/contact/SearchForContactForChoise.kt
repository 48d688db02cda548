/*
 * Lets the user search contacts and call records and returns one chosen phone number and name to
 * the calling activity. Each change to the search field calls filterContacts. It cancels any
 * running SearchQueryTask and starts a new one whose callbacks fill OverallSearchAdapter and the
 * alphabet bar sections. A tapped item goes through onItemClick, which picks a number according to
 * bits of searchType. When ContactDeduplicator reports more than one entry for the contact, a
 * chooser dialog lets the user pick one. returnContact then checks the number and finishes with
 * RESULT_OK and the extras "extra_number" and "extra_name". Scrolling the list hides the keyboard.
 */
package com.yy.iheima.contact

import com.yy.yymeet.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cmcm.geo.PhoneNumberFormatter
import com.yy.iheima.BaseActivity
import com.yy.iheima.contacts.ContactItem2
import com.yy.iheima.message.ChatMessageCache
import com.yy.iheima.search.overall.BaseSearchItem
import com.yy.iheima.search.overall.CallRecordSearchItem
import com.yy.iheima.search.overall.ContactAndFriendSearchItem
import com.yy.iheima.search.overall.OverallSearchAdapter
import com.yy.iheima.search.overall.SearchItemClickListener
import com.yy.iheima.search.overall.SearchQueryTask
import com.yy.iheima.widget.AlphabetBar

class SearchForContactForChoise : BaseActivity(), TextWatcher, AbsListView.OnScrollListener, SearchItemClickListener<BaseSearchItem> {

    private var inputMethodManager: InputMethodManager ?= null
    /**
     * Set at the end of onCreate. The section listener and filterContacts both use it, so they
     * must not run before onCreate completes.
     */
    private lateinit var searchAdapter: OverallSearchAdapter
    /**
     * Task for the latest query. filterContacts replaces it each time the text changes.
     */
    private var searchTask: SearchQueryTask ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_choose)

        (findViewById(R.id.contact_choose_back) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // This may be null, and hideSoftKeyboard checks it before hiding the keyboard.
        inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        (findViewById(R.id.search_edittext) as EditText).inputType = InputType.TYPE_CLASS_TEXT
        (findViewById(R.id.search_edittext) as EditText).addTextChangedListener(this)
        (findViewById(R.id.contacts) as YYContactListView).listView.setOnScrollListener(this)
        (findViewById(R.id.contacts) as YYContactListView).setSearchBarVisibility(View.GONE)
        (findViewById(R.id.contacts) as YYContactListView).setAlphabetBarEnabled(false)
        (findViewById(R.id.contacts) as YYContactListView).getAlphabetBar().setAuthShown(true)
        (findViewById(R.id.contacts) as YYContactListView).getAlphabetBar().setOnSectionChangedListener(object : AlphabetBar.SectionListener {
            // The touched bar position is mapped to a section title. An empty title hides the
            // floating label; any other title is shown in it with the warning icon.
            override fun onSectionSelected(position: Int) {
                val sectionTitle = searchAdapter.getSectionTitle(position)
                if (TextUtils.isEmpty(sectionTitle)) {
                    (findViewById(R.id.tv_float) as TextView).setVisibility(View.GONE)
                } else {
                    (findViewById(R.id.tv_float) as TextView).setVisibility(View.VISIBLE)
                    (findViewById(R.id.tv_float) as TextView).setText(OverallSearchAdapter.withWarningIcon(sectionTitle, true))
                }
            }

            override fun onSectionReleased() {
                (findViewById(R.id.tv_float) as TextView).setVisibility(View.GONE)
            }
        })

        searchAdapter = OverallSearchAdapter(activityContext)
        searchAdapter.setItemListener(this)
        (findViewById(R.id.contacts) as YYContactListView).setAdapter(searchAdapter)
    }

    override public fun onItemClick(view: View, item: BaseSearchItem) {
        Log.e("BaseActivity", "onSearchItemClick: item = " + item.searchType)
        // Disabled items only show a toast and return nothing.
        if (!item.enable) {
            Toast.makeText(activityContext, R.string.hidden_contact_hint, Toast.LENGTH_SHORT).show()
            return
        }

        // The pending chat message load is cancelled before a result is chosen.
        ChatMessageCache.getInstance().cancelLoad()

        // Reads bits 3 to 5 of searchType. Example: searchType 26 (binary 11010) shifted right by
        // 3 is 3, and 3 and 7 is 3, so the call-record branch is taken.
        val type = item.searchType shr 3 and 7
        var contactId = 0L
        var name = ""
        // Only type 0 sets contactId and name. Type 3 uses the call record's remark as the number,
        // and any other type uses the search key, with name left empty and contactId left at 0.
        val number = when(type) {
            0 -> {
                contactId = (item as ContactAndFriendSearchItem).contactId
                name = item.name
                getContactPhone(item)
            }
            3 -> {
                (item as CallRecordSearchItem).remark
            }
            else -> {
                item.searchKey
            }
        }

        // A null list or a list of at most one entry returns the number directly. Otherwise the
        // user picks between the deduplicated entries.
        val contactList = ContactDeduplicator.getDedupedContacts(contactId)
        if (contactList == null || contactList.size <= 1) {
            returnContact(number, name)
            return
        }

        showContactChooser(name, contactList)
    }

    override public fun onAvatarClick(view: View, item: BaseSearchItem) {

    }

    override public fun onItemLongClick2(view: View, item: BaseSearchItem) : Boolean {
        return false
    }

    /**
     * When the first value of the pair from toUsNumberPair is false, a toast is shown and nothing
     * is returned, so the screen stays open.
     */
    private fun returnContact(phone: String, name: String) {
        if (!PhoneNumberFormatter.toUsNumberPair(phone).first) {
            Toast.makeText(activityContext, R.string.hidden_contact_hint, Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent()
        intent.putExtra("extra_number", phone)
        intent.putExtra("extra_name", name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The dialog has one option per deduplicated contact. The title is the 1-based index formatted
     * into contact_select_index, and the subtitle is that contact's number. Example: three entries
     * give titles built from "1", "2" and "3". Picking an option returns its subtitle together
     * with the searched name.
     */
    private fun showContactChooser(name: String, contactList: List<ContactItem2>) {
        val dialog = object : ContactSelectDialog<ContactSelectDialog.OptionItem>(this) {
            override fun onItemSelected(itemData: ContactSelectDialog.OptionItem) {
                returnContact(itemData.subtitle, name)
            }
        }
        dialog.setTitle(name)
        for (i in contactList.indices) {
            val contact = contactList[i]
            val title = String.format(activityContext.resources
                    .getString(R.string.contact_select_index), (i + 1).toString())
            dialog.addItem(ContactSelectDialog.OptionItem(title,
                    contact.number))
        }
        dialog.show()
    }

    /**
     * The single phone field is used when it is present; otherwise the phones field is used.
     */
    private fun getContactPhone(item: BaseSearchItem) : String{
        var phone = (item as ContactAndFriendSearchItem).phone
        if (TextUtils.isEmpty(phone)) {
            phone = (item as ContactAndFriendSearchItem).phones
        }
        return phone
    }

    /**
     * An empty query, or one made only of characters up to a space, clears the list without
     * running a search. Trimming is used only for this check, and the task receives the query as
     * typed.
     */
    fun filterContacts(query: String) {
        if (TextUtils.isEmpty(query)) {
            searchAdapter.setItems(null)
            return
        }

        val str = query.trim { it <= ' ' }
        if (TextUtils.isEmpty(str)) {
            searchAdapter.setItems(null)
            return
        }

        // A running task is cancelled first. An already cancelled task is simply replaced by the
        // assignment below.
        if (searchTask != null) {
            if (!searchTask!!.isCancelled()) {
                searchTask!!.cancel(true)
                searchTask = null
            }
        }

        searchTask = SearchQueryTask(activityContext, query, false, object : SearchQueryTask.SearchQueryCallback {
                    // The alphabet bar's layout is refreshed before the adapter receives the new
                    // items.
                    override fun onResultsReady(result: List<BaseSearchItem>?, cursorCount: Int) {
                        (findViewById(R.id.contacts) as YYContactListView).getAlphabetBar().requestLayout()
                        searchAdapter.setItems(result)
                    }

                    // The map's keys, in iteration order, become the sections for both the adapter
                    // and the alphabet bar. The adapter also receives each section's count.
                    override fun onSectionsReady(countMap: Map<CharSequence, Int>) {
                        val sections = countMap.keys.toTypedArray()
                        searchAdapter.setSections(sections as Array<out CharSequence>)
                        searchAdapter.setSectionCounts(countMap)
                        (findViewById(R.id.contacts) as YYContactListView).getAlphabetBar().setSeciton(sections as Array<out CharSequence>)
                    }
                })
            // The task is started only after searchTask holds it, so a later call can cancel it.
            searchTask!!.execute2()
    }

    override public fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override public fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit reruns the search with the field's full text.
     */
    override public fun afterTextChanged(s: Editable?) {
        filterContacts(s.toString())
    }

    /**
     * Any scroll state other than idle, such as touch scrolling or a fling, hides the keyboard.
     */
    override public fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.hideSoftKeyboard()
        }
    }

    // hides the soft keyboard of the search field
    fun hideSoftKeyboard() {
        // The keyboard is hidden only when the manager exists and the field is attached to a
        // window, which is when it has a token. The field also loses focus.
        if (inputMethodManager != null && (findViewById(R.id.search_edittext) as EditText) != null && (findViewById(R.id.search_edittext) as EditText).getWindowToken() != null) {
            inputMethodManager!!.hideSoftInputFromWindow((findViewById(R.id.search_edittext) as EditText).getWindowToken(), 0)
            (findViewById(R.id.search_edittext) as EditText).clearFocus()
        }
    }

    override public fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    public companion object
}
