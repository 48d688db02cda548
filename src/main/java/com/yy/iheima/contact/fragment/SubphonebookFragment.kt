/*
 * Shows the phonebook contacts in a sectioned list with an alphabet bar and a footer that counts
 * the contacts. The list reloads in the background whenever one of three content URIs changes.
 * onCreateView builds the views, registers one shared observer and runs the first query, and each
 * observer change runs startQuery again. The task's callbacks then fill the adapter and the
 * alphabet bar. Scroll events give the adapter its visible rows and let the scroll helper show or
 * hide the footer, while the adapter also holds which items are selected.
 */
package com.yy.iheima.contact.fragment

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.yy.iheima.contact.AllContactActivity
import com.yy.iheima.contact.YYContactListView
import com.yy.iheima.contacts.phonebook.PhonebookSyncher
import com.yy.iheima.search.overall.BaseSearchItem
import com.yy.iheima.search.overall.OverallSearchAdapter
import com.yy.iheima.search.overall.SearchItemClickListener
import com.yy.iheima.search.overall.SubphonebookSearchTask
import com.yy.iheima.widget.AlphabetBar
import com.yy.iheima.widget.ListScrollHelper
import com.yy.sdk.util.SdkLog
import com.yy.yymeet.R
import com.yy.yymeet.content.ContactProvider

class SubphonebookFragment : Fragment(), View.OnClickListener, AbsListView.OnScrollListener, SearchItemClickListener<BaseSearchItem>, ListScrollHelper.ScrollCallback {

    /**
     * Created in initViews, so onScroll and hasSearchItem, which use it with !!, throw if they run
     * before the view exists.
     */
    private var adapter: OverallSearchAdapter? = null
    private var sectionTextView: TextView? = null
    private var contactListView: YYContactListView? = null
    private var footerView: View? = null
    private var footerText: TextView? = null
    private var backToTopButton: View? = null
    private var scrollHelper: ListScrollHelper? = null
    private var searchTask: SubphonebookSearchTask? = null
    private val handler = Handler()
    /**
     * One observer serves all three URIs, so any change in any of them reruns the whole query
     * instead of updating part of the list.
     */
    private val contentObserver = object: ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            SdkLog.debug(SubphonebookFragment.TAG, "onChange selfChange=" + selfChange)
            startQuery()
        }

        // Sends this overload to the one-argument version, so changes arrive by the same path
        // whichever form the system calls.
        override fun onChange(selfChange: Boolean, uri: Uri) {
            this.onChange(selfChange)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_subphonebook, null)
        // Views must be built before startQuery so the task's callbacks find the adapter, the
        // footer text and the alphabet bar.
        initViews(view)
        // With the descendants flag false, only changes reported on these exact URIs trigger a
        // reload. onDestroy unregisters the observer.
        this.context.contentResolver.registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, false, this.contentObserver)
        this.context.contentResolver.registerContentObserver(ContactProvider.ContactUris.contactsUri, false, this.contentObserver)
        this.context.contentResolver.registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri, false, this.contentObserver)
        this.startQuery()
        return view
    }

    private fun initViews(view: View?) {
        // The plain as casts throw if the view is null or an id is missing from the layout.
        this.sectionTextView = view?.findViewById(R.id.mSectionText) as TextView
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.listview_item_contact_count, null)
        this.footerView?.setOnClickListener(null)
        this.footerText = this.footerView?.findViewById(R.id.contacts_number) as TextView
        this.backToTopButton = this.footerView?.findViewById(R.id.contacts_all_list)
        this.backToTopButton?.setOnClickListener(this as View.OnClickListener?)
        this.contactListView = view?.findViewById(R.id.contact_list_view) as YYContactListView
        this.contactListView?.setAlphabetBarEnabled(true)
        this.contactListView?.setSearchBarVisibility(8)
        // The footer is added before the adapter is set, which older ListView versions require.
        // onScroll later counts it as a row beyond the adapter.
        this.contactListView?.listView?.addFooterView(this.footerView as View?)
        this.contactListView?.alphabetBar?.setAuthShown(true)
        this.scrollHelper = ListScrollHelper()
        this.scrollHelper?.setListView(this.contactListView?.listView!!)
        this.scrollHelper?.setScrollCallback(this)
        this.adapter = OverallSearchAdapter(this.context)
        this.adapter?.setItemListener(this as SearchItemClickListener<BaseSearchItem>?)
        // This cast throws if the host is not an AllContactActivity, unlike startQuery and
        // onItemClick, which check the type first.
        this.adapter?.setMultiSelect((this.activity as AllContactActivity).isMultiSelect)
        this.contactListView?.setAdapter(this.adapter)
        this.contactListView?.alphabetBar?.setOnSectionChangedListener(object : AlphabetBar.SectionListener {
            override fun onSectionReleased() {
                sectionTextView?.setVisibility(8)
            }

            override fun onSectionSelected(section: Int) {
                val text = adapter?.getSectionTitle(section)
                // An empty section title hides the bubble instead of showing it blank.
                if (TextUtils.isEmpty(text)) {
                    sectionTextView?.setVisibility(8)
                } else {
                    sectionTextView?.setVisibility(0)
                    sectionTextView?.setText(text)
                }
            }

        })
        this.contactListView?.listView?.setOnScrollListener(this)
    }

    private fun startQuery() {
        // Cancels a task that is still running so that only the newest query delivers results. A
        // task that is already cancelled is simply replaced.
        if (null != this.searchTask && !this.searchTask!!.isCancelled) {
            this.searchTask!!.cancel(true)
            this.searchTask = null
        }

        // If the fragment is detached or hosted elsewhere, the task runs with callMode false.
        val callMode = if (this@SubphonebookFragment.activity != null && this@SubphonebookFragment.activity is AllContactActivity) ((this.activity as AllContactActivity).isDefaultEntrance) else false
        this.searchTask = SubphonebookSearchTask(this.context, "", callMode, object : SubphonebookSearchTask.SubphonebookCallback {
            override fun onResult(baseSearchItems: List<BaseSearchItem>, totalCount: Int) {
                // Results that arrive after the fragment is detached are dropped, since reading
                // resources would then fail.
                if (this@SubphonebookFragment.isAdded) {
                    this@SubphonebookFragment.adapter?.setItems(baseSearchItems)
                    this@SubphonebookFragment.contactListView?.alphabetBar?.requestLayout()
                    // The footer shows the task's totalCount, which is not worked out from the
                    // size of the list passed in.
                    val countString = "" + totalCount
                    this@SubphonebookFragment.footerText?.let {
                        val template = this@SubphonebookFragment.resources.getString(R.string.count_of_contact)
                        it.setText(String.format(template, *arrayOf(countString)))
                    }
                }
            }

            override fun onSectionCounts(map: Map<CharSequence, Int>) {
                if (this@SubphonebookFragment.isAdded) {
                    // The adapter and the alphabet bar get the same key array, so a section index
                    // from the bar matches getSectionTitle in the adapter.
                    val sections = map.keys.toTypedArray()
                    this@SubphonebookFragment.adapter?.setSections(sections)
                    this@SubphonebookFragment.adapter?.setSectionCounts(map)
                    this@SubphonebookFragment.contactListView?.alphabetBar?.setSeciton(sections)
                }
            }

        })
        this.searchTask?.execute2()
        SdkLog.debug(TAG, "query async task execute")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.contacts_all_list -> {
                // This jumps back to the first row and hides the footer. The scroll helper shows
                // it again through onLeftFirstPage.
                this@SubphonebookFragment.contactListView?.listView?.setSelection(0)
                this@SubphonebookFragment.footerView?.setVisibility(8)
            }
        }
    }

    override fun onItemClick(v: View, item: BaseSearchItem) {
        if (this.activity != null && this.activity is AllContactActivity) {
            (this.activity as AllContactActivity).onSearchItemClick(item)
        }
    }

    override fun onAvatarClick(v: View?, item: BaseSearchItem?) {
    }

    override fun onItemLongClick2(v: View?, item: BaseSearchItem?): Boolean {
        return false
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // The adapter gets the scroll state before the helper does.
        this.adapter?.setScrollState(scrollState)
        this.scrollHelper?.onScrollStateChanged(view, scrollState)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        var firstVisibleItem2 = firstVisibleItem
        var visibleItemCount2 = visibleItemCount
        // Leave the footer rows out of the range handed to the adapter
        val footers = totalItemCount - this.adapter!!.count
        if (footers > 0) {
            // When the list sits at the top, the footer can only be at the end of the visible
            // window, so the count shrinks. Example: first 0 and 10 visible becomes rows 0 to 8.
            // Otherwise the count is cut at the last adapter row: first 40 and 11 visible becomes
            // rows 40 to 49.
            if (firstVisibleItem == 0) {
                visibleItemCount2 -= footers
            } else {
                visibleItemCount2 = minOf(visibleItemCount2, this.adapter!!.count - firstVisibleItem)
            }
        }

        var lastPos = firstVisibleItem2 + visibleItemCount2 - 1
        // Stops the range going negative. For example, if first is 0, one row is visible and there
        // is one footer, the count becomes 0 and lastPos becomes -1, which is raised to 0.
        if (lastPos < 0) {
            lastPos = 0
        }

        this.adapter?.setVisibleRange(firstVisibleItem2, lastPos)
        // The helper gets the values without the footer trimmed off, including the footer row.
        this.scrollHelper?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    /**
     * The scroll helper calls this and onBackOnFirstPage, so the footer with its count and
     * back-to-top button shows only after the list scrolls past the first page.
     */
    override fun onLeftFirstPage() {
        this.footerView?.setVisibility(0)
    }

    override fun onBackOnFirstPage() {
        this.footerView?.setVisibility(8)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the three registrations made in onCreateView.
        this.context.contentResolver.unregisterContentObserver(this.contentObserver)
    }

    fun addSearchItem(item: BaseSearchItem) {
        // This toggles the item, so adding one that is already selected removes it from the
        // selection.
        this.adapter?.toggleSelection(item)
    }

    fun hasSearchItem(item: BaseSearchItem): Boolean {
        // Throws before onCreateView has run, because the adapter is still null then.
        return this.adapter!!.isSelected(item)
    }

    companion object {
        /**
         * Other classes can read TAG, but only this companion can change it.
         */
        var TAG: String = "SubphonebookFragment"
            private set
    }
}
