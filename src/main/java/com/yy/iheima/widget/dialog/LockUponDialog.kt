/*
 * Lets the user pick when the lock applies, from three string choices in a single-choice list. The
 * shared selectedIndex links the dialog to its inner adapter. onCreate seeds it from the stored
 * setting, and the adapter reads it to mark a row. A tap updates it, writes the 1-based choice
 * back to settings, broadcasts action_update_strategy and closes the dialog.
 */
package com.yy.iheima.widget.dialog

import com.yy.iheima.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.cmcm.infoc.report.LockReport
import com.cmcm.ui.dialog.BaseDialog
import com.yy.iheima.prefs.AppSettings

class LockUponDialog(activity: Activity?) : BaseDialog(activity, R.style.DialogTheme), AdapterView.OnItemClickListener {

    private lateinit var itemsList: ListView

    private lateinit var adapter: UponListAdapter

    /**
     * Null only until onCreate runs; afterwards it holds a 0-based row position, and a stored
     * setting outside 1..3 gives an index that matches no row, so no row is marked.
     */
    private var selectedIndex: Int? = null

    /**
     * Built from the constructor's activity; with a null activity every entry is null and the rows
     * show empty text.
     */
    val items = arrayListOf<String?>(
            activity?.getString(R.string.lock_upon_open),
            activity?.getString(R.string.lock_upon_command),
            activity?.getString(R.string.lock_upon_relaunch)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lock_upon_layout)
        itemsList = findViewById(R.id.lv_upon) as ListView

        adapter = UponListAdapter(hostActivity)

        itemsList.adapter = adapter
        itemsList.onItemClickListener = this

        // The stored setting is 1-based, list positions are 0-based
        selectedIndex = AppSettings.getLockUpon() - 1

        LockReport.reportLockAction(12)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        selectedIndex = pos
        adapter.notifyDataSetChanged()
        // Stored as pos + 1: tapping the second row (pos 1) saves 2, which the next onCreate maps
        // back to index 1.
        AppSettings.setLockUpon(pos + 1)
        // This is a plain system broadcast with no extras, so receivers have to read the new value
        // from AppSettings.
        hostActivity.sendBroadcast(Intent("action_update_strategy"))
        dismiss()
    }

    private inner class UponListAdapter(context: Context) : BaseAdapter() {

        private val inflater: LayoutInflater

        init {
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any? {
            return getLabel(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, reuse: View?, parent: ViewGroup?): View {
            var convertView = reuse
            val viewHolder: ViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.upon_list_item, null)
                viewHolder = ViewHolder(convertView)
                // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView!!.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            viewHolder.titleView.text = items.get(position)
            // The selector is disabled on the row equal to selectedIndex and enabled on every
            // other row, so the chosen row is the one drawn differently.
            viewHolder.selectorView.isEnabled = selectedIndex == null || selectedIndex != position
            return convertView
        }

        fun getLabel(position: Int): String? {
            return items.get(position)
        }
    }

    private inner class ViewHolder(view: View) {
        val titleView: TextView
        val selectorView: View

        init {
            titleView = view.findViewById(R.id.textTitle) as TextView
            selectorView = view.findViewById(R.id.upon_item_selector)
        }
    }
}
