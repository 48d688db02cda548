/*
 * Shows the user's contacts as an alphabetised list with a side letter bar, a section hint and a
 * footer holding the contact count and a back-to-top button. onCreateView builds the views and
 * adapter first and only then starts PrivacyContactSearchTask, whose callbacks write into that
 * adapter, the letter bar and the count text. Scroll events are turned into the adapter's own
 * visible range and also passed to ListScrollHelper, which shows or hides the footer through
 * onLeftFirstPage and onBackOnFirstPage. The host AllContactActivity supplies the multi-select and
 * entrance flags, receives item taps, and toggles or checks selection through addItem and
 * containsItem.
 */
package com.yy.iheima.contact.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.iheima.R
import com.yy.iheima.contact.AllContactActivity
import com.yy.iheima.contact.YYContactListView
import com.yy.iheima.search.overall.BaseSearchItem
import com.yy.iheima.search.overall.OverallSearchAdapter
import com.yy.iheima.search.overall.PrivacyContactSearchTask
import com.yy.iheima.search.overall.SearchItemClickListener
import com.yy.iheima.widget.AlphabetBar
import com.yy.iheima.widget.ListScrollHelper
import com.yy.sdk.util.SdkLog

class PrivacyFragment : Fragment(), View.OnClickListener, AbsListView.OnScrollListener, SearchItemClickListener<BaseSearchItem>, ListScrollHelper.ScrollCallback {

    private var footerView: View? = null
    private var contactListView: YYContactListView? = null
    private var sectionHintView: TextView? = null
    private var adapter: OverallSearchAdapter? = null
    private var queryTask: PrivacyContactSearchTask? = null
    private var countText: TextView? = null
    private var footerBackToTopButton: View? = null
    private var scrollHelper: ListScrollHelper? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = if (inflater != null) inflater.inflate(R.layout.fragment_privacy_contact, null) else null
        initViews(v)
        queryContacts()
        return v
    }

    private fun initViews(v: View?) {
        sectionHintView = v?.findViewById<View>(R.id.section_hint) as TextView

        footerView = LayoutInflater.from(this@PrivacyFragment.context).inflate(R.layout.contact_list_footer_groups_contacts, null)
        // Android's setOnClickListener makes a view clickable even with a null listener, so taps
        // on the footer are taken by it and do nothing.
        footerView?.setOnClickListener(null)

        countText = footerView?.findViewById<View>(R.id.count_text) as TextView
        footerBackToTopButton = footerView?.findViewById(R.id.footer_back_to_top)
        footerBackToTopButton?.setOnClickListener(this)

        contactListView = v?.findViewById<View>(R.id.listview) as YYContactListView
        contactListView?.setAlphabetBarEnabled(true)
        contactListView?.setSearchBarVisibility(View.GONE)
        // The footer is added before setAdapter below, which older ListView versions require for
        // footers to appear.
        contactListView?.listView?.addFooterView(footerView)
        contactListView?.alphabetBar?.setAuthShown(true)

        scrollHelper = ListScrollHelper()
        // The !! throws if the list view was not found, so this must run after contactListView is
        // set.
        scrollHelper?.setListView(contactListView?.listView!!)
        scrollHelper?.setScrollCallback(this)

        adapter = OverallSearchAdapter(this@PrivacyFragment.context)
        adapter?.setItemListener(this)
        // The host must be an AllContactActivity, or this cast throws. Multi-select mode follows
        // the host's isMultiSelect.
        adapter?.setMultiSelect((activity as AllContactActivity).isMultiSelect)
        contactListView?.setAdapter(adapter)

        // The hint shows the adapter's title for the touched letter; an empty or null title hides
        // it instead of showing a blank box.
        contactListView?.alphabetBar?.setOnSectionChangedListener(object : AlphabetBar.SectionListener {
            override fun onSectionSelected(sectionIndex: Int) {
                val title = adapter?.getSectionTitle(sectionIndex)
                if (TextUtils.isEmpty(title)) {
                    sectionHintView?.visibility = View.GONE
                } else {
                    sectionHintView?.visibility = View.VISIBLE
                    sectionHintView?.text = title
                }
            }

            override fun onSectionReleased() {
                sectionHintView?.visibility = View.GONE
            }
        })

        contactListView?.listView?.setOnScrollListener(this)
    }

    private fun queryContacts() {
        // A still-running earlier query is cancelled so its late callbacks cannot overwrite the
        // newer results.
        if (queryTask != null && !queryTask!!.isCancelled()) {
            queryTask!!.cancel(true)
            queryTask = null
        }
        // seeSystemContact is true only when the host is an AllContactActivity whose
        // isDefaultEntrance is true; a detached fragment or any other host gives false.
        val seeSystemContact = if (activity != null) {
            if(activity is AllContactActivity) {
                (activity as AllContactActivity).isDefaultEntrance
            }else {
                false
            }
        }else {
            false
        }
        // The empty string is the query passed to the task, so it reports the whole list rather
        // than a filtered one.
        queryTask = PrivacyContactSearchTask(context, "", seeSystemContact, object : PrivacyContactSearchTask.SearchCallback {
            override fun onSectionCounts(map: MutableMap<CharSequence, Int>) {
                // Callbacks can arrive after the fragment is detached; the isAdded check keeps
                // them from touching views and resources that are gone.
                if(isAdded()) {
                    // The same key array goes to the adapter and the letter bar, so a section
                    // index from the bar maps to the same title in getSectionTitle.
                    val sections = map.keys.toTypedArray()
                    adapter?.setSections(sections)
                    adapter?.setSectionCounts(map)
                    contactListView?.alphabetBar?.setSeciton(sections)
                }
            }

            override fun onResult(items: List<BaseSearchItem>, total: Int) {
                if(isAdded()) {
                    adapter?.setItems(items)
                    if (items.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                    }

                    // The letter bar is laid out again because its sections may have changed in
                    // onSectionCounts.
                    contactListView?.alphabetBar?.requestLayout()

                    // The footer shows the task's total, which need not equal items.size.
                    var contactsCount = total.toString()
                    if (countText != null) {
                        countText!!.text = String.format(resources.getString(R.string.count_of_contact), contactsCount)
                    }
                }
            }

        })

        queryTask?.execute()
        SdkLog.debug(TAG, "query async task execute")
    }
    override fun onClick(v : View) {
        when(v.id) {
            R.id.footer_back_to_top -> {
                contactListView?.listView?.setSelection(0)
                // The scroll helper can show the footer again through onLeftFirstPage.
                footerView?.setVisibility(View.GONE)
            }
        }
    }

    override fun onItemClick(view: View, item: BaseSearchItem) {
        // A tap is forwarded to the host's onSearchItemLongClick only when the host is an
        // AllContactActivity; otherwise it is ignored.
        if (activity != null&&activity is AllContactActivity) {
            (activity as AllContactActivity).onSearchItemLongClick(item)
        }
    }

    override fun onAvatarClick(view: View, item: BaseSearchItem) {
    }

    override fun onItemLongClick2(view: View, item: BaseSearchItem): Boolean {
        return false
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // The adapter learns the scroll state before the helper sees it.
        adapter?.setScrollState(scrollState)
        scrollHelper?.onScrollStateChanged(view, scrollState)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // This is every list row the adapter does not own, footers excluded. For example, 52 rows
        // with 50 adapter items and one footer gives 1. At firstVisibleItem 0 with 10 rows visible,
        // the adapter range is 0..8. At firstVisibleItem 5 it starts at 4.
        val headerViewsCount = totalItemCount - adapter!!.count - (contactListView?.listView?.footerViewsCount ?: 0)
        var internal_first = firstVisibleItem
        var internal_visibleItemCunt = visibleItemCount
        if (headerViewsCount > 0) {
            if (firstVisibleItem == 0) {
                internal_first = 0
                internal_visibleItemCunt -= headerViewsCount
            } else {
                internal_first -= headerViewsCount
            }
        }
        var internal_last = internal_first + internal_visibleItemCunt - 1
        // When headers fill the whole visible window, the end goes negative and is clamped; e.g.
        // first 0, one row visible, one header gives 0 + 0 - 1 = -1, so the range becomes 0..0.
        if (internal_last<0) { internal_last = 0 }
        adapter?.setVisibleRange(internal_first, internal_last)

        // The helper gets the raw list positions, headers included, not the adapter range computed
        // above.
        scrollHelper?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    override fun onLeftFirstPage() {
        footerView?.visibility = View.VISIBLE
    }

    override fun onBackOnFirstPage() {
        footerView?.visibility = View.GONE
    }

    fun addItem(item: BaseSearchItem) {
        // This toggles, so adding the same item twice leaves it unselected.
        adapter?.toggleSelection(item)
    }

    fun containsItem(item: BaseSearchItem): Boolean {
        // The !! throws if called before onCreateView has created the adapter.
        return adapter!!.isSelected(item)
    }

    companion object {
        /**
         * Tag for the debug log written when the query starts.
         */
        private var TAG = "PrivacyFragment"
    }
}
