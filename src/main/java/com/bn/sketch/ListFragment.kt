/*
 * Shows a vertical RecyclerView whose adapter is supplied from outside and whose rows are HashMaps
 * held in the adapter's own items list. The add, insert, update and clear methods change that list
 * in place and, if asked, send the matching adapter notification. setAdapter only stores the
 * field, so it must be called before onViewCreated for the list to show that adapter. Failures
 * inside the mutators are caught and logged instead of thrown, and the add, insert and update
 * methods are synchronized on the fragment.
 */
package com.bn.sketch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.HashMapListAdapter
import app.ui2.PedometerHelper

open class ListFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var mode = 0
    private var adapter: HashMapListAdapter? = null

    @Synchronized
    fun addItem(item: HashMap<*, *>, notify: Boolean) {
        try {
            adapter?.items?.add(item)
            // The new row was appended, so its position is size minus one; with 3 rows after the
            // add, position 2 is announced. With no adapter and notify true, the !! throws and the
            // catch logs it.
            if (notify) adapter?.notifyItemInserted(
                adapter?.items?.size!! - 1
            )
        } catch (e: Exception) {
            PedometerHelper.logError("$this:AddItem:" + e.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_custom_recyclerview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.list_view)
        if (recyclerView != null) recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        // Attaches the adapter held at this moment; a later setAdapter call does not reach the
        // RecyclerView.
        if (recyclerView != null) recyclerView!!.setAdapter(adapter)
    }

    fun clearItems() {
        try {
            mode = 1
            adapter?.onPositionChanged(0)
            adapter?.items?.clear()
            // The whole list is emptied at once, so a full refresh is sent rather than per-row
            // removals.
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:Clear:" + e.message)
        }
    }

    fun getAdapter(): HashMapListAdapter? {
        return adapter
    }

    @Synchronized
    fun insertItem(index: Int, item: HashMap<*, *>, notify: Boolean) {
        try {
            // An index above the current size throws here and is logged, so nothing is inserted or
            // notified.
            adapter?.items?.add(index, item)
            if (notify) {
                // Also redraws the row just before the insertion point; inserting at 2 redraws row
                // 1 and announces a new row 2.
                adapter?.notifyItemChanged(index - 1)
                adapter?.notifyItemInserted(index)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:InsertItem:" + e.message)
        }
    }

    fun setAdapter(adapter: HashMapListAdapter?) {
        this.adapter = adapter
    }

    @Synchronized
    fun updateItem(index: Int, key: Any, value: Any, notify: Boolean) {
        try {
            // An index at or past the end is ignored without logging; a negative index reaches
            // get, throws and is logged.
            if (index < adapter?.items?.size!!) {
                // The row map is edited in place, so the adapter sees the new value even when
                // notify is false, on its next bind.
                val hm = adapter?.items!!.get(index) as HashMap<Any, Any>
                hm[key] = value
                if (notify) adapter?.notifyItemChanged(index)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:UpdateItem:" + e.message)
        }
    }
}
